package com.lordator.epark.entity;

/**
 * 选择优惠券实体
 */
public class ChooseCouponData extends Data{
}
