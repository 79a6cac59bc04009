/*
 * Wires ShareProfit's ten annotated fields and routes five clickable views (back, share, both tab
 * labels and rule) to its single onViewClicked(View), passing the tapped view so that the handler
 * can switch on its id. Each required lookup throws, with the quoted field description, if the id
 * is absent or has the wrong type. The five view fields hold the clickable views so that unbind
 * can remove their listeners after it has nulled the activity fields.
 */
package com.lordator.epark.ui.activity.newpark;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lordator.epark.R;

/**
 * 分享赚钱
 */
public class ShareProfit_ViewBinding implements Unbinder {
    private ShareProfit target;

    /**
     * These five fields are read only in unbind, to clear listeners.
     */
    private View view2131296346;
    private View view2131297210;
    private View view2131297271;
    private View view2131297274;
    private View view2131296480;

    public ShareProfit_ViewBinding(ShareProfit target) {
        // Searches from the window's decor view, so any id in the activity's layout resolves.
        this(target, target.getWindow().getDecorView());
    }

    public ShareProfit_ViewBinding(final ShareProfit target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.back_iv, "field 'backIv' and method 'onViewClicked'");
        target.backIv = Utils.castView(view, R.id.back_iv, "field 'backIv'", ImageView.class);
        view2131296346 = view;
        // Each listener forwards the view it received; that view's id is the one onViewClicked
        // switches on.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.share, "field 'share' and method 'onViewClicked'");
        target.share = Utils.castView(view, R.id.share, "field 'share'", ImageView.class);
        view2131297274 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.chezhu_text, "field 'chezhuText' and method 'onViewClicked'");
        target.chezhuText = Utils.castView(view, R.id.chezhu_text, "field 'chezhuText'", TextView.class);
        view2131296480 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.shangjia_text, "field 'shangjiaText' and method 'onViewClicked'");
        target.shangjiaText = Utils.castView(view, R.id.shangjia_text, "field 'shangjiaText'", TextView.class);
        view2131297271 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The remaining five fields are plain lookups and get no click listener.
        target.linear = Utils.findRequiredViewAsType(source, R.id.linear, "field 'linear'", LinearLayout.class);
        target.chezhuView = Utils.findRequiredView(source, R.id.chezhu_view, "field 'chezhuView'");
        target.shangjiaView = Utils.findRequiredView(source, R.id.shangjia_view, "field 'shangjiaView'");
        target.shareText = Utils.findRequiredViewAsType(source, R.id.share_text, "field 'shareText'", TextView.class);
        target.qrCode = Utils.findRequiredViewAsType(source, R.id.qrCode, "field 'qrCode'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.rule, "field 'rule' and method 'onViewClicked'");
        target.rule = Utils.castView(view, R.id.rule, "field 'rule'", TextView.class);
        view2131297210 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ShareProfit target = this.target;
        // target is nulled before the fields are cleared, so calling unbind a second time throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.backIv = null;
        target.share = null;
        target.chezhuText = null;
        target.shangjiaText = null;
        target.linear = null;
        target.chezhuView = null;
        target.shangjiaView = null;
        target.shareText = null;
        target.qrCode = null;
        target.rule = null;

        // Listeners are removed through the stored views, because the activity fields are already
        // null at this point.
        view2131296346.setOnClickListener(null);
        view2131296346 = null;
        view2131297210.setOnClickListener(null);
        view2131297210 = null;
        view2131297274.setOnClickListener(null);
        view2131297274 = null;
        view2131297271.setOnClickListener(null);
        view2131297271 = null;
        view2131296480.setOnClickListener(null);
        view2131296480 = null;
    }
}
