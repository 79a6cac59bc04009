/*
 * Covers a member's month cards against StandInServer: the valid and overdue lists, setting a
 * start date with the wheel picker, renewing, buying a card for a lot and paying with the
 * zhifubao, weixin and unioppay options, and the refusals for no bound car, no chosen car, an
 * unknown card and a past start date. setUp resets the server and logs in a member, and the tests
 * fill that member's cars and cards directly. Screens are reached through open from the personal
 * tab or, for paying, by starting PayMonthCardActivity with the extras that pay builds. list, row,
 * chooseCar and settle wait for asynchronous replies before anything is asserted. Expected dates
 * come from day, counted from the day the test runs.
 */
package com.lordator.epark.h;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTabHost;

import com.lordator.epark.App;
import com.lordator.epark.Await;
import com.lordator.epark.R;
import com.lordator.epark.common.widget.wheel.WheelView;
import com.lordator.epark.g.Invoicing;
import com.lordator.epark.server.Accounts;
import com.lordator.epark.server.StandInServer;
import com.lordator.epark.ui.activity.HomeActivity;
import com.lordator.epark.ui.activity.UpdateWebActivity;
import com.lordator.epark.ui.activity.pay.PayMonthCardActivity;
import com.lordator.epark.ui.activity.personal.CardParkActivity;
import com.lordator.epark.ui.activity.personal.MonthCardDetailActivity;
import com.lordator.epark.ui.activity.personal.MoreMonthCardActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MonthCardsTest {

    private final StandInServer server = StandInServer.get();
    /**
     * Logged in afresh in setUp; car adds to its cars list, and the coupon and card tests read its
     * state after paying or claiming.
     */
    private Accounts.Member member;

    @Before
    public void setUp() {
        server.reset();
        member = App.logIn();
    }

    @Test
    public void myCardsShowValidAndOverdueSetStartAndRenew() {
        // Card MC01 starts today, MC02 has no start yet, and MC04 started three months ago; the
        // valid list must show MC01 ending day(1, -1), one month on less a day.
        server.messages().card(member, "MC01", "浙A12345", day(0, 0));
        server.messages().card(member, "MC02", "浙A12345", null);
        server.messages().card(member, "MC04", "浙A12345", day(-3, 0));
        FragmentActivity cards = (FragmentActivity) open(R.id.month_card_ll);
        ListView valid = list(cards, 0);
        ListView overdue = list(cards, 1);
        assertTrue(App.text(valid).contains("有效期至：" + day(1, -1)));
        assertTrue(App.text(overdue).contains("武林广场地下停车场"));

        // 季卡还没有开始时间：选今天
        row(valid, "设置开始使用时间").findViewById(R.id.pay_card_tv).performClick();
        // The picker opens on today, so pressing the confirm button unchanged sets today as the
        // start.
        Dialog picker = ShadowDialog.getLatestDialog();
        button(picker.getWindow().getDecorView(), "确定").performClick();
        // The list is scrolled to its end on every poll, because the updated row may lie below the
        // window; the end date day(3, 4) is compared as the exact text.
        Await.until(() -> {
            valid.setSelection(valid.getCount() - 1);// 划到列表底部
            return App.text(valid).contains("有效期至：" + day(3, 4));
        });
        // Exactly one startTime request is sent, and the row no longer offers to set a start.
        assertEquals(1, server.calls("api/startTime.do").size());
        assertFalse(App.text(valid).contains("设置开始使用时间"));

        // 过期的月卡续卡
        row(overdue, "我要续卡").findViewById(R.id.pay_card_tv).performClick();
        // Renewing opens MonthCardDetailActivity, which loads its price and term asynchronously.
        Activity detail = App.next(cards);
        assertEquals(MonthCardDetailActivity.class, detail.getClass());
        Await.until(() -> App.text(detail.getWindow().getDecorView()).contains("¥350.00"));
        assertTrue(App.text(detail.getWindow().getDecorView()).contains("1个月"));
        detail.findViewById(R.id.pay_card_bt).performClick();
        Activity pay = App.next(detail);
        // The pay screen shows the renewed term ending day(1, -1), and its payRecord request
        // carries isOver "1".
        Await.until(() -> day(1, -1).equals(text(pay, R.id.time_tv)));
        assertEquals("350.00", text(pay, R.id.pay_money_tv));
        assertEquals("购买武林广场地下停车场-月卡", text(pay, R.id.month_card_tv));
        assertEquals("1", server.calls("api/payRecord.do").get(0).params.get("isOver"));
    }

    @Test
    public void buyACardForALotUnpaidUntilPaid() {
        // Two cars with models "0" and "1"; the plain month card here may use either.
        car("1", "浙A12345", "0");
        car("2", "浙B66666", "1");
        FragmentActivity cards = (FragmentActivity) open(R.id.month_card_ll);
        list(cards, 0);
        // The screen's request for bound cars has to return before more cards is pressed, or the
        // no-car toast would show instead.
        settle();
        cards.findViewById(R.id.more_card_layout).performClick();
        Activity lots = App.next(cards);
        assertEquals(CardParkActivity.class, lots.getClass());
        ListView lotList = lots.findViewById(R.id.card_park_list);
        Await.until(() -> App.text(lotList).contains("西湖文化广场停车场"));
        row(lotList, "西湖文化广场停车场").performClick();
        Activity onSale = App.next(lots);
        assertEquals(MoreMonthCardActivity.class, onSale.getClass());
        ListView saleList = onSale.findViewById(R.id.park_list);
        Await.until(() -> App.text(saleList).contains("易帕克-轿车季卡"));
        row(saleList, "易帕克-轿车月卡").performClick();
        Activity detail = App.next(onSale);
        Await.until(() -> App.text(detail.getWindow().getDecorView()).contains("仅限绑定车辆使用"));
        detail.findViewById(R.id.pay_card_bt).performClick();
        PayMonthCardActivity pay = (PayMonthCardActivity) App.next(detail);
        // The price comes from the detail page, so the test waits until the pay screen shows
        // 300.00.
        Await.until(() -> "300.00".equals(text(pay, R.id.pay_money_tv)));

        chooseCar(pay, "浙A12345");
        pay.findViewById(R.id.zhifubao_radbtn).performClick();
        pay.findViewById(R.id.sure_pay_btn).performClick();
        // A failed payment keeps the pay screen open, but the order was already placed, so its
        // payId can be read from the appPayCard call.
        Await.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());// 未支付，留在支付页
        StandInServer.Call carCall = server.calls("api/appPayCard.do").get(0);
        assertEquals("浙A12345", carCall.params.get("carNo"));

        // Once the server marks that payId as paid, the card shows among the valid cards without a
        // start date.
        server.messages().paid(carCall.params.get("payId"));
        FragmentActivity mine = (FragmentActivity) open(R.id.month_card_ll);
        ListView valid = list(mine, 0);
        assertTrue(App.text(valid).contains("浙A12345-0"));
        assertTrue(App.text(valid).contains("设置开始使用时间"));

        // 付过的月卡在月卡开票中
        Activity invoiceLots = Invoicing.click(Invoicing.hub(), R.id.rl_month_card_invoice);
        // The paid card's lot appears in month-card invoicing, and its first row opens a page that
        // shows the amount 300.0.
        Invoicing.until(invoiceLots, "西湖文化广场停车场");
        Invoicing.row(invoiceLots, R.id.rv_car_park, 0).performClick();
        Invoicing.until(App.next(invoiceLots), "300.0");
    }

    @Test
    public void moreCardsNeedABoundCarAndPayingNeedsAChosenCar() {
        FragmentActivity cards = (FragmentActivity) open(R.id.month_card_ll);
        list(cards, 0);
        settle();
        // After settle, exactly one myCar request has been made, and it found no car.
        assertEquals(1, server.calls("api/myCar.do").size());
        cards.findViewById(R.id.more_card_layout).performClick();
        assertEquals("请先绑定车辆", ShadowToast.getTextOfLatestToast());
        // Drains every intent the cards screen started; none may name a component, so the lot
        // chooser was never opened.
        for (Intent next; (next = shadowOf(cards).getNextStartedActivity()) != null; ) {
            assertNull(next.getComponent());// 没有打开选择停车场
        }

        // A pay screen with no car chosen refuses before ordering, so no appPayCard call is
        // recorded.
        Activity pay = pay("MC01", "300", null);
        pay.findViewById(R.id.sure_pay_btn).performClick();
        assertEquals("请选择车牌号", ShadowToast.getTextOfLatestToast());
        assertTrue(server.calls("api/appPayCard.do").isEmpty());
    }

    @Test
    public void suvCardOffersOnlySuvCarsWeChatNeedsTheAppUnionPayOpensItsPage() {
        car("1", "浙A12345", "0");
        car("2", "浙B66666", "1");
        Activity pay = pay("MC03", "360", "1");
        // Card MC03 has model "1", so the chooser lists only 浙B66666 and leaves out the model "0"
        // car.
        assertFalse(chooseCar(pay, "浙B66666").contains("浙A12345"));
        pay.findViewById(R.id.weixin_radbtn).performClick();
        pay.findViewById(R.id.sure_pay_btn).performClick();
        Await.until(() -> "微信支付失败".equals(ShadowToast.getTextOfLatestToast()));
        StandInServer.Call wx = server.calls("api/wxPay.do").get(0);
        // The weixin attempt reuses the order's payId, and the amount "360" is sent as totalFee
        // "360.0".
        assertEquals(server.calls("api/appPayCard.do").get(0).params.get("payId"), wx.params.get("payId"));
        assertEquals("360.0", wx.params.get("totalFee"));

        pay.findViewById(R.id.unioppay_radbtn).performClick();
        pay.findViewById(R.id.sure_pay_btn).performClick();
        Activity union = App.next(pay);
        assertEquals(UpdateWebActivity.class, union.getClass());
        // The unioppay option opens UpdateWebActivity on the unionPay page with the same payId and
        // amount.
        assertTrue(shadowOf((WebView) union.findViewById(R.id.web_view)).getLastLoadedUrl()
                .endsWith("app/unionPay.html?payId=" + wx.params.get("payId") + "&totalFee=360.0"));
    }

    @Test
    public void unknownCardCannotBeOrderedAndStartMayNotBePast() {
        car("1", "浙A12345", "0");
        Activity pay = pay("MC99", "1", null);
        chooseCar(pay, "浙A12345");
        pay.findViewById(R.id.sure_pay_btn).performClick();
        // An unknown card id is refused by the server, and the pay screen shows the order-failed
        // toast.
        assertEquals("下单失败", ShadowToast.getTextOfLatestToast());

        server.messages().card(member, "MC01", "浙A12345", null);
        FragmentActivity cards = (FragmentActivity) open(R.id.month_card_ll);
        ListView valid = list(cards, 0);
        row(valid, "设置开始使用时间").findViewById(R.id.pay_card_tv).performClick();
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        WheelView year = wheel(picker);
        // Turns the first wheel one item back, a year in the past, which the server refuses, so
        // the row still offers to set the start.
        year.setCurrentItem(year.getCurrentItem() - 1);
        button(picker, "确定").performClick();
        Await.until(() -> "服务器异常，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(App.text(valid).contains("设置开始使用时间"));
    }

    private void car(String id, String carNo, String model) {
        // A LinkedHashMap keeps the fields in this order; preserve05 is set to "1" for every car.
        Map<String, Object> car = new LinkedHashMap<>();
        car.put("id", id);
        car.put("carNo", carNo);
        car.put("model", model);
        car.put("preserve05", "1");
        member.cars.add(car);
    }

    /** 从"我的"页点进一项 */
    private static Activity open(int entry) {
        // A new HomeActivity is started each time and the third tab clicked directly, without the
        // position checks of a touch; its fragment is found by the tag "3".
        HomeActivity home = App.start(HomeActivity.class);
        FragmentTabHost tabHost = home.findViewById(android.R.id.tabhost);
        tabHost.getTabWidget().getChildTabViewAt(2).performClick();
        App.wait(100);
        home.getSupportFragmentManager().findFragmentByTag("3").getView().findViewById(entry).performClick();
        return App.next(home);
    }

    /** 我的月卡的一页（0 可使用，1 已过期），等它加载完 */
    private static ListView list(FragmentActivity cards, int page) {
        // The two pages are fragments, and page indexes their order in the fragment manager.
        Await.until(() -> cards.getSupportFragmentManager().getFragments().size() == 2);
        View view = cards.getSupportFragmentManager().getFragments().get(page).getView();
        ListView list = view.findViewById(R.id.mlist_lv);
        // A page counts as loaded when its adapter has rows or its empty layout is visible; one
        // that shows neither keeps this waiting.
        Await.until(() -> list.getAdapter().getCount() > 0 || view.findViewById(R.id.no_month_card_ll).getVisibility() == View.VISIBLE);
        return list;
    }

    /** 等页面的请求（如查有没有绑定车辆）都回来 */
    private static void settle() {
        // Polls until 300 ms of wall-clock time have passed.
        long end = System.currentTimeMillis() + 300;
        Await.until(() -> System.currentTimeMillis() > end);
    }

    /** 列表里含某文字的一行 */
    private static View row(ListView list, String text) {
        // measure(0, 0) uses unspecified specs, then a fixed 1000 by 5000 px layout creates rows
        // past the window as children; with rows 100 px high, up to 50 rows are searched.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (App.text(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        // The message lists the whole list text, so a missing row shows what was there instead.
        throw new AssertionError("no row with " + text + " in " + App.text(list));
    }

    /** 选车牌：在我的车辆里点一辆，带回支付页；返回列出的车辆 */
    private static String chooseCar(Activity pay, String carNo) {
        pay.findViewById(R.id.choice_carno_layout).performClick();
        Activity choice = App.next(pay);
        ListView cars = choice.findViewById(R.id.swipe_menu_listview);
        Await.until(() -> App.text(cars).contains(carNo));
        String shown = App.text(cars);
        View row = row(cars, carNo);
        // The child's index is passed as its position, which matches while the list is laid out
        // from its first row, as row leaves it.
        cars.performItemClick(row, cars.indexOfChild(row), row.getId());
        assertTrue(choice.isFinishing());
        // The chooser's result is handed to the pay screen by the test itself, so the pay screen's
        // result handling runs and fills in the car number.
        shadowOf(pay).receiveResult(choice.getIntent(), shadowOf(choice).getResultCode(), shadowOf(choice).getResultIntent());
        assertEquals(carNo, text(pay, R.id.choice_carno));
        return shown;
    }

    /** 支付页，用月卡详情页给的 Intent 打开，等支付记录的请求回来 */
    private Activity pay(String orderId, String payMoney, String model) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayMonthCardActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("payMoney", payMoney);
        intent.putExtra("model", model);
        Activity pay = App.start(PayMonthCardActivity.class, intent);
        Await.until(() -> !server.calls("api/payRecord.do").isEmpty());
        settle();
        return pay;
    }

    /**
     * Depth-first search that returns the first WheelView found, or null when there is none.
     */
    private static WheelView wheel(View view) {
        if (view instanceof WheelView) {
            return (WheelView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WheelView found = wheel(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search for a Button whose text is exactly text; returns null if none matches.
     */
    private static Button button(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** 今天加几个月、几天，yyyy-MM-dd */
    private static String day(int months, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, months);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime());
    }
}
