/* Stand-in for AMap's com.amap.api.maps.MapView (the AMap SDK is not served here): a plain view holding an AMap, whose markers and info window are its child views. */
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final AMap map;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        map = new AMap(this);
    }

    public AMap getMap() {
        return map;
    }

    /** 没有瓦片可加载，也没有要恢复的状态 */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        map.placeViews();
    }
}
