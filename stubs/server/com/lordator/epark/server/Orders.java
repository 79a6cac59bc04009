/* Part of the stand-in epark server: cart, checkout, delivery addresses, orders, refunds and reviews. */
package com.lordator.epark.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class Orders extends Module {

    /** 购物车中的一件商品 */
    private static class CartItem {
        String shopVehicleId;
        String goodsId;
        int goodsCount;
    }

    /** 收货地址（AddressManagerData 的字段） */
    private static class Address {
        String addressId;
        String userId;
        String userName;
        String userPhone;
        String addressFid;
        String addressFname;
        String addressDetail;
        String defaultAddress;
    }

    /** 订单状态：1 待付款 2 待发货 3 已发货 4 已收货 5 已评价 6 已取消 7 退款中 8 已退款 9 拒绝退款 */
    private static class Order {
        String orderId;
        String orderNumber;
        int status;
        long createTime;
        int count;
        String payment;
        String userName;
        String userTel;
        String userAddress;
        String carNo;
        String name;
        String modleName;
        String tel;
        String remark;
        String content;
        String company;
        String logisticsNumber;
        int reminded;
        List<Map<String, Object>> sellers;
    }

    /** 一次结算：各商家的商品、小计与优惠，以及合计 */
    private static class Checkout {
        final List<Map<String, Object>> sellers = new ArrayList<>();
        final List<Map<String, Object>> promotions = new ArrayList<>();
        final List<String> couponIds = new ArrayList<>();
        double total;
        int count;
    }

    private static final List<String> REFUND_NOTES = Arrays.asList(
            "商家同意退款后，款项将原路退回您的支付账户",
            "已发货的订单请先与商家联系",
            "退款申请提交后，商家将在3个工作日内处理");

    private final Map<String, List<CartItem>> carts = new HashMap<>();
    private final Map<String, List<Address>> addresses = new HashMap<>();
    private final Map<String, List<Order>> orders = new HashMap<>();
    private final Map<String, Set<String>> usedCoupons = new HashMap<>();
    private final Map<String, Map<String, String>> payRecords = new HashMap<>();
    private int nextId = 1;

    @Override
    void reset() {
        carts.clear();
        addresses.clear();
        orders.clear();
        usedCoupons.clear();
        payRecords.clear();
    }

    @Override
    void register() {
        server.route("api/shoppingCart.do", this::cart);
        server.route("api/updateShoppingCart.do", this::updateCart);
        server.route("api/delShoppingCart.do", this::deleteFromCart);
        server.route("api/choiceAddressList.do", p -> addressList(member(p)));
        server.route("api/addAddressList.do", this::addAddress);
        server.route("api/editAddress.do", this::editAddress);
        server.route("api/delAddress.do", this::deleteAddress);
        server.route("api/getAreaList.do", this::areas);
        server.route("api/orderCoupon.do", this::orderCoupons);
        server.route("api/readyOrder.do", this::readyOrder);
        server.route("api/saveOrder.do", this::saveOrder);
        server.route("api/payRecord.do", this::payRecord);
        server.route("api/wxPay.do", this::wxPay);
        server.route("api/myOrder.do", this::myOrders);
        server.route("api/orderDetail.do", p -> detail(order(member(p), p.get("orderId"))));
        server.route("api/updateOrder.do", this::updateOrder);
        server.route("api/remindShip.do", this::remindShip);
        server.route("api/refunfContext.do", this::refundNotes);
        server.route("api/applyRefund.do", this::applyRefund);
        server.route("api/orderEvaluate.do", this::evaluate);
    }

    // ---- 供测试调用：加入购物车、支付到账、商家发货 ----

    /** Puts goods in a member's cart, as the goods detail screen's add-to-cart does. */
    public synchronized void addToCart(Accounts.Member m, String goodsId, int count) {
        goods(goodsId);
        for (CartItem item : cartOf(m.memberId)) {
            if (item.goodsId.equals(goodsId)) {
                item.goodsCount += count;
                return;
            }
        }
        CartItem item = new CartItem();
        item.shopVehicleId = String.valueOf(nextId++);
        item.goodsId = goodsId;
        item.goodsCount = count;
        cartOf(m.memberId).add(item);
    }

    /** The member's cart: goodsId → count. */
    public synchronized Map<String, Integer> cart(Accounts.Member m) {
        Map<String, Integer> cart = new LinkedHashMap<>();
        for (CartItem item : cartOf(m.memberId)) {
            cart.put(item.goodsId, item.goodsCount);
        }
        return cart;
    }

    /** The payment of an order arrived (as the pay provider's notice would tell the server). */
    public synchronized void markPaid(String orderId) {
        Order order = find(orderId);
        if (order.status == 1) {
            order.status = 2;
        }
    }

    /** The seller ships an order. */
    public synchronized void ship(String orderId, String company, String number) {
        Order order = find(orderId);
        order.status = 3;
        order.company = company;
        order.logisticsNumber = number;
    }

    /** The state of an order, 0 when it is gone. */
    public synchronized int status(String orderId) {
        for (List<Order> list : orders.values()) {
            for (Order order : list) {
                if (order.orderId.equals(orderId)) {
                    return order.status;
                }
            }
        }
        return 0;
    }

    /** The ids of a member's orders, newest first. */
    public synchronized List<String> orderIds(Accounts.Member m) {
        List<String> ids = new ArrayList<>();
        for (Order order : ordersOf(m.memberId)) {
            ids.add(0, order.orderId);
        }
        return ids;
    }

    // ---- 购物车 ----

    private Object cart(Map<String, String> p) {
        Map<String, Map<String, Object>> sellers = new LinkedHashMap<>();
        for (CartItem item : cartOf(member(p).memberId)) {
            JsonObject[] found = goods(item.goodsId);
            String sellerId = found[0].get("sellerId").getAsString();
            Map<String, Object> seller = sellers.get(sellerId);
            if (seller == null) {
                seller = new LinkedHashMap<>();
                seller.put("sellerId", sellerId);
                seller.put("sellerName", found[0].get("sellerName").getAsString());
                seller.put("shopVehicleList", new ArrayList<Map<String, Object>>());
                sellers.put(sellerId, seller);
            }
            Map<String, Object> line = new LinkedHashMap<>();
            line.put("shopVehicleId", item.shopVehicleId);
            line.put("goodsId", item.goodsId);
            line.put("goodsCount", item.goodsCount);
            line.put("goodsName", found[1].get("goodsName").getAsString());
            line.put("sellerName", found[0].get("sellerName").getAsString());
            line.put("currPrice", money(found[1].get("price").getAsDouble()));
            line.put("costPrice", money(found[1].get("price").getAsDouble()));
            list(seller, "shopVehicleList").add(line);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("sellerList", new ArrayList<>(sellers.values()));
        return data;
    }

    private Object updateCart(Map<String, String> p) {
        CartItem item = cartItem(member(p), p.get("shopVehicleId"));
        int count = number(p.get("count"));
        if (count < 1) {
            throw new StandInServer.Fail(2, "商品数量有误");
        }
        item.goodsCount = count;
        return null;
    }

    private Object deleteFromCart(Map<String, String> p) {
        Accounts.Member m = member(p);
        String ids = p.get("shopVehicleIds");
        if (ids == null || ids.isEmpty()) {
            throw new StandInServer.Fail(2, "请选择要删除的商品");
        }
        for (String id : ids.split(",")) {
            cartOf(m.memberId).remove(cartItem(m, id));
        }
        return null;
    }

    private CartItem cartItem(Accounts.Member m, String id) {
        for (CartItem item : cartOf(m.memberId)) {
            if (item.shopVehicleId.equals(id)) {
                return item;
            }
        }
        throw new StandInServer.Fail(2, "购物车中没有该商品");
    }

    // ---- 收货地址 ----

    private Object addressList(Accounts.Member m) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("memberAddressList", addressesOf(m.memberId));
        return data;
    }

    private Object addAddress(Map<String, String> p) {
        Accounts.Member m = member(p);
        Address address = new Address();
        address.addressId = String.valueOf(nextId++);
        address.userId = m.memberId;
        fill(m, address, p);
        addressesOf(m.memberId).add(address);
        return null;
    }

    private Object editAddress(Map<String, String> p) {
        Accounts.Member m = member(p);
        fill(m, address(m, p.get("addressId")), p);
        return addressList(m);
    }

    private Object deleteAddress(Map<String, String> p) {
        Accounts.Member m = member(p);
        addressesOf(m.memberId).remove(address(m, p.get("addressId")));
        return addressList(m);
    }

    private void fill(Accounts.Member m, Address address, Map<String, String> p) {
        for (String name : new String[] {"userName", "userPhone", "addressPid", "addressDetail"}) {
            if (p.get(name) == null || p.get(name).isEmpty()) {
                throw new StandInServer.Fail(2, "请填写完整的收货信息");
            }
        }
        if (areaName(p.get("addressPid")) == null) {
            throw new StandInServer.Fail(2, "请选择所在地区");
        }
        address.userName = p.get("userName");
        address.userPhone = p.get("userPhone");
        address.addressFid = p.get("addressPid");
        address.addressFname = areaName(p.get("addressPid"));
        address.addressDetail = p.get("addressDetail");
        address.defaultAddress = "1".equals(p.get("defaultAddress")) ? "1" : "0";
        if ("1".equals(address.defaultAddress)) {
            for (Address other : addressesOf(m.memberId)) {
                if (other != address) {
                    other.defaultAddress = "0";
                }
            }
        }
    }

    private Address address(Accounts.Member m, String addressId) {
        for (Address address : addressesOf(m.memberId)) {
            if (address.addressId.equals(addressId)) {
                return address;
            }
        }
        throw new StandInServer.Fail(2, "地址不存在");
    }

    /** 下一级区域：parentId 为 0 时是省份 */
    private Object areas(Map<String, String> p) {
        String parentId = p.get("parentId") == null ? "0" : p.get("parentId");
        JsonArray level = "0".equals(parentId) ? server.seed("regions") : children(server.seed("regions"), parentId);
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : level == null ? new JsonArray() : level) {
            Map<String, Object> area = new LinkedHashMap<>();
            area.put("code", e.getAsJsonObject().get("code").getAsString());
            area.put("parentId", parentId);
            area.put("addressName", e.getAsJsonObject().get("addressName").getAsString());
            list.add(area);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("addressList", list);
        return data;
    }

    private static JsonArray children(JsonArray level, String code) {
        for (JsonElement e : level) {
            JsonObject area = e.getAsJsonObject();
            if (area.get("code").getAsString().equals(code)) {
                return area.getAsJsonArray("children");
            }
            if (area.has("children")) {
                JsonArray found = children(area.getAsJsonArray("children"), code);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** 区县的全称（省市区），不是区县时为 null */
    private String areaName(String countyCode) {
        for (JsonElement province : server.seed("regions")) {
            for (JsonElement city : province.getAsJsonObject().getAsJsonArray("children")) {
                for (JsonElement county : city.getAsJsonObject().getAsJsonArray("children")) {
                    if (county.getAsJsonObject().get("code").getAsString().equals(countyCode)) {
                        return name(province) + name(city) + name(county);
                    }
                }
            }
        }
        return null;
    }

    private static String name(JsonElement area) {
        return area.getAsJsonObject().get("addressName").getAsString();
    }

    // ---- 车型、优惠券 ----

    /** 该商家的订单可用的优惠券，每页 10 张 */
    private Object orderCoupons(Map<String, String> p) {
        Accounts.Member m = member(p);
        String sellerName = p.get("sellerId") == null ? null : store(p.get("sellerId")).get("sellerName").getAsString();
        List<Map<String, Object>> usable = new ArrayList<>();
        for (Map<String, Object> coupon : m.coupons) {
            Object couponSeller = coupon.get("sellerName");
            if (usable(m, coupon) && (couponSeller == null || "".equals(couponSeller) || couponSeller.equals(sellerName))) {
                usable.add(coupon);
            }
        }
        int page = Math.max(1, number(p.get("pageNo") == null ? "1" : p.get("pageNo")));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("memberCouponList", usable.subList(Math.min(usable.size(), (page - 1) * 10), Math.min(usable.size(), page * 10)));
        return data;
    }

    private boolean usable(Accounts.Member m, Map<String, Object> coupon) {
        Object endTime = coupon.get("endTime");
        boolean expired = endTime instanceof Number && ((Number) endTime).longValue() > 0
                && ((Number) endTime).longValue() < System.currentTimeMillis();
        return !expired && !usedOf(m.memberId).contains(String.valueOf(coupon.get("id")));
    }

    // ---- 结算、下单、支付 ----

    private Object readyOrder(Map<String, String> p) {
        Accounts.Member m = member(p);
        Checkout checkout = checkout(m, p);
        Map<String, String> sellerPrices = new LinkedHashMap<>();
        for (Map<String, Object> seller : checkout.sellers) {
            sellerPrices.put((String) seller.get("sellerId"), (String) seller.get("calFee"));
        }
        List<Address> list = new ArrayList<>(addressesOf(m.memberId));
        for (Address address : addressesOf(m.memberId)) {
            if ("1".equals(address.defaultAddress)) {
                list.remove(address);
                list.add(0, address);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("totalMoney", money(checkout.total));
        data.put("sellerGoodsPrice", sellerPrices);
        data.put("memberAddressList", list);
        data.put("promotionList", checkout.promotions);
        return data;
    }

    private Object saveOrder(Map<String, String> p) {
        Accounts.Member m = member(p);
        Checkout checkout = checkout(m, p);
        Address address;
        try {
            address = address(m, p.get("memberAddressId"));
        } catch (StandInServer.Fail e) {
            throw new StandInServer.Fail(2, "请选择收货地址");
        }
        JsonObject[] car = carModel(p.get("audiId"), p.get("modleId"));
        Order order = new Order();
        order.orderId = String.valueOf(nextId++);
        order.createTime = System.currentTimeMillis();
        order.orderNumber = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date(order.createTime))
                + String.format("%06d", Integer.parseInt(order.orderId));
        order.status = 1;
        order.count = checkout.count;
        order.payment = money(checkout.total);
        order.userName = address.userName;
        order.userTel = address.userPhone;
        order.userAddress = address.addressFname + address.addressDetail;
        order.carNo = p.get("carNo");
        order.name = car[0].get("name").getAsString();
        order.modleName = car[1].get("name").getAsString();
        order.tel = p.get("tel");
        order.remark = p.get("remark");
        order.sellers = checkout.sellers;
        ordersOf(m.memberId).add(order);
        usedOf(m.memberId).addAll(checkout.couponIds);
        // 下单的商品移出购物车
        for (Iterator<CartItem> it = cartOf(m.memberId).iterator(); it.hasNext(); ) {
            if (ordered(order, it.next().goodsId)) {
                it.remove();
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("orderId", order.orderId);
        data.put("status", order.status);
        data.put("payment", order.payment);
        return data;
    }

    /** 生成支付记录；商品订单（dealFlag 4）须是待付款的订单 */
    /** 订单的支付单（dealFlag 4）；其余支付由各自的区域处理 */
    private Object payRecord(Map<String, String> p) {
        if (!"4".equals(p.get("dealFlag"))) {
            throw StandInServer.PASS;
        }
        Accounts.Member m = member(p);
        if (order(m, p.get("orderId")).status != 1) {
            throw new StandInServer.Fail(2, "订单不是待付款状态");
        }
        Map<String, String> record = new LinkedHashMap<>(p);
        record.put("memberId", m.memberId);
        String payId = String.valueOf(nextId++);
        payRecords.put(payId, record);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("payId", payId);
        data.put("payMoney", p.get("payMoney"));
        return data;
    }

    /** 微信统一下单（订单的支付单） */
    private Object wxPay(Map<String, String> p) {
        Map<String, String> record = payRecords.get(p.get("payId"));
        if (record == null) {
            throw StandInServer.PASS;
        }
        if (!record.get("memberId").equals(member(p).memberId)) {
            throw new StandInServer.Fail(2, "支付单不存在");
        }
        return prepay(p.get("payId"), p.get("totalFee"));
    }

    /** goodsJson（goodId、count）按商家分组计价，couponIds 的优惠券抵扣其商家的小计 */
    private Checkout checkout(Accounts.Member m, Map<String, String> p) {
        JsonArray items;
        try {
            items = JsonParser.parseString(p.get("goodsJson")).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new StandInServer.Fail(2, "请选择商品");
        }
        if (items.size() == 0) {
            throw new StandInServer.Fail(2, "请选择商品");
        }
        Checkout checkout = new Checkout();
        Map<String, Map<String, Object>> sellers = new LinkedHashMap<>();
        for (JsonElement e : items) {
            JsonObject[] found = goods(e.getAsJsonObject().get("goodId").getAsString());
            int count = number(e.getAsJsonObject().get("count").getAsString());
            if (count < 1) {
                throw new StandInServer.Fail(2, "商品数量有误");
            }
            String sellerId = found[0].get("sellerId").getAsString();
            Map<String, Object> seller = sellers.get(sellerId);
            if (seller == null) {
                seller = new LinkedHashMap<>();
                seller.put("sellerId", sellerId);
                seller.put("sellerName", found[0].get("sellerName").getAsString());
                seller.put("tel", found[0].get("tel").getAsString());
                seller.put("orderGoodList", new ArrayList<Map<String, Object>>());
                seller.put("sum", 0.0);
                seller.put("calCount", 0);
                sellers.put(sellerId, seller);
            }
            double price = found[1].get("price").getAsDouble();
            Map<String, Object> line = new LinkedHashMap<>();
            line.put("goodId", found[1].get("goodsId").getAsString());
            line.put("goodName", found[1].get("goodsName").getAsString());
            line.put("goodsName", found[1].get("goodsName").getAsString());
            line.put("currPrice", money(price));
            line.put("count", count);
            line.put("payFee", money(price * count));
            list(seller, "orderGoodList").add(line);
            seller.put("sum", (Double) seller.get("sum") + price * count);
            seller.put("calCount", (Integer) seller.get("calCount") + count);
            checkout.count += count;
        }
        checkout.sellers.addAll(sellers.values());
        String couponIds = p.get("couponIds");
        if (couponIds != null && !couponIds.isEmpty()) {
            for (String id : couponIds.split(",")) {
                applyCoupon(m, checkout, id);
            }
        }
        for (Map<String, Object> seller : checkout.sellers) {
            double sum = (Double) seller.remove("sum");
            seller.put("calFee", money(sum));
            seller.put("calCount", String.valueOf(seller.get("calCount")));
            checkout.total += sum;
        }
        return checkout;
    }

    private void applyCoupon(Accounts.Member m, Checkout checkout, String couponId) {
        Map<String, Object> coupon = null;
        for (Map<String, Object> c : m.coupons) {
            if (couponId.equals(String.valueOf(c.get("id"))) && usable(m, c)) {
                coupon = c;
            }
        }
        if (coupon == null) {
            throw new StandInServer.Fail(2, "优惠券不可用");
        }
        Map<String, Object> seller = checkout.sellers.get(0);
        for (Map<String, Object> s : checkout.sellers) {
            if (s.get("sellerName").equals(coupon.get("sellerName"))) {
                seller = s;
            }
        }
        double sum = (Double) seller.get("sum");
        double faceValue = coupon.get("faceValue") == null ? 0 : ((Number) coupon.get("faceValue")).doubleValue();
        int kind = coupon.get("useClassify") == null ? 0 : ((Number) coupon.get("useClassify")).intValue();
        double off;
        if (kind == 1) {
            String enough = String.valueOf(coupon.get("enoughMoney"));
            if (sum < (coupon.get("enoughMoney") == null ? 0 : Double.parseDouble(enough))) {
                throw new StandInServer.Fail(2, "未满足优惠券的使用条件");
            }
            off = faceValue;
        } else if (kind == 2) {
            off = sum * (1 - Double.parseDouble(String.valueOf(coupon.get("rebate"))) / 10);
        } else if (kind == 3) {
            off = faceValue / 100;
        } else {
            off = faceValue;
        }
        off = Math.min(off, sum);
        seller.put("sum", sum - off);
        seller.put("couponName", coupon.get("name"));
        seller.put("couponValue", money(off));
        Map<String, Object> promotion = new LinkedHashMap<>();
        promotion.put("promotion", coupon.get("name"));
        promotion.put("promotionType", coupon.get("name"));
        promotion.put("promotionValue", money(off));
        checkout.promotions.add(promotion);
        checkout.couponIds.add(couponId);
    }

    /** 车系与车型（商城的二级分类） */
    private JsonObject[] carModel(String brandId, String typeId) {
        for (JsonElement e : server.seed("carSeries")) {
            JsonObject brand = e.getAsJsonObject();
            for (JsonElement t : server.seed("carTypes")) {
                JsonObject type = t.getAsJsonObject();
                if (brand.get("id").getAsString().equals(brandId) && type.get("id").getAsString().equals(typeId)
                        && type.get("parentId").getAsString().equals(brandId)) {
                    return new JsonObject[] {brand, type};
                }
            }
        }
        throw new StandInServer.Fail(2, "请选择车型");
    }

    private static boolean ordered(Order order, String goodsId) {
        for (Map<String, Object> seller : order.sellers) {
            for (Map<String, Object> line : list(seller, "orderGoodList")) {
                if (goodsId.equals(line.get("goodId"))) {
                    return true;
                }
            }
        }
        return false;
    }

    // ---- 我的订单 ----

    /** status：0 全部 1 待付款 2 已付款（待发货、已发货） 3 已完成（已收货、已评价），每页 10 条 */
    private Object myOrders(Map<String, String> p) {
        List<Integer> wanted;
        switch (p.get("status") == null ? "0" : p.get("status")) {
            case "1":
                wanted = Arrays.asList(1);
                break;
            case "2":
                wanted = Arrays.asList(2, 3);
                break;
            case "3":
                wanted = Arrays.asList(4, 5);
                break;
            default:
                wanted = null;
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Order order : ordersOf(member(p).memberId)) {
            if (wanted == null || wanted.contains(order.status)) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("orderId", order.orderId);
                item.put("status", order.status);
                item.put("payment", order.payment);
                item.put("count", String.valueOf(order.count));
                item.put("createTime", order.createTime);
                List<Map<String, Object>> goods = new ArrayList<>();
                for (Map<String, Object> seller : order.sellers) {
                    goods.addAll(list(seller, "orderGoodList"));
                }
                item.put("orderGoodList", goods);
                list.add(0, item);
            }
        }
        int page = Math.max(1, number(p.get("pageNo") == null ? "1" : p.get("pageNo")));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("serviceOrderList", list.subList(Math.min(list.size(), (page - 1) * 10), Math.min(list.size(), page * 10)));
        return data;
    }

    private Object detail(Order order) {
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("orderNumber", order.orderNumber);
        detail.put("status", order.status);
        detail.put("createTime", order.createTime);
        detail.put("count", String.valueOf(order.count));
        detail.put("payment", order.payment);
        detail.put("userName", order.userName);
        detail.put("userTel", order.userTel);
        detail.put("userAddress", order.userAddress);
        detail.put("carNo", order.carNo);
        detail.put("name", order.name);
        detail.put("modleName", order.modleName);
        detail.put("tel", order.tel);
        detail.put("preserve03", order.company);
        detail.put("preserve04", order.logisticsNumber);
        detail.put("preserve05", order.remark);
        detail.put("content", order.content);
        detail.put("sellerInfoLsit", order.sellers);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("serviceOrder", detail);
        return data;
    }

    /** type：1 取消订单（待付款） 2 确认收货（已发货） 3 删除订单（已结束的订单） */
    private Object updateOrder(Map<String, String> p) {
        Accounts.Member m = member(p);
        Order order = order(m, p.get("orderId"));
        String type = p.get("type");
        if ("1".equals(type) && order.status == 1) {
            order.status = 6;
        } else if ("2".equals(type) && order.status == 3) {
            order.status = 4;
        } else if ("3".equals(type) && Arrays.asList(4, 5, 6, 8).contains(order.status)) {
            ordersOf(m.memberId).remove(order);
        } else {
            throw new StandInServer.Fail(2, "订单当前状态不能进行此操作");
        }
        return null;
    }

    private Object remindShip(Map<String, String> p) {
        Order order = order(member(p), p.get("orderId"));
        if (order.status != 2 && order.status != 9) {
            throw new StandInServer.Fail(2, "订单当前状态不能提醒发货");
        }
        order.reminded++;
        return null;
    }

    // ---- 退款、评价 ----

    private Object refundNotes(Map<String, String> p) {
        member(p);
        List<Map<String, Object>> list = new ArrayList<>();
        for (String note : REFUND_NOTES) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("preserve01", note);
            list.add(item);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("refundList", list);
        return data;
    }

    private Object applyRefund(Map<String, String> p) {
        Order order = order(member(p), p.get("orderId"));
        if (order.status != 2 && order.status != 9) {
            throw new StandInServer.Fail(2, "订单当前状态不能申请退款");
        }
        if (p.get("content") == null || p.get("content").isEmpty()) {
            throw new StandInServer.Fail(2, "请填写退款原因");
        }
        order.status = 7;
        order.content = p.get("content");
        return null;
    }

    /** commentJson：orderId，各商家的评分 sellerRank 与其商品的评分 goodCommentList[].goodRank */
    private Object evaluate(Map<String, String> p) {
        Accounts.Member m = member(p);
        JsonObject comment;
        try {
            comment = JsonParser.parseString(p.get("commentJson")).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new StandInServer.Fail(2, "评价内容有误");
        }
        Order order = order(m, comment.has("orderId") ? comment.get("orderId").getAsString() : null);
        if (order.status != 4) {
            throw new StandInServer.Fail(2, "订单当前状态不能评价");
        }
        JsonArray sellers = comment.has("sellerCommentList") ? comment.getAsJsonArray("sellerCommentList") : new JsonArray();
        for (JsonElement e : sellers) {
            JsonObject sellerComment = e.getAsJsonObject();
            for (Map<String, Object> seller : order.sellers) {
                if (seller.get("sellerId").equals(sellerComment.get("sellerId").getAsString())) {
                    seller.put("sellerRank", sellerComment.has("sellerRank") ? sellerComment.get("sellerRank").getAsFloat() : 0f);
                    rateGoods(seller, sellerComment.getAsJsonArray("goodCommentList"));
                }
            }
        }
        order.status = 5;
        return null;
    }

    private static void rateGoods(Map<String, Object> seller, JsonArray goodComments) {
        for (JsonElement g : goodComments == null ? new JsonArray() : goodComments) {
            for (Map<String, Object> line : list(seller, "orderGoodList")) {
                if (line.get("goodId").equals(g.getAsJsonObject().get("goodId").getAsString())) {
                    line.put("goodRank", g.getAsJsonObject().has("goodRank") ? g.getAsJsonObject().get("goodRank").getAsFloat() : 0f);
                }
            }
        }
    }

    // ---- 状态与种子数据 ----

    private Order order(Accounts.Member m, String orderId) {
        for (Order order : ordersOf(m.memberId)) {
            if (order.orderId.equals(orderId)) {
                return order;
            }
        }
        throw new StandInServer.Fail(2, "订单不存在");
    }

    private Order find(String orderId) {
        for (List<Order> list : orders.values()) {
            for (Order order : list) {
                if (order.orderId.equals(orderId)) {
                    return order;
                }
            }
        }
        throw new IllegalArgumentException("no order " + orderId);
    }

    /** 商品及其商家：{store, goods} */
    private JsonObject[] goods(String goodsId) {
        for (JsonElement s : server.seed("stores")) {
            for (JsonElement g : s.getAsJsonObject().getAsJsonArray("goods")) {
                if (g.getAsJsonObject().get("goodsId").getAsString().equals(goodsId)) {
                    return new JsonObject[] {s.getAsJsonObject(), g.getAsJsonObject()};
                }
            }
        }
        throw new StandInServer.Fail(2, "商品不存在");
    }

    private JsonObject store(String sellerId) {
        for (JsonElement s : server.seed("stores")) {
            if (s.getAsJsonObject().get("sellerId").getAsString().equals(sellerId)) {
                return s.getAsJsonObject();
            }
        }
        throw new StandInServer.Fail(2, "商家不存在");
    }

    private List<CartItem> cartOf(String memberId) {
        return carts.computeIfAbsent(memberId, k -> new ArrayList<>());
    }

    private List<Address> addressesOf(String memberId) {
        return addresses.computeIfAbsent(memberId, k -> new ArrayList<>());
    }

    private List<Order> ordersOf(String memberId) {
        return orders.computeIfAbsent(memberId, k -> new ArrayList<>());
    }

    private Set<String> usedOf(String memberId) {
        return usedCoupons.computeIfAbsent(memberId, k -> new HashSet<>());
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(Map<String, Object> map, String key) {
        return (List<Map<String, Object>>) map.get(key);
    }

    private static int number(String value) {
        try {
            return Integer.parseInt(value);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }
}
