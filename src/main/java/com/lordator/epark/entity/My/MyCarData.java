/*
 * Holds one of the user's cars: an id, a plate number, a model code and a preserve05 flag, all
 * Strings. model and preserve05 hold codes as text, so checks must compare strings, such as
 * "0".equals(model), not numbers.
 */
package com.lordator.epark.entity.My;

import com.lordator.epark.entity.Data;

/**
 * 我的车辆
 */
public class MyCarData extends Data {

	private static final long serialVersionUID = 1L;

	private String id;
	private String carNo;//车牌号
	private String model;//车型 0轿车 1SUV
	private String preserve05;//1 会员车辆

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCarNo() {
		return carNo;
	}

	public void setCarNo(String carNo) {
		this.carNo = carNo;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getPreserve05() {
		return preserve05;
	}

	public void setPreserve05(String preserve05) {
		this.preserve05 = preserve05;
	}
}
