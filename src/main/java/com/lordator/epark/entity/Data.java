/*
 * Base for all entities, combining LitePal DataSupport persistence with Java serialization.
 */
package com.lordator.epark.entity;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * 数据抽象类
 */
public abstract class Data extends DataSupport implements Serializable {


	private static final long serialVersionUID = 1L;


}
