/*
 * Models a response of the shape shown in its sample: an integer error code plus a list of
 * entries, each a ResultBean with its own location, count and status fields. Unlike the records in
 * the My package it does not extend Data, and the outer class only stores and returns its two
 * fields. ResultBean is the part with behaviour: besides plain accessors it defines value equality
 * and a matching hash over all 37 of its fields, so two entries count as the same only when every
 * field agrees. Fields whose sample value is null are typed Object, so their runtime type depends
 * on whatever fills them.
 */
package com.lordator.epark.entity.Newpark;

import java.util.List;
import java.util.Objects;

public class NearbyParingLotDataNew {

    /**
     * error_code : 0
     * result : [{"acquisitionTime":1513913628,"createAt":1512182481000,"creater":null,"deletedAt":2,"elevation":"6","exitName":null,"exitType":1,"gateNo":"440100001000010006","id":60426,"ids":null,"imgUrl":"","latitude":"23.1329","leftNum":-1,"longitude":"113.539238","maxCode":null,"modifyier":null,"newLatitude":"23.132944","newLongitude":"113.535951","parkId":"440100001000010006","parkType":1,"parkTypeCheck":null,"parkTypeName":null,"preserve01":null,"preserve02":null,"preserve03":null,"preserve04":null,"price":null,"searchExitType":null,"searchParkType":null,"searchUseFlag":null,"totalNum":-1,"updateAt":null,"updateTime":null,"useFlag":true,"useFlagCheck":null,"useFlagName":null}]
     */

    private int error_code;
    /**
     * Stays null when no list is set, so callers must check before iterating; an empty list and a
     * missing one are different states.
     */
    private List<ResultBean> result;

    /**
     * Returns 0 both when the response carried 0 and when no code was set, since an int field
     * defaults to 0.
     */
    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    /**
     * Returns the stored list itself, not a copy, so callers that modify it change this response.
     */
    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getResult.
     */
    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * Static nested, so entries can be created without an outer instance; equals and hashCode
     * below make it a value type over all of its fields.
     */
    public static class ResultBean {
        /**
         * acquisitionTime : 1513913628
         * createAt : 1512182481000
         * creater : null
         * deletedAt : 2
         * elevation : 6
         * exitName : null
         * exitType : 1
         * gateNo : 440100001000010006
         * id : 60426
         * ids : null
         * imgUrl :
         * latitude : 23.1329
         * leftNum : -1
         * longitude : 113.539238
         * maxCode : null
         * modifyier : null
         * newLatitude : 23.132944
         * newLongitude : 113.535951
         * parkId : 440100001000010006
         * parkType : 1
         * parkTypeCheck : null
         * parkTypeName : null
         * preserve01 : null
         * preserve02 : null
         * preserve03 : null
         * preserve04 : null
         * price : null
         * searchExitType : null
         * searchParkType : null
         * searchUseFlag : null
         * totalNum : -1
         * updateAt : null
         * updateTime : null
         * useFlag : true
         * useFlagCheck : null
         * useFlagName : null
         */

        private long acquisitionTime;
        /**
         * Held as long because values like the sample 1512182481000 exceed the int limit of
         * 2147483647 and would overflow an int.
         */
        private long createAt;
        /**
         * Object-typed fields like this one accept any value; equality below defers to the runtime
         * class's own equals, and null matches only null.
         */
        private Object creater;
        /**
         * Int fields such as this read 0 when unset, so a 0 here does not prove a value was set.
         */
        private int deletedAt;
        private String elevation;
        private Object exitName;
        private int exitType;
        private String gateNo;
        /**
         * The numeric id is separate from the String parkId, and equals compares both, so two
         * entries with the same id but any other differing field are unequal.
         */
        private int id;
        private Object ids;
        private String imgUrl;
        /**
         * Coordinates are Strings, so map or distance code must parse them; for example
         * Double.parseDouble("23.1329") gives 23.1329, while a null or empty value fails that
         * parse.
         */
        private String latitude;
        private int leftNum;
        private String longitude;
        private Object maxCode;
        private Object modifyier;
        /**
         * A second coordinate pair held apart from latitude and longitude; nothing in this class
         * converts between the two, and in the sample they differ, so read the pair the caller
         * needs.
         */
        private String newLatitude;
        private String newLongitude;
        /**
         * In the sample, parkId and gateNo carry the same text, but they are independent fields
         * and equals checks each.
         */
        private String parkId;
        private String parkName;
        private int parkType;
        private Object parkTypeCheck;
        private Object parkTypeName;
        private Object preserve01;
        private Object preserve02;
        private Object preserve03;
        private Object preserve04;
        private Object price;
        private Object searchExitType;
        private Object searchParkType;
        private Object searchUseFlag;
        private int totalNum;
        private Object updateAt;
        private Object updateTime;
        /**
         * Primitive boolean, so an entry with no value reads false.
         */
        private boolean useFlag;
        private Object useFlagCheck;
        private Object useFlagName;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getParkId() {
            return parkId;
        }

        public void setParkId(String parkId) {
            this.parkId = parkId;
        }

        public String getGateNo() {
            return gateNo;
        }

        public void setGateNo(String gateNo) {
            this.gateNo = gateNo;
        }

        /**
         * The boolean getter uses the is prefix, so bean tools see a property named useFlag.
         */
        public boolean isUseFlag() {
            return useFlag;
        }

        public void setUseFlag(boolean useFlag) {
            this.useFlag = useFlag;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getElevation() {
            return elevation;
        }

        public void setElevation(String elevation) {
            this.elevation = elevation;
        }

        public String getNewLatitude() {
            return newLatitude;
        }

        public void setNewLatitude(String newLatitude) {
            this.newLatitude = newLatitude;
        }

        public String getNewLongitude() {
            return newLongitude;
        }

        public void setNewLongitude(String newLongitude) {
            this.newLongitude = newLongitude;
        }

        public long getAcquisitionTime() {
            return acquisitionTime;
        }

        public void setAcquisitionTime(long acquisitionTime) {
            this.acquisitionTime = acquisitionTime;
        }

        public Object getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(Object updateTime) {
            this.updateTime = updateTime;
        }

        public Object getCreater() {
            return creater;
        }

        public void setCreater(Object creater) {
            this.creater = creater;
        }

        public long getCreateAt() {
            return createAt;
        }

        public void setCreateAt(long createAt) {
            this.createAt = createAt;
        }

        public Object getModifyier() {
            return modifyier;
        }

        public void setModifyier(Object modifyier) {
            this.modifyier = modifyier;
        }

        public Object getUpdateAt() {
            return updateAt;
        }

        public void setUpdateAt(Object updateAt) {
            this.updateAt = updateAt;
        }

        public int getDeletedAt() {
            return deletedAt;
        }

        public void setDeletedAt(int deletedAt) {
            this.deletedAt = deletedAt;
        }

        public Object getPreserve01() {
            return preserve01;
        }

        public void setPreserve01(Object preserve01) {
            this.preserve01 = preserve01;
        }

        public Object getPreserve02() {
            return preserve02;
        }

        public void setPreserve02(Object preserve02) {
            this.preserve02 = preserve02;
        }

        public Object getPreserve03() {
            return preserve03;
        }

        public void setPreserve03(Object preserve03) {
            this.preserve03 = preserve03;
        }

        public int getExitType() {
            return exitType;
        }

        public void setExitType(int exitType) {
            this.exitType = exitType;
        }

        public Object getPreserve04() {
            return preserve04;
        }

        public void setPreserve04(Object preserve04) {
            this.preserve04 = preserve04;
        }

        public Object getMaxCode() {
            return maxCode;
        }

        public Object getIds() {
            return ids;
        }

        public void setIds(Object ids) {
            this.ids = ids;
        }

        public void setMaxCode(Object maxCode) {
            this.maxCode = maxCode;
        }

        public String getParkName() {
            return parkName;
        }

        public void setParkName(String parkName) {
            this.parkName = parkName;
        }

        public Object getExitName() {
            return exitName;
        }

        public void setExitName(Object exitName) {
            this.exitName = exitName;
        }

        public Object getUseFlagName() {
            return useFlagName;
        }

        public void setUseFlagName(Object useFlagName) {
            this.useFlagName = useFlagName;
        }

        public int getParkType() {
            return parkType;
        }

        public void setParkType(int parkType) {
            this.parkType = parkType;
        }

        public Object getUseFlagCheck() {
            return useFlagCheck;
        }

        public void setUseFlagCheck(Object useFlagCheck) {
            this.useFlagCheck = useFlagCheck;
        }

        public Object getParkTypeCheck() {
            return parkTypeCheck;
        }

        public void setParkTypeCheck(Object parkTypeCheck) {
            this.parkTypeCheck = parkTypeCheck;
        }

        public Object getSearchUseFlag() {
            return searchUseFlag;
        }

        public void setSearchUseFlag(Object searchUseFlag) {
            this.searchUseFlag = searchUseFlag;
        }

        public Object getSearchExitType() {
            return searchExitType;
        }

        public void setSearchExitType(Object searchExitType) {
            this.searchExitType = searchExitType;
        }

        public Object getSearchParkType() {
            return searchParkType;
        }

        public void setSearchParkType(Object searchParkType) {
            this.searchParkType = searchParkType;
        }

        public Object getParkTypeName() {
            return parkTypeName;
        }

        public void setParkTypeName(Object parkTypeName) {
            this.parkTypeName = parkTypeName;
        }

        public Object getPrice() {
            return price;
        }

        public void setPrice(Object price) {
            this.price = price;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        /**
         * Returns the int field boxed as an Integer while the setter takes a plain int, so callers
         * need a cast or intValue() before arithmetic; the result is never null, and an unset
         * value reads 0.
         */
        public Object getTotalNum() {
            return totalNum;
        }

        public void setTotalNum(int totalNum) {
            this.totalNum = totalNum;
        }

        /**
         * Same boxing as getTotalNum: the result is never null, and an unset count reads as
         * Integer 0.
         */
        public Object getLeftNum() {
            return leftNum;
        }

        public void setLeftNum(int leftNum) {
            this.leftNum = leftNum;
        }

        @Override
        public boolean equals(Object o) {
            // A same-reference check short-circuits before the 37 field comparisons.
            if (this == o) return true;
            // Uses getClass rather than instanceof, so an instance of any subclass never equals a
            // plain ResultBean, which keeps equals symmetric.
            if (o == null || getClass() != o.getClass()) return false;
            ResultBean that = (ResultBean) o;
            // Primitive fields are compared with == first and reference fields with
            // Objects.equals, which treats two nulls as equal; for example, two entries identical
            // except for leftNum values of -1 and 3 compare unequal.
            return id == that.id &&
                    useFlag == that.useFlag &&
                    acquisitionTime == that.acquisitionTime &&
                    createAt == that.createAt &&
                    deletedAt == that.deletedAt &&
                    exitType == that.exitType &&
                    parkType == that.parkType &&
                    totalNum == that.totalNum &&
                    leftNum == that.leftNum &&
                    Objects.equals(parkId, that.parkId) &&
                    Objects.equals(gateNo, that.gateNo) &&
                    Objects.equals(longitude, that.longitude) &&
                    Objects.equals(latitude, that.latitude) &&
                    Objects.equals(elevation, that.elevation) &&
                    Objects.equals(newLatitude, that.newLatitude) &&
                    Objects.equals(newLongitude, that.newLongitude) &&
                    Objects.equals(updateTime, that.updateTime) &&
                    Objects.equals(creater, that.creater) &&
                    Objects.equals(modifyier, that.modifyier) &&
                    Objects.equals(updateAt, that.updateAt) &&
                    Objects.equals(preserve01, that.preserve01) &&
                    Objects.equals(preserve02, that.preserve02) &&
                    Objects.equals(preserve03, that.preserve03) &&
                    Objects.equals(preserve04, that.preserve04) &&
                    Objects.equals(maxCode, that.maxCode) &&
                    Objects.equals(parkName, that.parkName) &&
                    Objects.equals(exitName, that.exitName) &&
                    Objects.equals(useFlagName, that.useFlagName) &&
                    Objects.equals(ids, that.ids) &&
                    Objects.equals(useFlagCheck, that.useFlagCheck) &&
                    Objects.equals(parkTypeCheck, that.parkTypeCheck) &&
                    Objects.equals(searchUseFlag, that.searchUseFlag) &&
                    Objects.equals(searchExitType, that.searchExitType) &&
                    Objects.equals(searchParkType, that.searchParkType) &&
                    Objects.equals(parkTypeName, that.parkTypeName) &&
                    Objects.equals(price, that.price) &&
                    Objects.equals(imgUrl, that.imgUrl);
        }

        @Override
        public int hashCode() {
            // Hashes the same 37 fields that equals compares, so equal entries always hash alike,
            // and any field added to one method must be added to the other. Because every field is
            // mutable, changing one after using the entry as a HashSet element or HashMap key
            // changes its hash, and the entry can no longer be found there.
            return Objects.hash(id, parkId, gateNo, useFlag, longitude, latitude, elevation, newLatitude, newLongitude, acquisitionTime, updateTime, creater, createAt, modifyier, updateAt, deletedAt, preserve01, preserve02, preserve03, exitType, preserve04, maxCode, parkName, exitName, useFlagName, parkType, ids, useFlagCheck, parkTypeCheck, searchUseFlag, searchExitType, searchParkType, parkTypeName, price, imgUrl, totalNum, leftNum);
        }
    }

}
