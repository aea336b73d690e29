/*
 * Connects GoctChangePasswordStep1Activity to its layout: it stores the phone EditText in the
 * activity's field and routes the close and next buttons to their handler methods through
 * debouncing listeners. unbind reverses every step and may run only once.
 */
package com.zentavia.goctapp.main.me.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentavia.goctapp.R;

public class GoctChangePasswordStep1Activity_ViewBinding implements Unbinder {
  private GoctChangePasswordStep1Activity target;

  private View buttonClose;

  private View buttonNext;

  public GoctChangePasswordStep1Activity_ViewBinding(GoctChangePasswordStep1Activity target) {
    // Searches the window's decor view, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public GoctChangePasswordStep1Activity_ViewBinding(final GoctChangePasswordStep1Activity target,
      View source) {
    this.target = target;

    View view;
    // The findRequired calls throw when the id is absent, naming the field or method in the
    // message.
    target.editTextPhone = Utils.findRequiredViewAsType(source, R.id.editText_phone, "field 'editTextPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.button_close, "method 'onButtonCloseClicked'");
    buttonClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonCloseClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_next, "method 'onButtonNextClicked'");
    buttonNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonNextClicked();
      }
    });
  }

  @Override
  public void unbind() {
    GoctChangePasswordStep1Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw instead of running twice.
    this.target = null;

    target.editTextPhone = null;

    // Removing the listeners drops their references to the activity.
    buttonClose.setOnClickListener(null);
    buttonClose = null;
    buttonNext.setOnClickListener(null);
    buttonNext = null;
  }
}
