/*
 * Registration result holding one boolean flag, false by default, read through isToPersonalAct.
 */
package com.lordator.epark.entity;

/**
 * 注册实体
 */
public class RegisterData extends Data {


	private boolean isToPersonalAct;

	public boolean isToPersonalAct() {
		return isToPersonalAct;
	}

	public void setIsToPersonalAct(boolean isToPersonalAct) {
		this.isToPersonalAct = isToPersonalAct;
	}
}
