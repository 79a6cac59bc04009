/*
 * Hosts ParkHomeFragment in the park_home_fl container. The layout comes from initLayout, and
 * initView attaches the fragment.
 */
package com.lordator.epark.ui.activity.parkmap;

import android.os.Bundle;

import com.lordator.epark.R;
import com.lordator.epark.ui.BaseActivity;
import com.lordator.epark.ui.fragment.ParkHomeFragment;

/**
 * 附近停车场：承载 ParkHomeFragment（列表与百度地图）
 */
public class ParkHomeActivity extends BaseActivity {

    @Override
    protected int initLayout() {
        return R.layout.activity_park_home;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores the existing instance, and adding another would stack a second copy in the same
        // container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.park_home_fl, new ParkHomeFragment()).commit();
        }
    }
}
