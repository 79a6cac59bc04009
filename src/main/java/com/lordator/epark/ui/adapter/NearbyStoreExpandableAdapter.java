/*
 * Feeds an ExpandableListView of nearby stores, where each group is a store from mDatas and each
 * child is one of that store's goods. Groups use one of two view types chosen from the store's
 * type string. The wash layout shows service attributes and distance, and the general layout shows
 * the first coupon name; each opens its own details screen on tap. Children show a good's price
 * and sales. The last visible child can show a toggle row that flips the store's more flag and
 * refreshes, and getChildrenCount reads that flag to show two goods or all of them. Callers fill
 * the list through setData or addData, and both redraw the view.
 */
package com.lordator.epark.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lordator.epark.R;
import com.lordator.epark.common.constant.AppConfig;
import com.lordator.epark.common.utils.CommUtils;
import com.lordator.epark.entity.service.CouponInfoData;
import com.lordator.epark.entity.service.GoodsData;
import com.lordator.epark.entity.service.NearbyStoreServiceData;
import com.lordator.epark.entity.service.SellerAttrData;
import com.lordator.epark.ui.activity.service.StoreDetailsActivity;
import com.lordator.epark.ui.activity.service.WashGoodsDetailsActivity;
import com.lordator.epark.ui.activity.service.WashStoreDetailsActivity;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps mDatas as the only data source: a group position indexes into it, and a child position
 * indexes into that store's goods list, so both must stay within those lists' sizes.
 */
public class NearbyStoreExpandableAdapter extends BaseExpandableListAdapter implements ExpandableListAdapter {

	/**
	 * setData replaces this reference outright, so the adapter and the caller then hold the same
	 * list object; addData appends into it.
	 */
	protected List<NearbyStoreServiceData> mDatas = new ArrayList<NearbyStoreServiceData>();
	/**
	 * Must equal the number of distinct values getGroupType returns, two here, so the list
	 * recycles wash and general group views separately.
	 */
	private int GROUPTYPE = 2;
	private final int UNWASH_TYPE = 1;
	private final int WASH_TYPE = 0;
	private LayoutInflater inflater;
	private ExpandableListView moreList;
	private LayoutInflater mInflater;
	public Context mcontext;
	/**
	 * Creates the inflater on the first call and reuses it afterwards; the constructor keeps a
	 * separate one in the inflater field.
	 */
	protected LayoutInflater getLayoutInflater(Context context) {
		if (mInflater == null) {
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		return mInflater;
	}
	/**
	 * Keeps the list so getGroupView can expand wash groups itself.
	 */
	public NearbyStoreExpandableAdapter(FragmentActivity context,
			ExpandableListView list) {
		mcontext = context;
		inflater = (LayoutInflater) mcontext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		moreList = list;
	}

	/**
	 * Stores the given list without copying it, then redraws.
	 */
	public void setData(List<NearbyStoreServiceData> datas) {
		mDatas = datas;
		notifyDataSetChanged();
	}

	/**
	 * Returns the live list, creating an empty one if it was null, so callers can add to it
	 * directly.
	 */
	public List<NearbyStoreServiceData> getData() {
		if (mDatas == null) {
			mDatas = new ArrayList<NearbyStoreServiceData>();
		}
		return mDatas;
	}

	/**
	 * Appends only when both lists exist and the new one has items, but notifies in every case, so
	 * an empty page still triggers a redraw.
	 */
	public void addData(List<NearbyStoreServiceData> Data) {
		if (mDatas != null && Data != null && !Data.isEmpty()) {
			mDatas.addAll(Data);
		}
		notifyDataSetChanged();
	}

	@Override
	public Object getChild(int arg0, int arg1) {
		return null;
	}

	@Override
	public long getChildId(int arg0, int arg1) {
		return arg1;
	}

	/**
	 * Binds one good of the store at groupPosition into item_commodity, reusing the holder kept in
	 * the view's tag.
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = getLayoutInflater(mcontext).inflate(R.layout.item_commodity,
					null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
			AutoUtils.auto(convertView);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final  NearbyStoreServiceData  nearbyStoreData = mDatas.get(groupPosition);
		final GoodsData mGoodsData=nearbyStoreData.getGoodList().get(childPosition);
		viewHolder = (ViewHolder) convertView.getTag();
		viewHolder.moreLl=(LinearLayout) convertView.findViewById(R.id.more_ll);
		viewHolder.storeGoodsLl=(LinearLayout) convertView.findViewById(R.id.store_goods_ll);
		viewHolder.presentPriceTv=(TextView) convertView.findViewById(R.id.present_price_tv);
		viewHolder.goodNameTv=(TextView) convertView.findViewById(R.id.goods_name_tv);
		viewHolder.originalPriceTv=(TextView) convertView.findViewById(R.id.original_price_tv);
		viewHolder.saleNumTv=(TextView) convertView.findViewById(R.id.sale_number_tv);
		viewHolder.goodNameTv.setText(mGoodsData.getGoodsName());
		// A discount shows only when the current price exists and differs from the cost price. For
		// example, current 15 and cost 20 show ￥15 with the original 20 beside it, while equal
		// prices or a null current price show only the cost price and hide the original line.
		if(mGoodsData.getCurrPrice()!=null && !mGoodsData.getCurrPrice().equals(
				mGoodsData.getCostPrice())){
			viewHolder.presentPriceTv.setText("￥"+mGoodsData.getCurrPrice());
			viewHolder.originalPriceTv.setText(String.format(mcontext.getString(R.string.original_price_goods, mGoodsData.getCostPrice())));
			viewHolder.originalPriceTv.setVisibility(View.VISIBLE);
		}else{
			viewHolder.presentPriceTv.setText("￥"+mGoodsData.getCostPrice());
			viewHolder.originalPriceTv.setVisibility(View.GONE);
		}
		viewHolder.saleNumTv.setText(String.format(mcontext.getString(R.string.saled_goods, CommUtils.floatFormatInteger(mGoodsData.getCount()))));
		// The toggle row appears only on the last visible child of a store with more than two
		// goods. With five goods collapsed that is child 1, showing see more (查看更多); once expanded
		// it is child 4, showing collapse (点击收起).
		if(isLastChild&&nearbyStoreData.getGoodList().size()>2){
			viewHolder.moreLl.setVisibility(View.VISIBLE);
			viewHolder.moreTv=(TextView) convertView.findViewById(R.id.more_tv);
			viewHolder.moreIv=(ImageView) convertView.findViewById(R.id.more_iv);
			if(nearbyStoreData.isMore()){
				viewHolder.moreTv.setText("点击收起");
				viewHolder.moreIv.setImageDrawable(ContextCompat.getDrawable(mcontext, R.mipmap.close));
			}else{
				viewHolder.moreTv.setText("查看更多");
				viewHolder.moreIv.setImageDrawable(ContextCompat.getDrawable(mcontext, R.mipmap.on));
			}
		}else{
			viewHolder.moreLl.setVisibility(View.GONE);
		}
		// Flips the store's more flag; the refresh that follows makes getChildrenCount return
		// either two or the full count.
		viewHolder.moreLl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(nearbyStoreData.isMore()){
				nearbyStoreData.setMore(false);
				}else{
				nearbyStoreData.setMore(true);
				}
				notifyDataSetChanged();
			}
		});
		// Opens the goods details for this good unless CommUtils.startActivity returns true.
		viewHolder.storeGoodsLl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommUtils.startActivity(mcontext)) {
					return;
				}
				
				Intent intent = new Intent(mcontext,WashGoodsDetailsActivity.class);
				intent.putExtra("goodsId", mGoodsData.getGoodsId());
				mcontext.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Limits how many goods a store shows. A null list gives zero, and a size below three gives
	 * the full size. Otherwise the full size is shown only while isMore is set, and two when it is
	 * not; for example, four goods give 2 collapsed and 4 expanded.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		int count=0;
		if(mDatas.get(groupPosition).getGoodList()!=null){
		 count=mDatas.get(groupPosition).getGoodList().size();
		}
		if(count<3){
			return count;
		}else{
		if(mDatas.get(groupPosition).isMore()){
			return count;
		}else{
		return 2;
		}
		}
		}
	

	@Override
	public long getCombinedChildId(long arg0, long arg1) {
		return 0;
	}

	@Override
	public long getCombinedGroupId(long arg0) {
		return 0;
	}

	@Override
	public Object getGroup(int arg0) {
		return mDatas.get(arg0);
	}

	@Override
	public int getGroupCount() {
		return mDatas.size();
	}

	@Override
	public int getGroupTypeCount() {
		return GROUPTYPE;
	}
	
	/**
	 * The type string "0" selects the wash layout; any other value, including null, selects the
	 * general layout.
	 */
	@Override
	public int getGroupType(int groupPosition) {
		if (!"0".equals(mDatas.get(groupPosition).getType())) {
			return UNWASH_TYPE;
		}
		return WASH_TYPE;
	}

	@Override
	public long getGroupId(int arg0) {
		return arg0;
	}

	/**
	 * Inflates or reuses the layout for the group's type, then binds the store data. Casting a
	 * recycled view's tag relies on the list handing back a view of the same group type.
	 */
	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		UnWashViewHolder unWashViewHolder = null;
		final NearbyStoreServiceData nearbyStoreData = mDatas.get(groupPosition);
		int type = getGroupType(groupPosition);
		if (convertView == null) {
			if (type == WASH_TYPE) {
				convertView = getLayoutInflater(mcontext).inflate(
						R.layout.item_washcar_store, null);
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
				AutoUtils.auto(convertView);
				// Only a freshly inflated wash view expands its group, so its goods show without a
				// tap; general store groups are not expanded here.
				moreList.expandGroup(groupPosition);
				viewHolder.imgIv = (ImageView) convertView
						.findViewById(R.id.img_iv);
				viewHolder.recommendIv = (ImageView) convertView
						.findViewById(R.id.recommend_iv);
				viewHolder.nameTv = (TextView) convertView
						.findViewById(R.id.name_tv);
				viewHolder.storeTypeTv = (TextView) convertView
						.findViewById(R.id.store_type_tv);
				viewHolder.addressTv = (TextView) convertView
						.findViewById(R.id.address_tv);
				viewHolder.ratingBar = (RatingBar) convertView
						.findViewById(R.id.rating_bar);
				viewHolder.lineView = convertView.findViewById(R.id.view);
				viewHolder.couponTv = (TextView) convertView
						.findViewById(R.id.coupon_tv);
				viewHolder.couponLl = (LinearLayout) convertView
						.findViewById(R.id.coupon_ll);
				viewHolder.couponView = (View) convertView
						.findViewById(R.id.line_view);
			} else if (type == UNWASH_TYPE) {
				convertView = getLayoutInflater(mcontext).inflate(
						R.layout.item_nearby_store, null);
				unWashViewHolder = new UnWashViewHolder(convertView);
				convertView.setTag(unWashViewHolder);
				AutoUtils.auto(convertView);
				unWashViewHolder.imgIv = (ImageView) convertView
						.findViewById(R.id.img_iv);
				unWashViewHolder.recommendIv = (ImageView) convertView
						.findViewById(R.id.recommend_iv);
				unWashViewHolder.nameTv = (TextView) convertView
						.findViewById(R.id.name_tv);
				unWashViewHolder.storeTv = (TextView) convertView
						.findViewById(R.id.store_tv);
				unWashViewHolder.addressTv = (TextView) convertView
						.findViewById(R.id.address_tv);
				unWashViewHolder.ratingBar = (RatingBar) convertView
						.findViewById(R.id.rating_bar);
				unWashViewHolder.couponTv = (TextView) convertView
						.findViewById(R.id.coupon_tv);
			}
		} else {
			if (type == WASH_TYPE) {
				viewHolder = (ViewHolder) convertView.getTag();
			} else if (type == UNWASH_TYPE) {
				unWashViewHolder = (UnWashViewHolder) convertView.getTag();
			}
		}

		if (type != WASH_TYPE) {
			if (type == UNWASH_TYPE) {
				// A missing image path shows the placeholder. Otherwise the path is appended to
				// the server host, and the same placeholder covers loading and errors.
				if (nearbyStoreData.getSellerImg() == null) {
					Glide.with(mcontext).load(R.mipmap.ic_no_img).into(unWashViewHolder.imgIv);
				} else {
					RequestOptions options = new RequestOptions()
							.placeholder(R.mipmap.ic_no_img).error(R.mipmap.ic_no_img);
					Glide.with(mcontext).load(	AppConfig.SERVER_HOST
							+ nearbyStoreData.getSellerImg()).apply(options).into(unWashViewHolder.imgIv);

				}

				unWashViewHolder.imgIv.setTag(nearbyStoreData.getSellerImg());
				unWashViewHolder.nameTv.setText(nearbyStoreData.getSellerName());
				unWashViewHolder.addressTv.setText(nearbyStoreData.getAddress());
				unWashViewHolder.storeTv.setText("");
				// The level string is parsed as an integer, so a non-numeric value throws
				// NumberFormatException. A null level leaves the previous rating on a reused view.
				if (nearbyStoreData.getSellerLevel() != null) {
					unWashViewHolder.ratingBar.setRating(Integer
							.parseInt(nearbyStoreData.getSellerLevel()));
				}

				List<CouponInfoData> couponInfoDatas = nearbyStoreData
						.getCouponInfo();
				// Only the first coupon's name is shown; a null or empty list shows the no-coupon
				// text (暂无优惠券).
				if (couponInfoDatas != null && couponInfoDatas.size() > 0) {
					unWashViewHolder.couponTv.setText(couponInfoDatas.get(0)
							.getName());
				} else {
					unWashViewHolder.couponTv
							.setText("暂无优惠券");
				}

				// Each view is tagged with the store object, which replaces the path tag set above
				// on the image view.
				unWashViewHolder.imgIv.setTag(nearbyStoreData);
				unWashViewHolder.recommendIv.setTag(nearbyStoreData);
				unWashViewHolder.nameTv.setTag(nearbyStoreData);
				unWashViewHolder.storeTv.setTag(nearbyStoreData);
				unWashViewHolder.addressTv.setTag(nearbyStoreData);
				unWashViewHolder.ratingBar.setTag(nearbyStoreData);
				unWashViewHolder.couponTv.setTag(nearbyStoreData);
				// General stores open the store details screen with the seller id unless
				// CommUtils.startActivity returns true.
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (CommUtils.startActivity(mcontext)) {
							return;
						}
						Intent intent = new Intent(mcontext,
								StoreDetailsActivity.class);
						intent.putExtra("sellerId",
								nearbyStoreData.getSellerId());
						mcontext.startActivity(intent);
					}
				});
			}

		} else {

			// The separator line is hidden for the first group and shown for every later one.
			if(groupPosition == 0){
				viewHolder.lineView.setVisibility(View.GONE);
			}else{
				viewHolder.lineView.setVisibility(View.VISIBLE);
			}
				// When both the image path and the image view's tag are non-null, the image is
				// reloaded only if the tag differs from the path. Otherwise it is loaded on every
				// bind.
				if(nearbyStoreData.getSellerImg()!=null&&viewHolder.imgIv.getTag()!=null){
					if(!nearbyStoreData.getSellerImg().equals(viewHolder.imgIv.getTag())){
						if (nearbyStoreData.getSellerImg() == null) {
							Glide.with(mcontext).load(R.mipmap.ic_no_img).into(viewHolder.imgIv);
						} else {
							RequestOptions options = new RequestOptions()
									.placeholder(R.mipmap.ic_no_img).error(R.mipmap.ic_no_img);
							Glide.with(mcontext).load(	AppConfig.SERVER_HOST
									+ nearbyStoreData.getSellerImg()).apply(options).into(viewHolder.imgIv);

						}

						viewHolder.imgIv.setTag(nearbyStoreData.getSellerImg());
					}
				}else{
				if (nearbyStoreData.getSellerImg() == null) {
					Glide.with(mcontext).load(R.mipmap.ic_no_img).into(viewHolder.imgIv);
				} else {
					RequestOptions options = new RequestOptions()
							.placeholder(R.mipmap.ic_no_img).error(R.mipmap.ic_no_img);
					Glide.with(mcontext).load(	AppConfig.SERVER_HOST
							+ nearbyStoreData.getSellerImg()).apply(options).into(viewHolder.imgIv);

				}

				viewHolder.imgIv.setTag(nearbyStoreData.getSellerImg());
				}
				viewHolder.nameTv.setText(nearbyStoreData.getSellerName());
				// Appends the distance in kilometres; for example, address A and distance 1.2 give
				// "A 1.2km".
				viewHolder.addressTv.setText(nearbyStoreData.getAddress() + " "
						+ nearbyStoreData.getDistance() + "km");
				String attrNames = "";
				// Joins attribute names with a bar, so Wash and Wax become "Wash | Wax". A null
				// list shows the no-service string, while an empty list leaves the text empty.
				if (nearbyStoreData.getSellerAttrList() != null) {
					for (SellerAttrData sellerAttrData : nearbyStoreData
							.getSellerAttrList()) {
						if (!attrNames.equals("")) {
							attrNames = attrNames + " | "
									+ sellerAttrData.getAtrrName();
						} else {
							attrNames = sellerAttrData.getAtrrName();
						}

					}
				} else {
					attrNames = mcontext.getString(R.string.no_service);
				}
				viewHolder.storeTypeTv.setText(attrNames);
				// The rank id is passed straight to the rating bar as its star value.
				viewHolder.ratingBar.setRating(nearbyStoreData.getRankId());

				// Tags the wash views with the store object, replacing the path tag that the image
				// view held just above.
				viewHolder.imgIv.setTag(nearbyStoreData);
				viewHolder.recommendIv.setTag(nearbyStoreData);
				viewHolder.nameTv.setTag(nearbyStoreData);
				viewHolder.storeTypeTv.setTag(nearbyStoreData);
				viewHolder.addressTv.setTag(nearbyStoreData);
				viewHolder.ratingBar.setTag(nearbyStoreData);
			
			// Wash stores open the wash store details screen with the seller id unless
			// CommUtils.startActivity returns true.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (CommUtils.startActivity(mcontext)) {
						return;
					}
					Intent intent = new Intent(mcontext,
							WashStoreDetailsActivity.class);
					intent.putExtra("sellerId", nearbyStoreData.getSellerId());
					mcontext.startActivity(intent);
				}
			});
		}

		return convertView;
	}

	@Override
	public boolean hasStableIds() {

		return true;
	}

	@Override
	public boolean isChildSelectable(int arg0, int arg1) {

		return true;
	}

	@Override
	public void onGroupCollapsed(int arg0) {

	}

	@Override
	public void onGroupExpanded(int arg0) {

	}

	/**
	 * Shared by child rows and wash group rows. Each path fills only the fields its own layout
	 * provides, and the constructor reads nothing from the view.
	 */
	static class ViewHolder {
		
		private LinearLayout moreLl;

		private TextView originalPriceTv;

		private TextView presentPriceTv;

		private TextView goodNameTv;

		private TextView saleNumTv;
		
		private LinearLayout storeGoodsLl;
		
		private ImageView moreIv;
		
		private TextView moreTv;
		/**
		 * 服务类型
		 */
		private TextView storeTypeTv;
		/**数据适配器**/
		NearbyStoreExpandableAdapter	adapter;
		/**商户图标**/
		private ImageView imgIv;
		/**推荐**/
		private ImageView recommendIv;
		/**商户信息**/
		private TextView nameTv;
		/**地址**/
		private TextView addressTv;
		/**评星**/
		private RatingBar ratingBar;
		/**线**/
		private View lineView;
		
		/**优惠信息**/
	    private TextView couponTv;
	    /**优惠信息**/
	    private LinearLayout couponLl;
	    /**优惠券 线**/
	    private View couponView;

		public ViewHolder(View v) {

		}

		
		public void setAdapter(NearbyStoreExpandableAdapter adapter) {
			this.adapter = adapter;
		}
	}
	/**
	 * Holder for the general store group layout, whose fields getGroupView fills after inflating.
	 */
	static class UnWashViewHolder {
		/**数据适配器**/
	 NearbyStoreAdapter	adapter;
		/**商户图标**/
		private ImageView imgIv;
		/**推荐**/
		private ImageView recommendIv;
		/**商户信息**/
		private TextView nameTv;
		/**地址**/
		private TextView addressTv;
		/**评星**/
		private RatingBar ratingBar;
		/**商品信息**/
		private TextView storeTv;
	    /**优惠信息**/
	    private TextView couponTv;

		public UnWashViewHolder(View v) {

		}
		public void setAdapter(NearbyStoreAdapter adapter) {
			this.adapter = adapter;
		}
	}
}
