/*
 * Binds the step 3 layout to GoctRegisterStep3Activity: it fills the two password fields and
 * routes close and register clicks to the activity. unbind, allowed once, clears them.
 */
package com.zentavia.goctapp.main.login.activity;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentavia.goctapp.R;

/**
 * Finds and sets the value of GoctRegisterStep3Activity's Field for all the View in this Activity layer.
 */
public class GoctRegisterStep3Activity_ViewBinding implements Unbinder {
  private GoctRegisterStep3Activity target;

  private View buttonCloseView;
  private View buttonRegisterView;


  public GoctRegisterStep3Activity_ViewBinding(GoctRegisterStep3Activity target) {
    // The root is the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public GoctRegisterStep3Activity_ViewBinding(final GoctRegisterStep3Activity target,
                                               View source) {
    this.target = target;

    View view_1;
    // Each lookup throws if its id is absent or the view is not an EditText.
    target.editTextPassword = Utils.findRequiredViewAsType(source, R.id.editText_password, "field 'editTextPassword'", EditText.class);
    target.editTextComfirm = Utils.findRequiredViewAsType(source, R.id.editText_comfirm, "field 'editTextComfirm'", EditText.class);
    // Close and register are bound for clicks only, with no field on the activity.
    view_1 = Utils.findRequiredView(source, R.id.button_close, "method 'onButtonCloseClicked'");
    buttonCloseView = view_1;
    view_1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonCloseClicked();
      }
    });
    view_1 = Utils.findRequiredView(source, R.id.button_register, "method 'onButtonRegisterClicked'");
    buttonRegisterView = view_1;
    // The debouncing listener ignores a click that arrives before the previous one has been
    // handled.
    view_1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonRegisterClicked();
      }
    });
  }


  @Override
  @CallSuper
  public void unbind() {
    GoctRegisterStep3Activity target = this.target;
    // target is cleared before the fields, so calling unbind again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editTextPassword = null;
    target.editTextComfirm = null;

    // Listeners are removed so the views stop referencing the activity.
    buttonCloseView.setOnClickListener(null);
    buttonCloseView = null;
    buttonRegisterView.setOnClickListener(null);
    buttonRegisterView = null;
  }
}
