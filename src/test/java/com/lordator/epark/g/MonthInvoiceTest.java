/*
 * Invoices month-card payments end to end: lot list, selecting all cards, the default title, the
 * confirm popup, the issue request and the history. The server holds two month-card payments at
 * lot P002, one parking payment at P001 and two titles, of which only the personal one is the
 * default. The title screen is therefore filled from that personal title. After issuing, reopening
 * the month-card lots shows the empty view.
 */
package com.lordator.epark.g;

import static com.lordator.epark.g.Invoicing.click;
import static com.lordator.epark.g.Invoicing.hub;
import static com.lordator.epark.g.Invoicing.next;
import static com.lordator.epark.g.Invoicing.popup;
import static com.lordator.epark.g.Invoicing.row;
import static com.lordator.epark.g.Invoicing.shown;
import static com.lordator.epark.g.Invoicing.toast;
import static com.lordator.epark.g.Invoicing.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.lordator.epark.App;
import com.lordator.epark.Await;
import com.lordator.epark.R;
import com.lordator.epark.server.Accounts;
import com.lordator.epark.server.StandInServer;
import com.lordator.epark.ui.invoice.InvoiceHistoryActivity;
import com.lordator.epark.ui.invoice.MonthInvoiceSetTitleResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MonthInvoiceTest {

    private final StandInServer server = StandInServer.get();

    @Test
    public void monthCardPaymentsAreInvoicedWithTheDefaultTitle() {
        server.reset();
        Accounts.Member member = App.logIn();
        String month = server.invoices().addMonthCardPayment(member.memberId, "P002", "浙A12345", "月卡", 200, "2026-11-01 09:00:00");
        String season = server.invoices().addMonthCardPayment(member.memberId, "P002", "浙A12345", "季卡", 540, "2026-12-01 09:00:00");
        server.invoices().addParkingPayment(member.memberId, "P001", "浙A12345", 10, "2026-12-01 08:00:00", "2026-12-01 10:30:00");
        server.invoices().addTitle(member.memberId, 0, "杭州易帕克科技有限公司", "91330100MA2B3C4D5E", "fp@example.com", false);
        // This personal title is the default, so the title screen loads it and not the company
        // title added before it.
        server.invoices().addTitle(member.memberId, 1, "张三", "", "zs@example.com", true);

        // 只列出有月卡缴费的停车场
        Activity lots = click(hub(), R.id.rl_month_card_invoice);
        until(lots, "武林广场地下停车场");
        assertFalse(shown(lots).contains("西湖文化广场停车场"));
        row(lots, R.id.rv_car_park, 0).performClick();
        Activity cards = App.next(lots);
        until(cards, "季卡");
        // Selecting every card of the lot gives 200 + 540 = 740.00 for 2 cards, as asserted below.
        Activity title = click(cards, R.id.tv_park_all);
        toast("获取默认发票抬头信息成功！");
        assertTrue(shown(title).contains("740.00\n共2张\nzs@example.com"));
        assertEquals("张三", App.text(title.findViewById(R.id.ll_personal)));
        title.findViewById(R.id.tv_submit).performClick();
        // The popup repeats the invoice kind, the title and the e-mail before the submit is
        // confirmed.
        assertEquals("关闭\n电子发票\n张三\nzs@example.com\n确认提交", App.text(popup()));
        popup().findViewById(R.id.tv_confirm).performClick();

        Activity result = next(title);
        assertEquals(MonthInvoiceSetTitleResultActivity.class, result.getClass());
        Map<String, String> sent = server.calls("api/invoice/issueMonthCardInvoice.do").get(0).params;
        // Both payment ids are sent as a JSON array, in the order the payments were added.
        assertEquals("[\"" + month + "\",\"" + season + "\"]", sent.get("payRecordIdList"));
        // Type 1 is the personal title taken from the default.
        assertEquals("1", sent.get("type"));
        assertEquals("张三", sent.get("companyName"));

        Activity history = click(result, R.id.tv_invoice_history);
        assertEquals(InvoiceHistoryActivity.class, history.getClass());
        // The history row shows the combined 740.00 of the one month-card invoice.
        until(history, "月卡费\n740.00");

        // 已开票的月卡不再列出
        Activity none = click(hub(), R.id.rl_month_card_invoice);
        Await.until(() -> none.findViewById(R.id.ll_empty_view).getVisibility() == View.VISIBLE);
    }
}
