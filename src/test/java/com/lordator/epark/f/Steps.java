package com.lordator.epark.f;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTabHost;

import com.android.volley.plus.RequestParams;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lordator.epark.App;
import com.lordator.epark.Await;
import com.lordator.epark.R;
import com.lordator.epark.entity.order.AddressManagerData;
import com.lordator.epark.entity.order.AddressManagerListData;
import com.lordator.epark.entity.order.OrderData;
import com.lordator.epark.model.ReqListener;
import com.lordator.epark.model.SendManage;
import com.lordator.epark.server.Accounts;
import com.lordator.epark.server.StandInServer;
import com.lordator.epark.ui.activity.HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Steps shared by area F's tests: reaching screens, finding list rows, the member's own requests for setup. */
final class Steps {

    static final StandInServer SERVER = StandInServer.get();

    private Steps() {
    }

    /**
     * A fresh start: the stand-in forgets its state, and the screens of earlier tests (which Robolectric never
     * destroys) stop receiving the EventBus events of this one.
     */
    static void reset() {
        SERVER.reset();
        try {
            // Reads EventBus's private mSubscribers field by reflection. If the field is absent or
            // renamed, every test fails here with an AssertionError.
            Field subscribers = EventBus.class.getDeclaredField("mSubscribers");
            subscribers.setAccessible(true);
            ((List<?>) subscribers.get(EventBus.getDefault())).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** HomeActivity with the given tab (1 停车, 2 服务, 3 我的) open. */
    static FragmentActivity homeTab(int tab) {
        FragmentActivity home = App.start(HomeActivity.class);
        FragmentTabHost host = home.findViewById(android.R.id.tabhost);
        // Tabs are numbered from 1 in this helper but from 0 in the tab widget.
        host.getTabWidget().getChildTabViewAt(tab - 1).performClick();
        App.wait(100);
        return home;
    }

    /** The cart as the user reaches it: 服务 tab, 购物车; once it shows that many goods. */
    static Activity openCart(int items) {
        Activity home = homeTab(2);
        home.findViewById(R.id.shoping_cart_rl).performClick();
        Activity cart = App.next(home);
        App.wait(1200);
        // The title carries the count only once the cart's request is answered. Waiting for the
        // exact count keeps callers from reading a half-loaded list.
        Await.until(() -> ("购物车(" + items + ")").equals(text(cart, R.id.title_tv)));
        App.wait(100);
        return cart;
    }

    /** The screen the given one started last, with its controller (to pause and resume it). */
    @SuppressWarnings("unchecked")
    static ActivityController<Activity> nextController(Activity from) {
        // getNextStartedActivity removes the intent from the screen's queue. With nothing started
        // it returns null and this throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            // setup() takes the screen through create, start and resume.
            return Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until the screens' requests have come back (their progress dialog is gone). */
    static void answered() {
        // With no dialog at all, the latest dialog is null and the wait ends at once. The short
        // pause lets the answered request update the views.
        Await.until(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) || !ShadowDialog.getLatestDialog().isShowing());
        App.wait(50);
    }

    /** Whether the screen started the given one (started screens are consumed). */
    static boolean started(Activity from, Class<? extends Activity> screen) {
        // Drains the whole queue of started screens, so later checks on this screen see none of
        // them.
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
                return true;
            }
        }
        return false;
    }

    /** Visible views with this id under root, in layout order (list rows included). */
    static List<View> views(View root, int id) {
        List<View> found = new ArrayList<>();
        collect(root, id, found);
        return found;
    }

    private static void collect(View view, int id, List<View> found) {
        // A hidden parent hides its whole subtree, so views under GONE or INVISIBLE groups are
        // never found.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    static void click(Activity screen, int id, int index) {
        // The index counts only visible matches, in layout order. An index past the last match
        // throws IndexOutOfBoundsException.
        views(screen.getWindow().getDecorView(), id).get(index).performClick();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The parameters of the last request to a path. */
    static Map<String, String> last(String path) {
        List<StandInServer.Call> calls = SERVER.calls(path);
        // Throws if the path has not been called yet, because the index becomes -1.
        return calls.get(calls.size() - 1).params;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Picks the rows of a selector dialog (address or car model), one level after another. */
    static void pick(String... names) {
        // Only views without an id are collected, so this finds the dialog's first ListView that
        // has no id. It throws NoSuchElementException if there is none.
        ListView list = (ListView) views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), View.NO_ID).stream()
                .filter(v -> v instanceof ListView).findFirst().get();
        for (String name : names) {
            // Each level's rows load only after the previous row is clicked, so every name is
            // waited for.
            Await.until(() -> row(list, name) >= 0);
            int row = row(list, name);
            list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        }
    }

    private static int row(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row view is expected to be a TextView itself.
            if (name.equals(((TextView) list.getAdapter().getView(i, null, list)).getText().toString())) {
                return i;
            }
        }
        return -1;
    }

    /** Adds a delivery address with the member's own request (as AddAddressActivity sends it). */
    static void addAddress(Accounts.Member m, String name, String countyCode, String detail, boolean isDefault) {
        RequestParams params = new RequestParams();
        params.put("token", m.token);
        params.put("userName", name);
        params.put("userPhone", "13900000002");
        params.put("addressPid", countyCode);
        params.put("addressDetail", detail);
        params.put("defaultAddress", isDefault ? "1" : "0");
        send(l -> SendManage.postAddAddress(params, l));
    }

    /** The member's addresses, asked for with the member's own request. */
    static List<AddressManagerData> addresses(Accounts.Member m) {
        RequestParams params = new RequestParams();
        params.put("token", m.token);
        return ((AddressManagerListData) send(l -> SendManage.postChoiceAddress(params, l))).getMemberAddressList();
    }

    /** Places an order for goods (goodsId, count pairs) with the member's own request, as the checkout sends it. */
    static String placeOrder(Accounts.Member m, String... goods) {
        // An order needs an address. One is added only when the member has none, so later orders
        // reuse the first address.
        if (addresses(m).isEmpty()) {
            addAddress(m, "张三", "330106", "文三路1号", true);
        }
        JsonArray json = new JsonArray();
        // Goods come as id/count pairs. An odd number of arguments throws on goods[i + 1].
        for (int i = 0; i < goods.length; i += 2) {
            JsonObject item = new JsonObject();
            item.addProperty("goodId", goods[i]);
            item.addProperty("count", goods[i + 1]);
            json.add(item);
        }
        RequestParams params = new RequestParams();
        params.put("token", m.token);
        params.put("memberAddressId", addresses(m).get(0).getAddressId());
        params.put("goodsJson", json.toString());
        params.put("audiId", "10");
        params.put("modleId", "101");
        params.put("carNo", "浙A12345");
        params.put("tel", m.mobileNo);
        return ((OrderData) send(l -> SendManage.postSaveOrder(params, l))).getOrderId();
    }

    private interface Request {
        void send(ReqListener listener);
    }

    private static Object send(Request request) {
        // answer[1] stays null while the request is pending. It becomes TRUE on success or the
        // message on failure.
        final Object[] answer = new Object[2];
        request.send(new ReqListener() {
            @Override
            public void onSuccess(Object obj, int requestCode) {
                answer[0] = obj;
                answer[1] = Boolean.TRUE;
            }

            @Override
            public void onFailure(int errorCode, String msg, int requestCode) {
                // A failure with a null message leaves answer[1] null, so the wait below does not
                // end on it.
                answer[1] = msg;
            }
        });
        Await.until(() -> answer[1] != null);
        // On failure the server's message appears as the actual value.
        assertEquals(Boolean.TRUE, answer[1]);
        return answer[0];
    }
}
