/*
 * Binds each @BindView field of GoctAddComplaintActivity to its view and clears them again. Every
 * field is looked up by id in a source view with findRequiredViewAsType, which throws an exception
 * naming the field if the view is missing or of another type. unbind nulls the same nine fields
 * and can be called only once.
 */
package com.zentavia.goctapp.main.complaint.activity;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentavia.goctapp.R;

public class GoctAddComplaintActivity_ViewBinding implements Unbinder {
  /**
   * Kept until unbind; null means the bindings are already cleared.
   */
  private GoctAddComplaintActivity target;

  /**
   * Uses the window's decor view as the source, so the activity's content view must already be
   * set.
   */
  public GoctAddComplaintActivity_ViewBinding(GoctAddComplaintActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Assigns the fields in order, so a missing view stops binding part-way, with the earlier fields
   * already set.
   */
  public GoctAddComplaintActivity_ViewBinding(GoctAddComplaintActivity target, View source) {
    this.target = target;

    target.buttonBack = Utils.findRequiredViewAsType(source, R.id.button_back, "field 'buttonBack'", Button.class);
    target.imageViewBack = Utils.findRequiredViewAsType(source, R.id.imageView_back, "field 'imageViewBack'", ImageView.class);
    target.textViewNaviTitle = Utils.findRequiredViewAsType(source, R.id.textView_navi_title, "field 'textViewNaviTitle'", TextView.class);
    target.tvContentLengthHint = Utils.findRequiredViewAsType(source, R.id.tvContentLengthHint, "field 'tvContentLengthHint'", TextView.class);
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.edit_title, "field 'etTitle'", EditText.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.edit_content, "field 'etContent'", EditText.class);
    target.rvPhoto = Utils.findRequiredViewAsType(source, R.id.rv_photo, "field 'rvPhoto'", RecyclerView.class);
    target.btnCommit = Utils.findRequiredViewAsType(source, R.id.btn_commit, "field 'btnCommit'", Button.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.bbc_view, "field 'mainLayout'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    GoctAddComplaintActivity target = this.target;
    // A second call reaches this check with target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes the check above reject any repeated call.
    this.target = null;

    target.buttonBack = null;
    target.imageViewBack = null;
    target.textViewNaviTitle = null;
    target.tvContentLengthHint = null;
    target.etTitle = null;
    target.etContent = null;
    target.rvPhoto = null;
    target.btnCommit = null;
    target.mainLayout = null;
  }
}
