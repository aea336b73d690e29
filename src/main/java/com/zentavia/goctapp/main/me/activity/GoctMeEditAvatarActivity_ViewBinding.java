/*
 * Binds GoctMeEditAvatarActivity's fields to its layout and routes its clicks. The back button is
 * both stored in buttonBack and wired to onViewClicked. The submit button is wired only to
 * onButtonSubmitClicked, and both use debounced listeners. The title text, back image and avatar
 * radio group are assigned directly. unbind() nulls every assigned field and detaches both
 * listeners, and it may run only once.
 */
package com.zentavia.goctapp.main.me.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentavia.goctapp.R;

public class GoctMeEditAvatarActivity_ViewBinding implements Unbinder {
  private GoctMeEditAvatarActivity target;

  private View buttonBackView;

  private View buttonSubmitView;

  public GoctMeEditAvatarActivity_ViewBinding(GoctMeEditAvatarActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GoctMeEditAvatarActivity_ViewBinding(final GoctMeEditAvatarActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler; castView then checks that the view
    // really is a Button.
    view = Utils.findRequiredView(source, R.id.button_back, "field 'buttonBack' and method 'onViewClicked'");
    target.buttonBack = Utils.castView(view, R.id.button_back, "field 'buttonBack'", Button.class);
    buttonBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.textViewNaviTitle = Utils.findRequiredViewAsType(source, R.id.textView_navi_title, "field 'textViewNaviTitle'", TextView.class);
    target.imageViewBack = Utils.findRequiredViewAsType(source, R.id.imageView_back, "field 'imageViewBack'", ImageView.class);
    target.radioGroupAvatar = Utils.findRequiredViewAsType(source, R.id.radioGroup_userinfo_avatar, "field 'radioGroupAvatar'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.button_userinfo_submit, "method 'onButtonSubmitClicked'");
    // The activity has no field for the submit button, so this reference is the only way unbind()
    // can reach it.
    buttonSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonSubmitClicked();
      }
    });
  }

  @Override
  public void unbind() {
    GoctMeEditAvatarActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the cleanup makes any second unbind() throw instead of touching views
    // twice.
    this.target = null;

    target.buttonBack = null;
    target.textViewNaviTitle = null;
    target.imageViewBack = null;
    target.radioGroupAvatar = null;

    // Both listeners are removed so the views stop holding the activity through their anonymous
    // listeners.
    buttonBackView.setOnClickListener(null);
    buttonBackView = null;
    buttonSubmitView.setOnClickListener(null);
    buttonSubmitView = null;
  }
}
