/* Part of the stand-in epark server: parking lots: map and list, lot detail, lots around a point, search. */
package com.lordator.epark.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Parking extends Module {

    /** 附近停车场（地图、列表）的半径，公里 */
    static final double NEARBY_KM = 5;
    /** 摇一摇：这个半径内还有空位的停车场 */
    static final double SHAKE_KM = 3;
    static final int PAGE_SIZE = 10;

    @Override
    void register() {
        server.route("api/parkingList.do", this::parkingList);
        server.route("api/storeSheakParking.do", this::shakeList);
        server.route("api/searchPark.do", this::searchPark);
        server.route("api/parkingDetail.do", this::parkingDetail);
        server.route("api/parkinglotsNew.do", this::lotsNew);
    }

    /**
     * 停车列表：离坐标 NEARBY_KM 内的停车场，由近到远，每页 PAGE_SIZE 个；还没有定位（0,0）时不限距离；
     * parkFlag 为 1 时只要有停车卡（月卡）的停车场
     */
    private Object parkingList(Map<String, String> p) {
        double lat = number(p, "latitude");
        double lng = number(p, "longitude");
        boolean located = lat != 0 || lng != 0;
        boolean withCard = "1".equals(p.get("parkFlag"));
        int page = p.get("pageNo") == null ? 1 : Integer.parseInt(p.get("pageNo"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject lot : byDistance(lat, lng)) {
            if ((!located || km(lot, lat, lng) <= NEARBY_KM) && (!withCard || "1".equals(lot.get("haveCard").getAsString()))) {
                list.add(park(lot, lat, lng));
            }
        }
        int from = Math.min(list.size(), (page - 1) * PAGE_SIZE);
        return parkList(list.subList(from, Math.min(list.size(), from + PAGE_SIZE)));
    }

    /** 摇一摇找车位：SHAKE_KM 内还有空位的停车场，由近到远 */
    private Object shakeList(Map<String, String> p) {
        double lat = number(p, "latitude");
        double lng = number(p, "longitude");
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject lot : byDistance(lat, lng)) {
            if (km(lot, lat, lng) <= SHAKE_KM && lot.get("freeSpace").getAsInt() > 0) {
                list.add(park(lot, lat, lng));
            }
        }
        return parkList(list);
    }

    /** 搜索停车场：名称或地址含关键字的停车场，由近到远 */
    private Object searchPark(Map<String, String> p) {
        String key = p.get("parkName") == null ? "" : p.get("parkName").trim();
        double lat = number(p, "latitude");
        double lng = number(p, "longitude");
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject lot : byDistance(lat, lng)) {
            if (!key.isEmpty() && (lot.get("parkName").getAsString().contains(key) || lot.get("address").getAsString().contains(key))) {
                list.add(park(lot, lat, lng));
            }
        }
        return parkList(list);
    }

    /** 停车详情：parkInfo，距离从请求的坐标算起 */
    private Object parkingDetail(Map<String, String> p) {
        for (JsonElement e : server.seed("lots")) {
            JsonObject lot = e.getAsJsonObject();
            if (lot.get("parkId").getAsString().equals(p.get("parkId"))) {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("parkInfo", park(lot, number(p, "latitude"), number(p, "longitude")));
                return data;
            }
        }
        throw new StandInServer.Fail(30001, "停车场不存在");
    }

    /** 新接口：distanceKilometer 公里内的停车场，{"error_code":0,"result":[..]} */
    private Object lotsNew(Map<String, String> p) {
        double lat = number(p, "latitude");
        double lng = number(p, "longitude");
        double within = p.get("distanceKilometer") == null ? 0.5 : Double.parseDouble(p.get("distanceKilometer"));
        List<Map<String, Object>> result = new ArrayList<>();
        for (JsonObject lot : byDistance(lat, lng)) {
            if (km(lot, lat, lng) <= within) {
                Map<String, Object> bean = new LinkedHashMap<>();
                bean.put("id", Integer.parseInt(lot.get("parkId").getAsString().substring(1)));
                bean.put("parkId", lot.get("parkId").getAsString());
                bean.put("parkName", lot.get("parkName").getAsString());
                bean.put("latitude", lot.get("latitude").getAsString());
                bean.put("longitude", lot.get("longitude").getAsString());
                bean.put("newLatitude", lot.get("latitude").getAsString());
                bean.put("newLongitude", lot.get("longitude").getAsString());
                bean.put("parkType", lot.get("parkType").getAsInt());
                bean.put("exitType", "1".equals(lot.get("bookfeeFlag").getAsString()) ? 1 : 0);
                bean.put("leftNum", lot.get("freeSpace").getAsInt());
                bean.put("totalNum", lot.get("totalSpace").getAsInt());
                bean.put("price", lot.get("price").getAsDouble());
                bean.put("useFlag", true);
                result.add(bean);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("error_code", 0);
        data.put("result", result);
        return data;
    }

    /** 一个停车场，ParkData 的字段 */
    private static Map<String, Object> park(JsonObject lot, double lat, double lng) {
        Map<String, Object> park = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> field : lot.entrySet()) {
            if (!field.getKey().equals("totalSpace") && !field.getKey().equals("freeSpace")) {
                park.put(field.getKey(), field.getValue());
            }
        }
        park.put("preserve02Name", "1".equals(lot.get("parkType").getAsString()) ? "免费停车场" : "收费停车场");
        park.put("distance", String.valueOf(Math.round(km(lot, lat, lng) * 1000)));
        Map<String, Object> place = new LinkedHashMap<>();
        place.put("id", lot.get("parkId").getAsString());
        place.put("parkId", lot.get("parkId").getAsString());
        place.put("price", String.valueOf(lot.get("price").getAsDouble()));
        place.put("leftNum", String.valueOf(lot.get("freeSpace").getAsInt()));
        place.put("totalNum", String.valueOf(lot.get("totalSpace").getAsInt()));
        List<Map<String, Object>> places = new ArrayList<>();
        places.add(place);
        park.put("parkPlace", places);
        return park;
    }

    private static Map<String, Object> parkList(List<Map<String, Object>> list) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("parkList", new ArrayList<>(list));
        return data;
    }

    private List<JsonObject> byDistance(final double lat, final double lng) {
        List<JsonObject> lots = new ArrayList<>();
        for (JsonElement e : server.seed("lots")) {
            lots.add(e.getAsJsonObject());
        }
        lots.sort(Comparator.comparingDouble(lot -> km(lot, lat, lng)));
        return lots;
    }

    private static double number(Map<String, String> p, String name) {
        try {
            return Double.parseDouble(p.get(name));
        } catch (NullPointerException | NumberFormatException e) {
            throw new StandInServer.Fail(30002, "位置信息有误");
        }
    }

    /** 两点间的球面距离，公里 */
    static double km(JsonObject lot, double lat, double lng) {
        double lat1 = Math.toRadians(lat);
        double lat2 = Math.toRadians(lot.get("latitude").getAsDouble());
        double dLng = Math.toRadians(lot.get("longitude").getAsDouble() - lng);
        double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }
}
