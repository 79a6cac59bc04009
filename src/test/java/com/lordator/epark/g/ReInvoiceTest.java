/*
 * Robolectric tests for re-issuing an invoice through the app's screens, backed by a StandInServer
 * whose recorded calls and invoice store the assertions read. setUp resets the server, logs in and
 * records one issued invoice for a parking payment, so each test starts from a single invoice.
 * detail() walks from the hub to the history, then to the first row and its detail screen, and
 * reTitle() opens the title screen from there. The tests drive that screen and check both what the
 * server was sent and what it stored afterward, reading calls and invoices by position.
 */
package com.lordator.epark.g;

import static com.lordator.epark.g.Invoicing.click;
import static com.lordator.epark.g.Invoicing.forResult;
import static com.lordator.epark.g.Invoicing.hub;
import static com.lordator.epark.g.Invoicing.issued;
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
import android.view.View;

import com.lordator.epark.App;
import com.lordator.epark.R;
import com.lordator.epark.server.Accounts;
import com.lordator.epark.server.Invoices;
import com.lordator.epark.server.StandInServer;
import com.lordator.epark.ui.invoice.InvoiceSetTitleResultActivity;
import com.lordator.epark.ui.invoice.ReInvoiceSetTitleActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ReInvoiceTest {

    /**
     * The server comes from a shared get(), so state from earlier tests would linger; setUp calls
     * reset() before logging in.
     */
    private final StandInServer server = StandInServer.get();
    private Accounts.Member member;

    @Before
    public void setUp() {
        server.reset();
        member = App.logIn();
        // Records the invoice as issued for the parking payment added in the same call. With the
        // server freshly reset it is the member's only invoice, which the tests later address as
        // id 1 and as the history's row 0.
        issued(false, member.memberId, "杭州易帕克科技有限公司", "91330100MA2B3C4D5E", "fp@example.com",
                server.invoices().addParkingPayment(member.memberId, "P001", "浙A12345", 10, "2026-12-01 08:00:00", "2026-12-01 10:30:00"));
    }

    /** 开票历史 → the newest invoice's detail. */
    private Activity detail() {
        Activity history = click(hub(), R.id.rl_invoice_history);
        // The history is filled from a server call, so this waits for the parking-fee label before
        // reading rows.
        until(history, "停车费");
        row(history, R.id.rv_invoice_history, 0).performClick();
        Activity detail = App.next(history);
        // The detail is treated as loaded once the invoice's e-mail appears in it.
        until(detail, "fp@example.com");
        return detail;
    }

    /** 重新开票 on the detail: the title screen filled from the invoice. */
    private Activity reTitle(Activity detail) {
        // tv_park_type is the view that starts re-invoicing on the detail screen; the next
        // activity must be ReInvoiceSetTitleActivity.
        detail.findViewById(R.id.tv_park_type).performClick();
        Activity title = next(detail);
        assertEquals(ReInvoiceSetTitleActivity.class, title.getClass());
        return title;
    }

    @Test
    public void reIssueReplacesTheInvoiceWithTheNewTitle() {
        Activity title = reTitle(detail());
        // The title screen is prefilled from the invoice: its text lists title, tax code, the
        // more-info entry, amount 10.0, count 1 and e-mail in that order, matching what setUp
        // issued.
        assertTrue(shown(title).contains("杭州易帕克科技有限公司\n91330100MA2B3C4D5E\n更多信息\n10.0\n共1张\nfp@example.com"));
        // Switching to a personal title and typing a name replaces the company title; the server
        // later stores an empty tax code for it.
        title.findViewById(R.id.tv_personal).performClick();
        type(title, R.id.et_personal_name, "李四");
        // forResult opens the more-info screen from ll_more and sets the remark there, so the
        // remark comes back to the title screen as a result.
        forResult(title, R.id.ll_more, more ->
                ((com.lordator.epark.ui.invoice.FJEditTextCount) more.findViewById(R.id.et_remarks)).setText("抬头有误，重开"));
        title.findViewById(R.id.tv_submit).performClick();
        // The confirmation popup echoes the invoice type, new name and e-mail before anything is
        // sent.
        assertEquals("关闭\n电子发票\n李四\nfp@example.com\n确认提交", App.text(popup()));
        popup().findViewById(R.id.tv_confirm).performClick();

        Activity result = next(title);
        assertEquals(InvoiceSetTitleResultActivity.class, result.getClass());
        assertTrue(App.text(result.getWindow().getDecorView()).contains("开票结果"));
        // Reads the first reIssueInvoice call: id 1 is the original invoice, type is "1" after the
        // personal title was chosen, and the remark is the one set on the more-info screen.
        Map<String, String> sent = server.calls("api/invoice/reIssueInvoice.do").get(0).params;
        assertEquals("1", sent.get("id"));
        assertEquals("1", sent.get("type"));
        assertEquals("抬头有误，重开", sent.get("remark"));
        // After re-issue the member has two invoices: index 0 is the original, now CLOSED, and
        // index 1 the replacement with the new name and an empty tax code.
        List<Invoices.Invoice> invoices = server.invoices().invoices(member.memberId);
        assertEquals("CLOSED", invoices.get(0).status);
        assertEquals("李四", invoices.get(1).buyerName);
        assertEquals("", invoices.get(1).buyerTaxCode);

        // 被替换的发票：已关闭，不能再推送或重开
        Activity history = click(result, R.id.tv_invoice_history);
        until(history, "已关闭");
        // The closed invoice sits at history row 1 and its tv_repeat control is GONE, so it cannot
        // be pushed again from the list.
        assertEquals(View.GONE, row(history, R.id.rv_invoice_history, 1).findViewById(R.id.tv_repeat).getVisibility());
        row(history, R.id.rv_invoice_history, 1).performClick();
        Activity closed = App.next(history);
        until(closed, "杭州易帕克科技有限公司");
        // Its detail screen offers no re-invoice entry either.
        assertFalse(shown(closed).contains("重新开票"));
    }

    @Test
    public void closedInvoiceIsIssuedAgainWithAWellFormedEmail() {
        // With invoice 1 already closed, re-invoicing goes through issueInvoice flagged
        // reIssue=true rather than through reIssueInvoice.
        server.invoices().close(1);
        Activity title = reTitle(detail());
        type(title, R.id.et_email, "fp@");
        title.findViewById(R.id.tv_submit).performClick();
        popup().findViewById(R.id.tv_confirm).performClick();
        // An address with nothing after the @ is rejected by a toast only after confirmation, and
        // no activity is started.
        toast("邮箱格式不正确");
        assertNull(shadowOf(title).peekNextStartedActivity());

        type(title, R.id.et_email, "fp@example.com");
        title.findViewById(R.id.tv_submit).performClick();
        popup().findViewById(R.id.tv_confirm).performClick();
        assertEquals(InvoiceSetTitleResultActivity.class, next(title).getClass());
        // Index 2 is the third issueInvoice call recorded since reset; it carries the re-issue
        // flag, no reIssueInvoice call exists, and the new invoice at index 1 is ISSUED.
        Map<String, String> sent = server.calls("api/invoice/issueInvoice.do").get(2).params;
        assertEquals("true", sent.get("reIssue"));
        assertTrue(server.calls("api/invoice/reIssueInvoice.do").isEmpty());
        assertEquals("ISSUED", server.invoices().invoices(member.memberId).get(1).status);
    }
}
