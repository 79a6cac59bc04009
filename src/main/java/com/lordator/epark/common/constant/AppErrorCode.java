/*
 * Shared result constants: 0 for success, -1 for failure, and a failure message string.
 */
package com.lordator.epark.common.constant;

public class AppErrorCode {
	public static final String FAIMESG = "失败";
	public static final int SUCCESS = 0;
	public static final int FAILURE = -1;

}
