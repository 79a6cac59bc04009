/*
 * Invoices parking payments through the hub: picking a lot and its payments, then filling a title.
 * Extra fields go on a screen started for a result, and the submit is confirmed in a popup. setUp
 * adds payments of 10 and 5.5 at lot P001 and one of 6 at P002. The tests cover a full issue,
 * after which P001's lot is no longer offered. They also cover the screens' own field checks,
 * which send nothing, and refusals that only the server makes, including a batch that a second
 * title screen invoiced already.
 */
package com.lordator.epark.g;

import static com.lordator.epark.g.Invoicing.click;
import static com.lordator.epark.g.Invoicing.forResult;
import static com.lordator.epark.g.Invoicing.hub;
import static com.lordator.epark.g.Invoicing.next;
import static com.lordator.epark.g.Invoicing.popup;
import static com.lordator.epark.g.Invoicing.row;
import static com.lordator.epark.g.Invoicing.shown;
import static com.lordator.epark.g.Invoicing.toast;
import static com.lordator.epark.g.Invoicing.type;
import static com.lordator.epark.g.Invoicing.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.lordator.epark.App;
import com.lordator.epark.R;
import com.lordator.epark.server.Accounts;
import com.lordator.epark.server.StandInServer;
import com.lordator.epark.ui.invoice.InvoiceSetTitleActivity;
import com.lordator.epark.ui.invoice.InvoiceSetTitleResultActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ParkInvoiceTest {

    private static final String ISSUE = "api/invoice/issueInvoice.do";
    private final StandInServer server = StandInServer.get();
    private Accounts.Member member;
    private String first;
    private String second;

    @Before
    public void setUp() {
        server.reset();
        member = App.logIn();
        first = server.invoices().addParkingPayment(member.memberId, "P001", "浙A12345", 10, "2026-12-01 08:00:00", "2026-12-01 10:30:00");
        second = server.invoices().addParkingPayment(member.memberId, "P001", "浙A12345", 5.5, "2026-12-02 09:00:00", "2026-12-02 10:00:00");
        server.invoices().addParkingPayment(member.memberId, "P002", "浙A12345", 6, "2026-12-03 09:00:00", "2026-12-03 11:00:00");
    }

    /** The lot's payments, picked one by one, on the title screen. */
    private Activity titleScreen() {
        Activity lots = click(hub(), R.id.rl_car_invoice);
        until(lots, "武林广场地下停车场");
        row(lots, R.id.rv_car_park, 0).performClick();
        Activity orders = App.next(lots);
        // The time waited for is the end of the second P001 payment, so both rows are loaded
        // before they are tapped.
        until(orders, "2026-12-02 10:00:00");
        // Rows 0 and 1 are tapped one by one, which selects both P001 payments before moving on to
        // the title screen.
        row(orders, R.id.recycler_view, 0).performClick();
        row(orders, R.id.recycler_view, 1).performClick();
        return click(orders, R.id.tv_park_next);
    }

    @Test
    public void parkingPaymentsAreInvoicedWithTheTitleTypedAndNoLongerOffered() {
        Activity title = titleScreen();
        // No title was saved for this member, so the screen reports that there is no default title
        // and starts empty.
        toast("未设置过默认发票抬头信息！");
        // The two selected payments, 10 + 5.5, show as 15.50 for 2.
        assertTrue(shown(title).contains("15.50\n共2张"));
        type(title, R.id.et_enterprise_name, "杭州易帕克科技有限公司");
        type(title, R.id.et_enterprise_num, "91330100MA2B3C4D5E");
        type(title, R.id.et_email, "fp@example.com");
        // Address, phone and remark are typed on a screen started for a result; forResult hands
        // that result back to the title screen, which sends them with the issue request.
        forResult(title, R.id.ll_more, more -> {
            ((com.lordator.epark.ui.invoice.FJEditTextCount) more.findViewById(R.id.et_address)).setText("杭州市西湖区1号");
            type(more, R.id.et_phone, "0571-88886666");
            ((com.lordator.epark.ui.invoice.FJEditTextCount) more.findViewById(R.id.et_remarks)).setText("十二月停车费");
        });
        title.findViewById(R.id.tv_submit).performClick();
        assertTrue(App.text(popup()).contains("杭州易帕克科技有限公司\n91330100MA2B3C4D5E\nfp@example.com"));
        popup().findViewById(R.id.tv_confirm).performClick();

        Activity result = next(title);
        assertEquals(InvoiceSetTitleResultActivity.class, result.getClass());
        toast("开票成功，发票将发送至fp@example.com");
        Map<String, String> sent = server.calls(ISSUE).get(0).params;
        assertEquals("[\"" + first + "\",\"" + second + "\"]", sent.get("payRecordIdList"));
        // Type 0 comes from the company tab used with a tax number; the extra fields arrive under
        // their own request keys.
        assertEquals("0", sent.get("type"));
        assertEquals("杭州市西湖区1号", sent.get("companyAddress"));
        assertEquals("0571-88886666", sent.get("companyTelephoneNumer"));
        assertEquals("十二月停车费", sent.get("remark"));
        assertEquals(1, server.invoices().invoices(member.memberId).size());

        // 返回开票首页：已开票的停车场不再列出
        Activity lots = click(click(result, R.id.tv_invoice_main), R.id.rl_car_invoice);
        until(lots, "武林广场地下停车场");
        // Only P002's lot is still offered, since both P001 payments are now invoiced.
        assertFalse(shown(lots).contains("西湖文化广场停车场"));
    }

    @Test
    public void screensCheckTheirFieldsBeforeSending() {
        Activity lots = click(hub(), R.id.rl_car_invoice);
        until(lots, "西湖文化广场停车场");
        row(lots, R.id.rv_car_park, 0).performClick();
        Activity orders = App.next(lots);
        until(orders, "浙A12345");
        // Tapping next with no payment selected only toasts; peek leaves the queue of started
        // intents untouched while checking that nothing started.
        orders.findViewById(R.id.tv_park_next).performClick();
        assertEquals("没有要开票的记录", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(orders).peekNextStartedActivity());

        // Select-all opens the title screen with both P001 payments, 15.50 for 2.
        Activity title = click(orders, R.id.tv_park_all);
        assertTrue(shown(title).contains("15.50\n共2张"));
        // Each row gives the name, tax number and e-mail typed, then the expected toast; each row
        // fills one more field, so the checks come in the order name, tax number, e-mail.
        String[][] steps = {
                {"", "", "fp@example.com", "公司名称不能为空！"},
                {"杭州易帕克科技有限公司", "", "fp@example.com", "公司税号不能为空！"},
                {"杭州易帕克科技有限公司", "91330100MA2B3C4D5E", "", "电子邮件地址不能为空！"}};
        for (String[] step : steps) {
            type(title, R.id.et_enterprise_name, step[0]);
            type(title, R.id.et_enterprise_num, step[1]);
            type(title, R.id.et_email, step[2]);
            title.findViewById(R.id.tv_submit).performClick();
            assertEquals(step[3], ShadowToast.getTextOfLatestToast());
        }
        // On the personal tab the empty title name is refused, and none of these steps sent an
        // issue request.
        title.findViewById(R.id.tv_personal).performClick();
        title.findViewById(R.id.tv_submit).performClick();
        assertEquals("发票抬头不能为空！", ShadowToast.getTextOfLatestToast());
        assertTrue(server.calls(ISSUE).isEmpty());

        title.findViewById(R.id.ll_more).performClick();
        Activity more = App.next(title);
        // A 21-digit phone is refused on the extra-fields screen, and that screen stays open.
        type(more, R.id.et_phone, "057188886666057188886");
        more.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入合法的电话号码！", ShadowToast.getTextOfLatestToast());
        assertFalse(more.isFinishing());
    }

    @Test
    public void serverRefusesMalformedTitlesAndPaymentsInvoicedAlready() {
        Activity title = titleScreen();
        // A second title screen started with the same intent holds the same two payments; below it
        // tries to invoice them again.
        Activity again = App.start(InvoiceSetTitleActivity.class, title.getIntent());
        // Each row gives the tax number, the e-mail and the expected toast; both get past the
        // screen's checks, and only the server refuses them after the popup is confirmed.
        String[][] steps = {{"123", "fp@example.com", "公司税号格式不正确"}, {"91330100MA2B3C4D5E", "fp", "邮箱格式不正确"}};
        for (String[] step : steps) {
            type(title, R.id.et_enterprise_name, "杭州易帕克科技有限公司");
            type(title, R.id.et_enterprise_num, step[0]);
            type(title, R.id.et_email, step[1]);
            title.findViewById(R.id.tv_submit).performClick();
            popup().findViewById(R.id.tv_confirm).performClick();
            toast(step[2]);
            assertNull(shadowOf(title).peekNextStartedActivity());
        }
        assertTrue(server.invoices().invoices(member.memberId).isEmpty());

        // 同一批缴费在另一页面已开票
        type(title, R.id.et_email, "fp@example.com");
        // The tax number left from the last step is valid, so with a well-formed e-mail this
        // submit issues the invoice and the result screen is awaited.
        title.findViewById(R.id.tv_submit).performClick();
        popup().findViewById(R.id.tv_confirm).performClick();
        next(title);
        again.findViewById(R.id.tv_personal).performClick();
        type(again, R.id.et_personal_name, "张三");
        type(again, R.id.et_email, "zs@example.com");
        again.findViewById(R.id.tv_submit).performClick();
        popup().findViewById(R.id.tv_confirm).performClick();
        // The second screen's personal title is refused because its payments were invoiced through
        // the first screen, so one invoice remains.
        toast("所选记录已开票");
        assertEquals(1, server.invoices().invoices(member.memberId).size());
    }
}
