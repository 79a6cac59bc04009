/*
 * Holds one mutable static debug flag, which starts as true.
 */
package com.lordator.epark.common.addresslibrary.utils;

public class GlobalParams {
    /**
     * Debug模式
     */
    public static boolean isDebug = true;
}
