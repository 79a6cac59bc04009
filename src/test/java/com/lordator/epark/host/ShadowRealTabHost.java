package com.lordator.epark.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Host configuration: lets TabHost's own code run, so that its TabWidget gets a child per tab as on a phone. */
@Implements(TabHost.class)
public class ShadowRealTabHost extends ShadowViewGroup {
}
