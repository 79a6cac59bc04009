/*
 * Holds a list of spots, each with latitude and longitude as doubles and four integer codes, plus
 * the usual error block of a numeric code and two message strings. Coordinates are stored exactly
 * as given, with no range check. A spot whose coordinates were never set reads as 0.0 for both,
 * which is still a valid point on the map. Every integer code defaults to 0 when unset.
 */
package com.lordator.epark.entity.Newpark;

import java.util.List;

/**
 * 附近车位
 */
public class NearbyParkingSpacesData {

    private ErrorBean error;
    private List<DataBean> data;

    public ErrorBean getError() {
        return error;
    }

    public void setError(ErrorBean error) {
        this.error = error;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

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

    public static class DataBean {

        /**
         * No check keeps this within -90 to 90, or the longitude within -180 to 180; out-of-range
         * input passes through unchanged.
         */
        private double latitude;
        private double longitude;
        private int useCharge;//0 非充电车位
        private int lotType;
        /**
         * An int rather than a boolean, so a test such as != 0 accepts every non-zero value, while
         * comparing with one expected value accepts only that value.
         */
        private int isCouponLot;
        private int isRedLot;

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public int getUseCharge() {
            return useCharge;
        }

        public void setUseCharge(int useCharge) {
            this.useCharge = useCharge;
        }

        public int getLotType() {
            return lotType;
        }

        public void setLotType(int lotType) {
            this.lotType = lotType;
        }

        public int getIsCouponLot() {
            return isCouponLot;
        }

        public void setIsCouponLot(int isCouponLot) {
            this.isCouponLot = isCouponLot;
        }

        public int getIsRedLot() {
            return isRedLot;
        }

        public void setIsRedLot(int isRedLot) {
            this.isRedLot = isRedLot;
        }
    }
}
