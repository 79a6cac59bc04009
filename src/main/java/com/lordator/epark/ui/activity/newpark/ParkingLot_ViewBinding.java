/*
 * Looks up each view that ParkingLot needs from a source view and stores it in the activity's
 * fields. It sends clicks on the back icon and on the button to onViewClicked through debouncing
 * listeners. unbind clears these fields and listeners again and may be called only once.
 */
package com.lordator.epark.ui.activity.newpark;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.lordator.epark.R;

public class ParkingLot_ViewBinding implements Unbinder {
    private ParkingLot target;

    private View viewBackIv;
    private View viewButton;

    public ParkingLot_ViewBinding(ParkingLot target) {
        // Uses the activity window's decor view as the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    public ParkingLot_ViewBinding(final ParkingLot target, View source) {
        this.target = target;

        View view;
        // The lookup fails with an exception if the id is absent, and the description string names
        // the field and method for that message.
        view = Utils.findRequiredView(source, R.id.back_iv, "field 'backIv' and method 'onViewClicked'");
        target.backIv = Utils.castView(view, R.id.back_iv, "field 'backIv'", ImageView.class);
        viewBackIv = view;
        // The debouncing listener drops extra taps that arrive in quick succession before passing
        // the click on to the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
        target.map = Utils.findRequiredViewAsType(source, R.id.map, "field 'map'", MapView.class);
        target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
        target.textContent = Utils.findRequiredViewAsType(source, R.id.text_content, "field 'textContent'", TextView.class);
        view = Utils.findRequiredView(source, R.id.button, "field 'button' and method 'onViewClicked'");
        target.button = Utils.castView(view, R.id.button, "field 'button'", ImageView.class);
        viewButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout, "field 'relativeLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        ParkingLot target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.backIv = null;
        target.titleTv = null;
        target.map = null;
        target.textTitle = null;
        target.textContent = null;
        target.button = null;
        target.relativeLayout = null;

        // Listeners are detached so the views no longer call back into the activity.
        viewBackIv.setOnClickListener(null);
        viewBackIv = null;
        viewButton.setOnClickListener(null);
        viewButton = null;
    }
}
