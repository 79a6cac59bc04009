/*
 * Shows a full-screen filter panel with three selectable grids: car series, car types and
 * services. One request started in the constructor supplies the options. onSuccess puts a checked
 * "全部" entry in front of each list, applies any preselection stored earlier by setSelectData, and
 * hands the lists to the three adapters. A series click narrows the type grid to that series by
 * rebuilding carTypeNowList. On confirm, confirmData turns the checked entries into
 * comma-terminated id strings, which go to the OnMyClickListener before the popup closes.
 */
package com.lordator.epark.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.plus.RequestParams;
import com.lordator.epark.R;
import com.lordator.epark.common.utils.CommUtils;
import com.lordator.epark.common.utils.ViewUtils;
import com.lordator.epark.common.widget.ScrollGridView;
import com.lordator.epark.entity.service.ScreenData;
import com.lordator.epark.entity.service.ScreenListData;
import com.lordator.epark.model.ReqListener;
import com.lordator.epark.model.SendManage;
import com.lordator.epark.ui.adapter.GoodsAttrsAdapter;

import java.util.ArrayList;

/**
 * Handles its own header and button clicks, and is the ReqListener that receives the filter data
 * request's result.
 */
public class ScreenPopupWindow extends PopupWindow implements
		View.OnClickListener, ReqListener {
	private ScrollGridView carNameGrid;
	private ScrollGridView carTypeGrid;
	private ScrollGridView serviceGrid;
	private GoodsAttrsAdapter carNameAdapter;
	private GoodsAttrsAdapter carTypeAdapter;
	private TextView nameIsopenTv;
	private TextView typeIsopenTv;
	private TextView confirmTv;
	private TextView resetTv;
	private TextView serviceIsopenTv;
	private CheckBox nameIsopenCb;
	private CheckBox typeIsopenCb;
	private CheckBox serviceIsopenCb;
	private View contentView;
	private Context context;
	private GoodsAttrsAdapter serviceAdapter;
	private ArrayList<ScreenData> serviceResetList;
	/**
	 * Service options as received, with the added 全部 entry at index 0; the click and reset code
	 * finds 全部 by that index.
	 */
	private ArrayList<ScreenData> serviceList;
	private ArrayList<ScreenData> carNameResetList;
	private ArrayList<ScreenData> carNameList;
	private ArrayList<ScreenData> carTypeResetList;
	/**
	 * Types of every series, with 全部 at index 0; each type's parentId links it to a series id.
	 */
	private ArrayList<ScreenData> carTypeList;
	/**
	 * Types currently shown in the type grid: carTypeList itself, a new list holding the same
	 * objects, or a new list of one series' types headed by its own checked 全部. When it is
	 * carTypeList itself, checks made in the type grid also change carTypeList.
	 */
	private ArrayList<ScreenData> carTypeNowList=new ArrayList<ScreenData>();
	/**
	 * Id of the series last tapped in the series grid.
	 */
	private String mParentId;
	/**
	 * Has to be set before confirm is tapped, because onClick calls submit on it without a null
	 * check.
	 */
	public OnMyClickListener onMyClickListener;

	/**
	 * Last response from the filter request; its three lists are appended after the 全部 entries.
	 */
	private ScreenListData mScreenListData;
	/**
	 * Takes an Activity because getWindowManager is used below; the grids stay empty until
	 * onSuccess fills the lists.
	 */
	public ScreenPopupWindow(Activity context){
		//设置contentView  
		this.context=context;
		LayoutInflater inflater = (LayoutInflater) context  
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.popup_screen_wash, null);
		carNameGrid = (ScrollGridView) contentView
				.findViewById(R.id.car_name);
		carTypeGrid = (ScrollGridView) contentView
				.findViewById(R.id.car_type);
		serviceGrid = (ScrollGridView) contentView
				.findViewById(R.id.car_service);
		nameIsopenTv = (TextView) contentView
				.findViewById(R.id.name_isopen);
		typeIsopenTv = (TextView) contentView
				.findViewById(R.id.type_isopen);
		confirmTv=(TextView) contentView
				.findViewById(R.id.confirm_btn);
		resetTv=(TextView) contentView
				.findViewById(R.id.reset_btn);
		serviceIsopenTv=(TextView) contentView
				.findViewById(R.id.service_isopen);
		
		nameIsopenCb=(CheckBox) contentView
				.findViewById(R.id.name_isopen_cbx);
		typeIsopenCb=(CheckBox) contentView
				.findViewById(R.id.type_isopen_cbx);
		serviceIsopenCb=(CheckBox) contentView
				.findViewById(R.id.service_isopen_cbx);
		

		// Returns true for every key reaching the content view, so all keys are consumed; only a
		// back key-down dismisses.
		contentView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						dismiss();
					}
				}
				return true;
			}
		});
		// Starts the filter data request; the result is handled in onSuccess or onFailure.
		getStoreScreen();
		serviceResetList=new ArrayList<ScreenData>();
		serviceList=new ArrayList<ScreenData>();

		carNameResetList=new ArrayList<ScreenData>();
		carNameList=new ArrayList<ScreenData>();
	
		carTypeResetList=new ArrayList<ScreenData>();
		carTypeList=new ArrayList<ScreenData>();
		nameIsopenTv.setOnClickListener(this);
		typeIsopenTv.setOnClickListener(this);
		serviceIsopenTv.setOnClickListener(this);
		resetTv.setOnClickListener(this);
		confirmTv.setOnClickListener(this);
	
		serviceAdapter=new GoodsAttrsAdapter(context);
		serviceGrid.setAdapter(serviceAdapter);
		// Multi-select where index 0 (全部) excludes the rest: checking 全部 clears every other item,
		// checking another item clears 全部, and unchecking the last other item checks 全部 again.
		// Tapping a checked 全部 does nothing. Example: [全部✓, A, B], tap A gives [全部, A✓, B]; tap A
		// again, count is 0, giving [全部✓, A, B].
		serviceGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                if (!serviceList.get(position).isChecked()) {
                    serviceList.get(position).setChecked(true);
                    if( position==0){
                    for (int i = 1; i < serviceList.size(); i++) {
                    		serviceList.get(i).setChecked(false);
    	                }
                    }else{
                    	serviceList.get(0).setChecked(false);;
                    }
                }else{
                
                	if(position >0){
                		serviceList.get(position).setChecked(false);
                		 // Counts checked items after index 0, after the tapped one has been
                		 // unchecked.
                		 int count=0;
                		 for (int i = 1; i < serviceList.size(); i++) {
     	                	if(serviceList.get(i).isChecked()){
     	                		count++;
     	                	}
     	                }
                		 if(count==0){
                			 serviceList.get(0).setChecked(true);
                		 }
                	}
                	
                }
                serviceAdapter.notifyDataSetChanged();
			
            }
		});
		
		carNameAdapter=new GoodsAttrsAdapter(context);
		carNameGrid.setAdapter(carNameAdapter);
		// Single-select: the tapped series is checked and every other one, 全部 included, is
		// unchecked; tapping a checked series leaves it checked.
		carNameGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                if (!carNameList.get(position).isChecked()) {
                	carNameList.get(position).setChecked(true);
                }
                for (int i = 0; i < carNameList.size(); i++) {
                	if(i!=position){
                		carNameList.get(i).setChecked(false);
                	}
                }

                carNameAdapter.notifyDataSetChanged(true, carNameList);
               // The tapped series' id decides which types the type grid shows next.
               mParentId= carNameList.get(position).getId();
               // An id accepted by checkString limits the type grid to types whose parentId equals
               // it; otherwise the type grid goes back to every type.
               if(CommUtils.checkString(mParentId)){
                  // A new list headed by a new checked 全部; the matching types are added as the
                  // same objects that carTypeList holds.
                  carTypeNowList=new ArrayList<ScreenData>();
                   ScreenData nowTypedata = new ScreenData();
                   nowTypedata.setName("全部");
                   nowTypedata.setChecked(true);
                   carTypeNowList.add(nowTypedata);
               	for (ScreenData carType : carTypeList) {
               		// Unchecks every type, the original 全部 at index 0 of carTypeList included, so
               		// a choice made under an earlier series does not carry over. Example: series
               		// id 7 with types whose parentId is 7 and 9 shows only the 7 types after the
               		// new 全部.
               		carType.setChecked(false);
       				if(mParentId.equals(carType.getParentId())){
       					//添加到list
       					carTypeNowList.add(carType);
       				}
       			}
               }else{
            	   // Resets carTypeList so only its 全部 is checked, then shows a new list holding
            	   // the same objects.
            	   carTypeNowList=new ArrayList<ScreenData>();
            	   for (int i = 0; i < carTypeList.size(); i++) {
            		 if(i==0){
            			 carTypeList.get(i).setChecked(true);
            		 }else{
            			 carTypeList.get(i).setChecked(false);
            		 }
            	   }
            	   carTypeNowList.addAll(carTypeList);
               }
               carTypeAdapter.notifyDataSetChanged(true, carTypeNowList);
		
               
            }
		});
		
		carTypeAdapter=new GoodsAttrsAdapter(context);
		carTypeGrid.setAdapter(carTypeAdapter);
		// Same exclusive-全部 rules as the service grid, applied to carTypeNowList, whose index 0 is
		// whichever 全部 heads the list shown.
		carTypeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                if (!carTypeNowList.get(position).isChecked()) {
                	carTypeNowList.get(position).setChecked(true);
                	if(position==0){
                		 for (int i = 1; i < carTypeNowList.size(); i++) {
     	                	carTypeNowList.get(i).setChecked(false);
     	                }
                	}else{
                		carTypeNowList.get(0).setChecked(false);
                	}
                }else{
                	if(position>0){
                    	carTypeNowList.get(position).setChecked(false);
                    	int count=0;
   	                 	for (int i = 1; i < carTypeNowList.size(); i++) {
	     	                	if(carTypeNowList.get(i).isChecked()){
	     	                		count++;
	     	                	}
	     	            }
	                 	if(count==0){//如果一个都没选中，那么全部需要选中
	                 	   carTypeNowList.get(0).setChecked(true);
	                 		
	                 	}
                	}
                	
                }
                carTypeAdapter.notifyDataSetChanged(true, carTypeNowList);
               
            }
		});
		
		
		WindowManager wm = context.getWindowManager();
		DisplayMetrics dm = new DisplayMetrics();
	    wm.getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		
		//设置外部不可点击  
		this.setOutsideTouchable(false);  
		//设置弹窗的宽和高  
		this.setContentView(contentView);  
		// Fills the screen in both directions; the screen size read just above is not used in
		// these settings.
		this.setWidth(android.view.ViewGroup.LayoutParams.FILL_PARENT);  
		this.setHeight(android.view.ViewGroup.LayoutParams.FILL_PARENT);  
		this.setBackgroundDrawable(new BitmapDrawable());  
		// Focusable, so the popup takes key input and the back-key listener on contentView
		// receives events.
		this.setFocusable(true);    
		this.update();  
	}

	
	
	/**
	 * Sends an empty parameter set; with this object as the ReqListener, the outcome comes back to
	 * onSuccess or onFailure.
	 */
	private void getStoreScreen() {
		RequestParams requestParams = new RequestParams();
		SendManage.postWashScreen(requestParams, this);
	}

	@Override
	public void onSuccess(Object t, int Tag) {
		// Only tag 170 is handled; results with any other tag are ignored.
		if (Tag == 170) {
			mScreenListData = (ScreenListData) t;
			// Three separate 全部 objects, one per list, so a check change in one list does not
			// touch another.
			ScreenData data = new ScreenData();
			data.setName("全部");
			data.setChecked(true);
			ScreenData data1 = new ScreenData();
			data1.setName("全部");
			data1.setChecked(true);
			ScreenData data2 = new ScreenData();
			data2.setName("全部");
			data2.setChecked(true);
			carNameList.add(data);
			// Each list gets its 全部 first and the server entries after it, which the index-based
			// click and reset rules depend on.
			carNameList.addAll(mScreenListData.getCarSeriersList());
			carTypeList.add(data1);
			carTypeList.addAll(mScreenListData.getCarTypeList());
			serviceList.add(data2);
			serviceList.addAll(mScreenListData.getServiceList());
			// Preselection runs before the adapters are refreshed, so the grids first appear with
			// the restored checks. It also picks carTypeNowList, which is why the type adapter
			// gets that list rather than carTypeList.
			setSelectScreen();
			serviceAdapter.notifyDataSetChanged(true, serviceList);
			carNameAdapter.notifyDataSetChanged(true, carNameList);
			carTypeAdapter.notifyDataSetChanged(true, carTypeNowList);
		}

	}

	/**
	 * Restores checks from the comma-separated ids stored by setSelectData, in the form
	 * confirmData builds; here 全部 entries are found by name, not by index. Example: "3,5," splits
	 * into "3" and "5" because split drops trailing empty strings. Series 3 and 5 are checked, 全部
	 * is unchecked, and the type grid ends up with the types of whichever match comes later in
	 * carNameList.
	 */
	private void setSelectScreen() {
		if (CommUtils.checkString(filterCareNameReturn)) {
				String[] carNames = filterCareNameReturn.split(",");
				// Starts as carTypeList itself and stays so when no stored series id matches.
				carTypeNowList=carTypeList;
				for (ScreenData carName : carNameList) {
					if ("全部".equals(carName.getName())) {
						carName.setChecked(false);
					} else {
						for (String type : carNames) {
							if (type.equals(carName.getId())) {
								carName.setChecked(true);
								//选中系列之后加载系下的类型
								String pId = carName.getId();
								// Each match replaces the list, so only the last matching series'
								// types remain shown.
								carTypeNowList=new ArrayList<ScreenData>();
			                    ScreenData nowTypedata = new ScreenData();
			                    nowTypedata.setName("全部");
			                    nowTypedata.setChecked(true);
			                    carTypeNowList.add(nowTypedata);
			                	for (ScreenData carType : carTypeList) {
			        				if(pId.equals(carType.getParentId())){
			        					//添加到list
			        					carTypeNowList.add(carType);
			        				}
			        			}
								
							}
						}

					}
				}
		} else {
			// Without stored series ids, series 全部 is checked and the type grid shows every type.
			carNameList.get(0).setChecked(true);
			carTypeNowList=carTypeList;
		}

		// Type ids are matched only against carTypeNowList, so an id belonging to a series not
		// shown is not checked here.
		if (CommUtils.checkString(filterCareTypeReturn)) {
			String[] carTypes = filterCareTypeReturn.split(",");
			for (ScreenData carType : carTypeNowList) {
				if ("全部".equals(carType.getName())) {
					carType.setChecked(false);
				} else {
					for (String type : carTypes) {
						if (type.equals(carType.getId())) {
							carType.setChecked(true);
						}
					}

				}
			}
		} else {
			// Checks the 全部 at index 0 of whichever type list is shown.
			carTypeNowList.get(0).setChecked(true);
		}
		
		// Service ids are matched against the full serviceList in the same way.
		if (CommUtils.checkString(filterCareServiceReturn)) {
			String[] carServices = filterCareServiceReturn.split(",");
			for (ScreenData carService : serviceList) {
				if ("全部".equals(carService.getName())) {
					carService.setChecked(false);
				} else {
					for (String type : carServices) {
						if (type.equals(carService.getId())) {
							carService.setChecked(true);
						}
					}

				}
			}
		} else {
			serviceList.get(0).setChecked(true);
		}
		
		
	}

	@Override
	public void onFailure(int error, String msg, int Tag) {
		// On failure only a toast appears; no list is filled.
		ViewUtils.showShortToast("服务器异常");
	
	}

	
	/**
	 * Header taps toggle a section: the section's checkbox records whether its grid is open, and
	 * the header text switches between list_open and list_close.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.name_isopen://品牌
			if(nameIsopenCb.isChecked()){
				carNameGrid.setVisibility(View.GONE);
				nameIsopenCb.setChecked(false);
				nameIsopenTv.setText(context.getString(R.string.list_open));
			}else{
				carNameGrid.setVisibility(View.VISIBLE);
				nameIsopenCb.setChecked(true);
				nameIsopenTv.setText(context.getString(R.string.list_close));
			}
			break;
		case R.id.type_isopen://型
			if(typeIsopenCb.isChecked()){
				carTypeGrid.setVisibility(View.GONE);
				typeIsopenCb.setChecked(false);
				typeIsopenTv.setText(context.getString(R.string.list_open));
			}else{
				carTypeGrid.setVisibility(View.VISIBLE);
				typeIsopenCb.setChecked(true);
				typeIsopenTv.setText(context.getString(R.string.list_close));
			}
			break;
		case R.id.service_isopen://服务
			if(serviceIsopenCb.isChecked()){
				serviceGrid.setVisibility(View.GONE);
				serviceIsopenCb.setChecked(false);
				serviceIsopenTv.setText(context.getString(R.string.list_open));
			}else{
				serviceGrid.setVisibility(View.VISIBLE);
				serviceIsopenCb.setChecked(true);
				serviceIsopenTv.setText(context.getString(R.string.list_close));
			}
			break;
		// Leaves only 全部 checked in all three full lists and points the type grid back at the
		// whole carTypeList; the filter strings stay as they were until confirm.
		case R.id.reset_btn://重置
			for (int i = 0; i < carNameList.size(); i++) {
				if(i==0){
					carNameList.get(i).setChecked(true);
				}else{
				carNameList.get(i).setChecked(false);
				}
			}
			for (int i = 0; i < carTypeList.size(); i++) {
				if(i==0){
					carTypeList.get(i).setChecked(true);
				}else{
					carTypeList.get(i).setChecked(false);
				}
			}
			for (int i = 0; i < serviceList.size(); i++) {
				if(i==0){
					serviceList.get(i).setChecked(true);
				}else{
					serviceList.get(i).setChecked(false);
					}
			}
			carNameAdapter.notifyDataSetChanged(true, carNameList);
			carTypeNowList=carTypeList;
			carTypeAdapter.notifyDataSetChanged(true, carTypeNowList);
			serviceAdapter.notifyDataSetChanged(true, serviceList);
			break;
		// confirmData runs first because submit passes on the strings it builds.
		case R.id.confirm_btn://确定
			confirmData();
		    onMyClickListener.submit(filterCareName,filterCareType,filterCareService);
		    dismiss();
			break;

		default:
			break;
		}
	}

	/**
	 * Built by confirmData; each ends up empty when 全部 or nothing is checked in that group.
	 */
	private String filterCareName="";
	private String filterCareType="";
	private String filterCareService="";
	/**
	 * For each group, appends every checked id plus a comma, e.g. checked services 4 and 6 give
	 * "4,6,". A checked entry whose id checkString rejects empties that group's string and ends
	 * its scan. The type group reads carTypeNowList, so only types shown for the current series
	 * count.
	 */
	private void confirmData() {
		filterCareName="";
		filterCareType="";
		filterCareService="";
		for (ScreenData carName : carNameList) {
			if(carName.isChecked()){
				if(!CommUtils.checkString(carName.getId())){
				  filterCareName="";
				  break;
				}else{
				  filterCareName=filterCareName+carName.getId()+",";
				}
			}
		}
		for (ScreenData carType : carTypeNowList) {
			if(carType.isChecked()){
				if(!CommUtils.checkString(carType.getId())){
					filterCareType="";
					break;
				}else{
					filterCareType=filterCareType+carType.getId()+",";
				}
			}
		}
		for (ScreenData service : serviceList) {
			if(service.isChecked()){
				if(!CommUtils.checkString(service.getId())){
					filterCareService="";
					break;
				}else{
					filterCareService=filterCareService+service.getId()+",";
				}
			}
		}
	}



	/**
	 * Receives the three strings from confirmData, each empty or a comma-terminated list of ids.
	 */
	public interface OnMyClickListener {
		public void submit(String filterCareName,String filterCareType,String filterCareService);
	}

	public void setOnMyClickListener(OnMyClickListener onMyClickListener) {
		this.onMyClickListener = onMyClickListener;
	}
	/**
	 * Preselection input, read only by setSelectScreen inside onSuccess; values stored after the
	 * data has arrived do not change the grids.
	 */
	private String filterCareNameReturn="";
	private String filterCareTypeReturn="";
	private String filterCareServiceReturn="";
	/**
	 * Takes ids in the comma-separated form confirmData builds, so strings passed to submit can be
	 * handed back here.
	 */
	public void setSelectData(String careName,String careType,String careService) {
		this.filterCareNameReturn=careName;
		this.filterCareTypeReturn=careType;
		this.filterCareServiceReturn=careService;
	}
	

	/**
	 * Replaces the stored context, dismisses on a back key-down, and reports every key as handled.
	 */
	public boolean onKeyDown(Context context, int keyCode, KeyEvent event) {
		this.context=context;
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				dismiss();
			}
		}
		return true;
	}
	/**
	 * Toggles the panel: shows it below v when hidden, dismisses it when showing.
	 */
	public void showFilterPopup(View v) { 
        if (!this.isShowing()) {   
            this.showAsDropDown(v);
        } else {  
            this.dismiss();  
        }  
    } 


	/**
	 * From API 24 on, the popup is placed with showAtLocation. x is xoff from the window's left
	 * edge, not from the anchor. y is the anchor's bottom plus yoff, e.g. an anchor at y 200 with
	 * height 100 and yoff 10 gives 310. Below API 24 the platform drop-down placement is used.
	 */
	@Override
	public void showAsDropDown(View v, int xoff, int yoff) {
        if (Build.VERSION.SDK_INT < 24) {
            super.showAsDropDown(v, xoff, yoff);
        } else {
            int[] location = new int[2];
            v.getLocationInWindow(location);
            this.showAtLocation(v, Gravity.NO_GRAVITY, xoff, location[1] + v.getHeight() + yoff);
        }
    }


    /**
     * Same placement with no offsets: the window's left edge, starting at the anchor's bottom.
     */
    @Override
	public void showAsDropDown(View v) {
        if (Build.VERSION.SDK_INT < 24) {
            super.showAsDropDown(v);
        } else {
            int[] location = new int[2];
            v.getLocationInWindow(location);
            this.showAtLocation(v, Gravity.NO_GRAVITY, 0, location[1] + v.getHeight() + 0);
        }
    } 
	
}
