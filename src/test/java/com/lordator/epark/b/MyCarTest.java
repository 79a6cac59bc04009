/*
 * Exercises the member's car list: adding a car by typing a plate into seven boxes and ticking a
 * model, editing it, deleting it, and picking a car of a given model. It also covers the checks
 * that reject a short plate, a plate already bound, and deleting a car with abnormal records. Cars
 * live on the member object held by StandInServer, so the tests read member.cars directly to see
 * what the server stored. Steps supplies navigation and typing.
 */
package com.lordator.epark.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.lordator.epark.App;
import com.lordator.epark.Await;
import com.lordator.epark.R;
import com.lordator.epark.entity.My.MyCarData;
import com.lordator.epark.server.Accounts;
import com.lordator.epark.server.StandInServer;
import com.lordator.epark.ui.activity.personal.AddcarNumberActivity;
import com.lordator.epark.ui.activity.personal.ChoiceMyCarActivity;
import com.lordator.epark.ui.activity.personal.MycarActivity;
import com.lordator.epark.ui.activity.personal.UpdatecarNumberActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class MyCarTest {

    /**
     * One EditText per plate character, in order.
     */
    private static final int[] BOXES = {R.id.et_car_license_inputbox1, R.id.et_car_license_inputbox2,
        R.id.et_car_license_inputbox3, R.id.et_car_license_inputbox4, R.id.et_car_license_inputbox5,
        R.id.et_car_license_inputbox6, R.id.et_car_license_inputbox7};

    private final StandInServer server = StandInServer.get();

    @Before
    public void setUp() {
        server.reset();
    }

    /** Types a plate into the boxes, one character each, as the app's plate keyboard fills them. */
    private static void plate(Activity screen, String carNo) {
        // Box i gets character i of the plate, or empty once the plate runs out. So "沪A1234", six
        // characters, leaves the seventh box blank.
        for (int i = 0; i < BOXES.length; i++) {
            Steps.type(screen, BOXES[i], i < carNo.length() ? carNo.substring(i, i + 1) : "");
        }
    }

    /**
     * Taps the first row of the list and returns the screen it started.
     */
    private static Activity tapCar(Activity list) {
        shadowOf((ListView) list.findViewById(R.id.swipe_menu_listview)).performItemClick(0);
        return App.next(list);
    }

    /**
     * Taps delete, then the given button of the confirmation dialog. In these dialogs negative_btn
     * confirms and positive_btn cancels, as the tests below show.
     */
    private static void confirmDelete(Activity screen, int button) {
        screen.findViewById(R.id.del_car_bt).performClick();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    @Test
    public void addEditAndDeleteACar() {
        Accounts.Member member = App.logIn();
        Activity cars = Steps.open(Steps.personalTab(), R.id.mycar_ll);
        Activity add = Steps.open(cars, R.id.add_car_bt);
        plate(add, "沪A12345");
        add.findViewById(R.id.suv_car_cbx).performClick();
        add.findViewById(R.id.add_car_bt).performClick();
        Await.until(add::isFinishing);
        // Ticking SUV stores model "1" on the server.
        assertEquals("1", member.cars.get(0).get("model"));
        Steps.comeBack(cars);
        // Back on the list, the row shows plate and model together.
        Steps.shows(cars, "沪A12345\n车辆型号：SUV");

        Activity update = tapCar(cars);
        assertEquals(UpdatecarNumberActivity.class, update.getClass());
        // Only the last box is retyped, turning the plate into 沪A12346.
        Steps.type(update, BOXES[6], "6");
        update.findViewById(R.id.small_car_cbx).performClick();
        update.findViewById(R.id.add_car_bt).performClick();
        Await.until(update::isFinishing);
        Steps.comeBack(cars);
        Steps.shows(cars, "沪A12346\n车辆型号：轿车");
        // The edit replaced the car rather than adding one.
        assertEquals(1, member.cars.size());

        String id = (String) member.cars.get(0).get("id");
        update = tapCar(cars);
        confirmDelete(update, R.id.negative_btn);
        Await.until(update::isFinishing);
        assertTrue(member.cars.isEmpty());
        // The delete request names the id the car had on the server.
        assertEquals(id, server.calls("api/delMyCar.do").get(0).params.get("id"));
        Steps.comeBack(cars);
        Await.until(() -> Steps.shown(cars, R.id.no_car_ll));
        // Four car-list loads: opening the list, then each of the three returns to it.
        assertEquals(4, server.calls("api/myCar.do").size());
    }

    @Test
    public void pickerGivesBackACarOfTheModelAsked() {
        Accounts.Member member = App.logIn();
        Steps.car(member, "c1", "沪A11111", "0");
        Steps.car(member, "c2", "沪B22222", "1");
        // PayMonthCardActivity 选车时带上月卡的车型
        ChoiceMyCarActivity picker = App.start(ChoiceMyCarActivity.class, new Intent().putExtra("model", "1"));
        // With model "1" asked for, only the c2 car is listed, so row 0 below is that car.
        assertFalse(Steps.shows(picker, "沪B22222").contains("沪A11111"));

        shadowOf((ListView) picker.findViewById(R.id.swipe_menu_listview)).performItemClick(0);
        assertTrue(picker.isFinishing());
        // The result code is 1, not Activity.RESULT_OK. The chosen car comes back as a
        // serializable MyCarData under "data".
        assertEquals(1, shadowOf(picker).getResultCode());
        MyCarData picked = (MyCarData) shadowOf(picker).getResultIntent().getSerializableExtra("data");
        assertEquals("沪B22222", picked.getCarNo());
    }

    @Test
    public void plateMustBeWholeAndFreeAndACarWithAbnormalRecordsStays() {
        Accounts.Member member = App.logIn();
        Steps.car(member, "c1", "沪A11111", "0");
        AddcarNumberActivity add = App.start(AddcarNumberActivity.class);
        // Six characters fail the local format check without any wait for the server.
        plate(add, "沪A1234");
        add.findViewById(R.id.add_car_bt).performClick();
        assertEquals("车牌号格式不正确", ShadowToast.getTextOfLatestToast());
        plate(add, "沪A11111");
        add.findViewById(R.id.add_car_bt).performClick();
        // Whether a plate is already bound needs the server's answer, hence the wait.
        Await.until(() -> "该车牌号已被绑定".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());

        // 长按删除后取消：不删
        Activity cars = App.start(MycarActivity.class);
        Steps.shows(cars, "沪A11111");
        ListView list = cars.findViewById(R.id.swipe_menu_listview);
        // Fires the long press on row 0 directly through the list's listener.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        // positive_btn cancels the delete here, so no delete request is made.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
        assertTrue(server.calls("api/delMyCar.do").isEmpty());

        // Marks the plate as having abnormal records, which makes the server refuse the deletion.
        server.personal().abnormal("沪A11111");
        Activity update = tapCar(cars);
        confirmDelete(update, R.id.negative_btn);
        Await.until(() -> "此车辆存在异常记录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(update.isFinishing());
        // The car is still stored on the server.
        assertEquals(1, member.cars.size());
    }
}
