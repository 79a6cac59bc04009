/*
 * Public-field holder for a street entry: an int id plus code and name.
 */
package com.lordator.epark.common.addresslibrary.bean;

import com.lordator.epark.entity.Data;

public class Street extends Data {
	public int id;
	public String code;
	public String name;
}
