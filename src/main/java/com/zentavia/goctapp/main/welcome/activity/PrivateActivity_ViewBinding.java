/*
 * ButterKnife view binding for PrivateActivity. The constructors find the disagree button, the
 * confirm button and the notice text view in the given view, which defaults to the window's decor
 * view. findRequiredViewAsType fails if one of them is missing. unbind sets the fields back to
 * null.
 */
package com.zentavia.goctapp.main.welcome.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentavia.goctapp.R;

public class PrivateActivity_ViewBinding implements Unbinder {
  private PrivateActivity target;

  public PrivateActivity_ViewBinding(PrivateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PrivateActivity_ViewBinding(PrivateActivity target, View source) {
    this.target = target;

    target.btnDisagree = Utils.findRequiredViewAsType(source, R.id.btnDisagree, "field 'btnDisagree'", Button.class);
    target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btnConfirm, "field 'btnConfirm'", Button.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.xincontent, "field 'tvContent'", TextView.class);
  }

  @Override
  public void unbind() {
    PrivateActivity target = this.target;
    // Unbinding twice throws, since the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnDisagree = null;
    target.btnConfirm = null;
    target.tvContent = null;
  }
}
