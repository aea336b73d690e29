/*
 * Binds a GoctMeFragment's views to a given source view. Each view is looked up by id, and six of
 * them are assigned to fields on the fragment. Thirteen views get debounced click listeners that
 * forward to the fragment's handler methods. Every clicked view is also kept in a field of this
 * binder, so that unbind can detach its listener. Unbind clears the fragment's fields and the
 * listeners, and it works only once: a second call throws IllegalStateException.
 */
package com.zentavia.goctapp.main.me.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentavia.goctapp.R;

public class GoctMeFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. Unbind sets it to null, and a null here is how a repeated unbind is
   * detected.
   */
  private GoctMeFragment target;

  /**
   * This field and the other View fields below each hold one clickable view. They are assigned
   * only in the constructor and are read only by unbind, to remove the listener.
   */
  private View view2131230962;

  private View viewTextViewUsername;

  private View view2131230814;

  private View view2131230815;

  private View view2131230830;

  private View view2131230801;

  private View view2131230823;

  private View view2131230827;

  private View view2131230805;

  private View view2131230810;

  private View view2131230802;

  private View view2131230826;

  private View view2131230818;

  @UiThread
  public GoctMeFragment_ViewBinding(final GoctMeFragment target, View source) {
    this.target = target;

    View view;
    // If source has no view with this id, findRequiredView throws, and the description string
    // names the field and method that needed it.
    view = Utils.findRequiredView(source, R.id.imageView_avatar, "field 'imageViewAvatar' and method 'onViewClicked'");
    // castView checks that the found view really is an ImageView and fails with the field
    // description if it is not.
    target.imageViewAvatar = Utils.castView(view, R.id.imageView_avatar, "field 'imageViewAvatar'", ImageView.class);
    view2131230962 = view;
    // The debouncing listener filters rapid repeated clicks before calling doClick, so a quick
    // double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // The username text is wired to the same handler as the avatar, so tapping either one runs
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.textView_username, "field 'textViewUsername' and method 'onViewClicked'");
    target.textViewUsername = Utils.castView(view, R.id.textView_username, "field 'textViewUsername'", TextView.class);
    viewTextViewUsername = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // textViewSign is only looked up and type-checked. It gets no listener, so this binder keeps
    // no field for it.
    target.textViewSign = Utils.findRequiredViewAsType(source, R.id.textView_sign, "field 'textViewSign'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_logout, "field 'btnLogout' and method 'onButtonLogoutClicked'");
    target.btnLogout = Utils.castView(view, R.id.button_logout, "field 'btnLogout'", Button.class);
    view2131230814 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonLogoutClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_mall, "field 'btnMall' and method 'goMall'");
    // btnMall is checked as a TextView, not a Button, so the fragment's field and the layout view
    // must both match that type.
    target.btnMall = Utils.castView(view, R.id.button_mall, "field 'btnMall'", TextView.class);
    view2131230815 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goMall();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_wf, "field 'btnWf' and method 'onButtonWfClicked'");
    target.btnWf = Utils.castView(view, R.id.button_wf, "field 'btnWf'", TextView.class);
    view2131230830 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonWfClicked();
      }
    });
    // From here on the views are bound for clicks only. The fragment holds no field for them; only
    // this binder keeps a reference.
    view = Utils.findRequiredView(source, R.id.button_about, "method 'onButtonAboutClicked'");
    view2131230801 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonAboutClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_sign, "method 'onButtonSignClicked'");
    view2131230823 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonSignClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_userinfo, "method 'onButtonUserinfoClicked'");
    view2131230827 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonUserinfoClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_change_password, "method 'onButtonChangePasswordClicked'");
    view2131230805 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonChangePasswordClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_complaint, "method 'onButtonComplaintClicked'");
    view2131230810 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonComplaintClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_agreement, "method 'onButtonAgreementClicked'");
    view2131230802 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonAgreementClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_update, "method 'onButtonUpdateApp'");
    view2131230826 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonUpdateApp();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_privacy, "method 'onButtonPrivacyClicked'");
    view2131230818 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonPrivacyClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local so the field can be cleared before the work starts. A second
    // call then finds null and throws.
    GoctMeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields stops the fragment from holding views that belong to a destroyed
    // layout.
    target.imageViewAvatar = null;
    target.textViewUsername = null;
    target.textViewSign = null;
    target.btnLogout = null;
    target.btnMall = null;
    target.btnWf = null;

    // Each anonymous listener captures target, so removing it stops the view from calling fragment
    // handlers after unbind. Each step removes the listener first and only then drops the view
    // reference.
    view2131230962.setOnClickListener(null);
    view2131230962 = null;
    viewTextViewUsername.setOnClickListener(null);
    viewTextViewUsername = null;
    view2131230814.setOnClickListener(null);
    view2131230814 = null;
    view2131230815.setOnClickListener(null);
    view2131230815 = null;
    view2131230830.setOnClickListener(null);
    view2131230830 = null;
    view2131230801.setOnClickListener(null);
    view2131230801 = null;
    view2131230823.setOnClickListener(null);
    view2131230823 = null;
    view2131230827.setOnClickListener(null);
    view2131230827 = null;
    view2131230805.setOnClickListener(null);
    view2131230805 = null;
    view2131230810.setOnClickListener(null);
    view2131230810 = null;
    view2131230802.setOnClickListener(null);
    view2131230802 = null;
    view2131230826.setOnClickListener(null);
    view2131230826 = null;
    view2131230818.setOnClickListener(null);
    view2131230818 = null;
  }
}
