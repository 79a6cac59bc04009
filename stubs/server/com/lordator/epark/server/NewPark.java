/* Part of the stand-in epark server: traffic-violation query, OCR, car stories, cash bonus, share to earn, vouchers, parking-space coupons. */
package com.lordator.epark.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

public class NewPark extends Module {

    /** 车位故事 */
    private static class Article {
        long id;
        Accounts.Member author;
        String title;
        String content;
        long createTime;
        final List<String> imgs = new ArrayList<>();
        final Set<String> thumbs = new HashSet<>();
        final List<Comment> comments = new ArrayList<>();
        /** 已付款的打赏（分） */
        int rewardAmount;
    }

    /** 留言 */
    private static class Comment {
        long id;
        Accounts.Member author;
        String content;
        long createTime;
        final Set<String> thumbs = new HashSet<>();
    }

    /** 打赏订单：付款前不计入文章和作者收益 */
    private static class Reward {
        String payerId;
        Article article;
        int amount;
        boolean paid;
    }

    private final List<Article> articles = new ArrayList<>();
    private final List<Reward> rewards = new ArrayList<>();
    /** 以下按 memberId：现金红包余额（元）与明细、领过的券、代金券、收益与提现（分）、分享次数、行驶证信息 */
    private final Map<String, Double> redAmounts = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> redDetails = new HashMap<>();
    private final Map<String, Set<Integer>> received = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> vouchers = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> incomes = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> extracts = new HashMap<>();
    private final Map<String, Integer> shares = new HashMap<>();
    private final Map<String, Map<String, String>> licences = new HashMap<>();
    private long nextId = 1;
    /** 聚合数据、腾讯云的替身：它们的回答没有易帕克的信封 */
    private HttpServer outside;

    @Override
    void reset() {
        articles.clear();
        rewards.clear();
        redAmounts.clear();
        redDetails.clear();
        received.clear();
        vouchers.clear();
        incomes.clear();
        extracts.clear();
        shares.clear();
        licences.clear();
        nextId = 1;
    }

    @Override
    void register() {
        server.route("juhe/wz/citys", this::citys);
        server.route("juhe/wz/carPre", this::carPre);
        server.route("ocr/ocr/drivinglicence", this::ocr);
        server.route("api/illegalQuery.do", this::illegalQuery);
        server.route("careasy/smallWarm/userVehicleLicenseInfo", this::licence);
        server.route("careasy/carArticle/articleList", this::articleList);
        server.route("careasy/carArticle/articleDetail", this::articleDetail);
        server.route("careasy/carArticle/thumbsUp", this::thumbsUp);
        server.route("careasy/carArticle/comment", this::comment);
        server.route("careasy/carArticle/publishArticle", this::publish);
        server.route("careasy/carArticle/rewardWxpay", p -> reward(p, true));
        server.route("careasy/carArticle/rewardAlipay", p -> reward(p, false));
        server.route("api/cashBonus.do", this::cashBonus);
        server.route("api/cashBonusDetails.do", this::cashBonusDetails);
        server.route("api/shareProfit.do", this::shareProfit);
        server.route("api/shareIntegral.do", this::shareIntegral);
        server.route("api/profitDetails.do", this::profitDetails);
        server.route("api/profitMonth.do", this::profitMonth);
        server.route("api/extractRecord.do", this::extractRecord);
        server.route("api/myVoucher.do", this::myVoucher);
        server.route("api/businessBranchs.do", this::businessBranchs);
        server.route("api/nearbyParkingSpace.do", this::nearbyParkingSpace);
        server.route("api/parkingSpaceCoupon.do", this::parkingSpaceCoupon);
        server.route("api/receiveCoupon.do", this::receiveCoupon);
        try {
            outside = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        outside.createContext("/", this::forward);
        outside.setExecutor(Executors.newFixedThreadPool(2));
        outside.start();
    }

    /** 聚合数据、腾讯云的地址：其下的 juhe/、ocr/ 分别是设置 epark.juhe.server、epark.ocr.server 的值 */
    public String outsideUrl() {
        // The system picks the port when register runs, so this address is only valid after that;
        // the real Juhe and Tencent Cloud services sit at fixed public hosts.
        return "http://127.0.0.1:" + outside.getAddress().getPort() + "/";
    }

    /** 测试用：支付平台通知这位会员的打赏已付款，计入文章和作者的收益 */
    public void payRewards(Accounts.Member payer) {
        synchronized (server) {
            for (Reward reward : rewards) {
                if (!reward.paid && reward.payerId.equals(payer.memberId)) {
                    reward.paid = true;
                    reward.article.rewardAmount += reward.amount;
                    income(reward.article.author.memberId, 2, null, null, reward.amount);
                }
            }
        }
    }

    /** 测试用：经这位会员分享而来的车主（type 1）用券或商家（type 0）结算，会员得到收益（分） */
    public void referral(Accounts.Member member, int type, String who, int amount) {
        synchronized (server) {
            income(member.memberId, type == 1 ? 0 : 1, type == 1 ? who : null, type == 1 ? null : who, amount);
        }
    }

    /** 测试用：会员把收益提现了（分），记入提现记录 */
    public void extract(Accounts.Member member, int amount) {
        synchronized (server) {
            Map<String, Object> extract = new LinkedHashMap<>();
            extract.put("extractAmount", amount);
            extract.put("extractTime", System.currentTimeMillis());
            list(extracts, member.memberId).add(extract);
        }
    }

    // ---- 外部服务：转给本替身的同名路径，只回 data ----

    private void forward(HttpExchange exchange) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + exchange.getRequestURI().toString().substring(1)).openConnection();
        connection.setRequestMethod(exchange.getRequestMethod());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null) {
            connection.setRequestProperty("Content-Type", type);
        }
        byte[] body = readAll(exchange.getRequestBody());
        if (body.length > 0) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
        }
        int status = connection.getResponseCode();
        InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
        JsonElement data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().get("data");
        StandInServer.send(exchange, status, "application/json; charset=UTF-8",
                String.valueOf(data).getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** 聚合数据的回答：error_code 0 为成功 */
    private static Map<String, Object> juhe(int code, String reason, Object result) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("resultcode", code == 0 ? "200" : "101");
        answer.put("reason", reason);
        answer.put("result", result);
        answer.put("error_code", code);
        return answer;
    }

    /** 支持查询的城市，按省 */
    private Object citys(Map<String, String> p) {
        if (blank(p.get("key"))) {
            return juhe(10001, "错误的请求KEY", null);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        for (JsonElement element : server.seed("violationCities")) {
            JsonObject province = element.getAsJsonObject();
            for (JsonElement city : province.getAsJsonArray("citys")) {
                city.getAsJsonObject().remove("letter");
                city.getAsJsonObject().add("class", city.getAsJsonObject().get("classa"));
            }
            result.put(province.get("province_code").getAsString(), province);
        }
        return juhe(0, "查询成功", result);
    }

    /** 车牌前缀所属城市及其要求的发动机号、车架号位数 */
    private Object carPre(Map<String, String> p) {
        if (blank(p.get("key"))) {
            return juhe(10001, "错误的请求KEY", null);
        }
        String hphm = p.get("hphm") == null ? "" : p.get("hphm");
        for (JsonElement element : server.seed("violationCities")) {
            for (JsonElement c : element.getAsJsonObject().getAsJsonArray("citys")) {
                JsonObject city = c.getAsJsonObject();
                String prefix = city.get("abbr").getAsString() + city.remove("letter").getAsString();
                if (hphm.length() > 1 && hphm.startsWith(prefix)) {
                    city.add("province", element.getAsJsonObject().get("province"));
                    return juhe(0, "查询成功", city);
                }
            }
        }
        return juhe(203603, "车牌号码前缀有误或暂不支持该城市", null);
    }

    /** 行驶证识别：替身读不了图片，回答识别失败 */
    private Object ocr(Map<String, String> p) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("session_id", "");
        data.put("items", new ArrayList<>());
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", blank(p.get("image")) ? -1300 : -9003);
        answer.put("message", blank(p.get("image")) ? "图片为空" : "OCR识别失败");
        answer.put("data", data);
        return answer;
    }

    // ---- 违章查询 ----

    private JsonObject cityByCode(String code) {
        for (JsonElement element : server.seed("violationCities")) {
            for (JsonElement city : element.getAsJsonObject().getAsJsonArray("citys")) {
                if (city.getAsJsonObject().get("city_code").getAsString().equals(code)) {
                    return city.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** 城市要求（need 为 "1"）时，号码不能为空，位数不为 0 时须为那么多位 */
    private static void checkNumber(JsonObject city, String need, String digits, String value, int code, String message) {
        if ("1".equals(city.get(need).getAsString())) {
            int n = Integer.parseInt(city.get(digits).getAsString());
            if (blank(value) || n > 0 && value.trim().length() != n) {
                throw new StandInServer.Fail(code, message);
            }
        }
    }

    private Object illegalQuery(Map<String, String> p) {
        JsonObject city = cityByCode(p.get("city"));
        if (city == null) {
            throw new StandInServer.Fail(30002, "暂不支持该城市");
        }
        String hphm = p.get("hphm") == null ? "" : p.get("hphm");
        if (!hphm.matches("[\\u4e00-\\u9fa5][A-Z][A-Z0-9]{5,6}")) {
            throw new StandInServer.Fail(30001, "车牌号码有误");
        }
        if (blank(p.get("hpzl"))) {
            throw new StandInServer.Fail(30005, "请选择车辆类型");
        }
        checkNumber(city, "engine", "engineno", p.get("engineno"), 30003, "发动机号有误");
        checkNumber(city, "classa", "classno", p.get("classno"), 30004, "车架号有误");
        JsonArray lists = new JsonArray();
        for (JsonElement violation : server.seed("violations")) {
            if (hphm.equals(violation.getAsJsonObject().remove("hphm").getAsString())) {
                lists.add(violation);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("hphm", hphm);
        data.put("lists", lists);
        return data;
    }

    /** 识别出的行驶证信息（按 userId） */
    private Object licence(Map<String, String> p) {
        if (blank(p.get("userId"))) {
            throw new StandInServer.Fail(1, "请先登录");
        }
        licences.put(p.get("userId"), new LinkedHashMap<>(p));
        return null;
    }

    // ---- 车位故事 ----

    private Article article(String id) {
        for (Article article : articles) {
            if (String.valueOf(article.id).equals(id)) {
                return article;
            }
        }
        throw new StandInServer.Fail(40004, "文章不存在");
    }

    private Map<String, Object> toData(Article article, Accounts.Member viewer) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", article.id);
        data.put("articleUserId", Long.parseLong(article.author.memberId));
        data.put("articleTitle", article.title);
        data.put("articleContent", article.content);
        data.put("userName", article.author.nickName);
        data.put("headImg", article.author.photoPath);
        data.put("createTime", article.createTime);
        data.put("isImg", article.imgs.isEmpty() ? 0 : 1);
        data.put("imgs", article.imgs.isEmpty() ? null : article.imgs);
        data.put("thumbsCount", article.thumbs.size());
        data.put("rewardAmount", article.rewardAmount);
        List<Map<String, Object>> comments = new ArrayList<>();
        for (Comment comment : article.comments) {
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("id", comment.id);
            c.put("userName", comment.author.nickName);
            c.put("headImg", comment.author.photoPath);
            c.put("content", comment.content);
            c.put("createTime", comment.createTime);
            c.put("thumbsCount", comment.thumbs.size());
            c.put("isClick", viewer != null && comment.thumbs.contains(viewer.memberId));
            comments.add(c);
        }
        data.put("carArticleCommnents", comments);
        return data;
    }

    /** 最新的在前，start 到 count 之间；之后没有了时 data 为空 */
    private Object articleList(Map<String, String> p) {
        Accounts.Member viewer = server.accounts().byToken(p.get("token"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = articles.size() - 1; i >= 0; i--) {
            list.add(toData(articles.get(i), viewer));
        }
        return page(list, p);
    }

    private Object articleDetail(Map<String, String> p) {
        Article article = article(p.get("carActicleIds"));
        return Collections.singletonList(toData(article, server.accounts().byToken(p.get("token"))));
    }

    /** 点赞：1 文章，2 留言；每人一次 */
    private Object thumbsUp(Map<String, String> p) {
        Accounts.Member member = member(p);
        Set<String> thumbs = null;
        if ("1".equals(p.get("thumbsUpType"))) {
            thumbs = article(p.get("id")).thumbs;
        } else {
            for (Article article : articles) {
                for (Comment comment : article.comments) {
                    if (String.valueOf(comment.id).equals(p.get("id"))) {
                        thumbs = comment.thumbs;
                    }
                }
            }
        }
        if (thumbs == null) {
            throw new StandInServer.Fail(40006, "评论不存在");
        }
        if (!thumbs.add(member.memberId)) {
            throw new StandInServer.Fail(40001, "您已经点过赞了");
        }
        return thumbs.size();
    }

    private Object comment(Map<String, String> p) {
        Accounts.Member member = member(p);
        Article article = article(p.get("articleId"));
        if (blank(p.get("content"))) {
            throw new StandInServer.Fail(40002, "留言内容不能为空");
        }
        Comment comment = new Comment();
        comment.id = nextId++;
        comment.author = member;
        comment.content = p.get("content");
        comment.createTime = System.currentTimeMillis();
        article.comments.add(comment);
        return null;
    }

    /** 发布：图片存为替身下的地址 */
    private Object publish(Map<String, String> p) {
        Accounts.Member member = member(p);
        if (blank(p.get("articleTitle")) || blank(p.get("articleContent"))) {
            throw new StandInServer.Fail(40003, "请您完善内容");
        }
        Article article = new Article();
        article.id = nextId++;
        article.author = member;
        article.title = p.get("articleTitle");
        article.content = p.get("articleContent");
        article.createTime = System.currentTimeMillis();
        if (!blank(p.get("myfiles"))) {
            for (String file : p.get("myfiles").split(",")) {
                String address = "careasy/upload/" + file;
                server.keep(file, address);
                article.imgs.add(server.url() + address);
            }
        }
        articles.add(article);
        return article.id;
    }

    /** 打赏下单：订单未付款，由支付平台的通知（测试的 payRewards）改为已付款 */
    private Object reward(Map<String, String> p, boolean weixin) {
        Accounts.Member payer = member(p);
        Article article = article(p.get("articleId"));
        int amount = parseInt(p.get("rewardAmount"), 0);
        if (amount <= 0) {
            throw new StandInServer.Fail(40005, "打赏金额有误");
        }
        Reward reward = new Reward();
        reward.payerId = payer.memberId;
        reward.article = article;
        reward.amount = amount;
        rewards.add(reward);
        String orderNo = "DS" + System.currentTimeMillis() + rewards.size();
        Map<String, Object> data = new LinkedHashMap<>();
        if (weixin) {
            data.put("appid", "wxepark");
            data.put("partnerid", "1900000109");
            data.put("prepayid", orderNo);
            data.put("ipackage", "Sign=WXPay");
            data.put("noncestr", Long.toHexString(System.nanoTime()));
            data.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            // This is a hash of the order number, not a WeChat Pay signature made with the
            // merchant key, so the WeChat SDK cannot pay the order; only a test's payRewards marks
            // it paid.
            data.put("sign", Integer.toHexString(orderNo.hashCode()).toUpperCase());
        } else {
            // The string lacks the sign and biz_content fields that Alipay's app payment expects,
            // so Alipay cannot pay it.
            data.put("orderStr", "app_id=epark&method=alipay.trade.app.pay&out_trade_no=" + orderNo
                    + "&total_amount=" + String.format("%.2f", amount / 100d) + "&subject=车位故事打赏");
        }
        return data;
    }

    // ---- 现金红包、分享赚钱、我的收益 ----

    private Object cashBonus(Map<String, String> p) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("redAmount", redAmounts.getOrDefault(member(p).memberId, 0d));
        return data;
    }

    private Object cashBonusDetails(Map<String, String> p) {
        List<Map<String, Object>> details = new ArrayList<>(list(redDetails, member(p).memberId));
        Collections.reverse(details);
        return page(details, p);
    }

    private void income(String memberId, int incomeType, String mobile, String busiName, int amount) {
        Map<String, Object> income = new LinkedHashMap<>();
        income.put("incomeType", incomeType);
        income.put("incomeUserMobile", mobile);
        income.put("incomeBusiName", busiName);
        income.put("incomeAmount", amount);
        income.put("createTime", System.currentTimeMillis());
        list(incomes, memberId).add(income);
    }

    /** 已分享的车主（type 1）或商家（type 0）数 */
    private Object shareProfit(Map<String, String> p) {
        boolean carOwner = "1".equals(p.get("type"));
        Set<Object> who = new HashSet<>();
        for (Map<String, Object> income : list(incomes, member(p).memberId)) {
            if (income.get("incomeType").equals(carOwner ? 0 : 1)) {
                who.add(income.get(carOwner ? "incomeUserMobile" : "incomeBusiName"));
            }
        }
        return who.size();
    }

    /** 分享成功的次数 */
    private Object shareIntegral(Map<String, String> p) {
        String memberId = member(p).memberId;
        shares.put(memberId, shares.getOrDefault(memberId, 0) + 1);
        return shares.get(memberId);
    }

    /** 收益明细，最新的在前；没有时 data 为空 */
    private Object profitDetails(Map<String, String> p) {
        List<Map<String, Object>> list = new ArrayList<>(list(incomes, member(p).memberId));
        Collections.reverse(list);
        return list.isEmpty() ? null : list;
    }

    /** 每月收益（分），月份如 2019-05 */
    private Object profitMonth(Map<String, String> p) {
        Map<String, Integer> months = new LinkedHashMap<>();
        for (Map<String, Object> income : list(incomes, member(p).memberId)) {
            String month = new SimpleDateFormat("yyyy-MM").format(new Date((Long) income.get("createTime")));
            months.put(month, months.getOrDefault(month, 0) + (Integer) income.get("incomeAmount"));
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, Integer> month : months.entrySet()) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("month", month.getKey());
            m.put("incomeCount", month.getValue());
            list.add(m);
        }
        return list.isEmpty() ? null : list;
    }

    /** 提现记录，最新的在前；没有时 data 为空 */
    private Object extractRecord(Map<String, String> p) {
        List<Map<String, Object>> list = new ArrayList<>(list(extracts, member(p).memberId));
        Collections.reverse(list);
        return list.isEmpty() ? null : list;
    }

    // ---- 车位红包与代金券 ----

    private List<JsonObject> coupons() {
        List<JsonObject> coupons = new ArrayList<>();
        for (JsonElement coupon : server.seed("lotCoupons")) {
            coupons.add(coupon.getAsJsonObject());
        }
        return coupons;
    }

    private Set<Integer> received(Accounts.Member member) {
        if (member == null) {
            return Collections.emptySet();
        }
        if (!received.containsKey(member.memberId)) {
            received.put(member.memberId, new HashSet<Integer>());
        }
        return received.get(member.memberId);
    }

    /** 坐标 3 公里内的车位；还有未领的券的是红包车位 */
    private Object nearbyParkingSpace(Map<String, String> p) {
        double lat = parseDouble(p.get("latitude"));
        double lng = parseDouble(p.get("longitude"));
        Set<Integer> got = received(server.accounts().byToken(p.get("token")));
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement element : server.seed("lots")) {
            JsonObject lot = element.getAsJsonObject();
            double latitude = lot.get("latitude").getAsDouble();
            double longitude = lot.get("longitude").getAsDouble();
            if (distance(lat, lng, latitude, longitude) > 3000) {
                continue;
            }
            int red = 0;
            for (JsonObject coupon : coupons()) {
                if (coupon.get("parkId").getAsString().equals(lot.get("parkId").getAsString()) && !got.contains(coupon.get("id").getAsInt())) {
                    red = 1;
                }
            }
            Map<String, Object> space = new LinkedHashMap<>();
            space.put("parkId", lot.get("parkId").getAsString());
            space.put("parkName", lot.get("parkName").getAsString());
            space.put("latitude", latitude);
            space.put("longitude", longitude);
            space.put("useCharge", 0);
            space.put("lotType", 1);
            space.put("isCouponLot", 0);
            space.put("isRedLot", red);
            list.add(space);
        }
        return list;
    }

    /** 当前车场（ypkParkingId，没有时任一车场）第一张未领的券；都领过了时 data 为空 */
    private Object parkingSpaceCoupon(Map<String, String> p) {
        Set<Integer> got = received(member(p));
        for (JsonObject coupon : coupons()) {
            String parkId = p.get("ypkParkingId");
            boolean here = blank(parkId) || "null".equals(parkId) || coupon.get("parkId").getAsString().equals(parkId);
            if (here && !got.contains(coupon.get("id").getAsInt())) {
                Map<String, Object> data = new LinkedHashMap<>();
                for (String field : new String[]{"id", "type", "infoType", "amount", "discount", "info", "seniorCouponType", "seniorCouponTheme"}) {
                    data.put(field, coupon.get(field));
                }
                return data;
            }
        }
        return null;
    }

    /** 领取：现金红包（type 11）计入余额，其余成为代金券 */
    private Object receiveCoupon(Map<String, String> p) {
        Accounts.Member member = member(p);
        JsonObject coupon = null;
        for (JsonObject c : coupons()) {
            if (c.get("id").getAsString().equals(p.get("id"))) {
                coupon = c;
            }
        }
        if (coupon == null) {
            throw new StandInServer.Fail(50001, "优惠券不存在");
        }
        if (!received(member).add(coupon.get("id").getAsInt())) {
            throw new StandInServer.Fail(50002, "您已领取过该券");
        }
        long now = System.currentTimeMillis();
        if (coupon.get("type").getAsInt() == 11) {
            double amount = coupon.get("amount").getAsDouble();
            redAmounts.put(member.memberId, redAmounts.getOrDefault(member.memberId, 0d) + amount);
            Map<String, Object> detail = new LinkedHashMap<>();
            detail.put("busiType", 0);
            detail.put("createTime", now);
            detail.put("amount", amount);
            list(redDetails, member.memberId).add(detail);
            return null;
        }
        Map<String, Object> voucher = new LinkedHashMap<>();
        voucher.put("id", nextId++);
        for (String field : new String[]{"businessId", "name", "type", "info", "amount", "discount", "infoType",
                "useCondition", "seniorCouponTheme", "seniorCouponInfo", "address"}) {
            voucher.put(field, coupon.get(field));
        }
        voucher.put("endTime", now + coupon.get("validDays").getAsLong() * 24 * 3600 * 1000);
        voucher.put("coupenId", "YPK" + coupon.get("id").getAsString());
        voucher.put("state", 0);
        voucher.put("payAmount", 0);
        list(vouchers, member.memberId).add(voucher);
        return null;
    }

    /** 我的代金券（没有时为空列表） */
    private Object myVoucher(Map<String, String> p) {
        return list(vouchers, member(p).memberId);
    }

    /** 发券商家的门店 */
    private Object businessBranchs(Map<String, String> p) {
        member(p);
        Set<String> seen = new LinkedHashSet<>();
        List<Map<String, Object>> branches = new ArrayList<>();
        for (JsonObject coupon : coupons()) {
            if (coupon.get("businessId").getAsString().equals(p.get("businessId")) && seen.add(coupon.get("address").getAsString())) {
                Map<String, Object> branch = new LinkedHashMap<>();
                branch.put("name", coupon.get("name").getAsString());
                branch.put("address", coupon.get("address").getAsString());
                branches.add(branch);
            }
        }
        return branches;
    }

    // ---- 工具 ----

    private static List<Map<String, Object>> list(Map<String, List<Map<String, Object>>> lists, String memberId) {
        if (!lists.containsKey(memberId)) {
            lists.put(memberId, new ArrayList<Map<String, Object>>());
        }
        return lists.get(memberId);
    }

    /** 下标 start 到 count 之间的一段；之后没有了时为空 */
    private static Object page(List<Map<String, Object>> list, Map<String, String> p) {
        int start = parseInt(p.get("start"), 0);
        int end = Math.min(list.size(), parseInt(p.get("count"), list.size()));
        return start >= end ? null : new ArrayList<>(list.subList(start, end));
    }

    private static boolean blank(String value) {
        return value == null || value.trim().isEmpty();
    }

    private static int parseInt(String value, int otherwise) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    private static double parseDouble(String value) {
        try {
            return Double.parseDouble(value);
        } catch (RuntimeException e) {
            throw new StandInServer.Fail(2, "定位失败");
        }
    }

    /** 两点间的距离（米） */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
