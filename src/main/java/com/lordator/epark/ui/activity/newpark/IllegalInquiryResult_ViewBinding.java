/*
 * Binds IllegalInquiryResult's back arrow, title, list and empty-page views from the given root,
 * throwing if any id is missing or has the wrong type. Clicks on back_iv pass through a debouncing
 * listener to the no-argument onViewClicked. unbind releases all four fields and the listener, and
 * refuses a second call.
 */
package com.lordator.epark.ui.activity.newpark;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lordator.epark.R;

public class IllegalInquiryResult_ViewBinding implements Unbinder {
  private IllegalInquiryResult target;

  /**
   * Held only so that unbind can remove the back_iv listener.
   */
  private View view7f09005a;

  public IllegalInquiryResult_ViewBinding(IllegalInquiryResult target) {
    this(target, target.getWindow().getDecorView());
  }

  public IllegalInquiryResult_ViewBinding(final IllegalInquiryResult target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back_iv, "field 'backIv' and method 'onViewClicked'");
    target.backIv = Utils.castView(view, R.id.back_iv, "field 'backIv'", ImageView.class);
    view7f09005a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The target method takes no view, so the clicked view p0 is not passed on.
        target.onViewClicked();
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    target.noPage = Utils.findRequiredViewAsType(source, R.id.noPage, "field 'noPage'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    IllegalInquiryResult target = this.target;
    // A second unbind throws here, because target is set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backIv = null;
    target.titleTv = null;
    target.listview = null;
    target.noPage = null;

    view7f09005a.setOnClickListener(null);
    view7f09005a = null;
  }
}
