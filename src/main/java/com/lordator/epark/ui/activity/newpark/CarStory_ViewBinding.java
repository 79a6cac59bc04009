/*
 * Binds the views of the CarStory screen to its fields and routes clicks on the back icon and the
 * right-hand title text to onViewClicked. Both click handlers use a debouncing listener, so rapid
 * repeat taps are dropped. unbind clears the fields and listeners and may run only once.
 */
package com.lordator.epark.ui.activity.newpark;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lordator.epark.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CarStory_ViewBinding implements Unbinder {
    private CarStory target;
    private View backIvView;
    private View titleRightTvView;

    /**
     * Binds against the activity's window decor view, so it must be called after the content view
     * is set.
     */
    public CarStory_ViewBinding(CarStory carStory) {
        this(carStory, carStory.getWindow().getDecorView());
    }

    /**
     * Each required lookup throws if its id is missing from the layout. The two clickable views
     * are also kept here so that unbind can remove their listeners.
     */
    public CarStory_ViewBinding(final CarStory carStory, View view) {
        this.target = carStory;
        View findRequiredView = Utils.findRequiredView(view, R.id.back_iv, "field 'backIv' and method 'onViewClicked'");
        carStory.backIv = Utils.castView(findRequiredView, R.id.back_iv, "field 'backIv'", ImageView.class);
        this.backIvView = findRequiredView;
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                carStory.onViewClicked(view2);
            }
        });
        carStory.titleTv = Utils.findRequiredViewAsType(view, R.id.title_tv, "field 'titleTv'", TextView.class);
        View findRequiredView2 = Utils.findRequiredView(view, R.id.title_right_tv, "field 'titleRightTv' and method 'onViewClicked'");
        carStory.titleRightTv = Utils.castView(findRequiredView2, R.id.title_right_tv, "field 'titleRightTv'", TextView.class);
        this.titleRightTvView = findRequiredView2;
        findRequiredView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                carStory.onViewClicked(view2);
            }
        });
        carStory.refreshLayout = Utils.findRequiredViewAsType(view, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        carStory.recycler = Utils.findRequiredViewAsType(view, R.id.recycler, "field 'recycler'", RecyclerView.class);
    }

    /**
     * Nulls the target's view fields and detaches both click listeners. A second call finds target
     * already null and throws IllegalStateException.
     */
    @Override
    public void unbind() {
        CarStory carStory = this.target;
        if (carStory != null) {
            this.target = null;
            carStory.backIv = null;
            carStory.titleTv = null;
            carStory.titleRightTv = null;
            carStory.refreshLayout = null;
            carStory.recycler = null;
            this.backIvView.setOnClickListener(null);
            this.backIvView = null;
            this.titleRightTvView.setOnClickListener(null);
            this.titleRightTvView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
