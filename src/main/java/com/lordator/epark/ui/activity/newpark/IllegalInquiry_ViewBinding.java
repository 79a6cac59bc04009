/*
 * Binds fourteen IllegalInquiry fields to views under the given root. Five of them, back_iv,
 * button, abbrLi, cartype and setCamera, are wired to the single onViewClicked(View), which
 * therefore has to tell them apart by view id. Each clickable view is also kept in its own field
 * so that unbind can detach its listener. A lookup throws when an id is missing or has the wrong
 * type, so the activity's content must already be set. unbind nulls every bound field and listener
 * and refuses a second call.
 */
package com.lordator.epark.ui.activity.newpark;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lordator.epark.R;

public class IllegalInquiry_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled; unbind sets this to null to mark the binding as
     * released.
     */
    private IllegalInquiry target;

    /**
     * One field per clickable view, each held only to remove its click listener in unbind.
     */
    private View view7f09005a;
    private View view7f090093;
    private View view7f09001d;
    private View view7f0900ce;
    private View view7f0903ef;

    public IllegalInquiry_ViewBinding(IllegalInquiry target) {
        // Uses the window's decor view as the root, so ids are searched across the whole activity
        // window.
        this(target, target.getWindow().getDecorView());
    }

    public IllegalInquiry_ViewBinding(final IllegalInquiry target, View source) {
        this.target = target;

        View view;
        // Views that also get a listener are found with findRequiredView, and castView then checks
        // that the view matches the field's type.
        view = Utils.findRequiredView(source, R.id.back_iv, "field 'backIv' and method 'onViewClicked'");
        target.backIv = Utils.castView(view, R.id.back_iv, "field 'backIv'", ImageView.class);
        view7f09005a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.button, "field 'button' and method 'onViewClicked'");
        target.button = Utils.castView(view, R.id.button, "field 'button'", Button.class);
        view7f090093 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views with no click handling are looked up and type-checked in a single step.
        target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridView.class);
        target.abbr = Utils.findRequiredViewAsType(source, R.id.abbr, "field 'abbr'", TextView.class);
        view = Utils.findRequiredView(source, R.id.abbrLi, "field 'abbrLi' and method 'onViewClicked'");
        target.abbrLi = Utils.castView(view, R.id.abbrLi, "field 'abbrLi'", LinearLayout.class);
        view7f09001d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The description string names the field in the exception message if the id is missing or
        // the view has the wrong type.
        target.BrandName = Utils.findRequiredViewAsType(source, R.id.BrandName, "field 'BrandName'", EditText.class);
        target.cartypeTextView = Utils.findRequiredViewAsType(source, R.id.cartypeTextView, "field 'cartypeTextView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.cartype, "field 'cartype' and method 'onViewClicked'");
        target.cartype = Utils.castView(view, R.id.cartype, "field 'cartype'", RelativeLayout.class);
        view7f0900ce = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Both the input fields and their enclosing rows, engineRe and classxRe, are bound, so the
        // activity holds a separate reference to each.
        target.engine = Utils.findRequiredViewAsType(source, R.id.engine, "field 'engine'", EditText.class);
        target.engineRe = Utils.findRequiredViewAsType(source, R.id.engineRe, "field 'engineRe'", RelativeLayout.class);
        target.classx = Utils.findRequiredViewAsType(source, R.id.classx, "field 'classx'", EditText.class);
        target.classxRe = Utils.findRequiredViewAsType(source, R.id.classxRe, "field 'classxRe'", RelativeLayout.class);
        // The last of the five clickable views; all five share the same onViewClicked handler.
        view = Utils.findRequiredView(source, R.id.setCamera, "field 'setCamera' and method 'onViewClicked'");
        target.setCamera = Utils.castView(view, R.id.setCamera, "field 'setCamera'", RelativeLayout.class);
        view7f0903ef = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        IllegalInquiry target = this.target;
        // A second unbind throws, because target is cleared just below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.backIv = null;
        target.titleTv = null;
        target.button = null;
        target.gridView = null;
        target.abbr = null;
        target.abbrLi = null;
        target.BrandName = null;
        target.cartypeTextView = null;
        target.cartype = null;
        target.engine = null;
        target.engineRe = null;
        target.classx = null;
        target.classxRe = null;
        target.setCamera = null;

        // Each anonymous listener captures target, so removing the listeners stops the views from
        // holding callbacks into the released activity.
        view7f09005a.setOnClickListener(null);
        view7f09005a = null;
        view7f090093.setOnClickListener(null);
        view7f090093 = null;
        view7f09001d.setOnClickListener(null);
        view7f09001d = null;
        view7f0900ce.setOnClickListener(null);
        view7f0900ce = null;
        view7f0903ef.setOnClickListener(null);
        view7f0903ef = null;
    }
}
