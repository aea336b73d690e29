/*
 * Binds a TabsView to BasePresenter and adds nothing beyond that constructor.
 */
package com.zentavia.goctapp.presenter;

import com.zentavia.goctapp.common.BasePresenter;
import com.zentavia.goctapp.view.TabsView;

public class TabsPresenter extends BasePresenter<TabsView>{

    public TabsPresenter(TabsView view) {
        super(view);
    }
}
