/*
 * Carries a list of activity entries as a plain field; the getter returns whatever list was last
 * set, or null before any set.
 */
package com.lordator.epark.entity.service;

import com.lordator.epark.entity.Data;

import java.util.List;

/**
 * @Description:活动列表数据
 */
public class ActivityData extends Data {


    private List<ActivityListData> activityList;

    public List<ActivityListData> getActivityList() {
        return activityList;
    }

    public void setActivityList(List<ActivityListData> activityList) {
        this.activityList = activityList;
    }

}
