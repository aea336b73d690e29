/*
 * Declares no methods of its own; only BaseView's contract applies here.
 */
package com.zentavia.goctapp.view;

import com.zentavia.goctapp.common.BaseView;

public interface GoctNewMeView extends BaseView {

}
