/*
 * Checks the screens that list, add, edit and delete the member's invoice titles, and the checks
 * made before a title is saved. Each test starts from an empty title list reached through the
 * invoicing hub. Saving is answered asynchronously, so the following screen is awaited with
 * Invoicing.next. Results are checked in the requests sent and in the titles the server holds for
 * the member.
 */
package com.lordator.epark.g;

import static com.lordator.epark.g.Invoicing.click;
import static com.lordator.epark.g.Invoicing.hub;
import static com.lordator.epark.g.Invoicing.next;
import static com.lordator.epark.g.Invoicing.row;
import static com.lordator.epark.g.Invoicing.toast;
import static com.lordator.epark.g.Invoicing.type;
import static com.lordator.epark.g.Invoicing.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;

import com.lordator.epark.App;
import com.lordator.epark.Await;
import com.lordator.epark.R;
import com.lordator.epark.server.Accounts;
import com.lordator.epark.server.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class InvoiceTitleTest {

    private static final String SAVE = "api/invoice/saveCommonlyUsedLetterhead.do";
    private final StandInServer server = StandInServer.get();
    private Accounts.Member member;

    @Before
    public void setUp() {
        server.reset();
        member = App.logIn();
    }

    /** 我的发票抬头, empty at first, → 添加发票抬头. */
    private Activity addScreen() {
        Activity titles = click(hub(), R.id.rl_invoice_name);
        // The empty view has to show before the add button is clicked, which also shows that a
        // freshly logged-in member has no titles.
        Await.until(() -> titles.findViewById(R.id.ll_empty_view).getVisibility() == View.VISIBLE);
        return click(titles, R.id.tv_add_invoice_title);
    }

    /**
     * Fills the four company fields; passing an empty tax number and phone clears whatever an
     * earlier call typed.
     */
    private void enterprise(Activity add, String taxNumber, String phone) {
        type(add, R.id.et_enterprise_name, "杭州易帕克科技有限公司");
        type(add, R.id.et_enterprise_num, taxNumber);
        type(add, R.id.et_enterprise_address, "杭州市西湖区1号");
        type(add, R.id.et_enterprise_phone, phone);
    }

    @Test
    public void titleIsAddedAsDefaultEditedAndDeleted() {
        Activity add = addScreen();
        enterprise(add, "91330100MA2B3C4D5E", "0571-88886666");
        ((CheckBox) add.findViewById(R.id.cb_set_default)).setChecked(true);
        add.findViewById(R.id.tv_save).performClick();
        Activity titles = next(add);
        // The new row shows the name, the tax number and the default mark, because the checkbox
        // was set before saving.
        until(titles, "杭州易帕克科技有限公司\n91330100MA2B3C4D5E\n默认");
        Map<String, String> sent = server.calls(SAVE).get(0).params;
        assertEquals("true", sent.get("isDefault"));
        assertEquals("0571-88886666", sent.get("companyTelephoneNumer"));

        // Tapping the row content, not its delete button, opens the edit screen filled with the
        // saved title.
        row(titles, R.id.recyclerView, 0).findViewById(R.id.rl_content).performClick();
        Activity edit = next(titles);
        assertEquals("杭州市西湖区1号", App.text(edit.findViewById(R.id.et_enterprise_address)));
        edit.findViewById(R.id.tv_personal).performClick();
        type(edit, R.id.et_personal_name, "王五");
        ((CheckBox) edit.findViewById(R.id.cb_set_default)).setChecked(false);
        edit.findViewById(R.id.tv_save).performClick();
        // Saving the title as personal and without default updates id 1 in place: one title
        // remains and the default mark is gone.
        Activity edited = next(edit);
        until(edited, "王五");
        assertFalse(App.text(edited.findViewById(R.id.recyclerView)).contains("默认"));
        assertEquals("1", server.calls("api/invoice/updateCommonlyUsedLetterhead.do").get(0).params.get("id"));
        assertEquals(1, server.invoices().titles(member.memberId).size());

        // The row's delete button removes the title; the toast and the empty view are both awaited
        // because the answer is asynchronous.
        row(edited, R.id.recyclerView, 0).findViewById(R.id.btnDelete).performClick();
        toast("删除常用发票抬头成功！");
        Await.until(() -> edited.findViewById(R.id.ll_empty_view).getVisibility() == View.VISIBLE);
        assertTrue(server.invoices().titles(member.memberId).isEmpty());
    }

    @Test
    public void titleNeedsItsNameAndAWellFormedTaxNumber() {
        Activity add = addScreen();
        // With nothing typed, the checks stop at the first empty required field, the company name.
        add.findViewById(R.id.tv_save).performClick();
        assertEquals("公司名称不能为空！", ShadowToast.getTextOfLatestToast());
        // The name is filled now but the tax number is empty, so the tax number check fires next.
        enterprise(add, "", "");
        add.findViewById(R.id.tv_save).performClick();
        assertEquals("公司税号不能为空！", ShadowToast.getTextOfLatestToast());
        // A 21-character phone is refused even though the name and tax number are valid.
        enterprise(add, "91330100MA2B3C4D5E", "057188886666057188886");
        add.findViewById(R.id.tv_save).performClick();
        assertEquals("请输入合法的电话号码！", ShadowToast.getTextOfLatestToast());
        // On the personal tab the empty title name is required; none of these refusals sent a save
        // request.
        add.findViewById(R.id.tv_personal).performClick();
        add.findViewById(R.id.tv_save).performClick();
        assertEquals("发票抬头不能为空！", ShadowToast.getTextOfLatestToast());
        assertTrue(server.calls(SAVE).isEmpty());

        add.findViewById(R.id.tv_enterprise).performClick();
        // A tax number with a hyphen is not refused at once, so its format error is awaited; the
        // add screen stays open and nothing is stored.
        enterprise(add, "9133-0100", "");
        add.findViewById(R.id.tv_save).performClick();
        toast("公司税号格式不正确");
        assertFalse(add.isFinishing());
        assertTrue(server.invoices().titles(member.memberId).isEmpty());
    }
}
