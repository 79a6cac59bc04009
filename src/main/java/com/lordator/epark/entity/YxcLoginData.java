/*
 * Models a login response as two nested parts: an error block with a numeric return code and two
 * messages, and a data block with a user id and token. Unlike most entities here, it does not
 * extend Data and declares no serial version id.
 */
package com.lordator.epark.entity;

/**
 * 易相充登录返回
 */
public class YxcLoginData {

	private ErrorBean error;
	private DataBean data;

	public ErrorBean getError() {
		return error;
	}

	public void setError(ErrorBean error) {
		this.error = error;
	}

	public DataBean getData() {
		return data;
	}

	public void setData(DataBean data) {
		this.data = data;
	}

	/**
	 * Status part of the response; returnCode is an int, so an absent value reads as 0.
	 */
	public static class ErrorBean {

		private int returnCode;
		private String returnMessage;
		private String returnUserMessage;

		public int getReturnCode() {
			return returnCode;
		}

		public void setReturnCode(int returnCode) {
			this.returnCode = returnCode;
		}

		public String getReturnMessage() {
			return returnMessage;
		}

		public void setReturnMessage(String returnMessage) {
			this.returnMessage = returnMessage;
		}

		public String getReturnUserMessage() {
			return returnUserMessage;
		}

		public void setReturnUserMessage(String returnUserMessage) {
			this.returnUserMessage = returnUserMessage;
		}
	}

	/**
	 * Session part of the response: the user id and token pair returned by the login.
	 */
	public static class DataBean {

		private String userId;
		private String token;

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public String getToken() {
			return token;
		}

		public void setToken(String token) {
			this.token = token;
		}
	}
}
