/*
 * Routes clicks on the no_preferential view to ChooseCouponActivity.no_preferential through a
 * debouncing listener, and removes that link on unbind. The one-argument constructor looks the
 * view up in the activity's decor view.
 */
package com.lordator.epark.ui.activity.pay;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lordator.epark.R;

public class ChooseCouponActivity_ViewBinding implements Unbinder {
  private ChooseCouponActivity target;

  private View noPreferentialView;

  public ChooseCouponActivity_ViewBinding(ChooseCouponActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChooseCouponActivity_ViewBinding(final ChooseCouponActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.no_preferential, "method 'no_preferential'");
    noPreferentialView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.no_preferential();
      }
    });
  }

  @Override
  public void unbind() {
    // Clearing target first lets a second unbind be caught; the listener is then detached so the
    // view no longer calls into the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    noPreferentialView.setOnClickListener(null);
    noPreferentialView = null;
  }
}
