/* Part of the stand-in epark server: accounts, verification codes, log in, register, forgotten password, version. */
package com.lordator.epark.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class Accounts extends Module {

    /** A member of the stand-in server. */
    public static class Member {
        public String memberId;
        public String token;
        public String mobileNo;
        public String password;
        public String nickName;
        public int sex;
        public String photoPath;
        /** 钱包余额（元）与支付密码 */
        public double balance;
        public String payPassword;
        /** 我的车辆：id, carNo, model, preserve05 */
        public final List<Map<String, Object>> cars = new ArrayList<>();
        /** 我的优惠券（CouponData 的字段） */
        public final List<Map<String, Object>> coupons = new ArrayList<>();
    }

    /** 同一手机号两次发送验证码的最短间隔，与一天内的最多次数 */
    static final long CODE_INTERVAL_MILLIS = 60_000;
    static final int CODES_PER_DAY = 5;
    /** 新用户红包金额（元） */
    static final int RED_AMOUNT = 10;

    private final Map<String, Member> members = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, List<Long>> codeTimes = new HashMap<>();
    private final Set<String> redMembers = new HashSet<>();
    private final List<Map<String, String>> installs = new ArrayList<>();
    private final Random random = new Random();
    private int nextId = 1;
    private float latestVersion = 1;
    private int forceUpdate;

    @Override
    void reset() {
        members.clear();
        codes.clear();
        codeTimes.clear();
        redMembers.clear();
        installs.clear();
        latestVersion = 1;
        forceUpdate = 0;
    }

    @Override
    void register() {
        server.route("api/verification.do", this::sendCode);
        server.route("api/register.do", this::signUp);
        server.route("api/login.do", this::logIn);
        server.route("api/forgetPwd.do", this::resetPassword);
        server.route("api/version.do", this::version);
        server.route("api/addRecord.do", this::addRecord);
        server.route("api/nearbyParkingImei.do", this::redPacketOffer);
        server.route("api/receiveRed.do", this::receiveRed);
    }

    /** Adds a member directly, as if registered earlier. */
    public synchronized Member add(String mobile, String password) {
        Member member = new Member();
        member.memberId = String.valueOf(nextId++);
        member.mobileNo = mobile;
        member.password = password;
        member.nickName = mobile;
        members.put(mobile, member);
        return member;
    }

    public synchronized Member member(String mobile) {
        return members.get(mobile);
    }

    /** The logged-in member with this token, or null. */
    public synchronized Member byToken(String token) {
        for (Member member : members.values()) {
            if (token != null && token.equals(member.token)) {
                return member;
            }
        }
        return null;
    }

    /** The last verification code sent to a phone (as read from its SMS). */
    public synchronized String code(String mobile) {
        return codes.get(mobile);
    }

    /** Publishes a newer app version; force 1 makes the update compulsory. */
    public synchronized void publish(float versionCode, int force) {
        latestVersion = versionCode;
        forceUpdate = force;
    }

    /** The app versions recorded as installed (addRecord). */
    public synchronized List<Map<String, String>> installs() {
        return new ArrayList<>(installs);
    }

    private Object sendCode(Map<String, String> p) {
        String tel = p.get("tel");
        boolean known = members.containsKey(tel);
        if ("1".equals(p.get("type")) && known) {
            throw new StandInServer.Fail(20100, "用户已存在");
        }
        if ("2".equals(p.get("type")) && !known) {
            throw new StandInServer.Fail(20110, "该手机号未注册");
        }
        long now = System.currentTimeMillis();
        List<Long> times = codeTimes.computeIfAbsent(tel, k -> new ArrayList<>());
        times.removeIf(t -> now - t > 24 * 3600_000L);
        if (!times.isEmpty() && now - times.get(times.size() - 1) < CODE_INTERVAL_MILLIS) {
            throw new StandInServer.Fail(10014, "验证码发送过于频繁，请稍后再试");
        }
        if (times.size() >= CODES_PER_DAY) {
            throw new StandInServer.Fail(10015, "验证码发送次数已达上限");
        }
        times.add(now);
        codes.put(tel, String.format("%06d", random.nextInt(1000000)));
        return null;
    }

    private void checkCode(Map<String, String> p) {
        String code = codes.get(p.get("tel"));
        if (code == null || !code.equals(p.get("verificationCode"))) {
            throw new StandInServer.Fail(20101, "验证码错误");
        }
        codes.remove(p.get("tel"));
    }

    private Object signUp(Map<String, String> p) {
        if (members.containsKey(p.get("tel"))) {
            throw new StandInServer.Fail(20100, "用户已存在");
        }
        checkCode(p);
        add(p.get("tel"), p.get("logonPasswd"));
        return null;
    }

    private Object resetPassword(Map<String, String> p) {
        Member member = members.get(p.get("tel"));
        if (member == null) {
            throw new StandInServer.Fail(20110, "该手机号未注册");
        }
        checkCode(p);
        member.password = p.get("passWord");
        return null;
    }

    private Object logIn(Map<String, String> p) {
        Member member = members.get(p.get("logonName"));
        if (member == null) {
            throw new StandInServer.Fail(20103, "用户不存在");
        }
        if (!member.password.equals(p.get("logonPasswd"))) {
            throw new StandInServer.Fail(20001, "密码错误");
        }
        member.token = Long.toHexString(random.nextLong());
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("userInfo", userInfo(member));
        return data;
    }

    /** 登录与保存资料时回给 App 的会员信息，会员等级按积分算 */
    Map<String, Object> userInfo(Member member) {
        Map<String, Object> userInfo = new LinkedHashMap<>();
        userInfo.put("memberId", member.memberId);
        userInfo.put("token", member.token);
        userInfo.put("mobileNo", member.mobileNo);
        userInfo.put("nickName", member.nickName);
        userInfo.put("sex", member.sex);
        userInfo.put("photoPath", member.photoPath);
        userInfo.put("rankName", server.personal().rankName(member));
        return userInfo;
    }

    private Object addRecord(Map<String, String> p) {
        Member member = member(p);
        Map<String, String> install = new LinkedHashMap<>();
        install.put("memberId", member.memberId);
        install.put("appVersion", p.get("appVersion"));
        install.put("appCode", p.get("appCode"));
        installs.add(install);
        return null;
    }

    /** 306: whether the new-user red packet is still to be had (a visitor may still register and receive it). */
    private Object redPacketOffer(Map<String, String> p) {
        Member member = byToken(p.get("token"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("userId", member == null ? "" : member.memberId);
        data.put("isRedUse", member != null && redMembers.contains(member.memberId) ? 0 : 1);
        data.put("redAmount", RED_AMOUNT);
        return data;
    }

    /** 331: the logged-in member receives the red packet into the wallet, once. */
    private Object receiveRed(Map<String, String> p) {
        Member member = member(p);
        if (redMembers.contains(member.memberId)) {
            throw new StandInServer.Fail(2, "红包已领取过");
        }
        redMembers.add(member.memberId);
        member.balance += RED_AMOUNT;
        return null;
    }

    private Object version(Map<String, String> p) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("appStore", "download/epark.apk");
        info.put("appVersion", String.valueOf(latestVersion));
        info.put("versionCode", latestVersion);
        info.put("knowledgeContent", forceUpdate);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("appmanageInfo", info);
        return data;
    }
}
