/*
 * Connects a GoctForgetPasswordStep3Activity to its layout. The constructor looks up the password
 * and confirmation EditTexts and assigns them into the activity, then gives the close and register
 * buttons debounced click listeners that call the activity's handlers. ButterKnife's required
 * lookups throw if an id is missing from the layout. unbind must run at most once: it clears the
 * fields and detaches both listeners.
 */
package com.zentavia.goctapp.main.login.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentavia.goctapp.R;

public class GoctForgetPasswordStep3Activity_ViewBinding implements Unbinder {
  private GoctForgetPasswordStep3Activity target;

  /**
   * Holds the close button only so unbind can detach its listener later.
   */
  private View view2131230807;

  private View view2131230819;

  public GoctForgetPasswordStep3Activity_ViewBinding(GoctForgetPasswordStep3Activity target) {
    // Binds against the window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public GoctForgetPasswordStep3Activity_ViewBinding(final GoctForgetPasswordStep3Activity target,
      View source) {
    this.target = target;

    View view;
    target.editTextPassword = Utils.findRequiredViewAsType(source, R.id.editText_password, "field 'editTextPassword'", EditText.class);
    target.editTextComfirm = Utils.findRequiredViewAsType(source, R.id.editText_comfirm, "field 'editTextComfirm'", EditText.class);
    // The close button has no field in the activity; the binding keeps its own reference instead.
    view = Utils.findRequiredView(source, R.id.button_close, "method 'onButtonCloseClicked'");
    view2131230807 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonCloseClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_register, "method 'onButtonRegisterClicked'");
    view2131230819 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonRegisterClicked();
      }
    });
  }

  @Override
  public void unbind() {
    GoctForgetPasswordStep3Activity target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call hit the check above.
    this.target = null;

    target.editTextPassword = null;
    target.editTextComfirm = null;

    // Removing the listeners drops the anonymous classes that capture target, so the views no
    // longer reference the activity.
    view2131230807.setOnClickListener(null);
    view2131230807 = null;
    view2131230819.setOnClickListener(null);
    view2131230819 = null;
  }
}
