/*
 * Connects CashBonus's annotated fields to views found under the given root and routes clicks on
 * back_iv to onViewClicked. A missing id or a wrong view type throws while binding, so the
 * activity's layout has to be set first. unbind clears the fields and the click listener, and
 * throws if it is called a second time.
 */
package com.lordator.epark.ui.activity.newpark;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lordator.epark.R;
import com.lordator.epark.common.view.stickylistheaders.StickyListHeadersListView;

public class CashBonus_ViewBinding implements Unbinder {
  private CashBonus target;

  /**
   * Kept so that unbind can detach the click listener from back_iv.
   */
  private View view7f09005a;

  public CashBonus_ViewBinding(CashBonus target) {
    this(target, target.getWindow().getDecorView());
  }

  public CashBonus_ViewBinding(final CashBonus target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back_iv, "field 'backIv' and method 'onViewClicked'");
    target.backIv = Utils.castView(view, R.id.back_iv, "field 'backIv'", ImageView.class);
    view7f09005a = view;
    // The debouncing listener ignores a repeat click that comes before the first has been handled,
    // so a double tap calls finish once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.balance = Utils.findRequiredViewAsType(source, R.id.balance, "field 'balance'", TextView.class);
    target.stickyList = Utils.findRequiredViewAsType(source, R.id.stickyList, "field 'stickyList'", StickyListHeadersListView.class);
  }

  @Override
  public void unbind() {
    CashBonus target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared first, so a second unbind trips the check above.
    this.target = null;

    target.backIv = null;
    target.titleTv = null;
    target.balance = null;
    target.stickyList = null;

    view7f09005a.setOnClickListener(null);
    view7f09005a = null;
  }
}
