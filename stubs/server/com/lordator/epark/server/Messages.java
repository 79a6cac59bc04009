/* Part of the stand-in epark server: messages, coupons, month cards. */
package com.lordator.epark.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Messages extends Module {

    /** 每页条数（页面按不足 10 条判断没有更多） */
    private static final int PAGE = 10;

    /** 消息：memberId → 最新的在前（MessageData 的字段，type 0 系统 1 活动，read） */
    private final Map<String, List<Map<String, Object>>> messages = new HashMap<>();
    /** 我的月卡：memberId → 月卡（MonthCardData 的字段，beginTime 未设置开始时间时为空） */
    private final Map<String, List<Map<String, Object>>> cards = new HashMap<>();
    /** 月卡支付记录：payId → memberId, card（在售月卡）, memberCardId（续卡）, payMoney, carNo, paid */
    private final Map<String, Map<String, Object>> payments = new HashMap<>();
    private final Gson gson = new Gson();
    private int nextId = 1;

    @Override
    void reset() {
        messages.clear();
        cards.clear();
        payments.clear();
        nextId = 1;
    }

    @Override
    void register() {
        server.route("api/myMessage.do", this::myMessages);
        server.route("api/readMessages.do", this::readMessages);
        server.route("api/newMessages.do", this::newMessages);
        server.route("api/myCoupon.do", this::myCoupons);
        server.route("api/myMonthCard.do", this::myCards);
        server.route("api/startTime.do", this::startTime);
        server.route("api/monthCardListTwo.do", this::cardsOnSale);
        server.route("api/monthCard.do", this::cardOnSale);
        server.route("api/appPayCard.do", this::payCar);
        server.route("api/payRecord.do", p -> {
            if (!"2".equals(p.get("dealFlag"))) {
                throw StandInServer.PASS;
            }
            return payRecord(p);
        });
        server.route("api/wxPay.do", p -> {
            if (!payments.containsKey(p.get("payId"))) {
                throw StandInServer.PASS;
            }
            return wxPay(p);
        });
    }

    /** 给会员发一条未读消息（type 0 系统消息，1 活动消息） */
    public synchronized Map<String, Object> post(Accounts.Member member, int type, String title, String content) {
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("title", title);
        message.put("content", content);
        message.put("createAtStr", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
        message.put("bussId", type == 1 ? "A" + nextId++ : null);
        message.put("creator", "易帕克");
        message.put("type", String.valueOf(type));
        message.put("read", false);
        list(messages, member).add(0, message);
        return message;
    }

    /** 会员早先买下并已支付的月卡；beginDate（yyyy-MM-dd）为空表示还没设置开始时间 */
    public synchronized Map<String, Object> card(Accounts.Member member, String monthCardId, String carNo, String beginDate) {
        Map<String, Object> card = newCard(onSale(monthCardId), carNo);
        if (beginDate != null) {
            start(card, parse(beginDate));
        }
        list(cards, member).add(card);
        return card;
    }

    /** 月卡支付成功（支付宝、微信的异步通知）：新买的月卡归会员，续卡的月卡从今天或原到期日后续期 */
    @SuppressWarnings("unchecked")
    public synchronized void paid(String payId) {
        Map<String, Object> payment = payments.get(payId);
        payment.put("paid", true);
        // 已付的月卡可以开发票
        Map<String, Object> sale = (Map<String, Object>) payment.get("card");
        server.invoices().addMonthCardPayment((String) payment.get("memberId"), (String) sale.get("parkId"), (String) payment.get("carNo"),
                (String) sale.get("cardName"), (Double) payment.get("payMoney"), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        Map<String, Object> card = renewed(payment);
        if (card == null) {
            card = newCard(sale, (String) payment.get("carNo"));
            cards.computeIfAbsent((String) payment.get("memberId"), k -> new ArrayList<>()).add(card);
        } else {
            start(card, renewFrom(card));
            if (payment.get("carNo") != null) {
                card.put("carNum", payment.get("carNo"));
            }
        }
    }

    // ======================== 消息 ========================

    private Object myMessages(Map<String, String> p) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> message : list(messages, member(p))) {
            if (message.get("type").equals(p.get("type"))) {
                found.add(message);
            }
        }
        return data("memberMessageList", page(found, p));
    }

    private Object readMessages(Map<String, String> p) {
        for (Map<String, Object> message : list(messages, member(p))) {
            if (message.get("type").equals(p.get("messageType"))) {
                message.put("read", true);
            }
        }
        return null;
    }

    private Object newMessages(Map<String, String> p) {
        String flag = "1";
        for (Map<String, Object> message : list(messages, member(p))) {
            if (!(Boolean) message.get("read")) {
                flag = "0";
            }
        }
        return data("flag", flag);
    }

    // ======================== 优惠券 ========================

    /** type 0 可用，1 已过期，2 已使用（券的 state 同此；可用券过了 endTime 算已过期） */
    private Object myCoupons(Map<String, String> p) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> coupon : member(p).coupons) {
            String state = String.valueOf(coupon.get("state"));
            Object endTime = coupon.get("endTime");
            if ("0".equals(state) && endTime != null && ((Number) endTime).longValue() > 0
                    && ((Number) endTime).longValue() < System.currentTimeMillis()) {
                state = "1";
            }
            if (state.equals(p.get("type"))) {
                found.add(coupon);
            }
        }
        return data("memberCouponList", page(found, p));
    }

    // ======================== 月卡 ========================

    /** type 0 可使用（未设开始时间或未到期），1 已过期 */
    private Object myCards(Map<String, String> p) {
        String today = day(new Date());
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> card : list(cards, member(p))) {
            Object end = card.get("endTimeStr");
            boolean over = end != null && ((String) end).compareTo(today) < 0;
            if (over == "1".equals(p.get("type"))) {
                found.add(card);
            }
        }
        return data("memberMonthCardList", found);
    }

    /** 设置月卡开始使用时间，不能早于今天 */
    private Object startTime(Map<String, String> p) {
        Map<String, Object> card = myCard(member(p), p.get("monthCardId"));
        Date begin = parse(p.get("beginTime"));
        if (day(begin).compareTo(day(new Date())) < 0) {
            throw new StandInServer.Fail(40002, "开始时间不能早于今天");
        }
        start(card, begin);
        return null;
    }

    private Object cardsOnSale(Map<String, String> p) {
        member(p);
        List<Map<String, Object>> found = new ArrayList<>();
        for (JsonElement card : server.seed("monthCards")) {
            if (card.getAsJsonObject().get("parkId").getAsString().equals(p.get("parkId"))) {
                found.add(withPark(map(card)));
            }
        }
        return data("parkMonthCardList", found);
    }

    private Object cardOnSale(Map<String, String> p) {
        member(p);
        return data("parkMonthCard", onSale(p.get("id")));
    }

    /** 月卡支付记录（dealFlag 2）：金额按月卡价格算，续卡时 endTime 为续期后的到期日 */
    private Object payRecord(Map<String, String> p) {
        Accounts.Member member = member(p);
        Map<String, Object> card = onSale(p.get("orderId"));
        Map<String, Object> payment = new LinkedHashMap<>();
        payment.put("memberId", member.memberId);
        payment.put("card", card);
        if (p.get("memberCardId") != null) {
            payment.put("memberCardId", myCard(member, p.get("memberCardId")).get("id"));
        }
        payment.put("payMoney", Double.parseDouble((String) card.get("price")));
        payment.put("paid", false);
        String payId = "PAY" + nextId++;
        payments.put(payId, payment);

        Map<String, Object> data = new LinkedHashMap<>();
        data.put("payId", payId);
        data.put("payMoney", payment.get("payMoney"));
        data.put("couponMessage", card.get("couponMessage"));
        Map<String, Object> renewed = renewed(payment);
        if (renewed != null) {
            data.put("endTime", day(end(renewFrom(renewed), card)));
        }
        Map<String, Object> parkMonthCard = new LinkedHashMap<>();
        parkMonthCard.put("cardType", card.get("cardType"));
        parkMonthCard.put("parkName", card.get("parkName"));
        data.put("parkMonthCard", parkMonthCard);
        return data;
    }

    /** 月卡用哪辆车（页面只带 payId 和车牌） */
    private Object payCar(Map<String, String> p) {
        payment(p.get("payId")).put("carNo", p.get("carNo"));
        return null;
    }

    /** 微信统一下单（月卡的支付记录） */
    private Object wxPay(Map<String, String> p) {
        member(p);
        payment(p.get("payId"));
        return prepay(p.get("payId"), p.get("totalFee"));
    }

    // ======================== 工具 ========================

    private static List<Map<String, Object>> list(Map<String, List<Map<String, Object>>> all, Accounts.Member member) {
        return all.computeIfAbsent(member.memberId, k -> new ArrayList<>());
    }

    private static Map<String, Object> data(String name, Object value) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put(name, value);
        return data;
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> all, Map<String, String> p) {
        int pageNo = p.get("pageNo") == null ? 1 : Integer.parseInt(p.get("pageNo"));
        int from = Math.min(all.size(), (pageNo - 1) * PAGE);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE)));
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> map(JsonElement json) {
        return gson.fromJson(json, LinkedHashMap.class);
    }

    /** 在售月卡，带停车场名称 */
    private Map<String, Object> onSale(String id) {
        for (JsonElement card : server.seed("monthCards")) {
            if (card.getAsJsonObject().get("id").getAsString().equals(id)) {
                return withPark(map(card));
            }
        }
        throw new StandInServer.Fail(40001, "月卡不存在");
    }

    private Map<String, Object> withPark(Map<String, Object> card) {
        for (JsonElement lot : server.seed("lots")) {
            if (lot.getAsJsonObject().get("parkId").getAsString().equals(card.get("parkId"))) {
                card.put("parkName", lot.getAsJsonObject().get("parkName").getAsString());
            }
        }
        return card;
    }

    private Map<String, Object> newCard(Map<String, Object> sale, String carNo) {
        Map<String, Object> card = new LinkedHashMap<>(sale);
        card.put("monthCardId", sale.get("id"));
        card.put("id", "UC" + nextId);
        card.put("cardSn", String.format("YK%08d", nextId++));
        card.put("carNum", carNo);
        return card;
    }

    private Map<String, Object> myCard(Accounts.Member member, String id) {
        for (Map<String, Object> card : list(cards, member)) {
            if (card.get("id").equals(id)) {
                return card;
            }
        }
        throw new StandInServer.Fail(40001, "月卡不存在");
    }

    private Map<String, Object> payment(String payId) {
        Map<String, Object> payment = payments.get(payId);
        if (payment == null) {
            throw new StandInServer.Fail(40003, "支付记录不存在");
        }
        return payment;
    }

    /** 续卡的那张我的月卡，新买的为 null */
    private Map<String, Object> renewed(Map<String, Object> payment) {
        String id = (String) payment.get("memberCardId");
        if (id == null) {
            return null;
        }
        for (Map<String, Object> card : cards.get((String) payment.get("memberId"))) {
            if (card.get("id").equals(id)) {
                return card;
            }
        }
        return null;
    }

    /** 续期从今天起；还没到期的从原到期日的次日起 */
    private static Date renewFrom(Map<String, Object> card) {
        Date today = parse(day(new Date()));
        Object end = card.get("endTimeStr");
        if (end == null || ((String) end).compareTo(day(today)) < 0) {
            return today;
        }
        Calendar next = Calendar.getInstance();
        next.setTime(parse((String) end));
        next.add(Calendar.DAY_OF_MONTH, 1);
        return next.getTime();
    }

    private static void start(Map<String, Object> card, Date begin) {
        card.put("beginTime", day(begin));
        card.put("endTimeStr", day(end(begin, card)));
    }

    /** 到期日：卡类型 0 月卡 1 季卡 2 半年卡 3 年卡 4 日卡，加赠送天数（preserve02） */
    private static Date end(Date begin, Map<String, Object> card) {
        int[] months = {1, 3, 6, 12, 0};
        Calendar end = Calendar.getInstance();
        end.setTime(begin);
        end.add(Calendar.MONTH, months[Integer.parseInt(String.valueOf(card.get("cardType")))]);
        String give = (String) card.get("preserve02");
        end.add(Calendar.DAY_OF_MONTH, (give == null || give.isEmpty() ? 0 : Integer.parseInt(give)) - ("4".equals(card.get("cardType")) ? 0 : 1));
        return end.getTime();
    }

    private static String day(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    private static Date parse(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(time);
        } catch (ParseException | NullPointerException e) {
            throw new StandInServer.Fail(40002, "时间格式不对");
        }
    }
}
