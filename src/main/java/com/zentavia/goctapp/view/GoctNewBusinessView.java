/*
 * Receives three kinds of results, each as a success and an error pair: information list data,
 * query tags and app info. It reuses the list and tag models of the index package, and every error
 * arrives as a plain string.
 */
package com.zentavia.goctapp.view;

import com.zentavia.goctapp.common.BaseView;
import com.zentavia.goctapp.main.business.model.GoctBusinessAppInfoModel;
import com.zentavia.goctapp.main.index.model.GoctIndexInfoListModel;
import com.zentavia.goctapp.main.index.model.GoctIndexQueryTagsModel;

public interface GoctNewBusinessView extends BaseView {
    void onSuccess2BusinessInformationData(GoctIndexInfoListModel.DataBean dataBean);
    void onError2BusinessInformationData(String  errorMsg);



    void onSuccess2BusinessQueryTagData(GoctIndexQueryTagsModel tabsListModel);
    void onError2BusinessQueryTagData(String  errorMsg);


    void onSuccess2BusinessAppInfoData(GoctBusinessAppInfoModel goctBusinessAppInfoModel);
    void onError2BusinessAppInfoData(String  errorMsg);



}
