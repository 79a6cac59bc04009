/*
 * Builds the custom AMap info window shown for a parking-lot marker, with a freshly inflated
 * custom_info_window2 layout. setViewContent reads the lot's name and free/total space counts from
 * the object attached to the marker. It adds the distance and minutes strings given to the
 * constructor, labelled for walking or driving according to type. It also wires four buttons:
 * route planning for the marker position, a reservation toast, a shop page and a phone dialer.
 */
package com.lordator.epark.ui.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.google.gson.Gson;
import com.lordator.epark.R;
import com.lordator.epark.entity.Newpark.NearbyParingLotDataNew;
import com.lordator.epark.ui.activity.newpark.ParkingRoute;
import com.lordator.epark.ui.activity.newpark.ParkingSpace_ShopName;

public class MyInfoWindowAdapter2 implements AMap.InfoWindowAdapter {
    private Context context;
    /**
     * Travel time in minutes as bare text; the label appends "分钟" itself, so callers pass only the
     * number.
     */
    private String time;
    private Marker marker;
    /**
     * Distance text shown exactly as given, with no unit added here.
     */
    private String mi;
    /**
     * 0 selects the walking labels; any other value selects the driving labels.
     */
    private int type = 0;

    /**
     * 适配器构造器
     *
     * @param context 上下文
     * @param time    时间
     */
    public MyInfoWindowAdapter2(Context context, String time, Marker marker, String mi, int type) {
        this.context = context;
        this.time = time;
        this.marker = marker;
        this.mi = mi;
        this.type = type;
    }

    // 这个方法就是设置自定义infowindow的对外层window
    @Override
    public View getInfoWindow(final Marker marker) {
        // A new view is inflated on every call with no parent, so nothing from a previous marker's
        // window is reused.
        View infoWindow = LayoutInflater.from(context).inflate(R.layout.custom_info_window2, null);
        setViewContent(marker, infoWindow);
        return infoWindow;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // The map falls back to this only when getInfoWindow returns null, and getInfoWindow here
        // always returns a view.
        return null;
    }

    /**
     * 初始化信息
     */
    private void setViewContent(Marker marker, View infoWindow) {

        Gson gson = new Gson();
        Log.i("zja---data", gson.toJson(marker.getObject()));
        // Whoever adds the marker must have attached a ResultBean with setObject. Another type
        // makes this cast throw, and a null object fails at getParkName below.
        NearbyParingLotDataNew.ResultBean data = (NearbyParingLotDataNew.ResultBean) marker.getObject();

        TextView titleUi = (TextView) infoWindow.findViewById(R.id.title);
        // Appending "" turns whatever getParkName returns, including null, into displayable text.
        titleUi.setText(data.getParkName() + "");
        // A TextView must be selected before marquee ellipsizing will scroll an overlong name.
        titleUi.setSelected(true);

        TextView snippetUi = (TextView) infoWindow.findViewById(R.id.snippet);
        TextView snippetUi2 = (TextView) infoWindow.findViewById(R.id.snippet2);

        TextView snippetUi3 = (TextView) infoWindow.findViewById(R.id.snippet3);
        // For example, leftNum 3 and totalNum 20 give "剩余车位数：3个/共20个".
        snippetUi3.setText("剩余车位数：" + data.getLeftNum() + "个/共" + data.getTotalNum() + "个");

        // Example: type 0 with time "12" shows "距终点步行时间：12分钟", and type 1 shows "距终点驾车时间：12分钟".
        if (type == 0){
            snippetUi.setText("距终点步行距离：" + mi);
            snippetUi2.setText("距终点步行时间：" + time + "分钟");
        }else {
            snippetUi.setText("距终点驾车距离：" + mi);
            snippetUi2.setText("距终点驾车时间：" + time + "分钟");
        }


        ImageView map = (ImageView) infoWindow.findViewById(R.id.image);
        map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ParkingRoute.class);
                // Latitude and longitude are sent as strings, so ParkingRoute must parse them
                // back. The isMaker flag tells it the target came from a marker.
                intent.putExtra("parkingNameLatitude", marker.getPosition().latitude + "");
                intent.putExtra("parkingNameLongitude", marker.getPosition().longitude + "");
                intent.putExtra("isMaker", true);
                context.startActivity(intent);
            }
        });

        ImageView yuyue = (ImageView) infoWindow.findViewById(R.id.yuyue);
        yuyue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The reservation button only shows this notice and starts nothing.
                Toast.makeText(context, "该功能在签约停车场才可使用", Toast.LENGTH_SHORT).show();
            }
        });

        LinearLayout Advertisement = (LinearLayout) infoWindow.findViewById(R.id.Advertisement);
        Advertisement.setOnClickListener(v -> {
            Intent intent2 = new Intent(context, ParkingSpace_ShopName.class);
            // The id extra is the fixed value 12, whatever lot the marker shows.
            intent2.putExtra("id", 12);
            context.startActivity(intent2);
        });

        ImageView phone = (ImageView) infoWindow.findViewById(R.id.phone);
        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL only opens the dialer with the number filled in, so it needs no
                // CALL_PHONE permission.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:4000000000"));
                context.startActivity(intent);
            }
        });

    }

    //动态权限申请
    private void Jurisdiction() {
        // Runtime permission requests exist only from API 23. The cast requires the adapter to
        // have been built with an Activity, and 123 is the request code the Activity's result
        // callback receives.
        if (Build.VERSION.SDK_INT >= 23) {
            String[] mPermissionList = new String[]{Manifest.permission.CALL_PHONE};
            ActivityCompat.requestPermissions((Activity) context, mPermissionList, 123);
        }
    }
}
