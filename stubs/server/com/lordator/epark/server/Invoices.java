/* Part of the stand-in epark server: invoices (api/invoice/*.do): parking and month-card payments to invoice, titles, history. */
package com.lordator.epark.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The invoice API is called through Retrofit, not RequsetImpl: query parameters or a JSON body, and answers
 * {"error_code":..,"msg":..,"result":..} (error_code 0 = success; for the CommonResponse calls "result" is the
 * text the screen shows, also on failure). So this module answers "/api/invoice/" itself, on the server's own
 * HttpServer, and records its calls with the server's (server.calls(path) sees them).
 */
public class Invoices extends Module {

    /** 停车缴费 / 月卡缴费 */
    public static final int PARKING = 1;
    public static final int MONTH_CARD = 2;

    /** A paid payment a member may invoice. */
    public static class Payment {
        public String payRecordId;
        public int kind;
        public String parkId;
        public String parkName;
        public String carNo;
        public double payMoney;
        /** 停车：入场、离场时间、停车时长 */
        public String sTime;
        public String eTime;
        public String parkTime;
        /** 月卡：套餐名、购买时间 */
        public String cardName;
        public String buyTime;
        /** the latest invoice that took it, 0 if none */
        public int invoiceId;
    }

    /** An invoice issued to a member. */
    public static class Invoice {
        public int id;
        public String memberId;
        public int orderType;
        public String status;
        public String invoiceNo;
        public String issueDate;
        public final List<String> payRecordIds = new ArrayList<>();
        public String buyerName;
        public String buyerTaxCode;
        public String buyerAddress;
        public String buyerTelephone;
        public String buyerBank;
        public String buyerAccount;
        public String remark;
        public String notifyEmail;
        /** e-mails it was pushed to again */
        public final List<String> pushedTo = new ArrayList<>();
    }

    interface Handler {
        Object handle(JsonObject p);
    }

    private final Map<String, Handler> routes = new HashMap<>();
    /** the paths answering CommonResponse */
    private final Set<String> commands = new HashSet<>();
    private final Map<String, List<Payment>> payments = new HashMap<>();
    private final Map<Integer, Invoice> invoices = new LinkedHashMap<>();
    private final Map<String, List<Map<String, Object>>> titles = new HashMap<>();
    private final Gson gson = new Gson();
    private int nextPayment = 1;
    private int nextInvoice = 1;
    private int nextTitle = 1;

    @Override
    void reset() {
        payments.clear();
        invoices.clear();
        titles.clear();
        nextPayment = 1;
        nextInvoice = 1;
        nextTitle = 1;
    }

    @Override
    void register() {
        server.context("/api/invoice/", this::serve);
        query("getNotInvoiceParkList", p -> lots(p, PARKING));
        query("getNotInvoiceMonthCardList", p -> lots(p, MONTH_CARD));
        query("getNotInvoicePayRecordList", p -> open(p, PARKING));
        query("getNotInvoiceMonthCardPayRecordList", p -> open(p, MONTH_CARD));
        command("issueInvoice", p -> issue(p, 0));
        command("issueMonthCardInvoice", p -> issue(p, MONTH_CARD));
        command("reIssueInvoice", this::reIssue);
        command("rePushInvoice", this::rePush);
        query("getInvoiceList", this::history);
        query("getInvoiceDetail", this::detail);
        query("getInvoicePayRecordList", p -> records(invoice(p)));
        query("getInvoiceMonthCardPayRecordList", p -> records(invoice(p)));
        query("getCommonlyUsedLetterheadList", p -> titles(memberId(p)));
        query("getCommonlyUsedLetterheadDetail", this::title);
        query("getDefaultLetterhead", this::defaultTitle);
        command("saveCommonlyUsedLetterhead", p -> saveTitle(p, null));
        command("updateCommonlyUsedLetterhead", p -> saveTitle(p, title(p)));
        command("deleteCommonlyUsedLetterhead", this::deleteTitle);
    }

    /** A paid parking fee at a lot of the seed (paid in the app, or test setup); returns its payRecordId. */
    public synchronized String addParkingPayment(String memberId, String parkId, String carNo, double money, String sTime, String eTime) {
        Payment payment = payment(memberId, PARKING, parkId, carNo, money);
        payment.sTime = sTime;
        payment.eTime = eTime;
        payment.parkTime = parkTime(sTime, eTime);
        return payment.payRecordId;
    }

    /** A paid month card at a lot of the seed (paid in the app, or test setup); returns its payRecordId. */
    public synchronized String addMonthCardPayment(String memberId, String parkId, String carNo, String cardName, double money, String buyTime) {
        Payment payment = payment(memberId, MONTH_CARD, parkId, carNo, money);
        payment.cardName = cardName;
        payment.buyTime = buyTime;
        return payment.payRecordId;
    }

    /** A title the member saved earlier (test setup); type 0 单位, 1 个人. */
    public synchronized void addTitle(String memberId, int type, String companyName, String taxNumber, String email, boolean isDefault) {
        JsonObject p = new JsonObject();
        p.addProperty("memberId", memberId);
        p.addProperty("type", String.valueOf(type));
        p.addProperty("companyName", companyName);
        p.addProperty("companyTaxNumber", taxNumber);
        p.addProperty("email", email);
        p.addProperty("isDefault", isDefault);
        saveTitle(p, null);
    }

    /** The tax platform closes an issued invoice (开具失败): its payments may be invoiced again. */
    public synchronized void close(int invoiceId) {
        invoices.get(invoiceId).status = "CLOSED";
    }

    /** A member's invoices, oldest first. */
    public synchronized List<Invoice> invoices(String memberId) {
        List<Invoice> found = new ArrayList<>();
        for (Invoice invoice : invoices.values()) {
            if (invoice.memberId.equals(memberId)) {
                found.add(invoice);
            }
        }
        return found;
    }

    /** A member's saved titles (InvoiceSubmitData's fields). */
    public synchronized List<Map<String, Object>> titles(String memberId) {
        List<Map<String, Object>> list = titles.get(memberId);
        return list == null ? new ArrayList<Map<String, Object>>() : list;
    }

    private Payment payment(String memberId, int kind, String parkId, String carNo, double money) {
        Payment payment = new Payment();
        payment.payRecordId = String.valueOf(nextPayment++);
        payment.kind = kind;
        payment.parkId = parkId;
        payment.parkName = lot(parkId).get("parkName").getAsString();
        payment.carNo = carNo;
        payment.payMoney = money;
        List<Payment> list = payments.get(memberId);
        if (list == null) {
            list = new ArrayList<>();
            payments.put(memberId, list);
        }
        list.add(payment);
        return payment;
    }

    private JsonObject lot(String parkId) {
        for (JsonElement lot : server.seed("lots")) {
            if (lot.getAsJsonObject().get("parkId").getAsString().equals(parkId)) {
                return lot.getAsJsonObject();
            }
        }
        throw new IllegalArgumentException("no lot " + parkId);
    }

    private static String parkTime(String sTime, String eTime) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long minutes = (format.parse(eTime).getTime() - format.parse(sTime).getTime()) / 60000;
            return minutes / 60 + "小时" + minutes % 60 + "分钟";
        } catch (Exception e) {
            return "";
        }
    }

    private void query(String name, Handler handler) {
        routes.put("api/invoice/" + name + ".do", handler);
    }

    private void command(String name, Handler handler) {
        query(name, handler);
        commands.add("api/invoice/" + name + ".do");
    }

    // ---- 可开票的缴费

    /** A payment is open unless an invoice that is not closed holds it. */
    private boolean open(Payment payment) {
        Invoice invoice = invoices.get(payment.invoiceId);
        return invoice == null || "CLOSED".equals(invoice.status);
    }

    private List<Payment> payments(String memberId) {
        List<Payment> list = payments.get(memberId);
        return list == null ? new ArrayList<Payment>() : list;
    }

    private Object lots(JsonObject p, int kind) {
        List<String> parkIds = new ArrayList<>();
        for (Payment payment : payments(memberId(p))) {
            if (payment.kind == kind && open(payment) && !parkIds.contains(payment.parkId)) {
                parkIds.add(payment.parkId);
            }
        }
        List<JsonObject> lots = new ArrayList<>();
        for (String parkId : parkIds) {
            lots.add(lot(parkId));
        }
        return lots;
    }

    private Object open(JsonObject p, int kind) {
        String parkId = str(p, "parkId");
        List<Payment> found = new ArrayList<>();
        for (Payment payment : payments(memberId(p))) {
            if (payment.kind == kind && open(payment) && payment.parkId.equals(parkId)) {
                found.add(payment);
            }
        }
        return found;
    }

    // ---- 开票、重开、重新推送

    private Object issue(JsonObject p, int kind) {
        String memberId = memberId(p);
        List<Payment> chosen = chosen(p, memberId);
        for (Payment payment : chosen) {
            if (!open(payment)) {
                throw new StandInServer.Fail(30002, "所选记录已开票");
            }
            if (kind != 0 && payment.kind != kind || payment.kind != chosen.get(0).kind) {
                throw new StandInServer.Fail(30001, "开票记录不存在");
            }
        }
        Invoice invoice = newInvoice(p, memberId, chosen.get(0).kind, chosen);
        return "开票成功，发票将发送至" + invoice.notifyEmail;
    }

    private Object reIssue(JsonObject p) {
        String memberId = memberId(p);
        Invoice old = invoice(p);
        if (!old.memberId.equals(memberId) || !"ISSUED".equals(old.status)) {
            throw new StandInServer.Fail(30004, "该发票不能重新开票");
        }
        List<Payment> chosen = chosen(p, memberId);
        for (Payment payment : chosen) {
            if (payment.invoiceId != old.id) {
                throw new StandInServer.Fail(30001, "开票记录不存在");
            }
        }
        Invoice invoice = newInvoice(p, memberId, old.orderType, chosen);
        old.status = "CLOSED";
        return "重新开票成功，发票将发送至" + invoice.notifyEmail;
    }

    private Object rePush(JsonObject p) {
        Invoice invoice = invoice(p);
        if (!"ISSUED".equals(invoice.status)) {
            throw new StandInServer.Fail(30005, "发票未开具，不能推送");
        }
        invoice.pushedTo.add(email(str(p, "email")));
        return "推送成功";
    }

    /** The member's payments named in payRecordIdList. */
    private List<Payment> chosen(JsonObject p, String memberId) {
        JsonArray ids = p.has("payRecordIdList") && p.get("payRecordIdList").isJsonArray()
                ? p.getAsJsonArray("payRecordIdList") : new JsonArray();
        if (ids.size() == 0) {
            throw new StandInServer.Fail(30001, "请选择开票记录");
        }
        List<Payment> chosen = new ArrayList<>();
        for (JsonElement id : ids) {
            Payment found = null;
            for (Payment payment : payments(memberId)) {
                if (payment.payRecordId.equals(id.getAsString())) {
                    found = payment;
                }
            }
            if (found == null) {
                throw new StandInServer.Fail(30001, "开票记录不存在");
            }
            chosen.add(found);
        }
        return chosen;
    }

    private Invoice newInvoice(JsonObject p, String memberId, int orderType, List<Payment> chosen) {
        String name = str(p, "companyName");
        if (name == null || name.isEmpty()) {
            throw new StandInServer.Fail(30003, "发票抬头不能为空");
        }
        Invoice invoice = new Invoice();
        invoice.buyerTaxCode = taxNumber(p);
        invoice.notifyEmail = email(str(p, "email"));
        invoice.id = nextInvoice++;
        invoice.memberId = memberId;
        invoice.orderType = orderType;
        invoice.status = "ISSUED";
        invoice.invoiceNo = String.format("%08d", 31000000 + invoice.id);
        invoice.issueDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        invoice.buyerName = name;
        invoice.buyerAddress = str(p, "companyAddress");
        invoice.buyerTelephone = str(p, "companyTelephoneNumer");
        invoice.buyerBank = str(p, "companyBank");
        invoice.buyerAccount = str(p, "companyBankNumber");
        invoice.remark = str(p, "remark");
        for (Payment payment : chosen) {
            payment.invoiceId = invoice.id;
            invoice.payRecordIds.add(payment.payRecordId);
        }
        invoices.put(invoice.id, invoice);
        return invoice;
    }

    /** 单位（type 0）须有 15–20 位的税号；个人不填 */
    private static String taxNumber(JsonObject p) {
        String number = str(p, "companyTaxNumber");
        if (!"0".equals(str(p, "type"))) {
            return "";
        }
        if (number == null || number.isEmpty()) {
            throw new StandInServer.Fail(30003, "公司税号不能为空");
        }
        if (!number.matches("[0-9A-Z]{15,20}")) {
            throw new StandInServer.Fail(30003, "公司税号格式不正确");
        }
        return number;
    }

    private static String email(String email) {
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new StandInServer.Fail(30003, "邮箱格式不正确");
        }
        return email;
    }

    // ---- 开票历史

    private Invoice invoice(JsonObject p) {
        Invoice invoice = invoices.get(num(p, "id"));
        if (invoice == null) {
            throw new StandInServer.Fail(30006, "发票不存在");
        }
        return invoice;
    }

    /** Its payments still belong to it: an issued invoice, or a closed one not yet issued again. */
    private boolean holds(Invoice invoice) {
        for (Payment payment : payments(invoice.memberId)) {
            if (invoice.payRecordIds.contains(payment.payRecordId) && payment.invoiceId != invoice.id) {
                return false;
            }
        }
        return true;
    }

    private List<Payment> paymentsOf(Invoice invoice) {
        List<Payment> found = new ArrayList<>();
        for (Payment payment : payments(invoice.memberId)) {
            if (invoice.payRecordIds.contains(payment.payRecordId)) {
                found.add(payment);
            }
        }
        return found;
    }

    private double total(Invoice invoice) {
        double total = 0;
        for (Payment payment : paymentsOf(invoice)) {
            total += payment.payMoney;
        }
        return total;
    }

    private Object history(JsonObject p) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Invoice invoice : invoices(memberId(p))) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", invoice.id);
            item.put("name", invoice.orderType == PARKING ? "停车费" : "月卡费");
            item.put("issueDate", invoice.issueDate);
            item.put("totalPriceIncluding", total(invoice));
            item.put("invoiceMaterial", "电子发票");
            item.put("status", "ISSUED".equals(invoice.status) ? "已开具" : "已关闭");
            item.put("rePushFlag", "ISSUED".equals(invoice.status));
            item.put("orderType", invoice.orderType);
            list.add(0, item);
        }
        return list;
    }

    private Object detail(JsonObject p) {
        Invoice invoice = invoice(p);
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("status", invoice.status);
        detail.put("invoiceNo", invoice.invoiceNo);
        detail.put("issueDate", invoice.issueDate);
        detail.put("buyerName", invoice.buyerName);
        detail.put("buyerTaxCode", invoice.buyerTaxCode);
        detail.put("buyerAddress", invoice.buyerAddress);
        detail.put("buyerTelephone", invoice.buyerTelephone);
        detail.put("buyerBank", invoice.buyerBank);
        detail.put("buyerAccount", invoice.buyerAccount);
        detail.put("remark", invoice.remark);
        detail.put("notifyEmail", invoice.notifyEmail);
        detail.put("totalPriceIncludingTax", total(invoice));
        detail.put("reIssueFlag", holds(invoice));
        return detail;
    }

    private Object records(Invoice invoice) {
        return paymentsOf(invoice);
    }

    // ---- 常用抬头

    private Object title(JsonObject p) {
        for (List<Map<String, Object>> list : titles.values()) {
            for (Map<String, Object> title : list) {
                if (title.get("id").equals(num(p, "id"))) {
                    return title;
                }
            }
        }
        throw new StandInServer.Fail(30007, "发票抬头不存在");
    }

    private Object defaultTitle(JsonObject p) {
        for (Map<String, Object> title : titles(memberId(p))) {
            if (Boolean.TRUE.equals(title.get("isDefault"))) {
                return title;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private Object saveTitle(JsonObject p, Object existing) {
        String memberId = memberId(p);
        List<Map<String, Object>> list = titles(memberId);
        Map<String, Object> title = (Map<String, Object>) existing;
        if (title != null && !list.contains(title)) {
            throw new StandInServer.Fail(30007, "发票抬头不存在");
        }
        String name = str(p, "companyName");
        if (name == null || name.isEmpty()) {
            throw new StandInServer.Fail(30003, "发票抬头不能为空");
        }
        String taxNumber = taxNumber(p);
        boolean isDefault = p.has("isDefault") && p.get("isDefault").getAsBoolean();
        if (isDefault) {
            for (Map<String, Object> other : list) {
                other.put("isDefault", false);
            }
        }
        if (title == null) {
            title = new LinkedHashMap<>();
            title.put("id", nextTitle++);
            list.add(title);
            titles.put(memberId, list);
        }
        title.put("type", num(p, "type"));
        title.put("companyName", name);
        title.put("companyTaxNumber", taxNumber);
        title.put("companyAddress", str(p, "companyAddress"));
        title.put("companyTelephoneNumer", str(p, "companyTelephoneNumer"));
        title.put("companyBank", str(p, "companyBank"));
        title.put("companyBankNumber", str(p, "companyBankNumber"));
        title.put("email", str(p, "email"));
        title.put("remark", str(p, "remarks"));
        title.put("isDefault", isDefault);
        return existing == null ? "保存成功" : "修改成功";
    }

    private Object deleteTitle(JsonObject p) {
        Object title = title(p);
        for (List<Map<String, Object>> list : titles.values()) {
            list.remove(title);
        }
        return "删除成功";
    }

    // ---- 请求与应答

    /** The memberId the request names; code 1 when there is none (not logged in). */
    private static String memberId(JsonObject p) {
        String memberId = str(p, "memberId");
        if (memberId == null || memberId.isEmpty()) {
            throw new StandInServer.Fail(1, "请先登录");
        }
        return memberId;
    }

    private static String str(JsonObject p, String name) {
        JsonElement value = p.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static int num(JsonObject p, String name) {
        try {
            return Integer.parseInt(str(p, name));
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** Query parameters and the JSON body as one object; the call is recorded with the server's. */
    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        JsonObject p = new JsonObject();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    p.addProperty(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        String body = new String(StandInServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) {
            for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                p.add(entry.getKey(), entry.getValue());
            }
        }
        record(path, p);
        Handler handler = routes.get(path);
        Map<String, Object> answer = new LinkedHashMap<>();
        if (handler == null) {
            answer.put("error_code", 404);
            answer.put("msg", "no such path: " + path);
        } else {
            try {
                Object result;
                synchronized (server) {
                    result = handler.handle(p);
                }
                answer.put("error_code", 0);
                answer.put("msg", "成功");
                answer.put("result", result);
            } catch (StandInServer.Fail fail) {
                answer.put("error_code", fail.code);
                answer.put("msg", fail.getMessage());
                if (commands.contains(path)) {
                    answer.put("result", fail.getMessage());
                }
            }
        }
        StandInServer.send(exchange, 200, "application/json; charset=UTF-8",
                gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private void record(String path, JsonObject p) {
        Map<String, String> params = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> entry : p.entrySet()) {
            JsonElement value = entry.getValue();
            params.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
        }
        server.record(path, params);
    }
}
