package com.lordator.epark.entity.Newpark;

/**
 * 停车位置
 */
public class ParkingLocationData {

}
