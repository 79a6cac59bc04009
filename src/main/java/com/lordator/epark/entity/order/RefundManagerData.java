/*
 * Wraps a list of refund explanation entries; each nested RefundData holds one explanation text in
 * its numbered slot.
 */
package com.lordator.epark.entity.order;

import com.lordator.epark.entity.Data;

import java.util.List;

/**
 * 退款说明
 */
public class RefundManagerData extends Data {

	private static final long serialVersionUID = 1L;

	private List<RefundData> refundList;

	public List<RefundData> getRefundList() {
		return refundList;
	}

	public void setRefundList(List<RefundData> refundList) {
		this.refundList = refundList;
	}

	/**
	 * Static nested, so entries can be built without an outer instance; it extends Data just like
	 * the wrapper.
	 */
	public static class RefundData extends Data {

		private static final long serialVersionUID = 1L;

		private String preserve01;//说明

		public String getPreserve01() {
			return preserve01;
		}

		public void setPreserve01(String preserve01) {
			this.preserve01 = preserve01;
		}
	}
}
