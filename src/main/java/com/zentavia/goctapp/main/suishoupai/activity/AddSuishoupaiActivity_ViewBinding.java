/*
 * Connects each view field of AddSuishoupaiActivity to its view by id, and clears them again. The
 * one-argument constructor searches the activity's window decor view. Lookups use Butterknife's
 * required helper, which fails with a message naming the field if a view is missing or of the
 * wrong type. unbind may be called once: it drops the target reference first, so a second call
 * throws IllegalStateException.
 */
package com.zentavia.goctapp.main.suishoupai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentavia.goctapp.R;

public class AddSuishoupaiActivity_ViewBinding implements Unbinder {
  private AddSuishoupaiActivity target;

  @UiThread
  public AddSuishoupaiActivity_ViewBinding(AddSuishoupaiActivity target) {
    // The decor view is the window's root, so any view in the inflated layout can be found from
    // it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddSuishoupaiActivity_ViewBinding(AddSuishoupaiActivity target, View source) {
    this.target = target;

    target.buttonBack = Utils.findRequiredViewAsType(source, R.id.button_back, "field 'buttonBack'", Button.class);
    target.imageViewBack = Utils.findRequiredViewAsType(source, R.id.imageView_back, "field 'imageViewBack'", ImageView.class);
    target.textViewNaviTitle = Utils.findRequiredViewAsType(source, R.id.textView_navi_title, "field 'textViewNaviTitle'", TextView.class);
    target.tvContentLengthHint = Utils.findRequiredViewAsType(source, R.id.tvContentLengthHint, "field 'tvContentLengthHint'", TextView.class);
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.edit_title, "field 'etTitle'", EditText.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.edit_content, "field 'etContent'", EditText.class);
    target.rvPhoto = Utils.findRequiredViewAsType(source, R.id.rv_photo, "field 'rvPhoto'", RecyclerView.class);
    target.btnCommit = Utils.findRequiredViewAsType(source, R.id.btn_commit, "field 'btnCommit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddSuishoupaiActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be released even while the activity object is still
    // referenced.
    target.buttonBack = null;
    target.imageViewBack = null;
    target.textViewNaviTitle = null;
    target.tvContentLengthHint = null;
    target.etTitle = null;
    target.etContent = null;
    target.rvPhoto = null;
    target.btnCommit = null;
  }
}
