/*
 * Links GoctForgetPasswordStep1Activity to its views. The phone EditText goes into editTextPhone,
 * and the close and next buttons get click listeners that call onButtonCloseClicked and
 * onButtonNextClicked. The two button views are kept in fields so unbind can remove their
 * listeners and drop every reference.
 */
package com.zentavia.goctapp.main.login.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentavia.goctapp.R;

public class GoctForgetPasswordStep1Activity_ViewBinding implements Unbinder {
  private GoctForgetPasswordStep1Activity target;

  private View view2131230807;

  private View view2131230816;

  @UiThread
  public GoctForgetPasswordStep1Activity_ViewBinding(GoctForgetPasswordStep1Activity target) {
    // With no source given, views are searched from the window's decor view, so the activity's
    // layout must already be in place.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoctForgetPasswordStep1Activity_ViewBinding(final GoctForgetPasswordStep1Activity target,
      View source) {
    this.target = target;

    View view;
    // A missing view, or one of another type, makes this call throw rather than leave the field
    // null.
    target.editTextPhone = Utils.findRequiredViewAsType(source, R.id.editText_phone, "field 'editTextPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.button_close, "method 'onButtonCloseClicked'");
    view2131230807 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonCloseClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_next, "method 'onButtonNextClicked'");
    view2131230816 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonNextClicked();
      }
    });
  }

  @Override
  public void unbind() {
    GoctForgetPasswordStep1Activity target = this.target;
    // unbind runs once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editTextPhone = null;

    view2131230807.setOnClickListener(null);
    view2131230807 = null;
    view2131230816.setOnClickListener(null);
    view2131230816 = null;
  }
}
