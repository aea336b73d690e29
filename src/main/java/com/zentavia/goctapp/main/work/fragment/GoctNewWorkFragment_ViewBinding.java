/*
 * Looks up the fragment's views in a layout by resource id and writes them into the fragment's
 * fields, then clears those fields again on unbind. The constructor does every lookup at once, so
 * all forty views must exist in the passed layout with the expected types before the fragment can
 * use any of them. After unbind each field is null and the binding no longer refers to the
 * fragment, so unbind can run only once.
 */
package com.zentavia.goctapp.main.work.fragment;

import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentavia.goctapp.R;

public class GoctNewWorkFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields this binding fills; set in the constructor and nulled by unbind, which
   * uses that null to detect a second call.
   */
  private GoctNewWorkFragment target;

  /**
   * source is the root view searched for each id; lookups run in field order, and the first one
   * that fails stops the rest.
   */
  public GoctNewWorkFragment_ViewBinding(GoctNewWorkFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an IllegalStateException naming the quoted field when the id
    // is absent from source or the view has another type. A layout change that drops or retypes
    // any of these views therefore fails here rather than later as a null field. Each of the ten
    // top entries is a container, label and icon triple with ids topLayoutN, topLayoutN_txt and
    // topLayoutN_iv.
    target.topLayout1 = Utils.findRequiredViewAsType(source, R.id.topLayout1, "field 'topLayout1'", ConstraintLayout.class);
    target.topLayout1Txt = Utils.findRequiredViewAsType(source, R.id.topLayout1_txt, "field 'topLayout1Txt'", TextView.class);
    target.topLayout1Iv = Utils.findRequiredViewAsType(source, R.id.topLayout1_iv, "field 'topLayout1Iv'", ImageView.class);
    target.topLayout2 = Utils.findRequiredViewAsType(source, R.id.topLayout2, "field 'topLayout2'", ConstraintLayout.class);
    target.topLayout2Txt = Utils.findRequiredViewAsType(source, R.id.topLayout2_txt, "field 'topLayout2Txt'", TextView.class);
    target.topLayout2Iv = Utils.findRequiredViewAsType(source, R.id.topLayout2_iv, "field 'topLayout2Iv'", ImageView.class);
    target.topLayout3 = Utils.findRequiredViewAsType(source, R.id.topLayout3, "field 'topLayout3'", ConstraintLayout.class);
    target.topLayout3Txt = Utils.findRequiredViewAsType(source, R.id.topLayout3_txt, "field 'topLayout3Txt'", TextView.class);
    target.topLayout3Iv = Utils.findRequiredViewAsType(source, R.id.topLayout3_iv, "field 'topLayout3Iv'", ImageView.class);
    target.topLayout4 = Utils.findRequiredViewAsType(source, R.id.topLayout4, "field 'topLayout4'", ConstraintLayout.class);
    target.topLayout4Txt = Utils.findRequiredViewAsType(source, R.id.topLayout4_txt, "field 'topLayout4Txt'", TextView.class);
    target.topLayout4Iv = Utils.findRequiredViewAsType(source, R.id.topLayout4_iv, "field 'topLayout4Iv'", ImageView.class);
    target.topLayout5 = Utils.findRequiredViewAsType(source, R.id.topLayout5, "field 'topLayout5'", ConstraintLayout.class);
    target.topLayout5Txt = Utils.findRequiredViewAsType(source, R.id.topLayout5_txt, "field 'topLayout5Txt'", TextView.class);
    target.topLayout5Iv = Utils.findRequiredViewAsType(source, R.id.topLayout5_iv, "field 'topLayout5Iv'", ImageView.class);
    target.topLayout6 = Utils.findRequiredViewAsType(source, R.id.topLayout6, "field 'topLayout6'", ConstraintLayout.class);
    target.topLayout6Txt = Utils.findRequiredViewAsType(source, R.id.topLayout6_txt, "field 'topLayout6Txt'", TextView.class);
    target.topLayout6Iv = Utils.findRequiredViewAsType(source, R.id.topLayout6_iv, "field 'topLayout6Iv'", ImageView.class);
    target.topLayout7 = Utils.findRequiredViewAsType(source, R.id.topLayout7, "field 'topLayout7'", ConstraintLayout.class);
    target.topLayout7Txt = Utils.findRequiredViewAsType(source, R.id.topLayout7_txt, "field 'topLayout7Txt'", TextView.class);
    target.topLayout7Iv = Utils.findRequiredViewAsType(source, R.id.topLayout7_iv, "field 'topLayout7Iv'", ImageView.class);
    target.topLayout8 = Utils.findRequiredViewAsType(source, R.id.topLayout8, "field 'topLayout8'", ConstraintLayout.class);
    target.topLayout8Txt = Utils.findRequiredViewAsType(source, R.id.topLayout8_txt, "field 'topLayout8Txt'", TextView.class);
    target.topLayout8Iv = Utils.findRequiredViewAsType(source, R.id.topLayout8_iv, "field 'topLayout8Iv'", ImageView.class);
    target.topLayout9 = Utils.findRequiredViewAsType(source, R.id.topLayout9, "field 'topLayout9'", ConstraintLayout.class);
    target.topLayout9Txt = Utils.findRequiredViewAsType(source, R.id.topLayout9_txt, "field 'topLayout9Txt'", TextView.class);
    target.topLayout9Iv = Utils.findRequiredViewAsType(source, R.id.topLayout9_iv, "field 'topLayout9Iv'", ImageView.class);
    target.topLayout10 = Utils.findRequiredViewAsType(source, R.id.topLayout10, "field 'topLayout10'", ConstraintLayout.class);
    target.topLayout10Txt = Utils.findRequiredViewAsType(source, R.id.topLayout10_txt, "field 'topLayout10Txt'", TextView.class);
    target.topLayout10Iv = Utils.findRequiredViewAsType(source, R.id.topLayout10_iv, "field 'topLayout10Iv'", ImageView.class);
    // Field and id names differ here: btnLogin comes from R.id.button_login, so renaming either
    // side means updating this line.
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.button_login, "field 'btnLogin'", Button.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.workTopLayout = Utils.findRequiredViewAsType(source, R.id.workTopLayout, "field 'workTopLayout'", LinearLayout.class);
    target.workTopLayout1 = Utils.findRequiredViewAsType(source, R.id.workTopLayout1, "field 'workTopLayout1'", LinearLayout.class);
    target.workTopLayout2 = Utils.findRequiredViewAsType(source, R.id.workTopLayout2, "field 'workTopLayout2'", LinearLayout.class);
    target.workTopLayout3 = Utils.findRequiredViewAsType(source, R.id.workTopLayout3, "field 'workTopLayout3'", LinearLayout.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSwipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.work_view = Utils.findRequiredViewAsType(source, R.id.work_view, "field 'work_view'", RelativeLayout.class);
    // As with btnLogin, webviewContent and progressBarWeb map to ids spelled differently,
    // webview_content and progressBar_web.
    target.webviewContent = Utils.findRequiredViewAsType(source, R.id.webview_content, "field 'webviewContent'", WebView.class);
    target.progressBarWeb = Utils.findRequiredViewAsType(source, R.id.progressBar_web, "field 'progressBarWeb'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    // Reads the target into a local before clearing the field, so the nulling below still has the
    // fragment to work on.
    GoctNewWorkFragment target = this.target;
    // A second call finds target already null and throws, so callers must unbind exactly once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first means the binding no longer keeps the fragment reachable once
    // unbind returns.
    this.target = null;

    // Sets every field assigned in the constructor back to null, in the same order, so the
    // fragment holds no views after unbinding; code that reads these fields afterwards sees null.
    target.topLayout1 = null;
    target.topLayout1Txt = null;
    target.topLayout1Iv = null;
    target.topLayout2 = null;
    target.topLayout2Txt = null;
    target.topLayout2Iv = null;
    target.topLayout3 = null;
    target.topLayout3Txt = null;
    target.topLayout3Iv = null;
    target.topLayout4 = null;
    target.topLayout4Txt = null;
    target.topLayout4Iv = null;
    target.topLayout5 = null;
    target.topLayout5Txt = null;
    target.topLayout5Iv = null;
    target.topLayout6 = null;
    target.topLayout6Txt = null;
    target.topLayout6Iv = null;
    target.topLayout7 = null;
    target.topLayout7Txt = null;
    target.topLayout7Iv = null;
    target.topLayout8 = null;
    target.topLayout8Txt = null;
    target.topLayout8Iv = null;
    target.topLayout9 = null;
    target.topLayout9Txt = null;
    target.topLayout9Iv = null;
    target.topLayout10 = null;
    target.topLayout10Txt = null;
    target.topLayout10Iv = null;
    target.btnLogin = null;
    target.recyclerView = null;
    target.workTopLayout = null;
    target.workTopLayout1 = null;
    target.workTopLayout2 = null;
    target.workTopLayout3 = null;
    target.mSwipeRefreshLayout = null;
    target.work_view = null;
    target.webviewContent = null;
    target.progressBarWeb = null;
  }
}
