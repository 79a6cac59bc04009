/*
 * Checks the points screen opened from the personal tab: the member level, the total and the
 * points still needed, the list of records, the progress bar, and the rules page behind the
 * title's right button. Two records are added on the server before the screen loads.
 */
package com.lordator.epark.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.SeekBar;

import com.lordator.epark.App;
import com.lordator.epark.R;
import com.lordator.epark.server.Accounts;
import com.lordator.epark.server.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PointsTest {

    private final StandInServer server = StandInServer.get();

    @Before
    public void setUp() {
        server.reset();
    }

    @Test
    public void pointsRankAndRecordsThenTheRulesPage() {
        Accounts.Member member = App.logIn();
        // 1200 of type 1 plus 30 of type 0 give the 1230 total. With 1770 more needed, the next
        // level is reached at 3000.
        server.personal().addPoints(member, 1, 1200);
        server.personal().addPoints(member, 0, 30);
        Activity points = Steps.open(Steps.personalTab(), R.id.my_integral_ll);
        // Timestamps, a date then HH:mm:ss and a newline, are stripped so the check does not
        // depend on the clock.
        String shown = Steps.shows(points, "白银会员\n1230\n距离下一等级还需1770积分").replaceAll("\\d{4}-\\d\\d-\\d\\d [\\d:]{8}\n", "");
        // The later 30-point record is listed before the 1200 one.
        assertTrue(shown.endsWith("停车缴费\n+30\n充值\n+1200"));
        assertEquals(11, ((SeekBar) points.findViewById(R.id.sb_qulick)).getProgress());
        // The record list is requested from page 1.
        assertEquals("1", server.calls("api/myApprank.do").get(0).params.get("pageNo"));

        Activity rules = Steps.open(points, R.id.title_right_tv);
        assertTrue(App.text(rules.getWindow().getDecorView()).contains("兑换规则"));
        WebView web = rules.findViewById(R.id.web_view);
        assertEquals(server.url() + "app/integralRule.html", shadowOf(web).getLastLoadedUrl());
    }
}
