/*
 * Binds GoctMeUserInfoActivity's ten view fields from a root view and forwards back-button clicks
 * to onViewClicked. Unbind nulls those fields, removes the one listener, and throws if called a
 * second time.
 */
package com.zentavia.goctapp.main.me.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.arestory.statelayout.StateContentLayout;
import com.zentavia.goctapp.R;

public class GoctMeUserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private GoctMeUserInfoActivity target;

  /**
   * The only clickable view. It is held so that unbind can detach its listener.
   */
  private View view2131230804;

  @UiThread
  public GoctMeUserInfoActivity_ViewBinding(GoctMeUserInfoActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoctMeUserInfoActivity_ViewBinding(final GoctMeUserInfoActivity target, View source) {
    this.target = target;

    View view;
    // The back button is both a field on the activity and the click target for onViewClicked.
    view = Utils.findRequiredView(source, R.id.button_back, "field 'buttonBack' and method 'onViewClicked'");
    target.buttonBack = Utils.castView(view, R.id.button_back, "field 'buttonBack'", Button.class);
    view2131230804 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // The remaining views are assigned and type-checked only; none of them gets a listener.
    target.textViewNaviTitle = Utils.findRequiredViewAsType(source, R.id.textView_navi_title, "field 'textViewNaviTitle'", TextView.class);
    target.imageViewBack = Utils.findRequiredViewAsType(source, R.id.imageView_back, "field 'imageViewBack'", ImageView.class);
    target.imageViewAvatar = Utils.findRequiredViewAsType(source, R.id.imageView_avatar, "field 'imageViewAvatar'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'tvPhone'", TextView.class);
    target.tvUserGroup = Utils.findRequiredViewAsType(source, R.id.tvUserGroup, "field 'tvUserGroup'", TextView.class);
    target.stateLayout = Utils.findRequiredViewAsType(source, R.id.stateLayout, "field 'stateLayout'", StateContentLayout.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.bbc_view, "field 'mainLayout'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoctMeUserInfoActivity target = this.target;
    // The target is read into a local and the field cleared first, so a second call finds null and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonBack = null;
    target.textViewNaviTitle = null;
    target.imageViewBack = null;
    target.imageViewAvatar = null;
    target.tvUserName = null;
    target.tvName = null;
    target.tvPhone = null;
    target.tvUserGroup = null;
    target.stateLayout = null;
    target.mainLayout = null;

    // The listener captures the activity, so removing it stops clicks from reaching a closed
    // screen.
    view2131230804.setOnClickListener(null);
    view2131230804 = null;
  }
}
