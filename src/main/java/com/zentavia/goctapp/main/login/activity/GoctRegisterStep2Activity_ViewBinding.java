/*
 * Binds the step 2 layout to GoctRegisterStep2Activity. The constructor finds the code input and
 * the resend text in the given root view and stores them in the activity's fields. It routes
 * clicks on resend, close and next to the activity's handler methods. unbind undoes all of this
 * and may be called only once.
 */
package com.zentavia.goctapp.main.login.activity;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentavia.goctapp.R;

/**
 * Finds and sets the value of GoctRegisterStep2Activity's Field for all the View in this Activity layer.
 */
public class GoctRegisterStep2Activity_ViewBinding implements Unbinder {
  private GoctRegisterStep2Activity target;

  private View textViewResendView;
  private View buttonCloseView;
  private View buttonNextView;


  public GoctRegisterStep2Activity_ViewBinding(GoctRegisterStep2Activity target) {
    // Uses the window's decor view as the root, so the lookups only succeed after the activity's
    // layout has been set.
    this(target, target.getWindow().getDecorView());
  }

  public GoctRegisterStep2Activity_ViewBinding(final GoctRegisterStep2Activity target,
                                               View source) {
    this.target = target;

    View view_1;
    // Throws if the id is missing or the view is not an EditText; the quoted text names the field
    // in that error.
    target.editTextVcode = Utils.findRequiredViewAsType(source, R.id.editText_vcode, "field 'editTextVcode'", EditText.class);
    view_1 = Utils.findRequiredView(source, R.id.textView_resend, "field 'textViewResend' and method 'onTextViewResendClicked'");
    target.textViewResend = Utils.castView(view_1, R.id.textView_resend, "field 'textViewResend'", TextView.class);
    // The raw view is kept so unbind can remove its listener after the activity field is cleared.
    textViewResendView = view_1;
    view_1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTextViewResendClicked();
      }
    });
    // The close button only gets a click handler; no activity field holds it.
    view_1 = Utils.findRequiredView(source, R.id.button_close, "method 'onButtonCloseClicked'");
    buttonCloseView = view_1;
    view_1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonCloseClicked();
      }
    });
    view_1 = Utils.findRequiredView(source, R.id.button_next, "method 'onButtonNextClicked'");
    buttonNextView = view_1;
    view_1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonNextClicked();
      }
    });
  }


  @Override
  @CallSuper
  public void unbind() {
    GoctRegisterStep2Activity target = this.target;
    // Clearing target first makes a second unbind fail with this exception instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editTextVcode = null;
    target.textViewResend = null;

    // Removing the listeners drops the anonymous classes that still reference the activity.
    textViewResendView.setOnClickListener(null);
    textViewResendView = null;
    buttonCloseView.setOnClickListener(null);
    buttonCloseView = null;
    buttonNextView.setOnClickListener(null);
    buttonNextView = null;
  }
}
