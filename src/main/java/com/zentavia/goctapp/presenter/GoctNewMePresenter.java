/*
 * Presenter for the Me view that only binds the view through BasePresenter's constructor.
 */
package com.zentavia.goctapp.presenter;

import com.zentavia.goctapp.common.BasePresenter;
import com.zentavia.goctapp.view.GoctNewMeView;

public class GoctNewMePresenter extends BasePresenter<GoctNewMeView> {
    public GoctNewMePresenter(GoctNewMeView view) {
        super(view);
    }
}
