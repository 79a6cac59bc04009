/*
 * Attaches ReservedParkingActivity's license_plate_ll method as a debounced click handler on the
 * license_plate_ll view, looked up in the window's decor view unless another root is given, and
 * detaches it on unbind.
 */
package com.lordator.epark.ui.activity.personal;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lordator.epark.R;

public class ReservedParkingActivity_ViewBinding implements Unbinder {
  private ReservedParkingActivity target;

  private View view2131296820;

  public ReservedParkingActivity_ViewBinding(ReservedParkingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ReservedParkingActivity_ViewBinding(final ReservedParkingActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.license_plate_ll, "method 'license_plate_ll'");
    view2131296820 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.license_plate_ll();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws; otherwise the listener is removed and both references are dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131296820.setOnClickListener(null);
    view2131296820 = null;
  }
}
