/*
 * Three result pairs reach this view: banner, information list and tag query data, each as a
 * success method taking its model or an error method taking a message.
 */
package com.zentavia.goctapp.view;

import com.zentavia.goctapp.common.BaseView;
import com.zentavia.goctapp.main.bean.GoctBannerBean;
import com.zentavia.goctapp.main.index.model.GoctIndexInfoListModel;
import com.zentavia.goctapp.main.index.model.GoctIndexQueryTagsModel;

public interface GoctIndexView extends BaseView {


    void onSuccess2IndexBannerData(GoctBannerBean goctBannerBean);
    void onError2IndexBannerData(String message);


    void onSuccess2IndexInformationData(GoctIndexInfoListModel.DataBean model);
    void onError2IndexInformationData(String message);


    void onSuccess2IndexQueryTagData(GoctIndexQueryTagsModel checkedServerModel);
    void onError2IndexQueryTagData(String message);

}
