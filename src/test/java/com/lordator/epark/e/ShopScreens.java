package com.lordator.epark.e;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabWidget;

import androidx.recyclerview.widget.RecyclerView;

import com.lordator.epark.App;
import com.lordator.epark.Await;
import com.lordator.epark.R;
import com.lordator.epark.ui.activity.HomeActivity;
import com.lordator.epark.ui.fragment.ServiceFragment;

import org.robolectric.RuntimeEnvironment;

/** The shop as a user reaches it: HomeActivity's second tab, its categories and recommended stores. */
final class ShopScreens {

    private ShopScreens() {
    }

    /** HomeActivity with the service tab open and its answers shown. */
    static HomeActivity serviceTab() {
        HomeActivity home = App.start(HomeActivity.class);
        // The shop is the tab at index 1, the second tab of HomeActivity.
        home.<TabWidget>findViewById(android.R.id.tabs).getChildTabViewAt(1).performClick();
        App.wait(100);
        ExpandableListView stores = fragment(home).getView().findViewById(R.id.listview);
        RecyclerView kinds = fragment(home).getView().findViewById(R.id.gridview);
        // The stores list and the category grid fill separately, so the wait needs both before the
        // screen counts as answered.
        Await.until(() -> stores.getExpandableListAdapter().getGroupCount() > 0 && kinds.getAdapter() != null);
        // 首页弹出的新人红包：关掉
        Await.until(() -> popup() != null && popup().isShowing());
        // popup() returns the latest popup, so this close tap reaches the welcome popup only while
        // no other popup has been shown after it.
        popup().getContentView().findViewById(R.id.chahao).performClick();
        App.wait(100);
        return home;
    }

    static ServiceFragment fragment(HomeActivity home) {
        // The service tab is looked up by the tag "2". The cast fails if that tag holds another
        // fragment, and the result is null before the tab has been opened.
        return (ServiceFragment) home.getSupportFragmentManager().findFragmentByTag("2");
    }

    /** Taps a category of the service tab and opens the screen it starts. */
    static Activity category(HomeActivity home, String name) {
        RecyclerView kinds = fragment(home).getView().findViewById(R.id.gridview);
        // Only children laid out on screen are searched, so a category scrolled out of view ends
        // in the AssertionError below.
        for (int i = 0; i < kinds.getChildCount(); i++) {
            View item = kinds.getChildAt(i);
            if (App.text(item).equals(name)) {
                item.findViewById(R.id.out_layout).performClick();
                return App.next(home);
            }
        }
        throw new AssertionError("no category " + name);
    }

    /** What the rows of a list show, one row after another. */
    static String rows(ListView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a fresh row for every item, so rows off
            // screen are read too. An empty list gives "".
            sb.append(App.text(list.getAdapter().getView(i, null, list))).append('\n');
        }
        return sb.toString().trim();
    }

    /** What the stores of an expandable list and their goods show, one row after another. */
    static String rows(ExpandableListView list) {
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        StringBuilder sb = new StringBuilder();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            sb.append(App.text(adapter.getGroupView(g, true, null, list))).append('\n');
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                // Every group is drawn as expanded, whatever its real state. The last child of a
                // group gets isLastChild true, as the list itself would pass.
                sb.append(App.text(adapter.getChildView(g, c, c == adapter.getChildrenCount(g) - 1, null, list))).append('\n');
            }
        }
        return sb.toString().trim();
    }

    /** Taps the first row of a list (or grid) that shows the given text. */
    static void tap(AbsListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (App.text(row).contains(text)) {
                // The index i is passed as both the position and the id of the click.
                list.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + App.text(list));
    }

    /** The popup shown last. */
    static PopupWindow popup() {
        // Robolectric keeps only the most recently shown popup, so any later popup replaces the
        // one a caller expects.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
