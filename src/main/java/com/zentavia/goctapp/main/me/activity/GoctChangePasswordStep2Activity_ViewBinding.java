/*
 * Connects GoctChangePasswordStep2Activity to its layout: it fills the code and resend fields and
 * routes clicks on the resend link, close button and next button to the activity through
 * debouncing listeners. unbind clears the fields and listeners and may run only once.
 */
package com.zentavia.goctapp.main.me.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentavia.goctapp.R;

public class GoctChangePasswordStep2Activity_ViewBinding implements Unbinder {
  private GoctChangePasswordStep2Activity target;

  private View textViewResendView;

  private View buttonClose;

  private View buttonNext;

  public GoctChangePasswordStep2Activity_ViewBinding(GoctChangePasswordStep2Activity target) {
    // Uses the window's decor view as the search root, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  public GoctChangePasswordStep2Activity_ViewBinding(final GoctChangePasswordStep2Activity target,
      View source) {
    this.target = target;

    View view;
    target.editTextVcode = Utils.findRequiredViewAsType(source, R.id.editText_vcode, "field 'editTextVcode'", EditText.class);
    // The resend view is both a field and a click target: castView checks that it is a TextView
    // before assigning it, and the plain View is kept separately so unbind can detach its
    // listener.
    view = Utils.findRequiredView(source, R.id.textView_resend, "field 'textViewResend' and method 'onTextViewResendClicked'");
    target.textViewResend = Utils.castView(view, R.id.textView_resend, "field 'textViewResend'", TextView.class);
    textViewResendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTextViewResendClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_close, "method 'onButtonCloseClicked'");
    buttonClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonCloseClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_next, "method 'onButtonNextClicked'");
    buttonNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonNextClicked();
      }
    });
  }

  @Override
  public void unbind() {
    GoctChangePasswordStep2Activity target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editTextVcode = null;
    target.textViewResend = null;

    // Detaching listeners drops the anonymous classes that hold the activity.
    textViewResendView.setOnClickListener(null);
    textViewResendView = null;
    buttonClose.setOnClickListener(null);
    buttonClose = null;
    buttonNext.setOnClickListener(null);
    buttonNext = null;
  }
}
