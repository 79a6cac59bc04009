/*
 * Binds ParkingSpace_Coupons' map, back icon and title views to its fields and forwards back-icon
 * clicks to its no-argument onViewClicked. Lookups use Butter Knife's required-view helpers, which
 * throw when an id is missing from the layout. unbind nulls the fields and detaches the click
 * listener, and a second call throws.
 */
package com.lordator.epark.ui.activity.newpark;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.lordator.epark.R;

public class ParkingSpace_Coupons_ViewBinding implements Unbinder {
  private ParkingSpace_Coupons target;

  /**
   * Kept so unbind can clear the back icon's click listener.
   */
  private View backIvView;

  public ParkingSpace_Coupons_ViewBinding(ParkingSpace_Coupons target) {
    // Uses the activity window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public ParkingSpace_Coupons_ViewBinding(final ParkingSpace_Coupons target, View source) {
    this.target = target;

    target.map = Utils.findRequiredViewAsType(source, R.id.map, "field 'map'", MapView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.back_iv, "field 'backIv' and method 'onViewClicked'");
    target.backIv = Utils.castView(view, R.id.back_iv, "field 'backIv'", ImageView.class);
    backIvView = view;
    // Debounced, so a rapid second tap does not call onViewClicked again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
  }

  @Override
  public void unbind() {
    ParkingSpace_Coupons target = this.target;
    // A null target means unbind has already run, so a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.map = null;
    target.backIv = null;
    target.titleTv = null;

    backIvView.setOnClickListener(null);
    backIvView = null;
  }
}
