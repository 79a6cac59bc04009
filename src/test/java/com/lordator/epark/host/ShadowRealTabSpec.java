package com.lordator.epark.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** Host configuration: lets TabSpec.setIndicator run as on a phone. */
@Implements(TabHost.TabSpec.class)
public class ShadowRealTabSpec {
}
