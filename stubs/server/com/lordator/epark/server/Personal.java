/* Part of the stand-in epark server: personal centre: profile, avatar upload, cars, wallet, recharge, points, passwords, feedback, merchant sign-up. */
package com.lordator.epark.server;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.imageio.ImageIO;

public class Personal extends Module {

    /** 充值档位：金额、赠送面值、张数 */
    private static final int[][] GIFTS = {{50, 5, 1}, {100, 10, 2}, {300, 20, 3}, {500, 50, 2}};
    /** 会员等级：名称与起始积分 */
    private static final String[] RANK_NAMES = {"普通", "白银", "黄金", "钻石"};
    private static final int[] RANK_STARTS = {0, 1000, 3000, 10000};
    private static final int PAGE_SIZE = 10;

    /** 个人资料中 Member 没有的字段：生日、地址、爱好、简介、身份证 */
    private final Map<String, Map<String, String>> profiles = new HashMap<>();
    private final Map<String, Integer> uploads = new HashMap<>();
    /** 余额记录（新的在前）：type, money, createAtStr */
    private final Map<String, List<Map<String, Object>>> records = new HashMap<>();
    /** 积分记录（新的在前）：pointType, amount, createAtStr */
    private final Map<String, List<Map<String, Object>>> points = new HashMap<>();
    /** 支付单：payId → member, payMoney, dealFlag, paid */
    private final Map<String, Map<String, Object>> payments = new LinkedHashMap<>();
    /** 有异常记录的车牌 */
    private final Set<String> abnormalCars = new HashSet<>();
    private final List<Map<String, String>> feedbacks = new ArrayList<>();
    private final List<Map<String, String>> storeJoins = new ArrayList<>();
    private final Set<Accounts.Member> seen = new HashSet<>();
    private int nextId = 1;

    @Override
    void reset() {
        profiles.clear();
        uploads.clear();
        records.clear();
        points.clear();
        payments.clear();
        abnormalCars.clear();
        feedbacks.clear();
        storeJoins.clear();
        seen.clear();
    }

    @Override
    void register() {
        server.route("api/upload.do", this::upload);
        server.route("api/changePersonalData.do", this::changePersonalData);
        server.route("api/myBarcode.do", this::barcode);
        server.route("api/myCar.do", this::myCars);
        server.route("api/addCar.do", this::addCar);
        server.route("api/delMyCar.do", this::deleteCar);
        server.route("api/balance.do", this::balance);
        server.route("api/consumeRecord.do", this::balanceRecords);
        server.route("api/giveCoupon.do", this::giftCoupons);
        server.route("api/payRecord.do", this::payRecord);
        server.route("api/wxPay.do", this::wxPay);
        server.route("api/myApprank.do", this::myPoints);
        server.route("api/changePwd.do", this::changePassword);
        server.route("api/payPwd.do", this::payPassword);
        server.route("api/feedback.do", this::feedback);
        server.route("api/quitLogin.do", this::quitLogin);
        server.route("api/storeJoin.do", this::storeJoin);
        server.context("/barcode/", this::barcodeImage);
    }

    // ---- 测试与其他模块调用 ----

    /** A payment made (as the payer's Alipay or WeChat would report): a recharge goes into the wallet with its gifts. */
    public synchronized void paid(String payId) {
        Map<String, Object> payment = payments.get(payId);
        if (payment == null || Boolean.TRUE.equals(payment.get("paid"))) {
            return;
        }
        payment.put("paid", true);
        if ("1".equals(payment.get("dealFlag"))) {
            Accounts.Member member = (Accounts.Member) payment.get("member");
            double money = (Double) payment.get("payMoney");
            deposit(member, money);
            addPoints(member, 1, (int) money);
            for (int[] gift : GIFTS) {
                if (gift[0] == (int) money) {
                    if (member.cars.isEmpty()) {
                        // 没有车辆：赠送易帕克币
                        member.balance += gift[1];
                        record(member, 4, gift[1]);
                    } else {
                        for (int i = 0; i < gift[2]; i++) {
                            member.coupons.add(coupon(member, gift[1]));
                        }
                    }
                }
            }
        }
    }

    /** The payments the app asked for, oldest first (payId, member, payMoney, dealFlag, paid). */
    public synchronized List<Map<String, Object>> payments() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> entry : payments.entrySet()) {
            Map<String, Object> payment = new LinkedHashMap<>(entry.getValue());
            payment.put("payId", entry.getKey());
            list.add(payment);
        }
        return list;
    }

    /** Puts money in a member's wallet (a recharge). */
    public synchronized void deposit(Accounts.Member member, double money) {
        member.balance += money;
        record(member, 0, money);
    }

    /** Takes money from a member's wallet; type as in the consume records (1 停车, 2 月卡, 3 商家, 5 预约, 6 APP). */
    public synchronized void spend(Accounts.Member member, int type, double money) {
        member.balance = Math.round((member.balance - money) * 100) / 100.0;
        record(member, type, money);
    }

    /** Adds points; type 0 停车, 1 充值, 2 月卡, 3 消费. */
    public synchronized void addPoints(Accounts.Member member, int type, int amount) {
        Map<String, Object> point = new LinkedHashMap<>();
        point.put("pointType", type);
        point.put("amount", String.valueOf(amount));
        point.put("createAtStr", now());
        list(points, member).add(0, point);
    }

    /** Marks a car as having an abnormal record (e.g. an unpaid parking): it cannot be deleted. */
    public synchronized void abnormal(String carNo) {
        abnormalCars.add(carNo);
    }

    /** Feedback received: memberId (absent when not logged in) and content. */
    public synchronized List<Map<String, String>> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    /** Merchant sign-up applications received, with the fields the app sent. */
    public synchronized List<Map<String, String>> storeJoins() {
        return new ArrayList<>(storeJoins);
    }

    /** A member's profile fields beyond Accounts.Member (preserve01, detailedAddress, hobby, userDesc, idcard). */
    public synchronized Map<String, String> profile(Accounts.Member member) {
        return new HashMap<>(profileOf(member));
    }

    // ---- 接口 ----

    private Object upload(Map<String, String> p) {
        Accounts.Member member = member(p);
        String file = p.get("upload");
        if (file == null || file.isEmpty()) {
            throw new StandInServer.Fail(30001, "请选择上传的文件");
        }
        int n = uploads.merge(member.memberId, 1, Integer::sum);
        Map<String, Object> data = new LinkedHashMap<>();
        String address = "upload/" + member.memberId + "/" + n + "_" + file;
        server.keep(file, address);
        data.put("fileUrl", new String[]{address});
        return data;
    }

    private Object changePersonalData(Map<String, String> p) {
        Accounts.Member member = member(p);
        if (p.containsKey("nickName")) {
            member.nickName = p.get("nickName");
        }
        if (p.containsKey("photoPath")) {
            member.photoPath = p.get("photoPath");
        }
        if (p.containsKey("sex")) {
            member.sex = Integer.parseInt(p.get("sex"));
        }
        Map<String, String> profile = profileOf(member);
        for (String key : new String[]{"preserve01", "detailedAddress", "hobby", "userDesc", "idcard"}) {
            if (p.containsKey(key)) {
                profile.put(key, p.get(key));
            }
        }
        Map<String, Object> userInfo = server.accounts().userInfo(member);
        userInfo.putAll(profile);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("userInfo", userInfo);
        return data;
    }

    private Object barcode(Map<String, String> p) {
        Accounts.Member member = member(p);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("barCode", "barcode/" + member.memberId + "_" + member.mobileNo + ".png");
        return data;
    }

    /** 条形码图片 barcode/<码>.png（会员码、停车记录的出场码）：用 zxing 画出文件名中的码 */
    private void barcodeImage(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        server.record(path, new HashMap<String, String>());
        String code = path.substring("barcode/".length()).replaceFirst("\\.png$", "");
        byte[] png = new byte[0];
        int status = 404;
        if (path.endsWith(".png") && !code.isEmpty()) {
            BitMatrix matrix = new Code128Writer().encode(code, BarcodeFormat.CODE_128, 300, 80);
            BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < matrix.getWidth(); x++) {
                for (int y = 0; y < matrix.getHeight(); y++) {
                    image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            png = out.toByteArray();
            status = 200;
        }
        StandInServer.send(exchange, status, "image/png", png);
    }

    private Object myCars(Map<String, String> p) {
        Accounts.Member member = member(p);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("memberCarList", member.cars);
        return data;
    }

    private Object addCar(Map<String, String> p) {
        Accounts.Member member = member(p);
        String id = p.get("id");
        String carNo = p.get("carNo");
        Map<String, Object> bound = findCar(carNo);
        if (bound != null && !Objects.equals(bound.get("id"), id)) {
            throw new StandInServer.Fail(70006, "该车牌号已被绑定");
        }
        Map<String, Object> car = null;
        for (Map<String, Object> c : member.cars) {
            if (id != null && id.equals(c.get("id"))) {
                car = c;
            }
        }
        if (car == null) {
            car = new LinkedHashMap<>();
            car.put("id", "car" + nextId++);
            car.put("preserve05", "0");
            member.cars.add(car);
        }
        car.put("carNo", carNo);
        car.put("model", p.get("model"));
        return null;
    }

    private Object deleteCar(Map<String, String> p) {
        Accounts.Member member = member(p);
        for (Iterator<Map<String, Object>> it = member.cars.iterator(); it.hasNext(); ) {
            Map<String, Object> car = it.next();
            if (Objects.equals(car.get("id"), p.get("id"))) {
                if (abnormalCars.contains(car.get("carNo"))) {
                    throw new StandInServer.Fail(70007, "此车辆存在异常记录");
                }
                it.remove();
            }
        }
        return null;
    }

    private Object balance(Map<String, String> p) {
        Accounts.Member member = member(p);
        Map<String, Object> extend = new LinkedHashMap<>();
        extend.put("balance", member.balance);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("memberExtend", extend);
        return data;
    }

    /** type 0：充值与赠送记录，1：消费记录 */
    private Object balanceRecords(Map<String, String> p) {
        Accounts.Member member = member(p);
        boolean recharges = "0".equals(p.get("type"));
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> record : list(records, member)) {
            int type = (Integer) record.get("type");
            if (recharges == (type == 0 || type == 4)) {
                found.add(record);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("balanceRecordList", page(found, p.get("pageNo")));
        return data;
    }

    /** 各充值档位的赠送：有车辆时赠优惠券（status 0），没有时赠易帕克币（status 1） */
    private Object giftCoupons(Map<String, String> p) {
        Accounts.Member member = member(p);
        List<Map<String, Object>> list = new ArrayList<>();
        for (int[] gift : GIFTS) {
            Map<String, Object> coupon = new LinkedHashMap<>();
            coupon.put("status", member.cars.isEmpty() ? "1" : "0");
            coupon.put("surplusStatus", "");
            coupon.put("faceValue", String.valueOf(gift[1]));
            coupon.put("preserve06", String.valueOf(gift[2]));
            list.add(coupon);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("couponList", list);
        return data;
    }

    /** 生成待支付的充值单（dealFlag 1）；其余支付由各自的区域处理 */
    private Object payRecord(Map<String, String> p) {
        if (!"1".equals(p.get("dealFlag"))) {
            throw StandInServer.PASS;
        }
        Accounts.Member member = member(p);
        double money;
        try {
            money = Double.parseDouble(p.get("payMoney"));
        } catch (RuntimeException e) {
            money = 0;
        }
        if (money <= 0) {
            throw new StandInServer.Fail(30002, "支付金额不正确");
        }
        String payId = "pay" + nextId++;
        Map<String, Object> payment = new LinkedHashMap<>();
        payment.put("member", member);
        payment.put("payMoney", money);
        payment.put("dealFlag", p.get("dealFlag"));
        payment.put("paid", false);
        payments.put(payId, payment);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("payId", payId);
        data.put("payMoney", money);
        return data;
    }

    /** 微信统一下单：预支付参数 */
    private Object wxPay(Map<String, String> p) {
        if (!payments.containsKey(p.get("payId"))) {
            throw StandInServer.PASS;
        }
        Accounts.Member member = member(p);
        Map<String, Object> payment = payments.get(p.get("payId"));
        if (payment == null || payment.get("member") != member) {
            throw new StandInServer.Fail(30003, "支付单不存在");
        }
        return prepay(p.get("payId"), p.get("totalFee"));
    }

    /** 会员等级名称（如 普通），App 在其后加“会员” */
    synchronized String rankName(Accounts.Member member) {
        return RANK_NAMES[rank(total(member))];
    }

    private int total(Accounts.Member member) {
        int total = 0;
        for (Map<String, Object> point : list(points, member)) {
            int amount = Integer.parseInt((String) point.get("amount"));
            total += (Integer) point.get("pointType") == 3 ? -amount : amount;
        }
        return total;
    }

    private static int rank(int total) {
        int rank = 0;
        while (rank + 1 < RANK_STARTS.length && total >= RANK_STARTS[rank + 1]) {
            rank++;
        }
        return rank;
    }

    private Object myPoints(Map<String, String> p) {
        Accounts.Member member = member(p);
        int total = total(member);
        int rank = rank(total);
        Map<String, Object> rankRule = new LinkedHashMap<>();
        rankRule.put("id", String.valueOf(rank + 1));
        rankRule.put("rankName", RANK_NAMES[rank]);
        rankRule.put("startPoint", String.valueOf(RANK_STARTS[rank]));
        Map<String, Object> extend = new LinkedHashMap<>();
        extend.put("memberId", member.memberId);
        extend.put("totalPoint", String.valueOf(total));
        extend.put("leftPoint", String.valueOf(total));
        if (rank + 1 < RANK_STARTS.length) {
            int next = RANK_STARTS[rank + 1];
            rankRule.put("endPoint", String.valueOf(next - 1));
            extend.put("nextPoint", String.valueOf(next - total));
            extend.put("nextPointDouble", (double) (total - RANK_STARTS[rank]) / (next - RANK_STARTS[rank]));
        } else {
            extend.put("nextPoint", "0");
            extend.put("nextPointDouble", 1.0);
        }
        extend.put("rankRule", rankRule);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("memberExtend", extend);
        data.put("pointRecordlist", page(list(points, member), p.get("pageNo")));
        return data;
    }

    private Object changePassword(Map<String, String> p) {
        Accounts.Member member = member(p);
        if (!member.password.equals(p.get("passWord"))) {
            throw new StandInServer.Fail(20001, "原密码错误");
        }
        member.password = p.get("newPassWord");
        return null;
    }

    private Object payPassword(Map<String, String> p) {
        Accounts.Member member = member(p);
        if (!member.password.equals(p.get("loginPwd"))) {
            throw new StandInServer.Fail(20001, "登录密码错误");
        }
        member.payPassword = p.get("payPwd");
        return null;
    }

    /** 未登录也可反馈 */
    private Object feedback(Map<String, String> p) {
        Accounts.Member member = server.accounts().byToken(p.get("token"));
        Map<String, String> feedback = new LinkedHashMap<>();
        if (member != null) {
            feedback.put("memberId", member.memberId);
        }
        feedback.put("content", p.get("feedbackContent"));
        feedbacks.add(feedback);
        return null;
    }

    private Object quitLogin(Map<String, String> p) {
        member(p).token = null;
        return null;
    }

    /** 商家入驻申请；同一手机号只能申请一次 */
    private Object storeJoin(Map<String, String> p) {
        String phone = p.get("preserve03");
        if (phone != null && !phone.isEmpty()) {
            for (Map<String, String> join : storeJoins) {
                if (phone.equals(join.get("preserve03"))) {
                    throw new StandInServer.Fail(20003, "该手机号已被占用");
                }
            }
        }
        storeJoins.add(new LinkedHashMap<>(p));
        return null;
    }

    // ---- 帮助方法 ----

    /** 记下访问过本模块的会员，以便查找车牌 */
    @Override
    protected Accounts.Member member(Map<String, String> params) {
        Accounts.Member member = super.member(params);
        seen.add(member);
        return member;
    }

    private Map<String, Object> findCar(String carNo) {
        for (Accounts.Member member : seen) {
            for (Map<String, Object> car : member.cars) {
                if (Objects.equals(car.get("carNo"), carNo)) {
                    return car;
                }
            }
        }
        return null;
    }

    private Map<String, String> profileOf(Accounts.Member member) {
        return profiles.computeIfAbsent(member.memberId, k -> new HashMap<>());
    }

    private void record(Accounts.Member member, int type, double money) {
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("type", type);
        record.put("money", String.format("%.2f", money));
        record.put("createAtStr", now());
        list(records, member).add(0, record);
    }

    private Map<String, Object> coupon(Accounts.Member member, int faceValue) {
        long end = System.currentTimeMillis() + 30L * 24 * 3600 * 1000;
        Map<String, Object> coupon = new LinkedHashMap<>();
        coupon.put("id", "coupon" + nextId++);
        coupon.put("memberId", member.memberId);
        coupon.put("name", "充值赠送券");
        coupon.put("faceValue", faceValue);
        coupon.put("payMoney", "0");
        coupon.put("useDateStr", now());
        coupon.put("endTime", end);
        coupon.put("endTimeStr", new SimpleDateFormat("yyyy-MM-dd").format(new Date(end)));
        return coupon;
    }

    private static List<Map<String, Object>> list(Map<String, List<Map<String, Object>>> lists, Accounts.Member member) {
        return lists.computeIfAbsent(member.memberId, k -> new ArrayList<>());
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> all, String pageNo) {
        int page = pageNo == null ? 1 : Integer.parseInt(pageNo);
        int from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
