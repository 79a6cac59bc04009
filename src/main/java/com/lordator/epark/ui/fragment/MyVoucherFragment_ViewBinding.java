/*
 * Binds the list view and the empty-state layout of MyVoucherFragment from its root view, failing
 * if either id is absent, and nulls both fields on unbind.
 */
package com.lordator.epark.ui.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordator.epark.R;

public class MyVoucherFragment_ViewBinding implements Unbinder {
  private MyVoucherFragment target;

  public MyVoucherFragment_ViewBinding(MyVoucherFragment target, View source) {
    this.target = target;

    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    target.noPage = Utils.findRequiredViewAsType(source, R.id.noPage, "field 'noPage'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MyVoucherFragment target = this.target;
    // Clearing target before the fields are nulled makes a second unbind throw instead of
    // repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listview = null;
    target.noPage = null;
  }
}
