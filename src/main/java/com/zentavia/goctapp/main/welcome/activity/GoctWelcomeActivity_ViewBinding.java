/*
 * ButterKnife view binding for GoctWelcomeActivity. The constructors find the advert image and the
 * skip button in the given view, which defaults to the window's decor view, and assign them to the
 * activity's fields. unbind clears those fields again.
 */
package com.zentavia.goctapp.main.welcome.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentavia.goctapp.R;

public class GoctWelcomeActivity_ViewBinding implements Unbinder {
  private GoctWelcomeActivity target;

  public GoctWelcomeActivity_ViewBinding(GoctWelcomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GoctWelcomeActivity_ViewBinding(GoctWelcomeActivity target, View source) {
    this.target = target;

    target.ivWelcomeImage = Utils.findRequiredViewAsType(source, R.id.ivWelcomeImage, "field 'ivWelcomeImage'", ImageView.class);
    target.btnSkip = Utils.findRequiredViewAsType(source, R.id.btnSkip, "field 'btnSkip'", Button.class);
  }

  @Override
  public void unbind() {
    GoctWelcomeActivity target = this.target;
    // Calling unbind a second time throws, because the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivWelcomeImage = null;
    target.btnSkip = null;
  }
}
