/* Part of the stand-in epark server: paying for parking, scan pay, merchant pay, parking records, reservations. */
package com.lordator.epark.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class Payments extends Module {

    /** dealFlag of a payment: parking fee, recharge, month card, merchant; and a reservation deposit */
    private static final String PARKING = "0";
    private static final String RECHARGE = "1";
    private static final String STORE = "3";
    private static final String DEPOSIT = "deposit";
    private static final int PAGE = 10;

    /** 停车记录、支付记录、预约、已用的优惠券，按 memberId */
    private final Map<String, List<Map<String, Object>>> records = new HashMap<>();
    private final Map<String, Map<String, Map<String, Object>>> pays = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> reserves = new HashMap<>();
    private final Map<String, Set<String>> usedCoupons = new HashMap<>();
    /** 停车场二维码上的优惠券：couponId → 券 */
    private final Map<String, Map<String, Object>> lotCoupons = new HashMap<>();
    private int nextId = 1;

    @Override
    void reset() {
        records.clear();
        pays.clear();
        reserves.clear();
        usedCoupons.clear();
        lotCoupons.clear();
    }

    @Override
    void register() {
        server.route("api/scanPay.do", this::scanPay);
        server.route("api/checkpark.do", this::checkPark);
        server.route("api/saoandaddMycoupon.do", this::takeCoupon);
        server.route("api/saoandpay.do", this::carAtExit);
        server.route("api/coupon.do", this::usableCoupons);
        server.route("api/chooseCouponNew.do", this::chooseCoupon);
        server.route("api/payRecord.do", this::payRecord);
        server.route("api/reservePay.do", this::depositRecord);
        server.route("api/balancePay.do", this::balancePay);
        server.route("api/wxPay.do", this::wxPay);
        server.route("api/reserveWxpay.do", this::wxPay);
        server.route("api/parkingRecordTwo.do", this::parkingRecords);
        server.route("api/delParking.do", this::deleteRecords);
        server.route("api/appGetpayinfo.do", this::reserveFee);
        server.route("api/appointCar.do", this::reserve);
        server.route("api/myAppoint.do", this::myReserves);
        server.route("api/cancleAppoint.do", this::cancelReserve);
        server.route("api/parkingReserve.do", this::reserveState);
    }

    // ======================== 测试自己的调用 ========================

    /** A car of the member entered a lot some minutes ago (as the lot's gate reports); the open parking record. */
    public synchronized Map<String, Object> park(Accounts.Member member, String parkId, String carNo, int minutesAgo) {
        JsonObject lot = lot(parkId);
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("id", "R" + nextId++);
        record.put("parkId", parkId);
        record.put("parkName", lot.get("parkName").getAsString());
        record.put("carNo", carNo);
        record.put("tel", member.mobileNo);
        record.put("stime", time(System.currentTimeMillis() - minutesAgo * 60000L));
        record.put("state", 0);
        record.put("preserve06", "0");
        record.put("constructionBankFlag", "0");
        list(records, member).add(0, record);
        return record;
    }

    /** A lot offers a coupon through its QR code, count times. */
    public synchronized void offerCoupon(String parkId, String couponId, String name, int faceValue, int count) {
        Map<String, Object> coupon = new LinkedHashMap<>();
        coupon.put("couponId", couponId);
        coupon.put("name", name);
        coupon.put("faceValue", faceValue);
        coupon.put("useClassify", 1);
        coupon.put("enoughMoney", "0");
        coupon.put("parkingName", lot(parkId).get("parkName").getAsString());
        coupon.put("parkId", parkId);
        coupon.put("count", count);
        lotCoupons.put(couponId, coupon);
    }

    /** The payment went through outside the app (Alipay, WeChat): it counts as paid. */
    public synchronized void markPaid(String payId) {
        for (Map.Entry<String, Map<String, Map<String, Object>>> entry : pays.entrySet()) {
            Map<String, Object> pay = entry.getValue().get(payId);
            if (pay != null && !Boolean.TRUE.equals(pay.get("paid"))) {
                Accounts.Member member = (Accounts.Member) pay.get("member");
                if (RECHARGE.equals(pay.get("dealFlag"))) {
                    member.balance += (Double) pay.get("amount");
                }
                paid(member, pay, "3");
            }
        }
    }

    // ======================== 停车缴费 ========================

    private Object scanPay(Map<String, String> p) {
        member(p);
        Map<String, Object> record = null;
        String recordId = p.get("parkingRecordId");
        for (List<Map<String, Object>> list : records.values()) {
            for (Map<String, Object> r : list) {
                boolean match = recordId != null && !recordId.isEmpty() ? recordId.equals(r.get("id"))
                        : r.get("carNo").equals(p.get("carNo")) && r.get("parkId").equals(p.get("parkId"));
                if (match && Integer.valueOf(0).equals(r.get("state")) && record == null) {
                    record = r;
                }
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        if (record == null) {
            data.put("code", "10002");
            data.put("needPayMoney", 0.0);
            return data;
        }
        updateFee(record);
        data.put("code", "10000");
        data.put("data", record);
        data.put("parkingRecord", record);
        data.put("needPayMoney", due(record));
        return data;
    }

    private Object checkPark(Map<String, String> p) {
        lot(p.get("parkId"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("code", "10000");
        return data;
    }

    private Object takeCoupon(Map<String, String> p) {
        Accounts.Member member = member(p);
        Map<String, Object> offer = lotCoupons.get(p.get("couponId"));
        if (offer == null || !offer.get("parkId").equals(p.get("parkId"))) {
            throw new StandInServer.Fail(40003, "优惠券不存在");
        }
        for (Map<String, Object> coupon : member.coupons) {
            if (offer.get("couponId").equals(coupon.get("couponId"))) {
                throw new StandInServer.Fail(40001, "优惠券已存在");
            }
        }
        if ((Integer) offer.get("count") <= 0) {
            throw new StandInServer.Fail(40002, "优惠券已被抢光");
        }
        offer.put("count", (Integer) offer.get("count") - 1);
        Map<String, Object> coupon = new LinkedHashMap<>(offer);
        coupon.remove("count");
        coupon.remove("parkId");
        coupon.put("id", "MC" + nextId++);
        coupon.put("memberId", member.memberId);
        member.coupons.add(coupon);
        return new LinkedHashMap<>();
    }

    private Object carAtExit(Map<String, String> p) {
        Accounts.Member member = member(p);
        for (Map<String, Object> r : list(records, member)) {
            if (r.get("parkId").equals(p.get("parkId")) && Integer.valueOf(0).equals(r.get("state"))) {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("parkId", r.get("parkId"));
                data.put("parkName", r.get("parkName"));
                data.put("carNo", r.get("carNo"));
                return data;
            }
        }
        throw new StandInServer.Fail(6001, "出口没有您的车辆");
    }

    private Object usableCoupons(Map<String, String> p) {
        Accounts.Member member = member(p);
        double payMoney = number(p.get("payMoney"));
        List<Map<String, Object>> usable = new ArrayList<>();
        for (Map<String, Object> coupon : member.coupons) {
            Object enough = coupon.get("enoughMoney");
            if (!used(member).contains(coupon.get("id"))
                    && (enough == null || number(String.valueOf(enough)) <= payMoney)) {
                usable.add(coupon);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("memberCouponList", page(usable, p.get("pageNo")));
        return data;
    }

    private Object chooseCoupon(Map<String, String> p) {
        Accounts.Member member = member(p);
        Map<String, Object> record = record(p.get("orderId"));
        String couponId = p.get("newCouponId");
        if ("-1".equals(couponId)) {
            record.remove("coupon");
        } else {
            Map<String, Object> coupon = null;
            for (Map<String, Object> c : member.coupons) {
                if (c.get("id").equals(couponId)) {
                    coupon = c;
                }
            }
            if (coupon == null) {
                throw new StandInServer.Fail(1, "优惠券不存在");
            }
            if (used(member).contains(couponId)) {
                throw new StandInServer.Fail(80001, "该优惠券已达最大使用次数");
            }
            record.put("coupon", coupon);
        }
        updateFee(record);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("payMoney", money(due(record)));
        return data;
    }

    // ======================== 支付 ========================

    private Object payRecord(Map<String, String> p) {
        String dealFlag = p.get("dealFlag");
        if (!PARKING.equals(dealFlag) && !STORE.equals(dealFlag)) {
            throw StandInServer.PASS;
        }
        Accounts.Member member = member(p);
        Map<String, Object> pay = new LinkedHashMap<>();
        double amount;
        if (PARKING.equals(dealFlag)) {
            Map<String, Object> record = record(p.get("orderId"));
            if (!Integer.valueOf(0).equals(record.get("state"))) {
                throw new StandInServer.Fail(1, "该停车记录已支付");
            }
            updateFee(record);
            amount = due(record);
            pay.put("record", record);
        } else if (STORE.equals(dealFlag)) {
            JsonObject store = store(p.get("sellerId"));
            amount = number(p.get("payMoney"));
            if (store.has("preserve06")) {
                amount = amount * store.get("preserve06").getAsDouble();
            }
            pay.put("sellerName", store.get("sellerName").getAsString());
        } else {
            amount = number(p.get("payMoney"));
        }
        if (amount < 0 || Double.isNaN(amount)) {
            throw new StandInServer.Fail(1, "金额不正确");
        }
        Map<String, Object> data = newPay(member, dealFlag, amount, pay);
        data.put("payMoney", round(amount));
        return data;
    }

    private Object depositRecord(Map<String, String> p) {
        Accounts.Member member = member(p);
        Map<String, Object> reserve = reservation(member, p.get("orderId"));
        if (!Integer.valueOf(5).equals(reserve.get("state"))) {
            throw new StandInServer.Fail(1, "该预约无需支付定金");
        }
        Map<String, Object> pay = new LinkedHashMap<>();
        pay.put("reserve", reserve);
        double amount = number((String) reserve.get("bookfee"));
        Map<String, Object> data = newPay(member, DEPOSIT, amount, pay);
        data.put("payMoney", amount);
        data.put("bookingTime", reserve.get("bookingTimeStr"));
        data.put("beginTime", reserve.get("beginTimeSt"));
        data.put("endTime", reserve.get("endTimeSt"));
        return data;
    }

    private Map<String, Object> newPay(Accounts.Member member, String dealFlag, double amount, Map<String, Object> pay) {
        String payId = "PAY" + nextId++;
        pay.put("payId", payId);
        pay.put("dealFlag", dealFlag);
        pay.put("amount", round(amount));
        pay.put("member", member);
        pay.put("paid", false);
        mapOf(pays, member).put(payId, pay);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("payId", payId);
        return data;
    }

    private Object balancePay(Map<String, String> p) {
        Accounts.Member member = member(p);
        Map<String, Object> pay = mapOf(pays, member).get(p.get("payId"));
        if (pay == null || Boolean.TRUE.equals(pay.get("paid")) || RECHARGE.equals(pay.get("dealFlag"))) {
            throw new StandInServer.Fail(1, "支付失败");
        }
        if (member.payPassword == null) {
            throw new StandInServer.Fail(3, "未设置支付密码");
        }
        if (!member.payPassword.equals(p.get("payPwd"))) {
            throw new StandInServer.Fail(4, "支付密码不正确");
        }
        double amount = (Double) pay.get("amount");
        if (member.balance < amount) {
            throw new StandInServer.Fail(2, "余额不足");
        }
        // 消费记录的类型：1 停车，3 商家，5 预约
        server.personal().spend(member, PARKING.equals(pay.get("dealFlag")) ? 1 : STORE.equals(pay.get("dealFlag")) ? 3 : 5, amount);
        paid(member, pay, "1");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("payMoney", money(amount));
        data.put("sellerName", pay.get("sellerName"));
        if (pay.get("record") != null) {
            data.put("barCode", ((Map<?, ?>) pay.get("record")).get("barCode"));
        }
        return data;
    }

    private Object wxPay(Map<String, String> p) {
        Accounts.Member member = member(p);
        String payId = p.get("payId");
        if (!mapOf(pays, member).containsKey(payId)) {
            throw StandInServer.PASS;
        }
        return prepay(payId, p.get("totalFee"));
    }

    /** 支付完成：停车记录已付并出条码；预约定金已付则分配车板；payType 1 余额，3 在线 */
    private void paid(Accounts.Member member, Map<String, Object> pay, String payType) {
        pay.put("paid", true);
        Map<String, Object> record = cast(pay.get("record"));
        if (record != null) {
            record.put("state", 1);
            record.put("payFee", money((Double) pay.get("amount")));
            record.put("etime", time(System.currentTimeMillis()));
            record.put("preserve07", payType);
            record.put("barCode", "barcode/" + record.get("id") + ".png");
            // 已付的停车费可以开发票
            server.invoices().addParkingPayment(member.memberId, (String) record.get("parkId"), (String) record.get("carNo"),
                    (Double) pay.get("amount"), (String) record.get("stime"), (String) record.get("etime"));
            Map<String, Object> coupon = cast(record.get("coupon"));
            if (coupon != null) {
                used(member).add((String) coupon.get("id"));
            }
        }
        Map<String, Object> reserve = cast(pay.get("reserve"));
        if (reserve != null) {
            String boardNo = String.format(Locale.CHINA, "%02d", nextId++);
            reserve.put("state", 6);
            reserve.put("preserve07", boardNo);
            reserve.put("preserve08", money(lot((String) reserve.get("parkId")).get("price").getAsDouble()));
            reserve.put("preserve09", server.url() + "api/parkLock");
            // 车板上的地锁
            server.route("api/parkLock/" + boardNo, params -> new LinkedHashMap<>());
        }
    }

    // ======================== 停车记录 ========================

    private Object parkingRecords(Map<String, String> p) {
        List<Map<String, Object>> list = list(records, member(p));
        for (Map<String, Object> record : list) {
            updateFee(record);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("parkingRecordList", page(list, p.get("pageNo")));
        return data;
    }

    private Object deleteRecords(Map<String, String> p) {
        List<Map<String, Object>> list = list(records, member(p));
        JsonArray ids;
        try {
            ids = JsonParser.parseString(p.get("ids")).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new StandInServer.Fail(1, "参数错误");
        }
        for (JsonElement id : ids) {
            list.removeIf(r -> r.get("id").equals(id.getAsString()));
        }
        return new LinkedHashMap<>();
    }

    // ======================== 预约 ========================

    private Object reserveFee(Map<String, String> p) {
        Map<String, Object> data = new LinkedHashMap<>();
        long start = parse(p.get("stime"));
        long end = parse(p.get("etime"));
        if (start <= 0 || end <= start) {
            data.put("code", "10002");
            data.put("needPayMoney", 0.0);
            return data;
        }
        data.put("code", "10000");
        data.put("needPayMoney", fee(lot(p.get("parkId")), (end - start) / 60000));
        return data;
    }

    private Object reserve(Map<String, String> p) {
        Accounts.Member member = member(p);
        JsonObject lot = lot(p.get("parkId"));
        long start = parse(p.get("stime"));
        long end = parse(p.get("etime"));
        if (start <= 0 || end <= start) {
            throw new StandInServer.Fail(1, "预约时间不正确");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        int taken = 0;
        for (List<Map<String, Object>> list : reserves.values()) {
            for (Map<String, Object> r : list) {
                if (!active(r)) {
                    continue;
                }
                if (r.get("carNo").equals(p.get("carNo"))) {
                    if (r.get("parkId").equals(p.get("parkId"))) {
                        data.put("code", "10004");
                        return data;
                    }
                    throw new StandInServer.Fail(20112, "一辆车只能预约一个车位");
                }
                if (r.get("parkId").equals(p.get("parkId"))) {
                    taken++;
                }
            }
        }
        if (lot.get("freeSpace").getAsInt() - taken <= 0) {
            throw new StandInServer.Fail(20114, "车位不足");
        }
        Map<String, Object> reserve = new LinkedHashMap<>();
        reserve.put("id", "B" + nextId++);
        reserve.put("parkId", p.get("parkId"));
        reserve.put("parkName", lot.get("parkName").getAsString());
        reserve.put("carNo", p.get("carNo"));
        reserve.put("beginTimeSt", p.get("stime"));
        reserve.put("endTimeSt", p.get("etime"));
        reserve.put("bookingTimeStr", new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA).format(new Date(start))
                + "-" + new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(end)));
        reserve.put("bookfee", money(fee(lot, (end - start) / 60000)));
        reserve.put("state", 5);
        reserve.put("canCancle", 1);
        reserve.put("waitNum", 0);
        reserve.put("createdAt", System.currentTimeMillis());
        list(reserves, member).add(0, reserve);
        data.put("code", "10000");
        return data;
    }

    private Object myReserves(Map<String, String> p) {
        List<Map<String, Object>> list = list(reserves, member(p));
        for (Map<String, Object> r : list) {
            // 未支付的预约 15 分钟内支付
            long left = 15 - (System.currentTimeMillis() - (Long) r.get("createdAt")) / 60000;
            r.put("leftMinute", (int) Math.max(0, left));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", page(list, p.get("pageNo")));
        return data;
    }

    private Object cancelReserve(Map<String, String> p) {
        Map<String, Object> reserve = reservation(member(p), p.get("id"));
        Object state = reserve.get("state");
        if (!Integer.valueOf(0).equals(state) && !Integer.valueOf(5).equals(state)) {
            throw new StandInServer.Fail(1, "该预约不能取消");
        }
        reserve.put("state", 1);
        reserve.put("canCancle", 0);
        return new LinkedHashMap<>();
    }

    /** 预约单状态：3 已降锁入场，记一条带预约信息的停车记录 */
    private Object reserveState(Map<String, String> p) {
        Accounts.Member member = member(p);
        Map<String, Object> reserve = reservation(member, p.get("id"));
        if (!"3".equals(p.get("state")) || !Integer.valueOf(6).equals(reserve.get("state"))) {
            throw new StandInServer.Fail(1, "预约状态不正确");
        }
        reserve.put("state", 3);
        Map<String, Object> record = park(member, (String) reserve.get("parkId"), (String) reserve.get("carNo"), 0);
        record.put("bookingTimeStr", reserve.get("bookingTimeStr"));
        record.put("bookfee", (int) number((String) reserve.get("bookfee")));
        return new LinkedHashMap<>();
    }

    // ======================== 计算 ========================

    /** 停车费：每小时单价，不足一小时按一小时 */
    private static double fee(JsonObject lot, long minutes) {
        long hours = Math.max(1, (minutes + 59) / 60);
        return round(lot.get("price").getAsDouble() * hours);
    }

    private void updateFee(Map<String, Object> record) {
        if (!Integer.valueOf(0).equals(record.get("state"))) {
            return;
        }
        long minutes = (System.currentTimeMillis() - parse((String) record.get("stime"))) / 60000;
        record.put("parkTime", minutes / 60 + "小时" + minutes % 60 + "分钟");
        Map<String, Object> coupon = cast(record.get("coupon"));
        if (coupon != null && "1".equals(coupon.get("couponType"))) {
            minutes = Math.max(0, minutes - (long) number(String.valueOf(coupon.get("subTime"))));
        }
        double total = fee(lot((String) record.get("parkId")), minutes);
        record.put("totalPrice", money(total));
        record.put("payFee", money(due(record, total)));
    }

    private double due(Map<String, Object> record) {
        return number((String) record.get("payFee"));
    }

    /** 用券之后应付的金额 */
    private static double due(Map<String, Object> record, double total) {
        Map<String, Object> coupon = cast(record.get("coupon"));
        if (coupon == null) {
            return total;
        }
        if ("2".equals(coupon.get("couponType"))) {
            return 0;
        }
        if ("1".equals(coupon.get("couponType"))) {
            return total;
        }
        double face = number(String.valueOf(coupon.get("faceValue")));
        switch ((int) number(String.valueOf(coupon.get("useClassify")))) {
            case 1:
                return total >= number(String.valueOf(coupon.get("enoughMoney"))) ? Math.max(0, total - face) : total;
            case 2:
                return round(total * number(String.valueOf(coupon.get("rebate"))) / 10);
            case 3:
                return Math.max(0, round(total - face / 100));
            default:
                return total;
        }
    }

    private static boolean active(Map<String, Object> reserve) {
        Object state = reserve.get("state");
        return Integer.valueOf(0).equals(state) || Integer.valueOf(5).equals(state) || Integer.valueOf(6).equals(state);
    }

    // ======================== 查找 ========================

    private JsonObject lot(String parkId) {
        for (JsonElement lot : server.seed("lots")) {
            if (lot.getAsJsonObject().get("parkId").getAsString().equals(parkId)) {
                return lot.getAsJsonObject();
            }
        }
        throw new StandInServer.Fail(1, "停车场不存在");
    }

    private JsonObject store(String sellerId) {
        for (JsonElement store : server.seed("stores")) {
            if (store.getAsJsonObject().get("sellerId").getAsString().equals(sellerId)) {
                return store.getAsJsonObject();
            }
        }
        throw new StandInServer.Fail(1, "商家不存在");
    }

    private Map<String, Object> record(String id) {
        for (List<Map<String, Object>> list : records.values()) {
            for (Map<String, Object> r : list) {
                if (r.get("id").equals(id)) {
                    return r;
                }
            }
        }
        throw new StandInServer.Fail(1, "停车记录不存在");
    }

    private Map<String, Object> reservation(Accounts.Member member, String id) {
        for (Map<String, Object> r : list(reserves, member)) {
            if (r.get("id").equals(id)) {
                return r;
            }
        }
        throw new StandInServer.Fail(1, "预约不存在");
    }

    private static <T> List<T> page(List<T> list, String pageNo) {
        int page = Math.max(1, (int) number(pageNo));
        int from = Math.min(list.size(), (page - 1) * PAGE);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + PAGE)));
    }

    private static List<Map<String, Object>> list(Map<String, List<Map<String, Object>>> byMember, Accounts.Member member) {
        return byMember.computeIfAbsent(member.memberId, k -> new ArrayList<>());
    }

    private Set<String> used(Accounts.Member member) {
        return usedCoupons.computeIfAbsent(member.memberId, k -> new HashSet<>());
    }

    private static Map<String, Map<String, Object>> mapOf(Map<String, Map<String, Map<String, Object>>> byMember,
                                                          Accounts.Member member) {
        return byMember.computeIfAbsent(member.memberId, k -> new LinkedHashMap<>());
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> cast(Object map) {
        return (Map<String, Object>) map;
    }

    private static double number(String value) {
        try {
            return Double.parseDouble(value);
        } catch (RuntimeException e) {
            return Double.NaN;
        }
    }

    private static double round(double money) {
        return Math.round(money * 100) / 100.0;
    }

    private static String money(double money) {
        return String.format(Locale.CHINA, "%.2f", money);
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    private static long parse(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime();
        } catch (ParseException | RuntimeException e) {
            return 0;
        }
    }
}
