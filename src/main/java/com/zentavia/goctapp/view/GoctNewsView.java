/*
 * Three result pairs reach this view: banner data, the information list using the index package's
 * model, and the tab channels, which arrive already unwrapped as a list of data beans. Errors come
 * as strings.
 */
package com.zentavia.goctapp.view;

import com.zentavia.goctapp.common.BaseView;
import com.zentavia.goctapp.main.bean.GoctBannerBean;
import com.zentavia.goctapp.main.index.model.GoctIndexInfoListModel;
import com.zentavia.goctapp.main.news.model.TabsModel;

import java.util.List;

public interface GoctNewsView extends BaseView {

    void onSuccess2IndexBannerData(GoctBannerBean goctBannerBean);

    void onError2IndexBannerData(String string);



    void onSuccess2NewsInformationData(GoctIndexInfoListModel.DataBean dataBean);

    void onError2NewsInformationData(String  errorMsg);



    void onSuccess2NewsTabChannelData(List<TabsModel.DataBean> dataBeanList);

    void onError2NewsTabChannelData(String  errorMsg);



}
