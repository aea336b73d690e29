/*
 * Connects the change-password activity to its views. The constructor looks up the two password
 * fields and wires debounced click listeners on the close and register buttons to the activity's
 * handlers, and unbind() undoes all of it. Each view is looked up as required, so a layout lacking
 * one of these ids fails at construction. unbind() may run once; after that target is null and a
 * second call throws IllegalStateException.
 */
package com.zentavia.goctapp.main.me.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentavia.goctapp.R;

public class GoctChangePasswordStep3Activity_ViewBinding implements Unbinder {
  private GoctChangePasswordStep3Activity target;

  private View buttonCloseView;

  private View buttonRegisterView;

  public GoctChangePasswordStep3Activity_ViewBinding(GoctChangePasswordStep3Activity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public GoctChangePasswordStep3Activity_ViewBinding(final GoctChangePasswordStep3Activity target,
                                                     View source) {
    this.target = target;

    View view;
    target.editTextPassword = Utils.findRequiredViewAsType(source, R.id.editText_password, "field 'editTextPassword'", EditText.class);
    target.editTextComfirm = Utils.findRequiredViewAsType(source, R.id.editText_comfirm, "field 'editTextComfirm'", EditText.class);
    view = Utils.findRequiredView(source, R.id.button_close, "method 'onButtonCloseClicked'");
    // Kept here only so unbind() can detach the listener, since the activity has no field for this
    // button.
    buttonCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonCloseClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_register, "method 'onButtonRegisterClicked'");
    buttonRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonRegisterClicked();
      }
    });
  }

  @Override
  public void unbind() {
    GoctChangePasswordStep3Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeated unbind() fail fast.
    this.target = null;

    target.editTextPassword = null;
    target.editTextComfirm = null;

    // Detaching the listeners drops the activity reference the anonymous listeners hold, so the
    // views no longer keep the activity alive.
    buttonCloseView.setOnClickListener(null);
    buttonCloseView = null;
    buttonRegisterView.setOnClickListener(null);
    buttonRegisterView = null;
  }
}
