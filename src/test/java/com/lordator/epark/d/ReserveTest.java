/*
 * Drives the reservation flow on Robolectric screens against the test server. A lot screen is
 * opened with the extras a lot's button supplies, then a car and the entry and exit times are
 * chosen, and confirming leads to MyReserveActivity's list. The helpers chain: lot opens a lot
 * screen and waits, chooseCarAndTimes fills in the car and the pickers, and reserveAtP001 confirms
 * and returns the list. Tests check what the screens show, the toasts, the member's balance and
 * the parameters recorded for each server path. setUp logs in a member with one car, and tearDown
 * unregisters the screens Steps opened, so tests share no listeners.
 */
package com.lordator.epark.d;

import static com.lordator.epark.d.Steps.calls;
import static com.lordator.epark.d.Steps.car;
import static com.lordator.epark.d.Steps.click;
import static com.lordator.epark.d.Steps.next;
import static com.lordator.epark.d.Steps.row;
import static com.lordator.epark.d.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lordator.epark.App;
import com.lordator.epark.Await;
import com.lordator.epark.R;
import com.lordator.epark.server.Accounts;
import com.lordator.epark.ui.activity.personal.MyReserveActivity;
import com.lordator.epark.ui.activity.personal.PayReservationDepositActivity;
import com.lordator.epark.ui.activity.personal.ReserveOrderActivity;
import com.lordator.epark.ui.activity.personal.ReservedParkingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReserveTest {

    /**
     * The logged-in member from Steps.member; tests change its cars and balance directly and read
     * the balance back after paying.
     */
    private Accounts.Member member;

    @Before
    public void setUp() {
        // The server is reset and the member logged in before the car is added, so car C1 sits on
        // a fresh member.
        member = Steps.member();
        member.cars.add(car("C1", "浙A12345"));
    }

    @After
    public void tearDown() {
        Steps.close();
    }

    /** ReservedParkingActivity as a lot's 预约 button starts it. */
    private ReservedParkingActivity lot(String parkId, String parkName, String leftNum) {
        Intent intent = new Intent();
        intent.putExtra("parkId", parkId);
        intent.putExtra("parkName", parkName);
        // A price of 5.0 with the two hours chosen later fits the 10.0 fee asserted by the first
        // test.
        intent.putExtra("price", "5.0");
        intent.putExtra("leftNum", leftNum);
        intent.putExtra("totalNum", "300");
        ReservedParkingActivity reserve = Steps.open(ReservedParkingActivity.class, intent);
        // The plate field showing the 请选择车辆 prompt marks the screen as loaded with no car chosen
        // yet; callers click only after this.
        Await.until(() -> "请选择车辆".equals(text(reserve, R.id.license_plate_tv)));
        return reserve;
    }

    /** Picks the car in ChoiceMyCarActivity, entry tomorrow 00:00 and exit tomorrow 02:00 in the pickers. */
    private void chooseCarAndTimes(ReservedParkingActivity reserve) {
        // Fee requests are counted first so the final wait needs one new appGetpayinfo call. A
        // test that opens several lots would otherwise pass on an earlier lot's call.
        int fees = calls("api/appGetpayinfo.do").size();
        click(reserve, R.id.license_plate_ll);
        Activity cars = next(reserve);
        ListView list = cars.findViewById(R.id.swipe_menu_listview);
        // Waits for the member's single car before clicking row 0.
        Await.until(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(row(list, 0), 0, 0);
        // The car screen's result is delivered to the lot screen by hand through Steps.back.
        Steps.back(reserve, cars);
        // The entry time is picked before the exit time; pressing exit first is refused with
        // 请先选择入场时间!, as the second test checks.
        click(reserve, R.id.entry_times_ll);
        pick(1, 0);
        click(reserve, R.id.playing_times_ll);
        pick(0, 2);
        // Ready means three things: the confirm button is visible, exactly one new fee request was
        // made and a fee is shown.
        Await.until(() -> reserve.findViewById(R.id.sure_btn).getVisibility() == View.VISIBLE
                && calls("api/appGetpayinfo.do").size() == fees + 1 && !text(reserve, R.id.money_tv).isEmpty());
    }

    /** Turns the picker's first two wheels and presses 确定. */
    private static void pick(int day, int hour) {
        Dialog picker = ShadowDialog.getLatestDialog();
        List<View> views = new ArrayList<>();
        collect(picker.getWindow().getDecorView(), views);
        List<NumberPicker> wheels = new ArrayList<>();
        for (View view : views) {
            if (view instanceof NumberPicker) {
                wheels.add((NumberPicker) view);
            }
        }
        // Wheels are gathered in layout order, so index 0 is the first wheel and index 1 the
        // second. The values are positions on each wheel: for example, day 1 and hour 0 give the
        // entry time.
        wheels.get(0).setValue(day);
        wheels.get(1).setValue(hour);
        // Each button labelled 确定 in the dialog gets clicked.
        for (View view : views) {
            if (view instanceof Button && "确定".contentEquals(((Button) view).getText())) {
                view.performClick();
            }
        }
    }

    private static void collect(View view, List<View> into) {
        into.add(view);
        // Recursion stops at a NumberPicker, so its own inner views are left out while the picker
        // itself is still gathered.
        if (view instanceof ViewGroup && !(view instanceof NumberPicker)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    /** Reserves at P001 and lands on MyReserveActivity's list. */
    private ListView reserveAtP001() {
        ReservedParkingActivity reserve = lot("P001", "西湖文化广场停车场", "42");
        chooseCarAndTimes(reserve);
        click(reserve, R.id.sure_btn);
        // Confirming starts the user's reservations screen, checked to be MyReserveActivity.
        Activity mine = next(reserve);
        assertEquals(MyReserveActivity.class, mine.getClass());
        return reservations(mine);
    }

    private static ListView reservations(Activity mine) {
        // The list is returned only after App.wait(1300) and once its adapter has at least one
        // row, so callers can take row 0 straight away.
        App.wait(1300);
        ListView list = mine.findViewById(R.id.listview);
        Await.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    @Test
    public void reserveASpaceForACarAndATimeAndSeeItUnpaidInMyReservations() {
        ReservedParkingActivity reserve = lot("P001", "西湖文化广场停车场", "42");
        chooseCarAndTimes(reserve);
        assertEquals("浙A12345", text(reserve, R.id.license_plate_tv));
        // The fee 10.0 is two hours, 00:00 to 02:00, at the 5.0 price that lot passes.
        assertEquals("10.0", text(reserve, R.id.money_tv));
        click(reserve, R.id.sure_btn);
        Activity mine = next(reserve);
        Steps.toast("请在我的预约中查看");
        // The appointCar request carries the chosen plate, and its start and end times fall on
        // whole hours.
        assertEquals("浙A12345", calls("api/appointCar.do").get(0).params.get("carNo"));
        assertTrue(calls("api/appointCar.do").get(0).params.get("stime").endsWith(" 00:00:00"));
        assertTrue(calls("api/appointCar.do").get(0).params.get("etime").endsWith(" 02:00:00"));

        View row = row(reservations(mine), 0);
        assertEquals("西湖文化广场停车场", ((TextView) row.findViewById(R.id.address_tv)).getText().toString());
        // The unpaid reservation shows the fee to two decimals and a visible pay button.
        assertEquals("10.00元", ((TextView) row.findViewById(R.id.money_tv)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.pay_btn).getVisibility());
    }

    @Test
    public void carTimesFreeSpacesAndOneReservationPerCarAreChecked() {
        ReservedParkingActivity reserve = lot("P002", "武林广场地下停车场", "120");
        // With no entry time and no car yet, both actions are refused by a toast.
        click(reserve, R.id.playing_times_ll);
        Steps.toast("请先选择入场时间!");
        click(reserve, R.id.sure_btn);
        Steps.toast("请选择车辆");
        chooseCarAndTimes(reserve);
        click(reserve, R.id.sure_btn);
        // The first reservation at P002 goes through and starts the next screen.
        next(reserve);

        // The same car at the same lot again is refused as already reserved there.
        ReservedParkingActivity again = lot("P002", "武林广场地下停车场", "119");
        chooseCarAndTimes(again);
        click(again, R.id.sure_btn);
        Steps.toast("您的车已在该停车场预约过车位");
        // The same car at another lot is refused, because one car may hold only one reservation.
        ReservedParkingActivity other = lot("P001", "西湖文化广场停车场", "42");
        chooseCarAndTimes(other);
        click(other, R.id.sure_btn);
        Steps.toast("一辆车只能预约一个车位");

        // Swapping in car C2 lifts the per-car rule, so the next refusals come from free spaces
        // only.
        member.cars.set(0, car("C2", "浙A54321"));
        // A leftNum of 0 is refused on the screen itself, with no appointCar call.
        ReservedParkingActivity full = lot("P003", "湖滨银泰停车场", "0");
        chooseCarAndTimes(full);
        click(full, R.id.sure_btn);
        Steps.toast("剩余车位不足，无法预约!");
        // A leftNum of 3 passes the screen's check, but the server answers 车位不足.
        ReservedParkingActivity stale = lot("P003", "湖滨银泰停车场", "3");
        chooseCarAndTimes(stale);
        click(stale, R.id.sure_btn);
        Steps.toast("车位不足");
        // There are four calls: the P002 success, the two per-car refusals and the P003 refusal.
        // The full lot and the two early refusals sent none.
        assertEquals(4, calls("api/appointCar.do").size());
    }

    @Test
    public void payTheDepositFromTheWalletThenOpenTheOrderAndLowerTheLock() {
        // A balance of 25 covers the 10.00 deposit, leaving 15.0.
        member.balance = 25;
        ListView list = reserveAtP001();
        Activity mine = (Activity) list.getContext();
        row(list, 0).findViewById(R.id.pay_btn).performClick();
        Activity deposit = next(mine);
        assertEquals(PayReservationDepositActivity.class, deposit.getClass());
        Await.until(() -> "10.00".equals(text(deposit, R.id.pay_money_tv)));
        click(deposit, R.id.balance_radbtn);
        // With no pay password set, the first pay press leads to PayPasswordActivity. Once the
        // password is set, the second press opens the balance-pay dialog.
        click(deposit, R.id.sure_pay_btn);
        Steps.setPayPassword(deposit, member, "246810");
        click(deposit, R.id.sure_pay_btn);
        Steps.payPassword("246810");
        Steps.toast("支付成功");
        Await.until(deposit::isFinishing);
        assertEquals(15.0, member.balance, 0.001);

        // The list is reopened from the personal centre so it reloads, and the paid row hides
        // pay_ll.
        list = reservations(Steps.fromPersonal(R.id.my_appoint_ll));
        View row = row(list, 0);
        assertEquals(View.GONE, row.findViewById(R.id.pay_ll).getVisibility());
        row.performClick();
        Activity order = next((Activity) list.getContext());
        assertEquals(ReserveOrderActivity.class, order.getClass());
        assertEquals("浙A12345", text(order, R.id.license_plate_tv));
        click(order, R.id.sure_btn);
        Steps.toast("降锁成功，请停车！");
        assertEquals("已降锁", text(order, R.id.sure_btn));
        // The lock request is checked by the state parameter "3" as it was sent.
        assertEquals("3", calls("api/parkingReserve.do").get(0).params.get("state"));
    }

    @Test
    public void cancellingAReservationAndAShortWalletLeaveNoDeposit() {
        // A balance of 5 is below the 10.00 deposit, so the payment is refused and the balance
        // stays 5.0.
        member.balance = 5;
        ListView list = reserveAtP001();
        Activity mine = (Activity) list.getContext();
        row(list, 0).findViewById(R.id.pay_btn).performClick();
        Activity deposit = next(mine);
        // Waits for the deposit screen's reservePay request before choosing the wallet.
        Await.until(() -> calls("api/reservePay.do").size() == 1);
        click(deposit, R.id.balance_radbtn);
        click(deposit, R.id.sure_pay_btn);
        Steps.setPayPassword(deposit, member, "246810");
        click(deposit, R.id.sure_pay_btn);
        Steps.payPassword("246810");
        Steps.toast("余额不足");
        assertEquals(5.0, member.balance, 0.001);

        // Cancel is pressed on the first list's row. The list is fetched again (myAppoint at least
        // twice: the first load and after cancelling), and the row then hides pay_ll.
        row(list, 0).findViewById(R.id.cancle_btn).performClick();
        App.wait(1300);
        Await.until(() -> calls("api/myAppoint.do").size() >= 2
                && row(list, 0).findViewById(R.id.pay_ll).getVisibility() == View.GONE);
        // Exactly one cancel request was made.
        assertEquals(1, calls("api/cancleAppoint.do").size());
    }
}
