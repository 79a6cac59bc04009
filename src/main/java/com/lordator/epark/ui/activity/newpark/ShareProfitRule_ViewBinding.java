/*
 * Binds ShareProfitRule's two views and its back click. The constructor looks up each id under the
 * source view, throwing if an id is missing or has the wrong type, and keeps the clickable view so
 * that unbind can detach its listener. unbind clears the activity fields and that listener, and it
 * may run only once.
 */
package com.lordator.epark.ui.activity.newpark;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lordator.epark.R;

/**
 * 分享赚钱规则
 */
public class ShareProfitRule_ViewBinding implements Unbinder {
    private ShareProfitRule target;

    private View view2131296346;

    public ShareProfitRule_ViewBinding(ShareProfitRule target) {
        // Uses the window's decor view as the search root, so any id in the activity's layout can
        // be found.
        this(target, target.getWindow().getDecorView());
    }

    public ShareProfitRule_ViewBinding(final ShareProfitRule target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.back_iv, "field 'backIv' and method 'onViewClicked'");
        target.backIv = Utils.castView(view, R.id.back_iv, "field 'backIv'", ImageView.class);
        view2131296346 = view;
        // The debouncing listener ignores further taps in the same main-thread pass, so a quick
        // double tap calls finish once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    }

    @Override
    public void unbind() {
        ShareProfitRule target = this.target;
        // target is nulled on the first call, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.backIv = null;
        target.titleTv = null;

        view2131296346.setOnClickListener(null);
        view2131296346 = null;
    }
}
