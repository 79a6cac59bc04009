/*
 * Points entity for a member. Totals and balances are strings, and the next threshold appears both
 * as the string nextPoint and the double nextPointDouble. Nested MemberExtendData details and a
 * RankRuleData level rule ride along. Every accessor reads or writes one field.
 */
package com.lordator.epark.entity.My;

import com.lordator.epark.entity.Data;

/**
 * 积分实体
 */
public class IntegralData extends Data {

	private static final long serialVersionUID = 1L;
	private MemberExtendData memberExtend; // 积分详情

	/**
	 * Numeric companion of nextPoint; the two are set independently, so code reading one must not
	 * assume the other matches.
	 */
	private double nextPointDouble;
	private String memberId;
	/**
	 * Point totals are strings, so sums or comparisons need parsing first.
	 */
	private String totalPoint;
	private String leftPoint;
	private String rankId;
	private String creator;
	private String updatedAt;
	/**
	 * String form of the next threshold, beside nextPointDouble.
	 */
	private String nextPoint;
	/**
	 * Extra string slots, stored and returned unchanged.
	 */
	private String preserve01;
	private String preserve02;
	
	private RankRuleData rankRule;//会员等级

	/**
	 * Nested details of type MemberExtendData; MyIntegralListData keeps an IntegralData under the
	 * same name memberExtend.
	 */
	public MemberExtendData getMemberExtend() {
		return memberExtend;
	}

	public void setMemberExtend(MemberExtendData memberExtend) {
		this.memberExtend = memberExtend;
	}

	public double getNextPointDouble() {
		return nextPointDouble;
	}

	public void setNextPointDouble(double nextPointDouble) {
		this.nextPointDouble = nextPointDouble;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getTotalPoint() {
		return totalPoint;
	}

	public void setTotalPoint(String totalPoint) {
		this.totalPoint = totalPoint;
	}

	public String getLeftPoint() {
		return leftPoint;
	}

	public void setLeftPoint(String leftPoint) {
		this.leftPoint = leftPoint;
	}

	public String getRankId() {
		return rankId;
	}

	public void setRankId(String rankId) {
		this.rankId = rankId;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public String getUpdatedAt() {
		return updatedAt;
	}

	public void setUpdatedAt(String updatedAt) {
		this.updatedAt = updatedAt;
	}

	public String getNextPoint() {
		return nextPoint;
	}

	public void setNextPoint(String nextPoint) {
		this.nextPoint = nextPoint;
	}

	public String getPreserve01() {
		return preserve01;
	}

	public void setPreserve01(String preserve01) {
		this.preserve01 = preserve01;
	}

	public String getPreserve02() {
		return preserve02;
	}

	public void setPreserve02(String preserve02) {
		this.preserve02 = preserve02;
	}

	public RankRuleData getRankRule() {
		return rankRule;
	}

	public void setRankRule(RankRuleData rankRule) {
		this.rankRule = rankRule;
	}
	
}
