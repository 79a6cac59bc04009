/*
 * Renders nearby merchant rows from the inherited mDatas list: a recommendation badge, a
 * Glide-loaded image, the name, the address, the star level with a rating bar, and the first
 * coupon name. Tapping a row opens StoreDetailsActivity with that merchant's seller id. A
 * ViewHolder is stored in each newly inflated row's tag, and its child references are reassigned
 * on every bind.
 */
package com.lordator.epark.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lordator.epark.R;
import com.lordator.epark.common.constant.AppConfig;
import com.lordator.epark.entity.service.CouponInfoData;
import com.lordator.epark.entity.service.NearbyStoreData;
import com.lordator.epark.ui.BaseListAdapter;
import com.lordator.epark.ui.activity.service.StoreDetailsActivity;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

/**
 * 附近商家列表适配
 * */
public class NearbyStoreAdapter extends BaseListAdapter<NearbyStoreData> {

	/**
	 * Used for inflation, for Glide requests and for starting the details activity.
	 */
	public Context mcontext;

	public NearbyStoreAdapter(FragmentActivity mcontext) {
		this.mcontext = mcontext;
	}

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
	// A row without a tag is treated as not reusable and is inflated again.
	if (convertView == null || convertView.getTag() == null) {

	    // With a null parent, the root's XML layout params are not applied against the list.
	    convertView = getLayoutInflater(mcontext).inflate(R.layout.item_nearby_store, null);
	    ViewHolder holder = new ViewHolder(convertView);
	    convertView.setTag(holder);
	    // AutoUtils scaling runs only when a row is first inflated, not on reuse.
	    AutoUtils.auto(convertView);
	} 
	final NearbyStoreData nearbyStoreData = mDatas.get(position);
	ViewHolder holder = (ViewHolder) convertView.getTag();
	// The holder's constructor stores nothing, so every child view is looked up here on each bind.
	holder.imgIv = (ImageView) convertView.findViewById(R.id.img_iv);
	holder.recommendIv = (ImageView) convertView.findViewById(R.id.recommend_iv);
	holder.nameTv = (TextView) convertView.findViewById(R.id.name_tv);
	holder.storeTv = (TextView) convertView.findViewById(R.id.store_tv);
	holder.addressTv = (TextView) convertView.findViewById(R.id.address_tv);
	holder.ratingBar = (RatingBar) convertView.findViewById(R.id.rating_bar);
	holder.couponTv = (TextView) convertView.findViewById(R.id.coupon_tv);
	 
	// Only an exact "0" hides the badge; null or any other value shows it.
	if("0".equals(nearbyStoreData.getIsRecommend())){
		holder.recommendIv.setVisibility(View.GONE);
	}else{
		holder.recommendIv.setVisibility(View.VISIBLE);
	}

	//商家图片
	if(nearbyStoreData.getSellerImg() == null){
		// With no image path, the placeholder resource is loaded directly.
		Glide.with(mcontext).load(R.mipmap.ic_no_img).into(holder.imgIv);
	}else{
		// The placeholder shows while the image loads, and the same image stands in if loading
		// fails.
		RequestOptions options = new RequestOptions()
				.placeholder(R.mipmap.ic_no_img)
				.error(R.mipmap.ic_no_img);
		// sellerImg is a relative path appended to the server host, so a host plus "/img/a.jpg"
		// gives the full URL.
		Glide.with(mcontext).load(AppConfig.SERVER_HOST +nearbyStoreData.getSellerImg()).apply(options).into(holder.imgIv);
	}

	holder.nameTv.setText(nearbyStoreData.getSellerName());
	holder.addressTv.setText(nearbyStoreData.getAddress());
	// The level is concatenated as text, so "4" gives "4星商家".
	holder.storeTv.setText(nearbyStoreData.getSellerLevel() + "星商家");
	if(nearbyStoreData.getSellerLevel()!=null){
		// The level must be an integer string such as "4", which sets four stars; Integer.parseInt
		// throws NumberFormatException for anything else.
		holder.ratingBar.setRating(Integer.parseInt(nearbyStoreData.getSellerLevel()));
	}

	//优惠券
	List<CouponInfoData> couponInfo = nearbyStoreData.getCouponInfo();
	// Only the first coupon's name is shown; a null or empty list gives the no-coupon text.
	if(couponInfo != null && couponInfo.size()>0){
		holder.couponTv.setText(couponInfo.get(0).getName());
	}else{
		holder.couponTv.setText("暂无优惠券");
	}

	 // The current item is set as each child view's tag on every bind, so recycled rows carry
	 // their new item.
	 holder.imgIv.setTag(nearbyStoreData);
	 holder.recommendIv.setTag(nearbyStoreData);
	 holder.nameTv.setTag(nearbyStoreData);
	 holder.storeTv.setTag(nearbyStoreData);
	 holder.addressTv.setTag(nearbyStoreData);
	 holder.ratingBar.setTag(nearbyStoreData);
	 holder.couponTv.setTag(nearbyStoreData);
	 
	 // The listener is replaced on every bind and captures the final item, so a reused row opens
	 // the merchant it now shows, passing the id under "sellerId".
	 convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mcontext, StoreDetailsActivity.class);
				intent.putExtra("sellerId", nearbyStoreData.getSellerId());
				mcontext.startActivity(intent);
				
			}
		});
	 
	 
	// Gives the holder a back-reference to this adapter.
	holder.setAdapter(this);
	return convertView;
    }



    /**
     * Holds the row's child views; getView fills the fields, not the constructor.
     */
    static class ViewHolder {
	NearbyStoreAdapter adapter;

		private ImageView imgIv;
		private ImageView recommendIv;
		private TextView nameTv;
		private TextView storeTv;
		private TextView addressTv;
		private RatingBar ratingBar;
		private TextView couponTv;

		public void setAdapter(NearbyStoreAdapter adapter) {
			this.adapter = adapter;
		}


		public ViewHolder(View view ) {
		}

	
    }



}
