/*
 * Full-screen popup that lists installed map apps and starts driving navigation from the current
 * position to a parking lot in the chosen one. The constructor inflates the layout and lets
 * initMapView choose which entries and dividers to show from flags loaded by PersistentUtil. It
 * also precomputes converted start and end coordinates. onClick then builds an app-specific route
 * intent, starts it through the static context and dismisses the popup, while the cancel entry
 * only dismisses it.
 */
package com.lordator.epark.ui.popup;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lordator.epark.R;
import com.lordator.epark.common.AppContext;
import com.lordator.epark.common.utils.PersistentUtil;
import com.lordator.epark.common.utils.PositionUtil;
import com.lordator.epark.entity.Gps;

import java.net.URISyntaxException;

public class PopupcurrencyUtils extends PopupWindow implements View.OnClickListener {


    private static int clickId;
    private final View tengxMapLine;
    private final View gaodMapLine;
    /**
     * Start point converted by PositionUtil.bd09_To_Gcj02 once in the constructor, so the second
     * and third entries route from where the user was when the popup was built.
     */
    private final Gps gcj2Loca;
    private final Gps gcj2to;
    private TextView baiduMapTv, gaodMapTv, tengxMapTv, cancle;
    private Button mPositiveButton, mNegativeButton;
    private OnItemClickListener mItemClickListener;
    /**
     * Destination as {latitude, longitude}: the constructor and onClick read indices 0 and 1, so
     * it needs at least two elements.
     */
    private final double[] parkLatlon;
    private final String parkingName;
    private static Context mContext;




    public void setmItemClickListener(OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public PopupcurrencyUtils(Activity context, double[] parkLatlon, String parkingName) {
        super(context);

        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_map_list, null, false);
        setContentView(contentView);
        // Must be assigned before initMapView, which reads mContext; because the field is static,
        // each new popup replaces the context every instance uses.
        mContext = context;
        this.parkLatlon = parkLatlon;
        this.parkingName = parkingName;
        setContentView(contentView);
        baiduMapTv = contentView.findViewById(R.id.baidu_map_tv);
        gaodMapTv = contentView.findViewById(R.id.gaod_map_tv);
        tengxMapTv = contentView.findViewById(R.id.tengx_map_tv);
        tengxMapLine = contentView.findViewById(R.id.tengx_map_line);
        gaodMapLine = contentView.findViewById(R.id.gaod_map_line);
        cancle = contentView.findViewById(R.id.photo_cancle);
        initMapView();

        baiduMapTv.setOnClickListener(this);
        gaodMapTv.setOnClickListener(this);
        tengxMapTv.setOnClickListener(this);
        cancle.setOnClickListener(this);
        setWidth(ActionBar.LayoutParams.MATCH_PARENT);
        setHeight(ActionBar.LayoutParams.MATCH_PARENT);
        contentView.getBackground().setAlpha(150);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());
        gcj2Loca = PositionUtil.bd09_To_Gcj02(AppContext.Lat, AppContext.Lon);
        gcj2to = PositionUtil.bd09_To_Gcj02(parkLatlon[0], parkLatlon[1]);
        setAnimationStyle(R.style.popupAnimation);

    }

    /**
     * 对按钮是否显示进行控制
     */


    private void initMapView() {

        // Indices 0, 1 and 2 match the first, second and third entries, so the array needs three
        // elements. Only the first entry is ever set GONE here, so the others keep their layout
        // visibility when their flag is false.
        boolean[] isHaveMap = PersistentUtil.loadMapView(mContext);
        if (!isHaveMap[0]) {
            baiduMapTv.setVisibility(View.GONE);
        } else {
            baiduMapTv.setText(mContext.getString(R.string.baidu_map));
            baiduMapTv.setVisibility(View.VISIBLE);
        }
        if (isHaveMap[1]) {
            gaodMapTv.setVisibility(View.VISIBLE);
        }
        // The divider above the third entry appears only when an entry is listed before it. For
        // example, flags {false, true, true} show the second entry, this divider and the third
        // entry, while gaodMapLine stays as laid out.
        if (isHaveMap[2]) {
            if (isHaveMap[0] || isHaveMap[1]) {
                tengxMapLine.setVisibility(View.VISIBLE);
            }
            tengxMapTv.setVisibility(View.VISIBLE);
        }
        if (isHaveMap[0] && isHaveMap[1]) {
            gaodMapLine.setVisibility(View.VISIBLE);
        }
        // With no app flagged, the first entry is reused as a text prompt, and tapping it still
        // passes through the AppContext.isBaiduMap check in onClick.
        if (!isHaveMap[0] && !isHaveMap[1] && !isHaveMap[2]) {
            baiduMapTv.setVisibility(View.VISIBLE);
            baiduMapTv.setText("请安装导航");
        }
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.baidu_map_tv:
                // Flag read at click time; when it is false the tap is ignored and the popup stays
                // open.
                if (!AppContext.isBaiduMap) {
                    return;
                }
                Intent intent = null;
                try {
                    // Unlike the other two entries, this one reads AppContext.Lat and Lon at click
                    // time and sends them unconverted, declared as bd09ll in the URI. The part
                    // after #Intent sets the scheme and the package, so only that app receives the
                    // intent.
                    intent = Intent.getIntent("intent://map/direction?" +
                            "origin=latlng: " + AppContext.Lat + ","+AppContext.Lon + "|name:我的位置" +
                            "&destination=" + parkLatlon[0] + "," + parkLatlon[1] +
                            "&mode=driving&" +          //导航路线方式
                            "region=大连" +
                            "&coord_type=bd09ll&" +
                            "src=yourCompanyName|yourAppName#Intent;" +       //调用第三方名称
                            "scheme=bdapp;package=com.baidu.BaiduMap;end");
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
                mContext.startActivity(intent);
                dismiss();
                break;
            case R.id.gaod_map_tv:
                // Built from the precomputed converted coordinates, with parkingName as the
                // destination label; setPackage below limits the intent to that one app.
                Intent i2 = new Intent(Intent.ACTION_VIEW, Uri.parse("androidamap://route?sourceApplication=softname&slat=" + gcj2Loca.getWgLat() + "&slon=" + gcj2Loca.getWgLon() + "&sname=我的位置&dlat=" + gcj2to.getWgLat() + "&dlon=" + gcj2to.getWgLon() + "&dname=" + parkingName + "&dev=0&m=0&t=2"));
                i2.setPackage("com.autonavi.minimap");
                mContext.startActivity(i2);
                dismiss();
                break;
            case R.id.photo_cancle:
                dismiss();
                break;

            case R.id.tengx_map_tv:

                // Same driving route in the third app's URI form, again using the converted
                // coordinates and parkingName.
                Intent in = null;
                try {
                    in = Intent.getIntent("qqmap://map/routeplan?type=drive&from=我的位置&fromcoord=" +
                            gcj2Loca.getWgLat() + "," + gcj2Loca.getWgLon() + "&to=" + parkingName + "&tocoord= " + gcj2to.getWgLat() + "," + gcj2to.getWgLon());
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
                mContext.startActivity(in);
                dismiss();
                break;

            default:
                break;
        }


    }

    public interface OnItemClickListener {

        void onItemClick(int id);
    }
}
