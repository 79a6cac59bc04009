/*
 * Holds one rank rule as ten String fields on top of the shared Data base, each with a getter that
 * returns it and a setter that stores it unchanged, with no checks or conversions.
 */
package com.lordator.epark.entity.My;

import com.lordator.epark.entity.Data;

public class RankRuleData extends Data {
    private static final long serialVersionUID = 1L;

    private String id;
    private String rankType;
    private String rankTypeName;
    private String rankName;
    /**
     * The sort order is text, so sorting by it compares characters and "10" comes before "9";
     * parse it to a number first when order matters.
     */
    private String rankSort;
    /**
     * The start and end points are also text, so testing whether a value falls between them needs
     * both parsed to numbers, and a null bound fails that parse.
     */
    private String startPoint;
    private String endPoint;
    private String preserve06; // 备用字段
    private String preserve07; // 备用字段
    private String preserve08; // 备用字段

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRankType() {
        return rankType;
    }

    public void setRankType(String rankType) {
        this.rankType = rankType;
    }

    public String getRankTypeName() {
        return rankTypeName;
    }

    public void setRankTypeName(String rankTypeName) {
        this.rankTypeName = rankTypeName;
    }

    public String getRankName() {
        return rankName;
    }

    public void setRankName(String rankName) {
        this.rankName = rankName;
    }

    public String getRankSort() {
        return rankSort;
    }

    public void setRankSort(String rankSort) {
        this.rankSort = rankSort;
    }

    public String getStartPoint() {
        return startPoint;
    }

    public void setStartPoint(String startPoint) {
        this.startPoint = startPoint;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }

    public String getPreserve06() {
        return preserve06;
    }

    public void setPreserve06(String preserve06) {
        this.preserve06 = preserve06;
    }

    public String getPreserve07() {
        return preserve07;
    }

    public void setPreserve07(String preserve07) {
        this.preserve07 = preserve07;
    }

    public String getPreserve08() {
        return preserve08;
    }

    public void setPreserve08(String preserve08) {
        this.preserve08 = preserve08;
    }

}
