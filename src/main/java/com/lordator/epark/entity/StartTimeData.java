package com.lordator.epark.entity;

/**
 * 月卡开始时间列表
 */
public class StartTimeData extends Data {

}
