/*
 * Binds a list of SellerTypesData to a RecyclerView of service tiles, taking each row's icon from
 * the fixed ic array by position and its label from the data. A tap first asks
 * CommUtils.startActivity(mcontext) whether to stop. If not, the tile's position picks the
 * activity to launch and the extras to pass, and keyFlag decides for the remaining positions. The
 * data list is held by reference and is also forwarded whole to KindListActivity, so row order has
 * to match the icon order.
 */
package com.lordator.epark.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lordator.epark.R;
import com.lordator.epark.common.utils.CommUtils;
import com.lordator.epark.common.utils.StringUtils;
import com.lordator.epark.entity.service.SellerTypesData;
import com.lordator.epark.entity.service.StoreTypeData;
import com.lordator.epark.ui.activity.UpdateWebActivity;
import com.lordator.epark.ui.activity.service.KindListActivity;
import com.lordator.epark.ui.activity.service.ServiceWebviewActivity;
import com.lordator.epark.ui.activity.service.WarshCarListActivity;

import java.util.List;

public class TypeAdapter extends RecyclerView.Adapter<TypeAdapter.MyHolder> {

    private Context mcontext;
    private List<SellerTypesData> datas;
    /**
     * "1" sends general tiles to KindListActivity and "0" sends them to UpdateWebActivity with the
     * item's url; a blank value or any other value leaves those tiles doing nothing.
     */
    private String keyFlag ;

    /**
     * Icons indexed by adapter position. There are 11 entries, so the lookup at bind needs a
     * position from 0 to 10.
     */
    int[] ic = new int[]{ R.mipmap.ic_epark,
            R.mipmap.ic_wash_car,R.mipmap.ic_repair_car,R.mipmap.ic_hire_car,
            R.mipmap.ic_shop,R.mipmap.ic_again_car,R.mipmap.ic_car_loan,
            R.mipmap.ic_car_insure,R.mipmap.ic_agency_drive,R.mipmap.ic_fine,
            R.mipmap.ic_more
    };

    public TypeAdapter(Context mcontext, List<SellerTypesData> datas,String keyFlag) {
        this.mcontext = mcontext;
        this.datas = datas;
        this.keyFlag = keyFlag;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the item root's layout params are not resolved against
        // the RecyclerView.
        return new MyHolder(LayoutInflater.from(mcontext)
                .inflate(R.layout.item_service, null, false));
    }

    @Override
    public void onBindViewHolder(MyHolder holder, final int position) {
        // position is captured final, so the click listener routes by the position the row had
        // when it was bound, not its current adapter position.
        final SellerTypesData serviceData = datas.get(position);
        holder.imgIv.setImageResource(ic[position]);
        holder.nameTv.setText(serviceData.getName());

        holder.outLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A true result ends the click here, with no navigation.
                if (CommUtils.startActivity(mcontext)) {
                    return;
                }
                // Routing is by fixed position. 0 opens the web screen with whereFrom "0", 1 opens
                // the wash-car list with id and name, 9 opens a fixed url in
                // ServiceWebviewActivity, and every other position falls through to the keyFlag
                // branch.
                if (position == 0) {
                    Intent intent = new Intent(mcontext, UpdateWebActivity.class);
                    intent.putExtra("whereFrom", "0");
                    mcontext.startActivity(intent);
                } else if(position == 1) {
                    String typeID = serviceData.getId();
                    String typeName = serviceData.getName();
                    Intent intent = new Intent(mcontext, WarshCarListActivity.class);
                    intent.putExtra("id", typeID);
                    intent.putExtra("name", typeName);
                    mcontext.startActivity(intent);
                }else if(position ==9){
                    Intent intent = new Intent(mcontext, ServiceWebviewActivity.class);
                    String url = "http://m.cheshouye.com/api/weizhang/?dp=26&dc=311&t=ff9600";
                    intent.putExtra("url", url);
                    mcontext.startActivity(intent);
                } else {
                    String typeID = serviceData.getId();
                    String typeName = serviceData.getName();
                    // Tiles named 修车, and every general tile when keyFlag is blank, do nothing.
                    // typeName must be non-null here, since equals is called on it.
                    if (typeName.equals("修车") || StringUtils.isBlank(keyFlag)) {
                        return;
                    }
                    if("1".equals(keyFlag)) {
                        // The whole type list is wrapped in a StoreTypeData and sent as the
                        // serviceType extra, so the next screen gets every type along with the
                        // chosen id and name.
                        StoreTypeData storeTypeData = new StoreTypeData();
                        storeTypeData.setSellerTypes(datas);
                        Intent intent = new Intent(mcontext, KindListActivity.class);
                        intent.putExtra("id", typeID);
                        intent.putExtra("name", typeName);
                        intent.putExtra("serviceType", storeTypeData);
                        mcontext.startActivity(intent);
                    }else if("0".equals(keyFlag)){
                        Intent intent = new Intent(mcontext, UpdateWebActivity.class);
                        intent.putExtra("whereFrom", "2");
                        intent.putExtra("name", typeName);
                        String url = serviceData.getUrl();
                        intent.putExtra("url", url);
                        mcontext.startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }


    /**
     * Holds the three item views, looked up once per inflated item, so rebinding a recycled row
     * needs no findViewById.
     */
    static class MyHolder extends RecyclerView.ViewHolder {
        private ImageView imgIv;
        private TextView nameTv;
        private LinearLayout outLayout;


        public MyHolder(View view) {
            super(view);
            imgIv = (ImageView) view.findViewById(R.id.img_iv);
            nameTv = (TextView) view.findViewById(R.id.name_tv);
            outLayout = (LinearLayout) view.findViewById(R.id.out_layout);
        }
    }
}
