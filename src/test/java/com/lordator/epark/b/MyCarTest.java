package com.lordator.epark.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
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

import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MyCarTest {

    private static final int[] BOXES = {R.id.et_car_license_inputbox1, R.id.et_car_license_inputbox2,
        R.id.et_car_license_inputbox3, R.id.et_car_license_inputbox4, R.id.et_car_license_inputbox5,
        R.id.et_car_license_inputbox6, R.id.et_car_license_inputbox7};

    private final StandInServer server = StandInServer.get();

    @Before
    public void setUp() {
        server.reset();
    }

    /** Types a plate into the seven boxes, one character each (the app's plate keyboard fills them so). */
    private static void plate(Activity screen, String carNo) {
        for (int i = 0; i < BOXES.length; i++) {
            Steps.type(screen, BOXES[i], i < carNo.length() ? carNo.substring(i, i + 1) : "");
        }
    }

    /** What the screen shows once its list shows the expected text. */
    private static String list(Activity screen, String expected) {
        View decor = screen.getWindow().getDecorView();
        Await.until(() -> {
            App.wait(20);
            return App.text(decor).contains(expected);
        });
        return App.text(decor);
    }

    private static void noCars(Activity screen) {
        Await.until(() -> Steps.shown(screen, R.id.no_car_ll));
    }

    private static Dialog confirm(Activity screen, int button) {
        screen.findViewById(button).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void addEditAndDeleteACar() {
        Accounts.Member member = App.logIn();
        Activity cars = Steps.open(Steps.personalTab(), R.id.mycar_ll);
        noCars(cars);

        Activity add = Steps.open(cars, R.id.add_car_bt);
        plate(add, "沪A12345");
        add.findViewById(R.id.suv_car_cbx).performClick();
        add.findViewById(R.id.add_car_bt).performClick();
        Await.until(add::isFinishing);
        assertEquals("1", member.cars.get(0).get("model"));
        Steps.comeBack(cars);
        list(cars, "沪A12345\n车辆型号：SUV");

        shadowOf((ListView) cars.findViewById(R.id.swipe_menu_listview)).performItemClick(0);
        Activity update = App.next(cars);
        assertEquals(UpdatecarNumberActivity.class, update.getClass());
        Steps.type(update, R.id.et_car_license_inputbox7, "6");
        update.findViewById(R.id.small_car_cbx).performClick();
        update.findViewById(R.id.add_car_bt).performClick();
        Await.until(update::isFinishing);
        Steps.comeBack(cars);
        list(cars, "沪A12346\n车辆型号：轿车");
        assertEquals(1, member.cars.size());

        String id = (String) member.cars.get(0).get("id");
        shadowOf((ListView) cars.findViewById(R.id.swipe_menu_listview)).performItemClick(0);
        update = App.next(cars);
        Dialog dialog = confirm(update, R.id.del_car_bt);
        dialog.findViewById(R.id.negative_btn).performClick();
        Await.until(update::isFinishing);
        assertTrue(member.cars.isEmpty());
        assertEquals(id, server.calls("api/delMyCar.do").get(0).params.get("id"));
        Steps.comeBack(cars);
        noCars(cars);
        assertEquals(4, server.calls("api/myCar.do").size());
    }

    @Test
    public void pickerGivesBackACarOfTheModelAsked() {
        Accounts.Member member = App.logIn();
        member.cars.add(car("c1", "沪A11111", "0"));
        member.cars.add(car("c2", "沪B22222", "1"));
        // PayMonthCardActivity 选车时带上月卡的车型
        Intent intent = new Intent().putExtra("model", "1");
        ChoiceMyCarActivity picker = App.start(ChoiceMyCarActivity.class, intent);
        assertFalse(list(picker, "沪B22222").contains("沪A11111"));

        shadowOf((ListView) picker.findViewById(R.id.swipe_menu_listview)).performItemClick(0);
        assertTrue(picker.isFinishing());
        assertEquals(1, shadowOf(picker).getResultCode());
        MyCarData picked = (MyCarData) shadowOf(picker).getResultIntent().getSerializableExtra("data");
        assertEquals("沪B22222", picked.getCarNo());
        assertEquals(AddcarNumberActivity.class, Steps.open(picker, R.id.add_car_bt).getClass());
    }

    @Test
    public void plateMustBeWholeFreeAndWithoutAbnormalRecords() {
        Accounts.Member member = App.logIn();
        member.cars.add(car("c1", "沪A11111", "0"));
        AddcarNumberActivity add = App.start(AddcarNumberActivity.class);
        plate(add, "沪A1234");
        Steps.type(add, BOXES[6], "");
        add.findViewById(R.id.add_car_bt).performClick();
        assertEquals("车牌号格式不正确", ShadowToast.getTextOfLatestToast());

        plate(add, "沪A11111");
        add.findViewById(R.id.add_car_bt).performClick();
        Await.until(() -> "该车牌号已被绑定".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());
        assertEquals(1, member.cars.size());

        // 长按删除：取消则不删；有异常记录的车辆删不掉
        server.personal().abnormal("沪A11111");
        Activity cars = App.start(MycarActivity.class);
        list(cars, "沪A11111");
        ListView listView = cars.findViewById(R.id.swipe_menu_listview);
        listView.getOnItemLongClickListener().onItemLongClick(listView, null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
        assertTrue(server.calls("api/delMyCar.do").isEmpty());
        Intent detail = new Intent().putExtra("data", carData("c1", "沪A11111", "0"));
        UpdatecarNumberActivity update = App.start(UpdatecarNumberActivity.class, detail);
        confirm(update, R.id.del_car_bt).findViewById(R.id.negative_btn).performClick();
        Await.until(() -> "此车辆存在异常记录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(update.isFinishing());
        assertEquals(1, member.cars.size());
    }

    private static Map<String, Object> car(String id, String carNo, String model) {
        Map<String, Object> car = new LinkedHashMap<>();
        car.put("id", id);
        car.put("carNo", carNo);
        car.put("model", model);
        car.put("preserve05", "0");
        return car;
    }

    private static MyCarData carData(String id, String carNo, String model) {
        MyCarData data = new MyCarData();
        data.setId(id);
        data.setCarNo(carNo);
        data.setModel(model);
        return data;
    }
}
