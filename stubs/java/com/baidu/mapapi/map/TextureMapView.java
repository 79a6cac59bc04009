/* Stand-in for Baidu Map's com.baidu.mapapi.map.TextureMapView (the Baidu SDK is not served here): a plain FrameLayout holding a BaiduMap; its children are the map layer, the zoom controls, the logo and the scale bar, in that order. */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ZoomControls;

public class TextureMapView extends FrameLayout {
    private final BaiduMap map;
    private final View scale;

    public TextureMapView(Context context) {
        this(context, null);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        map = new BaiduMap(context);
        addView(map.layer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ZoomControls zoom = new ZoomControls(context);
        zoom.setOnZoomInClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                map.zoomBy(1);
            }
        });
        zoom.setOnZoomOutClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                map.zoomBy(-1);
            }
        });
        addView(zoom);
        addView(new ImageView(context));
        scale = new View(context);
        addView(scale);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showScaleControl(boolean show) {
        scale.setVisibility(show ? VISIBLE : GONE);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }
}
