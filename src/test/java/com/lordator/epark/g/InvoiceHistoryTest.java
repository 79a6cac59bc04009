/*
 * Checks the invoice history reached from the invoicing hub: its rows, each invoice's detail and
 * payment list, and pushing an invoice again by e-mail. setUp issues two invoices through the
 * app's invoice API. One is a parking invoice with a company title and tax number, the other a
 * month-card invoice with a personal title. The list shows the newest first, so row 0 is the month
 * card and row 1 is the parking invoice. Pushes are checked through the request sent to PUSH and
 * through the addresses the server records on each invoice.
 */
package com.lordator.epark.g;

import static com.lordator.epark.g.Invoicing.click;
import static com.lordator.epark.g.Invoicing.hub;
import static com.lordator.epark.g.Invoicing.issued;
import static com.lordator.epark.g.Invoicing.row;
import static com.lordator.epark.g.Invoicing.shown;
import static com.lordator.epark.g.Invoicing.toast;
import static com.lordator.epark.g.Invoicing.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.lordator.epark.App;
import com.lordator.epark.R;
import com.lordator.epark.server.Accounts;
import com.lordator.epark.server.StandInServer;
import com.lordator.epark.ui.invoice.InvoiceOrderDetailActivity;
import com.lordator.epark.ui.invoice.MonthInvoiceOrderDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InvoiceHistoryTest {

    private static final String PUSH = "api/invoice/rePushInvoice.do";
    private final StandInServer server = StandInServer.get();
    private Accounts.Member member;

    @Before
    public void setUp() {
        server.reset();
        member = App.logIn();
        // Issued first, this parking invoice is index 0 in the server's list and is sent as id 1
        // when it is pushed.
        issued(false, member.memberId, "杭州易帕克科技有限公司", "91330100MA2B3C4D5E", "fp@example.com",
                server.invoices().addParkingPayment(member.memberId, "P001", "浙A12345", 10, "2026-12-01 08:00:00", "2026-12-01 10:30:00"));
        // The empty tax number makes Invoicing.issued send type 1, a personal title.
        issued(true, member.memberId, "张三", "", "zs@example.com",
                server.invoices().addMonthCardPayment(member.memberId, "P002", "浙A12345", "季卡", 540, "2026-12-01 09:00:00"));
    }

    /** 开票历史, newest first. */
    private Activity history() {
        Activity history = click(hub(), R.id.rl_invoice_history);
        // Waits for the parking row's label, so the list has loaded before any row is read.
        until(history, "停车费");
        return history;
    }

    /** Taps 重新推送 on a row and types the e-mail into the dialog. */
    private void push(Activity history, int position, String email) {
        // Invoicing.row lays the screen out before it asks for the view holder; the push dialog
        // opened here is then the latest dialog.
        row(history, R.id.rv_invoice_history, position).findViewById(R.id.tv_repeat).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_input)).setText(email);
        dialog.findViewById(R.id.tv_confirm).performClick();
    }

    @Test
    public void historyShowsEachInvoiceItsDetailAndPaymentsAndPushesItAgain() {
        Activity history = history();
        assertTrue(shown(history).contains("月卡费\n540.00\n电子发票\n已开具\n重新推送"));
        assertTrue(shown(history).contains("停车费\n10.00\n电子发票\n已开具\n重新推送"));
        // Row 1 is the older parking invoice, so the push goes to id 1 and is recorded on server
        // index 0.
        push(history, 1, "cw@example.com");
        toast("重新推送成功，注意邮箱查收！");
        assertEquals("1", server.calls(PUSH).get(0).params.get("id"));
        assertEquals(List.of("cw@example.com"), server.invoices().invoices(member.memberId).get(0).pushedTo);

        row(history, R.id.rv_invoice_history, 1).performClick();
        Activity detail = App.next(history);
        until(detail, "杭州易帕克科技有限公司\n91330100MA2B3C4D5E");
        assertTrue(shown(detail).contains("已开具"));
        assertTrue(shown(detail).contains("10.00\n"));
        assertTrue(shown(detail).contains("fp@example.com\n订单详情\n重新开票"));
        detail.findViewById(R.id.ll_more).performClick();
        assertTrue(shown(detail).contains("收起"));
        Activity payments = click(detail, R.id.rl_order_detail);
        assertEquals(InvoiceOrderDetailActivity.class, payments.getClass());
        until(payments, "浙A12345\n西湖文化广场停车场\n2026-12-01 08:00:00\n2026-12-01 10:30:00\n10.00");

        // Row 0, the month-card invoice, opens a different order-detail screen that lists the card
        // instead of parking times.
        row(history, R.id.rv_invoice_history, 0).performClick();
        Activity monthDetail = App.next(history);
        until(monthDetail, "张三");
        Activity cards = click(monthDetail, R.id.rl_order_detail);
        assertEquals(MonthInvoiceOrderDetailActivity.class, cards.getClass());
        until(cards, "浙A12345\n季卡\n2026-12-01 09:00:00\n540.00");
    }

    @Test
    public void pushNeedsAWellFormedEmail() {
        Activity history = history();
        // An empty address is refused by the screen: the toast is read at once and no push request
        // is sent.
        push(history, 0, "");
        assertEquals("请输入正确的邮箱地址", ShadowToast.getTextOfLatestToast());
        assertTrue(server.calls(PUSH).isEmpty());
        // An address without a dot in its domain gets past that check, so its error toast is
        // awaited; the month-card invoice, index 1 on the server, still records no push.
        push(history, 0, "zs@example");
        toast("邮箱格式不正确");
        assertTrue(server.invoices().invoices(member.memberId).get(1).pushedTo.isEmpty());
    }
}
