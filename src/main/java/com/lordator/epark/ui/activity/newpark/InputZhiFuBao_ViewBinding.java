/*
 * Binds InputZhiFuBao's back arrow, title, input and confirm views from the given root. Clicks on
 * back_iv and confirm go through debouncing listeners to the same onViewClicked(View), which picks
 * the action by view id. A missing id or wrong view type throws while binding. unbind drops the
 * field references and both listeners, and throws if it is called again.
 */
package com.lordator.epark.ui.activity.newpark;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lordator.epark.R;

public class InputZhiFuBao_ViewBinding implements Unbinder {
  private InputZhiFuBao target;

  /**
   * Kept so that unbind can detach the two click listeners.
   */
  private View view7f09005a;
  private View view7f0900f9;

  public InputZhiFuBao_ViewBinding(InputZhiFuBao target) {
    this(target, target.getWindow().getDecorView());
  }

  public InputZhiFuBao_ViewBinding(final InputZhiFuBao target, View source) {
    this.target = target;

    View view;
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
    target.edittext = Utils.findRequiredViewAsType(source, R.id.edittext, "field 'edittext'", EditText.class);
    // confirm is bound as a TextView, so the view with this id must be a TextView or a subclass,
    // otherwise castView throws.
    view = Utils.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'onViewClicked'");
    target.confirm = Utils.castView(view, R.id.confirm, "field 'confirm'", TextView.class);
    view7f0900f9 = view;
    // Debouncing ignores a repeat click on confirm that comes before the first is handled, so the
    // save-and-finish step runs once per tap burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    InputZhiFuBao target = this.target;
    // A second unbind throws, because target is set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backIv = null;
    target.titleTv = null;
    target.edittext = null;
    target.confirm = null;

    // Each listener captures target, so removing both keeps the views from calling into the
    // released activity.
    view7f09005a.setOnClickListener(null);
    view7f09005a = null;
    view7f0900f9.setOnClickListener(null);
    view7f0900f9 = null;
  }
}
