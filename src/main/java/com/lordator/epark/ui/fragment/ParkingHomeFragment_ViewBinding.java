/*
 * Binds the views of a ParkingHomeFragment layout to the fragment's fields, routes clicks on
 * sixteen of them to the fragment's onViewClicked, and later undoes all of it. The constructor
 * looks each view up by id under the given root and keeps a private reference to every clickable
 * view so its listener can be removed later. The Utils calls fail with an exception naming the
 * field when a required view is missing or has the wrong type. unbind must run once after
 * construction: it nulls the fragment's bound fields and detaches every listener, and a second
 * call throws IllegalStateException.
 */
package com.lordator.epark.ui.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.lordator.epark.R;

public class ParkingHomeFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses a null value here to detect a repeated
   * call.
   */
  private ParkingHomeFragment target;

  /**
   * Each of these View fields holds one clickable view only so that unbind can detach its
   * listener. The fragment's typed field points at the same view but is nulled separately.
   */
  private View parkCameraIvView;

  private View centerLayoutView;

  private View parkVoiceIvView;

  private View newsButtonView;

  private View redPacketButtonView;

  private View chargeButtonView;

  private View locationButtonView;

  private View trafficButtonView;

  private View illegalInquiryView;

  private View pointExchangeView;

  private View cashBonusView;

  private View myVoucherView;

  private View shareProfitView;

  private View myProfitView;

  private View buttonFirstPayView;

  private View carCashBonusView;

  /**
   * All lookups happen eagerly here, so a layout lacking any of these ids fails when the binding
   * is created rather than on first use. source must be the root that contains every id.
   */
  public ParkingHomeFragment_ViewBinding(final ParkingHomeFragment target, View source) {
    this.target = target;

    // Reused for each clickable view: it is found as a plain View, cast into the fragment's field,
    // kept in the matching private field, then given a listener.
    View view;
    // The description string only feeds the exception message raised when the id is absent.
    view = Utils.findRequiredView(source, R.id.park_camera_iv, "field 'parkCameraIv' and method 'onViewClicked'");
    target.parkCameraIv = Utils.castView(view, R.id.park_camera_iv, "field 'parkCameraIv'", ImageView.class);
    parkCameraIvView = view;
    // The debouncing listener drops repeat clicks arriving in quick succession. It forwards the
    // clicked view, so onViewClicked must tell all sixteen sources apart by the view or its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.center_layout, "field 'centerLayout' and method 'onViewClicked'");
    target.centerLayout = Utils.castView(view, R.id.center_layout, "field 'centerLayout'", LinearLayout.class);
    centerLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.park_voice_iv, "field 'parkVoiceIv' and method 'onViewClicked'");
    target.parkVoiceIv = Utils.castView(view, R.id.park_voice_iv, "field 'parkVoiceIv'", ImageView.class);
    parkVoiceIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are looked up by type directly and no private reference is
    // kept, because unbind only nulls the fragment's field for them.
    target.map = Utils.findRequiredViewAsType(source, R.id.map, "field 'map'", MapView.class);
    target.bottomSheet = Utils.findRequiredViewAsType(source, R.id.bottom_sheet, "field 'bottomSheet'", RelativeLayout.class);
    target.pullup = Utils.findRequiredViewAsType(source, R.id.pullup, "field 'pullup'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.news_button, "field 'newsButton' and method 'onViewClicked'");
    target.newsButton = Utils.castView(view, R.id.news_button, "field 'newsButton'", ImageButton.class);
    newsButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.redPacket_button, "field 'redPacketButton' and method 'onViewClicked'");
    target.redPacketButton = Utils.castView(view, R.id.redPacket_button, "field 'redPacketButton'", ImageButton.class);
    redPacketButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.charge_button, "field 'chargeButton' and method 'onViewClicked'");
    target.chargeButton = Utils.castView(view, R.id.charge_button, "field 'chargeButton'", ImageButton.class);
    chargeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.location_button, "field 'locationButton' and method 'onViewClicked'");
    target.locationButton = Utils.castView(view, R.id.location_button, "field 'locationButton'", ImageButton.class);
    locationButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.traffic_button, "field 'trafficButton' and method 'onViewClicked'");
    target.trafficButton = Utils.castView(view, R.id.traffic_button, "field 'trafficButton'", ImageButton.class);
    trafficButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These four views, like map, bottomSheet and pullup, are display-only bindings.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", LinearLayout.class);
    target.weatherNum = Utils.findRequiredViewAsType(source, R.id.weather_num, "field 'weatherNum'", TextView.class);
    target.weatherType = Utils.findRequiredViewAsType(source, R.id.weather_type, "field 'weatherType'", TextView.class);
    target.limit = Utils.findRequiredViewAsType(source, R.id.limit, "field 'limit'", TextView.class);
    // The fragment's field names are used exactly as declared, including capitalised ones such as
    // IllegalInquiry and CashBonus. Renaming a field in the fragment requires changing the
    // assignment here and in unbind.
    view = Utils.findRequiredView(source, R.id.IllegalInquiry, "field 'IllegalInquiry' and method 'onViewClicked'");
    target.IllegalInquiry = Utils.castView(view, R.id.IllegalInquiry, "field 'IllegalInquiry'", LinearLayout.class);
    illegalInquiryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pointExchange, "field 'pointExchange' and method 'onViewClicked'");
    target.pointExchange = Utils.castView(view, R.id.pointExchange, "field 'pointExchange'", LinearLayout.class);
    pointExchangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.CashBonus, "field 'CashBonus' and method 'onViewClicked'");
    target.CashBonus = Utils.castView(view, R.id.CashBonus, "field 'CashBonus'", LinearLayout.class);
    cashBonusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.myVoucher, "field 'myVoucher' and method 'onViewClicked'");
    target.myVoucher = Utils.castView(view, R.id.myVoucher, "field 'myVoucher'", LinearLayout.class);
    myVoucherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareProfit, "field 'shareProfit' and method 'onViewClicked'");
    target.shareProfit = Utils.castView(view, R.id.shareProfit, "field 'shareProfit'", LinearLayout.class);
    shareProfitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.myProfit, "field 'myProfit' and method 'onViewClicked'");
    target.myProfit = Utils.castView(view, R.id.myProfit, "field 'myProfit'", LinearLayout.class);
    myProfitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.accumulatedIncome = Utils.findRequiredViewAsType(source, R.id.accumulatedIncome, "field 'accumulatedIncome'", TextView.class);
    // castView checks that the found view is a RelativeLayout. If the layout declares another type
    // for button_firstPay, construction fails with the quoted field name.
    view = Utils.findRequiredView(source, R.id.button_firstPay, "field 'buttonFirstPay' and method 'onViewClicked'");
    target.buttonFirstPay = Utils.castView(view, R.id.button_firstPay, "field 'buttonFirstPay'", RelativeLayout.class);
    buttonFirstPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.main = Utils.findRequiredViewAsType(source, R.id.main, "field 'main'", RelativeLayout.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    // The last of the sixteen clickable views; each one has a private field, a listener here and a
    // matching pair of lines at the end of unbind.
    view = Utils.findRequiredView(source, R.id.carCashBonus, "field 'carCashBonus' and method 'onViewClicked'");
    target.carCashBonus = Utils.castView(view, R.id.carCashBonus, "field 'carCashBonus'", LinearLayout.class);
    carCashBonusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A local copy is taken so the field can be cleared first while the fragment's views are still
    // reachable for nulling.
    ParkingHomeFragment target = this.target;
    // Throws on a second unbind, or on one after a failed construction, instead of silently
    // repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling all 26 bound fields leaves the fragment holding no reference to this view hierarchy
    // after unbinding.
    target.parkCameraIv = null;
    target.centerLayout = null;
    target.parkVoiceIv = null;
    target.map = null;
    target.bottomSheet = null;
    target.pullup = null;
    target.newsButton = null;
    target.redPacketButton = null;
    target.chargeButton = null;
    target.locationButton = null;
    target.trafficButton = null;
    target.toolbar = null;
    target.weatherNum = null;
    target.weatherType = null;
    target.limit = null;
    target.IllegalInquiry = null;
    target.pointExchange = null;
    target.CashBonus = null;
    target.myVoucher = null;
    target.shareProfit = null;
    target.myProfit = null;
    target.accumulatedIncome = null;
    target.buttonFirstPay = null;
    target.main = null;
    target.time = null;
    target.carCashBonus = null;

    // Removing each listener breaks the link from the views back to the fragment through the
    // anonymous listeners. These calls assume the constructor completed, since every private view
    // field must be non-null here.
    parkCameraIvView.setOnClickListener(null);
    parkCameraIvView = null;
    centerLayoutView.setOnClickListener(null);
    centerLayoutView = null;
    parkVoiceIvView.setOnClickListener(null);
    parkVoiceIvView = null;
    newsButtonView.setOnClickListener(null);
    newsButtonView = null;
    redPacketButtonView.setOnClickListener(null);
    redPacketButtonView = null;
    chargeButtonView.setOnClickListener(null);
    chargeButtonView = null;
    locationButtonView.setOnClickListener(null);
    locationButtonView = null;
    trafficButtonView.setOnClickListener(null);
    trafficButtonView = null;
    illegalInquiryView.setOnClickListener(null);
    illegalInquiryView = null;
    pointExchangeView.setOnClickListener(null);
    pointExchangeView = null;
    cashBonusView.setOnClickListener(null);
    cashBonusView = null;
    myVoucherView.setOnClickListener(null);
    myVoucherView = null;
    shareProfitView.setOnClickListener(null);
    shareProfitView = null;
    myProfitView.setOnClickListener(null);
    myProfitView = null;
    buttonFirstPayView.setOnClickListener(null);
    buttonFirstPayView = null;
    carCashBonusView.setOnClickListener(null);
    carCashBonusView = null;
  }
}
