/* Part of the stand-in epark server: car-services shop: service home, categories, stores, car-wash goods, goods detail, store coupons. */
package com.lordator.epark.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Shop extends Module {

    private static final int PAGE_SIZE = 10;

    /** 已领取的张数（按优惠券） */
    private final Map<String, Integer> taken = new HashMap<>();
    private int nextCouponId = 1;

    @Override
    void reset() {
        taken.clear();
    }

    @Override
    void register() {
        server.route("api/getStoreType.do", this::storeTypes);
        server.route("api/getActivity.do", this::activities);
        server.route("api/activityDetail.do", this::activityDetail);
        server.route("api/recommendStore.do", this::recommendStores);
        server.route("api/storeList.do", this::storeList);
        server.route("api/storeCircle.do", p -> map("list", server.seed("areas")));
        server.route("api/storeDetails.do", this::storeDetail);
        server.route("api/washStoreList.do", this::washStoreList);
        server.route("api/washScreen.do", p -> map("carSeriersList", server.seed("carSeries"),
                "carTypeList", server.seed("carTypes"), "serviceList", server.seed("services")));
        server.route("api/washStoreDetail.do", this::washStoreDetail);
        server.route("api/washGoodsDetail.do", this::goodsDetail);
        server.route("api/getCoupon.do", this::takeCoupon);
        server.route("api/addShoppingCart.do", this::addToCart);
    }

    // ---------- 服务首页 ----------

    private Object storeTypes(Map<String, String> p) {
        List<Map<String, Object>> types = new ArrayList<>();
        for (JsonElement e : server.seed("storeTypes")) {
            JsonObject type = e.getAsJsonObject();
            int count = 0;
            for (JsonObject store : stores()) {
                if (str(type, "typeId").equals(str(store, "typeId"))) {
                    count++;
                }
            }
            types.add(map("id", str(type, "typeId"), "name", str(type, "typeName"), "count", String.valueOf(count)));
        }
        return map("keyFlag", "1", "sellerTypes", types);
    }

    private Object activities(Map<String, String> p) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : server.seed("activities")) {
            if (!ended(e.getAsJsonObject())) {
                list.add(activity(e.getAsJsonObject()));
            }
        }
        return map("activityList", list);
    }

    private Object activityDetail(Map<String, String> p) {
        for (JsonElement e : server.seed("activities")) {
            JsonObject activity = e.getAsJsonObject();
            if (str(activity, "activityId").equals(p.get("activityId"))) {
                if (ended(activity)) {
                    break;
                }
                return map("activityList", Arrays.asList(activity(activity)));
            }
        }
        throw new StandInServer.Fail(110, "活动已过期");
    }

    private Object recommendStores(Map<String, String> p) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject store : stores()) {
            if ("1".equals(str(store, "isRecommend"))) {
                found.add(store);
            }
        }
        found.sort(Comparator.comparingDouble(s -> distance(s, p)));
        List<Object> list = new ArrayList<>();
        for (JsonObject store : page(found, p)) {
            list.add(serviceStore(store, goods(store), p));
        }
        return map("sellerInfoList", list);
    }

    // ---------- 分类商家 ----------

    /** type、areaId 筛选，sort：0 评价最高，1 销量最高；name：按名称搜索 */
    private Object storeList(Map<String, String> p) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject store : stores()) {
            if (p.get("type") != null && !p.get("type").equals(str(store, "typeId"))
                    || p.get("areaId") != null && !p.get("areaId").equals(str(store, "areaId"))
                    || p.get("name") != null && !str(store, "sellerName").contains(p.get("name"))) {
                continue;
            }
            found.add(store);
        }
        if ("0".equals(p.get("sort"))) {
            found.sort(Comparator.comparingDouble((JsonObject s) -> level(s)).reversed());
        } else if ("1".equals(p.get("sort"))) {
            found.sort(Comparator.comparingInt((JsonObject s) -> sales(s)).reversed());
        }
        List<Object> list = new ArrayList<>();
        for (JsonObject store : page(found, p)) {
            list.add(map("sellerId", str(store, "sellerId"), "sellerName", str(store, "sellerName"),
                    "address", str(store, "address"), "sellerLevel", String.valueOf((int) level(store)),
                    "isRecommend", str(store, "isRecommend"), "couponInfo", store.get("coupons")));
        }
        return map("sellerList", list);
    }

    private Object storeDetail(Map<String, String> p) {
        JsonObject store = store(p.get("sellerId"));
        String typeName = null;
        for (JsonElement e : server.seed("storeTypes")) {
            if (str(e.getAsJsonObject(), "typeId").equals(str(store, "typeId"))) {
                typeName = str(e.getAsJsonObject(), "typeName");
            }
        }
        Map<String, Object> info = map("sellerName", str(store, "sellerName"), "sellerLevel", str(store, "sellerLevel"),
                "typeName", typeName, "address", str(store, "address"), "tel", str(store, "tel"),
                "latitude", store.get("latitude"), "longitude", store.get("longitude"),
                "preserve06", store.get("preserve06"), "couponInfo", store.get("coupons"));
        return map("sellerInfo", info, "imgList", images(store));
    }

    // ---------- 洗车保养 ----------

    /**
     * businessType、businessCircletype、name 筛选；filterCareSeries / filterCareType（适用车系、车型）、filterCareService（服务项目）
     * 以逗号分隔；sortType：1 综合，2 评价，3 距离，4 销量
     */
    private Object washStoreList(Map<String, String> p) {
        List<String> series = ids(p.get("filterCareSeries"));
        List<String> carTypes = ids(p.get("filterCareType"));
        List<String> services = ids(p.get("filterCareService"));
        Map<String, String> seriesOfType = new HashMap<>();
        for (JsonElement e : server.seed("carTypes")) {
            seriesOfType.put(str(e.getAsJsonObject(), "id"), str(e.getAsJsonObject(), "parentId"));
        }
        String name = p.get("name");
        List<JsonObject> found = new ArrayList<>();
        Map<JsonObject, List<JsonObject>> goodsOf = new HashMap<>();
        for (JsonObject store : stores()) {
            if (p.get("businessType") != null && !p.get("businessType").equals(str(store, "typeId"))
                    || p.get("businessCircletype") != null && !p.get("businessCircletype").equals(str(store, "areaId"))) {
                continue;
            }
            if (!services.isEmpty() && strings(store.getAsJsonArray("attrs")).stream().noneMatch(services::contains)) {
                continue;
            }
            boolean nameMatches = name == null || str(store, "sellerName").contains(name);
            List<JsonObject> goods = new ArrayList<>();
            for (JsonObject g : goods(store)) {
                List<String> fits = strings(g.getAsJsonArray("carTypes"));
                boolean fitsType = carTypes.isEmpty() || fits.isEmpty() || fits.stream().anyMatch(carTypes::contains);
                boolean fitsSeries = series.isEmpty() || fits.isEmpty()
                        || fits.stream().anyMatch(t -> series.contains(seriesOfType.get(t)));
                if (fitsType && fitsSeries && (nameMatches || str(g, "goodsName").contains(name))) {
                    goods.add(g);
                }
            }
            if (goods.isEmpty() && (!nameMatches || !series.isEmpty() || !carTypes.isEmpty())) {
                continue;
            }
            found.add(store);
            goodsOf.put(store, goods);
        }
        if ("2".equals(p.get("sortType"))) {
            found.sort(Comparator.comparingDouble((JsonObject s) -> level(s)).reversed());
        } else if ("3".equals(p.get("sortType"))) {
            found.sort(Comparator.comparingDouble(s -> distance(s, p)));
        } else if ("4".equals(p.get("sortType"))) {
            found.sort(Comparator.comparingInt((JsonObject s) -> sales(s)).reversed());
        }
        List<Object> list = new ArrayList<>();
        for (JsonObject store : page(found, p)) {
            list.add(serviceStore(store, goodsOf.get(store), p));
        }
        return map("sellerInfoList", list);
    }

    private Object washStoreDetail(Map<String, String> p) {
        JsonObject store = store(p.get("sellerId"));
        List<Object> goodList = new ArrayList<>();
        for (JsonObject g : goods(store)) {
            goodList.add(goodsItem(g));
        }
        Map<String, Object> info = map("sellerId", str(store, "sellerId"), "sellerName", str(store, "sellerName"),
                "rankId", str(store, "sellerLevel"), "remark", str(store, "remark"), "address", str(store, "address"),
                "tel", str(store, "tel"), "distance", km(distance(store, p)),
                "latitude", store.get("latitude"), "longitude", store.get("longitude"),
                "goodList", goodList, "couponInfo", store.get("coupons"), "imgList", images(store));
        return map("sellerAndGoodInfo", info, "imgList", images(store));
    }

    /** 商品详情；下架或不存在的商品 70005 */
    private Object goodsDetail(Map<String, String> p) {
        JsonObject store = storeOfGoods(p.get("goodsId"));
        JsonObject goods = null;
        List<Object> others = new ArrayList<>();
        for (JsonObject g : goods(store)) {
            if (str(g, "goodsId").equals(p.get("goodsId"))) {
                goods = g;
            } else {
                others.add(goodsItem(g));
            }
        }
        List<Object> promotions = new ArrayList<>();
        if (goods.has("promotions")) {
            for (JsonElement e : goods.getAsJsonArray("promotions")) {
                JsonObject promotion = e.getAsJsonObject();
                List<Object> rules = new ArrayList<>();
                for (String rule : strings(promotion.getAsJsonArray("rules"))) {
                    rules.add(map("ruleName", rule));
                }
                promotions.add(map("promotion", str(promotion, "promotion"), "promotionType", str(promotion, "promotionType"),
                        "promotionValue", str(promotion, "promotionValue"), "promotionRuleList", rules));
            }
        }
        List<Object> thumbs = new ArrayList<>();
        if (goods.has("images")) {
            for (String url : strings(goods.getAsJsonArray("images"))) {
                thumbs.add(map("url", url));
            }
        }
        return map("sellerId", str(store, "sellerId"), "sellerName", str(store, "sellerName"),
                "starEvaluation", str(store, "sellerLevel"), "address", str(store, "address"),
                "addressDistance", km(distance(store, p)), "tel", str(store, "tel"),
                "latitude", store.get("latitude"), "longitude", store.get("longitude"),
                "goodsName", str(goods, "goodsName"), "goodsDesc", str(goods, "goodsDesc"),
                "currPrice", money(goods.get("price").getAsDouble()), "costPrice", money(costPrice(goods)),
                "promotionList", promotions, "goodList", others, "couponInfo", store.get("coupons"), "thumbUrlList", thumbs);
    }

    // ---------- 领券、加入购物车 ----------

    /** 40001 已领取，40002 不存在（或不是该商家的券），40003 已领完 */
    private Object takeCoupon(Map<String, String> p) {
        Accounts.Member member = member(p);
        String couponId = p.get("couponId");
        JsonObject coupon = null;
        String sellerName = null;
        for (JsonObject store : stores()) {
            for (JsonElement e : store.getAsJsonArray("coupons")) {
                if (str(e.getAsJsonObject(), "couponId").equals(couponId)
                        && (p.get("sellerId") == null || p.get("sellerId").equals(str(store, "sellerId")))) {
                    coupon = e.getAsJsonObject();
                    sellerName = str(store, "sellerName");
                }
            }
        }
        for (JsonElement e : server.seed("activities")) {
            JsonObject activity = e.getAsJsonObject();
            if (p.get("sellerId") == null && activity.has("coupon") && couponId != null
                    && couponId.equals(str(activity.getAsJsonObject("coupon"), "couponId")) && !ended(activity)) {
                coupon = activity.getAsJsonObject("coupon");
            }
        }
        if (coupon == null) {
            throw new StandInServer.Fail(40002, "优惠券不存在");
        }
        for (Map<String, Object> mine : member.coupons) {
            if (couponId.equals(mine.get("couponId"))) {
                throw new StandInServer.Fail(40001, "您已领取，无法重复领取");
            }
        }
        int count = taken.getOrDefault(couponId, 0);
        if (count >= coupon.get("stock").getAsInt()) {
            throw new StandInServer.Fail(40003, "优惠券已被抢光了");
        }
        taken.put(couponId, count + 1);
        Map<String, Object> mine = map("id", "MC" + nextCouponId++, "couponId", couponId, "memberId", member.memberId,
                "name", str(coupon, "name"), "faceValue", coupon.get("faceValue").getAsInt(),
                "useClassify", Integer.parseInt(str(coupon, "useClassify")), "enoughMoney", str(coupon, "enoughMoney"),
                "rebate", str(coupon, "preserve02"), "sellerName", sellerName, "endTimeStr", str(coupon, "endTimeStr"),
                "endTime", LocalDate.parse(str(coupon, "endTimeStr")).atStartOfDay().toEpochSecond(ZoneOffset.ofHours(8)) * 1000,
                "useDateStr", LocalDate.now().toString());
        member.coupons.add(mine);
        return null;
    }

    /** 加入购物车（订单区域的购物车）；下架或不存在的商品 70005 */
    private Object addToCart(Map<String, String> p) {
        Accounts.Member member = member(p);
        storeOfGoods(p.get("goodsId"));
        server.orders().addToCart(member, p.get("goodsId"), 1);
        return null;
    }

    // ---------- 辅助 ----------

    private List<JsonObject> stores() {
        List<JsonObject> stores = new ArrayList<>();
        for (JsonElement e : server.seed("stores")) {
            stores.add(e.getAsJsonObject());
        }
        return stores;
    }

    private JsonObject store(String sellerId) {
        for (JsonObject store : stores()) {
            if (str(store, "sellerId").equals(sellerId)) {
                return store;
            }
        }
        throw new StandInServer.Fail(70004, "商家不存在");
    }

    /** 在售商品所在的商家 */
    private JsonObject storeOfGoods(String goodsId) {
        for (JsonObject store : stores()) {
            for (JsonObject g : goods(store)) {
                if (str(g, "goodsId").equals(goodsId)) {
                    return store;
                }
            }
        }
        throw new StandInServer.Fail(70005, "该商品已下架");
    }

    /** 在售商品 */
    private static List<JsonObject> goods(JsonObject store) {
        List<JsonObject> goods = new ArrayList<>();
        for (JsonElement e : store.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            if (!g.has("onSale") || g.get("onSale").getAsBoolean()) {
                goods.add(g);
            }
        }
        return goods;
    }

    /** 列表中的一个商品（GoodsData 的字段） */
    private static Map<String, Object> goodsItem(JsonObject g) {
        List<String> names = new ArrayList<>();
        if (g.has("promotions")) {
            for (JsonElement e : g.getAsJsonArray("promotions")) {
                names.add(str(e.getAsJsonObject(), "promotion"));
            }
        }
        return map("goodsId", str(g, "goodsId"), "goodsName", str(g, "goodsName"), "goodsIntroduce", str(g, "goodsDesc"),
                "currPrice", money(g.get("price").getAsDouble()), "costPrice", money(costPrice(g)),
                "count", str(g, "count"), "promotionName", names.isEmpty() ? null : String.join(",", names),
                "thumbUrl", g.has("images") ? g.getAsJsonArray("images").get(0).getAsString() : null);
    }

    /** 服务首页、洗车列表中的一个商家（NearbyStoreServiceData 的字段） */
    private Map<String, Object> serviceStore(JsonObject store, List<JsonObject> goods, Map<String, String> p) {
        Map<String, String> serviceNames = new HashMap<>();
        for (JsonElement e : server.seed("services")) {
            serviceNames.put(str(e.getAsJsonObject(), "id"), str(e.getAsJsonObject(), "name"));
        }
        List<Object> attrs = new ArrayList<>();
        for (String id : strings(store.getAsJsonArray("attrs"))) {
            attrs.add(map("atrrId", id, "atrrName", serviceNames.get(id)));
        }
        List<Object> goodList = new ArrayList<>();
        for (JsonObject g : goods) {
            goodList.add(goodsItem(g));
        }
        return map("sellerId", str(store, "sellerId"), "type", str(store, "typeId"),
                "sellerName", str(store, "sellerName"), "address", str(store, "address"),
                "distance", km(distance(store, p)), "sellerLevel", String.valueOf((int) level(store)), "rankId", level(store),
                "couponInfo", store.get("coupons"), "sellerAttrList", attrs.isEmpty() ? null : attrs, "goodList", goodList);
    }

    private static JsonObject activity(JsonObject a) {
        JsonObject copy = a.deepCopy();
        copy.remove("coupon");
        copy.remove("endDate");
        return copy;
    }

    private static boolean ended(JsonObject activity) {
        return LocalDate.parse(str(activity, "endDate")).isBefore(LocalDate.now());
    }

    private static List<Object> images(JsonObject store) {
        List<Object> images = new ArrayList<>();
        for (String url : strings(store.getAsJsonArray("images"))) {
            images.add(map("url", url));
        }
        return images;
    }

    private static <T> List<T> page(List<T> all, Map<String, String> p) {
        int pageNo = p.get("pageNo") == null ? 1 : Integer.parseInt(p.get("pageNo"));
        int from = Math.min(all.size(), (pageNo - 1) * PAGE_SIZE);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    private static double level(JsonObject store) {
        return Double.parseDouble(str(store, "sellerLevel"));
    }

    private static int sales(JsonObject store) {
        int sales = 0;
        for (JsonObject g : goods(store)) {
            sales += g.get("count").getAsInt();
        }
        return sales;
    }

    private static double costPrice(JsonObject g) {
        return (g.has("costPrice") ? g.get("costPrice") : g.get("price")).getAsDouble();
    }

    /** 到请求中的位置的距离（千米） */
    private static double distance(JsonObject store, Map<String, String> p) {
        double lat1 = Math.toRadians(Double.parseDouble(p.getOrDefault("latitude", "0")));
        double lng1 = Math.toRadians(Double.parseDouble(p.getOrDefault("longitude", "0")));
        double lat2 = Math.toRadians(store.get("latitude").getAsDouble());
        double lng2 = Math.toRadians(store.get("longitude").getAsDouble());
        double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin((lng2 - lng1) / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    private static String km(double km) {
        return String.format("%.1f", km);
    }

    private static String money(double money) {
        return String.format("%.2f", money);
    }

    private static List<String> ids(String list) {
        List<String> ids = new ArrayList<>();
        if (list != null) {
            for (String id : list.split(",")) {
                if (!id.isEmpty()) {
                    ids.add(id);
                }
            }
        }
        return ids;
    }

    private static List<String> strings(JsonArray array) {
        List<String> strings = new ArrayList<>();
        if (array != null) {
            for (JsonElement e : array) {
                strings.add(e.getAsString());
            }
        }
        return strings;
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }
}
