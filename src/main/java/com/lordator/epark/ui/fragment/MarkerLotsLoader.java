/*
 * Runnable that waits 300 ms, then asks the fragment for parking lots at this marker's latitude
 * and longitude with a third argument of 1, and stores the marker in the fragment's tempMark.
 */
package com.lordator.epark.ui.fragment;

import com.amap.api.maps.model.Marker;

class MarkerLotsLoader implements Runnable {

    final ParkingHomeFragment fragment;
    final Marker marker;

    MarkerLotsLoader(ParkingHomeFragment f, Marker m) {
        fragment = f;
        marker = m;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(300);
            fragment.getParkingLots(marker.getPosition().latitude, marker.getPosition().longitude, 1);
            fragment.tempMark = marker;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

}
