package com.lordator.epark.e;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TabWidget;

import androidx.recyclerview.widget.RecyclerView;

import com.lordator.epark.App;
import com.lordator.epark.Await;
import com.lordator.epark.R;
import com.lordator.epark.ui.activity.HomeActivity;
import com.lordator.epark.ui.fragment.ServiceFragment;

/** The shop as a user reaches it: HomeActivity's second tab, its categories and recommended stores. */
final class ShopScreens {

    private ShopScreens() {
    }

    /** HomeActivity with the service tab open and its answers shown. */
    static HomeActivity serviceTab() {
        HomeActivity home = App.start(HomeActivity.class);
        home.<TabWidget>findViewById(android.R.id.tabs).getChildTabViewAt(1).performClick();
        App.wait(100);
        ExpandableListView stores = fragment(home).getView().findViewById(R.id.listview);
        RecyclerView kinds = fragment(home).getView().findViewById(R.id.gridview);
        Await.until(() -> stores.getExpandableListAdapter().getGroupCount() > 0 && kinds.getAdapter() != null);
        App.wait(100);
        return home;
    }

    static ServiceFragment fragment(HomeActivity home) {
        return (ServiceFragment) home.getSupportFragmentManager().findFragmentByTag("2");
    }

    /** Taps a category of the service tab and opens the screen it starts. */
    static Activity category(HomeActivity home, String name) {
        RecyclerView kinds = fragment(home).getView().findViewById(R.id.gridview);
        for (int i = 0; i < kinds.getChildCount(); i++) {
            View item = kinds.getChildAt(i);
            if (App.text(item).equals(name)) {
                item.findViewById(R.id.out_layout).performClick();
                return App.next(home);
            }
        }
        throw new AssertionError("no category " + name);
    }
}
