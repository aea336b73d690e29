/*
 * Binds GoctRegisterStep1Activity to its layout. It assigns the phone field, agreement checkbox
 * and next button into the activity, and routes clicks on the next and close buttons through
 * debounced listeners to onButtonNextClicked and onButtonCloseClicked. unbind clears the three
 * fields and both listeners, and throws if called a second time.
 */
package com.zentavia.goctapp.main.login.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentavia.goctapp.R;

public class GoctRegisterStep1Activity_ViewBinding implements Unbinder {
  private GoctRegisterStep1Activity target;

  private View view2131230816;

  private View view2131230807;

  public GoctRegisterStep1Activity_ViewBinding(GoctRegisterStep1Activity target) {
    // Binds against the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public GoctRegisterStep1Activity_ViewBinding(final GoctRegisterStep1Activity target,
      View source) {
    this.target = target;

    View view;
    target.editTextPhone = Utils.findRequiredViewAsType(source, R.id.editText_phone, "field 'editTextPhone'", EditText.class);
    target.cbRead = Utils.findRequiredViewAsType(source, R.id.cbRead, "field 'cbRead'", CheckBox.class);
    // The next button is both a field and a click target: it is found once, then checked as a
    // Button by castView.
    view = Utils.findRequiredView(source, R.id.button_next, "field 'buttonNext' and method 'onButtonNextClicked'");
    target.buttonNext = Utils.castView(view, R.id.button_next, "field 'buttonNext'", Button.class);
    view2131230816 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonNextClicked();
      }
    });
    // The close button has no activity field; it is held only so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.button_close, "method 'onButtonCloseClicked'");
    view2131230807 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonCloseClicked();
      }
    });
  }

  @Override
  public void unbind() {
    GoctRegisterStep1Activity target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editTextPhone = null;
    target.cbRead = null;
    target.buttonNext = null;

    // Removing the listeners drops the anonymous classes that capture target, so the views stop
    // referencing the activity.
    view2131230816.setOnClickListener(null);
    view2131230816 = null;
    view2131230807.setOnClickListener(null);
    view2131230807 = null;
  }
}
