/*
 * Binds the ParkingRoute activity's views to its fields by resource id and forwards clicks on the
 * back icon and the button to the activity's onViewClicked(View). Each lookup uses Butter Knife's
 * required-view helpers, which throw if the id is not in the layout. unbind nulls the fields and
 * detaches both click listeners, so it must run only once per binding.
 */
package com.lordator.epark.ui.activity.newpark;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.lordator.epark.R;

public class ParkingRoute_ViewBinding implements Unbinder {
  private ParkingRoute target;

  /**
   * Kept so unbind can clear this view's click listener after the target's fields are nulled.
   */
  private View backIvView;

  private View buttonView;

  public ParkingRoute_ViewBinding(ParkingRoute target) {
    // With no explicit root, lookups search the activity window's decor view, which holds the
    // whole layout.
    this(target, target.getWindow().getDecorView());
  }

  public ParkingRoute_ViewBinding(final ParkingRoute target, View source) {
    this.target = target;

    target.mapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mapView'", MapView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.back_iv, "field 'backIv' and method 'onViewClicked'");
    target.backIv = Utils.castView(view, R.id.back_iv, "field 'backIv'", ImageView.class);
    backIvView = view;
    // DebouncingOnClickListener ignores a click that comes right after another, so a double tap
    // does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.button, "field 'button' and method 'onViewClicked'");
    target.button = Utils.castView(view, R.id.button, "field 'button'", RelativeLayout.class);
    buttonView = view;
    // Both listeners call the same onViewClicked, which receives the clicked view and can tell the
    // two apart by it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ParkingRoute target = this.target;
    // The target reference doubles as a bound flag, so a second unbind fails here instead of
    // dereferencing null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapView = null;
    target.backIv = null;
    target.titleTv = null;
    target.recycler = null;
    target.button = null;

    backIvView.setOnClickListener(null);
    backIvView = null;
    buttonView.setOnClickListener(null);
    buttonView = null;
  }
}
