/*
 * Stores a searched place, with its name, area code, district and a longitude and latitude pair,
 * as a Realm-persisted object with plain getters and setters.
 */
package com.lordator.epark.entity.Newpark;

import io.realm.RealmObject;

public class ParkingSpace_Search_User extends RealmObject {
    //这里点的点的类型为Double类型
    private String name;
    /**
     * Realm takes its schema from the field names, so renaming Adcode or District changes the
     * stored layout.
     */
    private String Adcode;
    private String District;
    /**
     * Boxed Double rather than double, so a coordinate can be stored as null, and callers that
     * unbox it to a double get a NullPointerException when it is null.
     */
    private Double point_Longitude;//经度
    private Double point_Latitude;//纬度

    public String getDistrict() {
        return District;
    }

    public void setDistrict(String district) {
        District = district;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Double getPoint_Latitude() {
        return point_Latitude;
    }

    public void setPoint_Latitude(Double point_Latitude) {
        this.point_Latitude = point_Latitude;
    }

    public Double getPoint_Longitude() {
        return point_Longitude;
    }

    public void setPoint_Longitude(Double point_Longitude) {
        this.point_Longitude = point_Longitude;
    }

    public String getAdcode() {
        return Adcode;
    }

    public void setAdcode(String adcode) {
        Adcode = adcode;
    }
}
