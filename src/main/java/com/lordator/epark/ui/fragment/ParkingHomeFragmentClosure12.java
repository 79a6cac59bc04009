package com.lordator.epark.ui.fragment;

import com.amap.api.maps.model.Marker;

class ParkingHomeFragmentClosure12 implements Runnable {

    final ParkingHomeFragment fragment;
    final Marker marker;

    ParkingHomeFragmentClosure12(ParkingHomeFragment f, Marker m) {
        fragment = f;
        marker = m;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(300);
            ParkingHomeFragment.access$2300(fragment, marker.getPosition().latitude, marker.getPosition().longitude, 1);
            ParkingHomeFragment.access$2402(fragment, marker);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

}
