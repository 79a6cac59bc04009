/*
 * Supplies the custom info window for AMap markers. The marker's attached object is converted to
 * JSON with Gson and read back as a JSONObject to get parkName, leftNum and totalNum. Driving
 * distance and time come from the strings given to the constructor. The confirm button opens
 * ParkingRoute with the marker's coordinates. Any exception while filling the view is printed, and
 * the window is returned with whatever was filled so far.
 */
package com.lordator.epark.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.google.gson.Gson;
import com.lordator.epark.R;
import com.lordator.epark.ui.activity.newpark.ParkingRoute;

import org.json.JSONObject;

public class MyInfoWindowAdapter implements AMap.InfoWindowAdapter{
    /**
     * Driving time in minutes as display text; it is shown with the 分钟 suffix.
     */
    private String time;
    /**
     * Driving distance, shown as given with no unit added.
     */
    private String mi;
    private Context context;
    private Marker marker;
    public MyInfoWindowAdapter(Context context,String time, Marker marker, String mi) {
        this.context = context;
        this.time = time;
        this.marker = marker;
        this.mi = mi;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        //加载自定义窗口
        View infoWindow = LayoutInflater.from(context).inflate(R.layout.custom_info_window, null);
        //获取自定义窗口各个控件对象
        setViewContent(marker, infoWindow);
        return infoWindow;
    }

    private void setViewContent(Marker marker, View view) {
        try {
            // The Gson round trip turns any attached object into a JSONObject. optString and
            // optInt return "" and 0 for missing keys instead of throwing.
            String aa = new Gson().toJson(marker.getObject());
            Log.i("zja--js","111111111" + aa);
            String str = new Gson().toJson(marker.getObject());
            JSONObject jsonObject = new JSONObject(str);
            TextView title = view.findViewById(R.id.title);
            title.setText(jsonObject.optString("parkName"));
            //标题水平滚动
            title.setSelected(true);
            TextView snippet = view.findViewById(R.id.snippet);
            TextView snippet2 = view.findViewById(R.id.snippet2);
            TextView snippet3 = view.findViewById(R.id.snippet3);
            // For example, leftNum 5 and totalNum 20 display as 剩余车位数：5个/共20个.
            snippet3.setText("剩余车位数：" + jsonObject.optInt("leftNum") + "个/共" + jsonObject.optInt("totalNum") + "个");
            snippet.setText("驾车距离：" + mi);
            snippet2.setText("驾车时间：" + time + "分钟");
            TextView confirm = view.findViewById(R.id.confirm);
            // Coordinates are sent as strings, and isMaker true is passed along. The marker
            // captured here is the one passed to getInfoWindow.
            confirm.setOnClickListener(v -> {
                Intent intent = new Intent(context, ParkingRoute.class);
                intent.putExtra("parkingNameLatitude", "" + marker.getPosition().latitude);
                intent.putExtra("parkingNameLongitude", "" + (marker.getPosition().longitude));
                intent.putExtra("isMaker", true);
                context.startActivity(intent);
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public View getInfoContents(Marker marker) {   //返回 null 则使用地图默认的
        return null;
    }
}
