/*
 * Two result pairs reach this view, the work list and the display model, each as a success
 * callback or a message-taking error callback.
 */
package com.zentavia.goctapp.view;

import com.zentavia.goctapp.common.BaseView;
import com.zentavia.goctapp.main.work.model.GoctWorkDisplayModel;
import com.zentavia.goctapp.main.work.model.GoctWorkListModel;

public interface GoctNewWorkView extends BaseView {
    void onSuccess2WorkDataList(GoctWorkListModel goctWorkListModel);

    void onError2WorkDataList(String message);


    void onSuccess2WorkDisPlay(GoctWorkDisplayModel displayModel);

    void onError2WorkDisPlay(String message);
}
