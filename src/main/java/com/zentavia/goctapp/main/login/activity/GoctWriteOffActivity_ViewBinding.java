/*
 * Binds the cancellation layout to GoctWriteOffActivity: three buttons and two inputs are found in
 * the root view and stored in the activity's fields. The buttons' clicks go to finishActivity,
 * sendSmsCode and action. Several ids differ from their field names; for example, button_sms_code
 * fills buttonCode and editText_phone_number fills editTextPhone. unbind clears everything, once.
 */
package com.zentavia.goctapp.main.login.activity;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentavia.goctapp.R;

/**
 * Finds and sets the value of GoctWriteOffActivity's Field for all the View in this Activity layer.
 */
public class GoctWriteOffActivity_ViewBinding implements Unbinder {
  private GoctWriteOffActivity target;

  private View buttonCloseWoView;
  private View buttonSmsCodeView;
  private View buttonWfView;


  public GoctWriteOffActivity_ViewBinding(GoctWriteOffActivity target) {
    // Uses the decor view, so the layout has to be set first.
    this(target, target.getWindow().getDecorView());
  }

  public GoctWriteOffActivity_ViewBinding(final GoctWriteOffActivity target, View source) {
    this.target = target;

    View view_1;
    // One lookup serves both the field and the click handler, and castView then checks that the
    // view is a Button.
    view_1 = Utils.findRequiredView(source, R.id.button_close_wo, "field 'buttonCloseWo' and method 'finishActivity'");
    target.buttonCloseWo = Utils.castView(view_1, R.id.button_close_wo, "field 'buttonCloseWo'", Button.class);
    buttonCloseWoView = view_1;
    view_1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finishActivity();
      }
    });
    // sendSmsCode changes this same button's text and enabled state.
    view_1 = Utils.findRequiredView(source, R.id.button_sms_code, "field 'buttonCode' and method 'sendSmsCode'");
    target.buttonCode = Utils.castView(view_1, R.id.button_sms_code, "field 'buttonCode'", Button.class);
    buttonSmsCodeView = view_1;
    view_1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendSmsCode();
      }
    });
    // The inputs are bound as fields only, without click handlers.
    target.editTextPhone = Utils.findRequiredViewAsType(source, R.id.editText_phone_number, "field 'editTextPhone'", EditText.class);
    target.editTextCodeWo = Utils.findRequiredViewAsType(source, R.id.editText_code_wo, "field 'editTextCodeWo'", EditText.class);
    view_1 = Utils.findRequiredView(source, R.id.button_wf, "field 'buttonWf' and method 'action'");
    target.buttonWf = Utils.castView(view_1, R.id.button_wf, "field 'buttonWf'", Button.class);
    buttonWfView = view_1;
    view_1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.action();
      }
    });
  }


  @Override
  @CallSuper
  public void unbind() {
    GoctWriteOffActivity target = this.target;
    // A second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All five activity fields are nulled, and the listeners are removed below so the views stop
    // holding the activity.
    target.buttonCloseWo = null;
    target.buttonCode = null;
    target.editTextPhone = null;
    target.editTextCodeWo = null;
    target.buttonWf = null;

    buttonCloseWoView.setOnClickListener(null);
    buttonCloseWoView = null;
    buttonSmsCodeView.setOnClickListener(null);
    buttonSmsCodeView = null;
    buttonWfView.setOnClickListener(null);
    buttonWfView = null;
  }
}
