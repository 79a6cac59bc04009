/*
 * Reservation time entry holding the board number, time and name, all as strings with plain
 * accessors.
 */
package com.lordator.epark.entity;

/**
 * 预约时间类
 */
public class ReserveTimeData extends Data{
	
	// 车位编号 
	private String boardNo;
	// 预约时间
	private String timeMinute;
	// 预约名称
	private String appointmentName;

	public String getBoardNo() {
		return boardNo;
	}

	public void setBoardNo(String boardNo) {
		this.boardNo = boardNo;
	}

	/**
	 * The time is a string, so any minute arithmetic needs parsing first.
	 */
	public String getTimeMinute() {
		return timeMinute;
	}

	public void setTimeMinute(String timeMinute) {
		this.timeMinute = timeMinute;
	}

	public String getAppointmentName() {
		return appointmentName;
	}

	public void setAppointmentName(String appointmentName) {
		this.appointmentName = appointmentName;
	}
}
