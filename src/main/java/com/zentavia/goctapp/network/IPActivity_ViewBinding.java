/*
 * Connects IPActivity's view fields to the views in its layout. Construction looks up each view by
 * id under source and stores it in the matching field; unbind sets those fields back to null and
 * may run only once.
 */
package com.zentavia.goctapp.network;

import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentavia.goctapp.R;

public class IPActivity_ViewBinding implements Unbinder {
  private IPActivity target;

  @UiThread
  public IPActivity_ViewBinding(IPActivity target) {
    // With no root given, the lookup starts at the window's decor view, so the layout must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IPActivity_ViewBinding(IPActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not of the given class,
    // naming the field in the message.
    target.textViewNaviTitle = Utils.findRequiredViewAsType(source, R.id.textView_navi_title, "field 'textViewNaviTitle'", TextView.class);
    target.buttonBack = Utils.findRequiredViewAsType(source, R.id.button_back, "field 'buttonBack'", Button.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.bbc_view, "field 'mainLayout'", ConstraintLayout.class);
    target.imageViewBack = Utils.findRequiredViewAsType(source, R.id.imageView_back, "field 'imageViewBack'", ImageView.class);
    target.zs_btn = Utils.findRequiredViewAsType(source, R.id.zs_btn, "field 'zs_btn'", Button.class);
    target.cs_btn = Utils.findRequiredViewAsType(source, R.id.cs_btn, "field 'cs_btn'", Button.class);
    target.diy_btn = Utils.findRequiredViewAsType(source, R.id.diy_btn, "field 'diy_btn'", Button.class);
    target.editText_url = Utils.findRequiredViewAsType(source, R.id.editText_url, "field 'editText_url'", EditText.class);
    target.currenturlTv = Utils.findRequiredViewAsType(source, R.id.currenturl_tv, "field 'currenturlTv'", TextView.class);
  }

  @Override
  public void unbind() {
    IPActivity target = this.target;
    // target doubles as the bound flag: once it is cleared, a second unbind throws instead of
    // passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewNaviTitle = null;
    target.buttonBack = null;
    target.mainLayout = null;
    target.imageViewBack = null;
    target.zs_btn = null;
    target.cs_btn = null;
    target.diy_btn = null;
    target.editText_url = null;
    target.currenturlTv = null;
  }
}
