/*
 * Binds the stickyList and noPage fields of MyProfitDetails_Fragment to views in the given root
 * and clears them on unbind. Each lookup fails if its view is missing or has another type. unbind
 * may run only once, because a second call throws IllegalStateException.
 */
package com.lordator.epark.ui.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordator.epark.R;
import com.lordator.epark.common.view.stickylistheaders.StickyListHeadersListView;

public class MyProfitDetails_Fragment_ViewBinding implements Unbinder {
  private MyProfitDetails_Fragment target;

  public MyProfitDetails_Fragment_ViewBinding(MyProfitDetails_Fragment target, View source) {
    this.target = target;

    target.stickyList = Utils.findRequiredViewAsType(source, R.id.stickyList, "field 'stickyList'", StickyListHeadersListView.class);
    target.noPage = Utils.findRequiredViewAsType(source, R.id.noPage, "field 'noPage'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MyProfitDetails_Fragment target = this.target;
    // target is set to null right after this check, so a repeated unbind is caught here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stickyList = null;
    target.noPage = null;
  }
}
