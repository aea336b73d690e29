/*
 * Binds GoctLoginActivity to its layout. The constructor assigns twelve view fields into the
 * activity and gives seven views debounced click listeners that call the matching handler methods.
 * The radio button gets no listener here because the activity sets its own in doMain. unbind may
 * run only once: it nulls all twelve fields and detaches all seven listeners so the activity can
 * be released.
 */
package com.zentavia.goctapp.main.login.activity;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentavia.goctapp.R;

public class GoctLoginActivity_ViewBinding implements Unbinder {
  private GoctLoginActivity target;

  /**
   * One field per clickable view, kept only so unbind can detach its listener.
   */
  private View view2131230813;

  private View view2131230806;

  private View view2131231327;

  private View view2131231326;

  private View view2131230819;

  private View view2131230811;

  private View view2131230829;

  public GoctLoginActivity_ViewBinding(GoctLoginActivity target) {
    // Uses the window's decor view as the lookup root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public GoctLoginActivity_ViewBinding(final GoctLoginActivity target, View source) {
    this.target = target;

    View view;
    target.editTextUsername = Utils.findRequiredViewAsType(source, R.id.editText_username, "field 'editTextUsername'", EditText.class);
    target.editTextPassword = Utils.findRequiredViewAsType(source, R.id.editText_password, "field 'editTextPassword'", EditText.class);
    target.loginProgressLayout = Utils.findRequiredViewAsType(source, R.id.loginProgressLayout, "field 'loginProgressLayout'", FrameLayout.class);
    // For a view that is both a field and a click target, it is found once, then castView checks
    // its type, throwing with the field name if it is not a Button.
    view = Utils.findRequiredView(source, R.id.button_login, "field 'btnLogin' and method 'onButtonLoginClicked'");
    target.btnLogin = Utils.castView(view, R.id.button_login, "field 'btnLogin'", Button.class);
    view2131230813 = view;
    // DebouncingOnClickListener ignores repeat clicks until it re-enables itself on the main
    // thread, so a fast double tap calls onButtonLoginClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonLoginClicked();
      }
    });
    // The ConstraintLayout root is looked up under the id "login".
    target.loginLayout = Utils.findRequiredViewAsType(source, R.id.login, "field 'loginLayout'", ConstraintLayout.class);
    target.logoImageView = Utils.findRequiredViewAsType(source, R.id.logoImageView, "field 'logoImageView'", ImageView.class);
    target.appTitleTextView = Utils.findRequiredViewAsType(source, R.id.appTitleTextView, "field 'appTitleTextView'", TextView.class);
    target.editText_url = Utils.findRequiredViewAsType(source, R.id.editText_url, "field 'editText_url'", EditText.class);
    view = Utils.findRequiredView(source, R.id.button_changeurl, "field 'button_changeurl' and method 'onButtonChangeUrl'");
    target.button_changeurl = Utils.castView(view, R.id.button_changeurl, "field 'button_changeurl'", Button.class);
    view2131230806 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonChangeUrl();
      }
    });
    // Bound as a field only; its click handling is set up in GoctLoginActivity.doMain.
    target.radioButtonRs = Utils.findRequiredViewAsType(source, R.id.rs_rb, "field 'radioButtonRs'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.tv_ysxy, "field 'tv_ysxy' and method 'onYsXyClicked'");
    target.tv_ysxy = Utils.castView(view, R.id.tv_ysxy, "field 'tv_ysxy'", TextView.class);
    view2131231327 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onYsXyClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_yhxy, "field 'tv_yhxy' and method 'onYhXyClicked'");
    target.tv_yhxy = Utils.castView(view, R.id.tv_yhxy, "field 'tv_yhxy'", TextView.class);
    view2131231326 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onYhXyClicked();
      }
    });
    // The register, forget-password and wechat buttons have no activity field; the binding keeps
    // them only to detach their listeners.
    view = Utils.findRequiredView(source, R.id.button_register, "method 'onButtonRegisterClicked'");
    view2131230819 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonRegisterClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_forget_password, "method 'onButtonForgetPasswordClicked'");
    view2131230811 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonForgetPasswordClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_wechat, "method 'onButtonWechatClicked'");
    view2131230829 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonWechatClicked();
      }
    });
  }

  @Override
  public void unbind() {
    GoctLoginActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means any later unbind call fails the check above.
    this.target = null;

    target.editTextUsername = null;
    target.editTextPassword = null;
    target.loginProgressLayout = null;
    target.btnLogin = null;
    target.loginLayout = null;
    target.logoImageView = null;
    target.appTitleTextView = null;
    target.editText_url = null;
    target.button_changeurl = null;
    target.radioButtonRs = null;
    target.tv_ysxy = null;
    target.tv_yhxy = null;

    // Detaching the listeners drops the anonymous classes that capture target, so the views stop
    // referencing the activity.
    view2131230813.setOnClickListener(null);
    view2131230813 = null;
    view2131230806.setOnClickListener(null);
    view2131230806 = null;
    view2131231327.setOnClickListener(null);
    view2131231327 = null;
    view2131231326.setOnClickListener(null);
    view2131231326 = null;
    view2131230819.setOnClickListener(null);
    view2131230819 = null;
    view2131230811.setOnClickListener(null);
    view2131230811 = null;
    view2131230829.setOnClickListener(null);
    view2131230829 = null;
  }
}
