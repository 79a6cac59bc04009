/*
 * Robolectric tests of the address flow reached from order submission: a chooser screen opens an
 * address manager, which opens the add and edit form, and the chosen address returns to the submit
 * screen as an activity result. Screens the user comes back to are held as ActivityControllers, so
 * pause and resume can replay a return, and the chooser's result intent is delivered to the submit
 * screen by hand. A second test walks the form's checks in order and then sends an expired token
 * to the chooser. Each test resets Steps and logs in a member first, and the member is kept for
 * adding addresses server-side.
 */
package com.lordator.epark.f;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.lordator.epark.App;
import com.lordator.epark.Await;
import com.lordator.epark.R;
import com.lordator.epark.server.Accounts;
import com.lordator.epark.ui.activity.order.AddAddressActivity;
import com.lordator.epark.ui.activity.order.ChoiceAddressActivity;
import com.lordator.epark.ui.activity.order.OrderSubmitActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;


/**
 * A 2000dp tall screen lets ListViews lay out more rows at once, which the row counts and the
 * lookups of rows by index rely on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class AddressTest {

    private Accounts.Member member;

    @Before
    public void setUp() {
        Steps.reset();
        member = App.logIn();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The manager's list again, as when the user comes back to it. */
    private static void back(ActivityController<Activity> screen, int rows) {
        // Pausing and then resuming replays the user returning to the manager; the wait then
        // counts edit buttons, one per address row.
        screen.pause().resume();
        Await.until(() -> Steps.views(screen.get().getWindow().getDecorView(), R.id.address_edit_tv).size() == rows);
    }

    @Test
    public void addPickEditSetDefaultDeleteAndChoose() {
        Activity submit = App.start(OrderSubmitActivity.class, new Intent().putExtra("goodsId", "G001")
                .putExtra("goodsName", "标准洗车（轿车）").putExtra("currPrice", "30.0").putExtra("sellerId", "S001"));
        Steps.answered();
        submit.findViewById(R.id.no_address_ll).performClick();
        // The start intent is kept so the chooser's result can later be delivered to the submit
        // screen with receiveResult.
        Intent toChoice = shadowOf(submit).peekNextStartedActivity();
        ActivityController<Activity> choice = Steps.nextController(submit);
        choice.get().findViewById(R.id.address_manger_bt).performClick();
        ActivityController<Activity> manager = Steps.nextController(choice.get());
        // The chooser and the manager both use the id address_manger_bt for the button that moves
        // on to the next screen.
        manager.get().findViewById(R.id.address_manger_bt).performClick();

        Activity add = App.next(manager.get());
        assertEquals("新增地址", Steps.text(add, R.id.title_tv));
        type(add, R.id.user_name_et, "张三");
        type(add, R.id.tel_et, "13900000002");
        add.findViewById(R.id.located_area_rl).performClick();
        Steps.pick("浙江省", "杭州市", "西湖区");
        Await.until(() -> "浙江省杭州市西湖区".equals(Steps.text(add, R.id.located_area_tv)));
        // The last area request is the one that fetched the final level of the pick, and its
        // parentId is checked.
        assertEquals("330100", Steps.last("api/getAreaList.do").get("parentId"));
        type(add, R.id.address_detail_et, "文三路1号");
        ((CheckBox) add.findViewById(R.id.is_normal_cb)).setChecked(true);
        add.findViewById(R.id.commit_btn).performClick();
        // The form closes itself on success, and the toast is read only after that.
        Await.until(add::isFinishing);
        assertEquals("添加成功", Steps.toast());
        // The save sends the district just picked as addressPid.
        assertEquals("330106", Steps.last("api/addAddressList.do").get("addressPid"));

        // A second address is added straight through Steps, not through the form, so the manager
        // must reload to show it.
        Steps.addAddress(member, "李四", "310104", "漕溪路5号", false);
        back(manager, 2);
        Activity list = manager.get();
        // The address made through the form is expected in the first row.
        assertEquals("浙江省杭州市西湖区文三路1号", Steps.text(list, R.id.user_address_tv));

        // 编辑第一个地址
        Steps.click(list, R.id.address_edit_tv, 0);
        Activity edit = App.next(list);
        // Editing reuses AddAddressActivity, told apart from adding only by its title.
        assertEquals(AddAddressActivity.class, edit.getClass());
        assertEquals("编辑地址", Steps.text(edit, R.id.title_tv));
        type(edit, R.id.address_detail_et, "文三路2号");
        edit.findViewById(R.id.commit_btn).performClick();
        Await.until(edit::isFinishing);
        assertEquals("修改成功", Steps.toast());

        // 第二个地址设为默认，再删除第一个
        back(manager, 2);
        ((View) Steps.views(list.getWindow().getDecorView(), R.id.user_name_tv).get(1).getParent()).performClick();
        // Tapping the second row itself, the parent of its name view, makes it the default, which
        // the next assertion reads as editAddress with defaultAddress 1.
        Steps.answered();
        assertEquals("1", Steps.last("api/editAddress.do").get("defaultAddress"));
        Steps.click(list, R.id.address_delete_tv, 0);
        // In the confirm dialog, negative_btn is the button that carries out the delete, as the
        // row count then drops to one.
        ShadowDialog.getLatestDialog().findViewById(R.id.negative_btn).performClick();
        Await.until(() -> Steps.views(list.getWindow().getDecorView(), R.id.address_edit_tv).size() == 1);
        assertEquals("李四", Steps.text(list, R.id.user_name_tv));

        // 回到选择地址：选中并完成
        choice.pause().resume();
        Await.until(() -> choice.get().findViewById(R.id.user_name_tv) != null);
        // Only the second address is left, so the chooser's first row shows it.
        assertEquals("上海市上海市徐汇区漕溪路5号", Steps.text(choice.get(), R.id.user_address_tv));
        ((View) choice.get().findViewById(R.id.user_name_tv).getParent()).performClick();
        choice.get().findViewById(R.id.title_right_tv).performClick();
        // Robolectric does not route results between activities, so the chooser's result code and
        // intent are handed to the submit screen along with the intent kept earlier.
        shadowOf(submit).receiveResult(toChoice, shadowOf(choice.get()).getResultCode(), shadowOf(choice.get()).getResultIntent());
        assertEquals("李四", Steps.text(submit, R.id.user_name_tv));
        // normal_tv is expected visible because the chosen address was made the default above.
        assertEquals(View.VISIBLE, submit.findViewById(R.id.normal_tv).getVisibility());
    }

    @Test
    public void fieldsTheFormChecksAndAnExpiredLogin() {
        Activity add = App.start(AddAddressActivity.class);
        // Each row is name, phone and expected toast; their order shows the form checks name, then
        // phone presence, then phone format, then area.
        String[][] checks = {
                {"", "", "请输入收货人姓名"}, {"张三", "", "请输入手机号"}, {"张三", "12345", "请输入正确的手机号"},
                {"张三", "13900000002", "请选择所在地区"}};
        for (String[] check : checks) {
            type(add, R.id.user_name_et, check[0]);
            type(add, R.id.tel_et, check[1]);
            add.findViewById(R.id.commit_btn).performClick();
            assertEquals(check[2], Steps.toast());
        }
        add.findViewById(R.id.located_area_rl).performClick();
        Steps.pick("上海市", "上海市", "黄浦区");
        add.findViewById(R.id.commit_btn).performClick();
        assertEquals("请输入详细地址", Steps.toast());
        // With the area set, the empty detail is the last check, and none of these attempts
        // reached api/addAddressList.do.
        assertEquals(0, Steps.SERVER.calls("api/addAddressList.do").size());

        // 登录已失效：服务器答 1，选择地址页提示
        member.token = "expired";
        App.start(ChoiceAddressActivity.class);
        // The expected toast joins the server's code and message with a colon.
        Await.until(() -> "1:请先登录".equals(Steps.toast()));
    }
}
