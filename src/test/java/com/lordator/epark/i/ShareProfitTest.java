/*
 * Tests the share-to-earn screen and the profit screen, both opened from the parking tab after the
 * server is reset and a member is logged in. Referrals and extractions are seeded on the server
 * for that member before the screens open. The share screen counts referred car owners or
 * merchants by tab. The profit screen lists referral earnings by month and, under its extract tab,
 * the extraction records. Sharing to QQ Space or WeChat fails when those apps are not installed,
 * and nothing is then reported as shared.
 */
package com.lordator.epark.i;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lordator.epark.App;
import com.lordator.epark.Await;
import com.lordator.epark.R;
import com.lordator.epark.server.Accounts;
import com.lordator.epark.server.StandInServer;
import com.lordator.epark.ui.activity.newpark.ShareProfitRule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 分享赚钱 and 我的收益. */
@RunWith(RobolectricTestRunner.class)
public class ShareProfitTest {

    private StandInServer server;
    /**
     * The member returned by App.logIn, for whom the first test seeds referrals and extractions on
     * the server.
     */
    private Accounts.Member member;

    @Before
    public void setUp() {
        server = Park.server();
        member = App.logIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS,
                android.Manifest.permission.WRITE_CONTACTS, android.Manifest.permission.GET_ACCOUNTS);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static PopupWindow sharePopup(Activity share) {
        Park.click(share, R.id.share);
        // Returns the latest popup after the share tap, which is the share-target popup whenever
        // the tap opened one.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void whoCameThroughTheShareIsCountedAndTheirProfitListed() {
        // Amounts are read as hundredths: 150 plus 300 make the ￥4.5 month total, 300 gives the
        // merchant's +3.0 row, and the 200 extraction gives the ￥2.0 record.
        server.newPark().referral(member, 1, "13900000002", 150);
        server.newPark().referral(member, 0, "好车美容会所", 300);
        server.newPark().extract(member, 200);

        Activity share = Park.open(R.id.shareProfit);
        // The car-owner tab comes first with one referral. Tapping shangjia_text makes a second
        // shareProfit call with type 0 and counts the one merchant.
        Await.until(() -> text(share, R.id.share_text).equals("已分享车主：1位"));
        assertNotNull(((ImageView) share.findViewById(R.id.qrCode)).getDrawable());
        Park.click(share, R.id.shangjia_text);
        Await.until(() -> text(share, R.id.share_text).equals("已分享商家：1位"));
        assertEquals("0", server.calls("api/shareProfit.do").get(1).params.get("type"));
        Park.click(share, R.id.rule);
        Activity rule = App.next(share);
        assertEquals(ShareProfitRule.class, rule.getClass());
        assertEquals("赚钱规则", text(rule, R.id.title_tv));

        PopupWindow popup = sharePopup(share);
        popup.getContentView().findViewById(R.id.qq_space).performClick();
        App.wait(10);
        assertEquals("失败没有安装QZONE客户端，无法分享", ShadowToast.getTextOfLatestToast());
        // The failed QQ Space share reports nothing to the server, since no shareIntegral call is
        // made.
        assertTrue(server.calls("api/shareIntegral.do").isEmpty());

        Activity profit = Park.open(R.id.myProfit);
        assertEquals("我的收益", text(profit, R.id.title_tv));
        ListView list = profit.findViewById(R.id.stickyList);
        Await.until(() -> server.calls("api/profitMonth.do").size() == 1);
        Park.settle();
        // Two rows: the first holds the 本月 header with the ￥4.5 total and the merchant's +3.0
        // entry, the second the car owner's entry.
        assertEquals(2, list.getAdapter().getCount());
        String first = App.text(list.getAdapter().getView(0, null, list));
        assertTrue(first, first.contains("本月") && first.contains("￥4.5"));
        assertTrue(first, first.contains("好车美容会所 商家结算优惠券") && first.contains("+3.0"));
        assertTrue(App.text(list.getAdapter().getView(1, null, list)).contains("13900000002 车主使用优惠券"));

        Park.click(profit, R.id.profitExtract);// 提现记录
        Await.until(() -> server.calls("api/extractRecord.do").size() == 1);
        Park.settle();
        // stickyList is looked up again after the extractRecord answer, which leaves one ￥2.0
        // record in it.
        ListView extracts = profit.findViewById(R.id.stickyList);
        assertEquals(1, extracts.getAdapter().getCount());
        assertTrue(App.text(extracts.getAdapter().getView(0, null, extracts)).contains("￥2.0"));
    }

    @Test
    public void withNobodyYetThereIsNothingToShowAndSharingNeedsWeChat() {
        Activity share = Park.open(R.id.shareProfit);
        // With nothing seeded the car-owner count reads 0, and the WeChat share only shows the
        // 应用未安装 toast.
        Await.until(() -> text(share, R.id.share_text).equals("已分享车主：0位"));
        sharePopup(share).getContentView().findViewById(R.id.wx).performClick();
        assertEquals("应用未安装", ShadowToast.getTextOfLatestToast());

        Activity profit = Park.open(R.id.myProfit);
        Await.until(() -> server.calls("api/profitDetails.do").size() == 1);
        Park.settle();
        assertEquals(View.VISIBLE, profit.findViewById(R.id.noPage).getVisibility());
        Park.click(profit, R.id.profitExtract);// 提现记录
        Await.until(() -> server.calls("api/extractRecord.do").size() == 1);
        Park.settle();
        // Both the profit list and the extract tab show noPage when their answers are empty.
        assertEquals(View.VISIBLE, profit.findViewById(R.id.noPage).getVisibility());
    }
}
