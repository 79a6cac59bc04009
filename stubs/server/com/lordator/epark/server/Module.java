/* Part of the stand-in epark server: one work area's endpoints and the state they keep. */
package com.lordator.epark.server;

import java.util.LinkedHashMap;
import java.util.Map;

abstract class Module {

    protected StandInServer server;

    /** Registers the area's paths. */
    abstract void register();

    /** Forgets the area's state (between tests). */
    void reset() {
    }

    /** 微信统一下单：一笔支付单的预支付参数，App 交给微信 SDK */
    protected static Map<String, Object> prepay(String payId, String totalFee) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("appid", "wx-epark");
        data.put("partnerid", "1900000000");
        data.put("prepayid", "wx" + payId);
        data.put("ipackage", "Sign=WXPay");
        data.put("noncestr", Integer.toHexString(payId.hashCode()));
        data.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        data.put("sign", Integer.toHexString((payId + totalFee).hashCode()));
        return data;
    }

    /** The member whose token the request carries; code 1 when there is none. */
    protected Accounts.Member member(Map<String, String> params) {
        Accounts.Member member = server.accounts().byToken(params.get("token"));
        if (member == null) {
            throw new StandInServer.Fail(1, "请先登录");
        }
        return member;
    }
}
