/*
 * Fills HomeActivity's tab host, tab widget and main frame layout fields by view ID, and clears
 * them again on unbind.
 */
package com.lordator.epark.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TabWidget;

import androidx.fragment.app.FragmentTabHost;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordator.epark.R;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  public HomeActivity_ViewBinding(HomeActivity target) {
    // Searches the window's decor view, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    // Each lookup throws if the ID is missing or the view has another type, and the message names
    // the field.
    target.mTabWidget = Utils.findRequiredViewAsType(source, android.R.id.tabs, "field 'mTabWidget'", TabWidget.class);
    target.mTabHost = Utils.findRequiredViewAsType(source, android.R.id.tabhost, "field 'mTabHost'", FragmentTabHost.class);
    target.mainFl = Utils.findRequiredViewAsType(source, R.id.main_fl, "field 'mainFl'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    // target is cleared before the fields, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabWidget = null;
    target.mTabHost = null;
    target.mainFl = null;
  }
}
