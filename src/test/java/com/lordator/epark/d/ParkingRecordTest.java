/*
 * Covers the parking record list reached from the personal screen. Rows show the paid or unpaid
 * state, the fee, the exit barcode and the booking time, and an edit mode deletes the selected
 * records. setUp creates a member for each test. records opens the list and waits until the single
 * api/parkingRecordTwo.do response has filled the adapter. Records are added on the server with
 * SERVER.payments().park and adjusted by writing into the returned map before the list loads.
 */
package com.lordator.epark.d;

import static com.lordator.epark.d.Steps.SERVER;
import static com.lordator.epark.d.Steps.calls;
import static com.lordator.epark.d.Steps.click;
import static com.lordator.epark.d.Steps.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lordator.epark.App;
import com.lordator.epark.Await;
import com.lordator.epark.R;
import com.lordator.epark.server.Accounts;
import com.lordator.epark.ui.dialog.BarCodeDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ParkingRecordTest {

    private Accounts.Member member;

    @Before
    public void setUp() {
        member = Steps.member();
    }

    @After
    public void tearDown() {
        Steps.close();
    }

    /**
     * Blocks until exactly one load request has been made and the adapter holds count rows; the
     * fixed wait runs the screen's clock before polling starts.
     */
    private ListView records(int count) {
        Activity screen = Steps.fromPersonal(R.id.my_parking_layout);
        App.wait(1300);
        ListView list = screen.findViewById(R.id.park_list);
        Await.until(() -> calls("api/parkingRecordTwo.do").size() == 1 && list.getAdapter().getCount() == count);
        return list;
    }

    @Test
    public void listShowsCodesAndBookingTimesAndDeletesTheChosenRecords() {
        SERVER.payments().park(member, "P001", "浙A12345", 90);
        // 出口岗亭已收费的一条，带预约时间
        Map<String, Object> paid = SERVER.payments().park(member, "P002", "浙A12345", 30);
        // State 1 marks the record as paid, and it also gets a barcode path and booking text that
        // the unpaid record lacks.
        paid.put("state", 1);
        paid.put("barCode", "barcode/" + paid.get("id") + ".png");
        paid.put("bookingTimeStr", "12月11日 08:00-10:00");

        ListView list = records(2);
        Activity screen = (Activity) list.getContext();
        // The paid record comes first in the list even though it was added second.
        View first = row(list, 0);
        assertEquals("已支付", ((TextView) first.findViewById(R.id.state_tv)).getText().toString());
        assertEquals("武林广场地下停车场", ((TextView) first.findViewById(R.id.park_address_tv)).getText().toString());
        assertEquals("未支付", ((TextView) row(list, 1).findViewById(R.id.state_tv)).getText().toString());
        assertEquals("¥ 10", ((TextView) row(list, 1).findViewById(R.id.payFee_tv)).getText().toString());
        // Unpaid rows hide the barcode.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.barcode_iv).getVisibility());

        first.findViewById(R.id.barcode_iv).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof BarCodeDialog);
        // Waits until the barcode image has loaded into the dialog.
        Await.until(() -> App.picture(ShadowDialog.getLatestDialog().findViewById(R.id.barcode_iv)));
        first.findViewById(R.id.book_time_tv).performClick();
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("12月11日 08:00-10:00", ((TextView) info.findViewById(R.id.content_tv)).getText().toString());
        // Closes the booking-time dialog before edit mode is used.
        info.findViewById(R.id.negative_btn).performClick();

        // The title's right action turns on selection and shows the bottom delete bar.
        click(screen, R.id.title_right_tv);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bottom_layout).getVisibility());
        row(list, 0).performClick();
        click(screen, R.id.delete_tv);
        Await.until(() -> list.getAdapter().getCount() == 1);
        // Only the selected record's id is sent, as a JSON array.
        assertEquals("[\"" + paid.get("id") + "\"]", calls("api/delParking.do").get(0).params.get("ids"));
        // After the delete, the remaining unpaid record moves up to row 0.
        assertEquals("未支付", ((TextView) row(list, 0).findViewById(R.id.state_tv)).getText().toString());
    }

    @Test
    public void noRecordsShowsTheEmptyPageAndDeletingNothingSendsNothing() {
        ListView list = records(0);
        Activity screen = (Activity) list.getContext();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_record_ll).getVisibility());
        // With no rows, the edit action has no label.
        assertEquals("", Steps.text(screen, R.id.title_right_tv));
        click(screen, R.id.delete_tv);
        App.wait(100);
        // Deleting with nothing selected sends no request.
        assertEquals(0, calls("api/delParking.do").size());
    }
}
