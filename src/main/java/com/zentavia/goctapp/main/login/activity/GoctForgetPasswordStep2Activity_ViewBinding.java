/*
 * Links GoctForgetPasswordStep2Activity to its views. The code EditText and the resend TextView go
 * into fields, and the resend label, close button and next button get click listeners that call
 * the matching handlers. Each clickable view is kept in a field so unbind can remove its listener.
 * unbind also nulls both view fields and the target, and it throws if called again.
 */
package com.zentavia.goctapp.main.login.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentavia.goctapp.R;

public class GoctForgetPasswordStep2Activity_ViewBinding implements Unbinder {
  private GoctForgetPasswordStep2Activity target;

  private View view2131231236;

  private View view2131230807;

  private View view2131230816;

  @UiThread
  public GoctForgetPasswordStep2Activity_ViewBinding(GoctForgetPasswordStep2Activity target) {
    // With no source given, views are searched from the window's decor view, so the layout must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoctForgetPasswordStep2Activity_ViewBinding(final GoctForgetPasswordStep2Activity target,
      View source) {
    this.target = target;

    View view;
    target.editTextVcode = Utils.findRequiredViewAsType(source, R.id.editText_vcode, "field 'editTextVcode'", EditText.class);
    // textView_resend is both a field and a click target, so it is found once, cast to TextView
    // for the field, and used for the listener.
    view = Utils.findRequiredView(source, R.id.textView_resend, "field 'textViewResend' and method 'onTextViewResendClicked'");
    target.textViewResend = Utils.castView(view, R.id.textView_resend, "field 'textViewResend'", TextView.class);
    view2131231236 = view;
    // The debouncing listener drops a click that arrives before its posted re-enable runs, so a
    // quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTextViewResendClicked();
      }
    });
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
    GoctForgetPasswordStep2Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editTextVcode = null;
    target.textViewResend = null;

    view2131231236.setOnClickListener(null);
    view2131231236 = null;
    view2131230807.setOnClickListener(null);
    view2131230807 = null;
    view2131230816.setOnClickListener(null);
    view2131230816 = null;
  }
}
