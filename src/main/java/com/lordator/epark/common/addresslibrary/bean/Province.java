/*
 * Public-field holder for a province entry, with the same eight string fields as City and County.
 */
package com.lordator.epark.common.addresslibrary.bean;

import com.lordator.epark.entity.Data;

public class Province extends Data {
	public String code;
	public String parentId;
	public String provinceCode;
	public String cityCode;
	public String administrationFlag;
	public String addressName;
	public String cityName;
	public String provinceName;
}
