package com.lordator.epark.entity.service;

import com.lordator.epark.entity.Data;

import java.util.ArrayList;

/**
 * Groups three filter option lists, each made of ScreenData entries, behind getters and setters
 * that store and return each list as given.
 */
public class ScreenListData extends Data{
	/**
	 * A fixed version number lets Java serialization read older stored forms after fields are
	 * added, instead of comparing a computed hash.
	 */
	private static final long serialVersionUID = 1L;
	private ArrayList<ScreenData> carTypeList;//车辆类型列表
	private ArrayList<ScreenData> carSeriersList;//车辆系列
	private ArrayList<ScreenData> serviceList;//服务类别
	public ArrayList<ScreenData>
	getCarSeriersList() {
		return carSeriersList;
	}
	public void setCarSeriersList(ArrayList<ScreenData> carSeriersList) {
		this.carSeriersList = carSeriersList;
	}
	public ArrayList<ScreenData> getCarTypeList() {
		return carTypeList;
	}
	public void setCarTypeList(ArrayList<ScreenData> carTypeList) {
		this.carTypeList = carTypeList;
	}
	public ArrayList<ScreenData> getServiceList() {
		return serviceList;
	}
	public void setServiceList(ArrayList<ScreenData> serviceList) {
		this.serviceList = serviceList;
	}

}
