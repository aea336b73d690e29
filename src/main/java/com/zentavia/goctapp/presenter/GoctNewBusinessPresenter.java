/*
 * Loads the business page's data through mApiService: the app list for an organisation code, a
 * short list of latest information, and the query tags. Each request is registered with
 * addSubscription; a code of 1 reaches the view's success callback, and any other code, like a
 * network or parse failure, sends its msg to the matching error callback. Nothing here is cached.
 */
package com.zentavia.goctapp.presenter;

import com.zentavia.goctapp.common.BasePresenter;
import com.zentavia.goctapp.main.business.model.GoctBusinessAppInfoModel;
import com.zentavia.goctapp.main.index.model.GoctIndexInfoListModel;
import com.zentavia.goctapp.main.index.model.GoctIndexQueryTagsModel;
import com.zentavia.goctapp.main.news.model.CommentBody;
import com.zentavia.goctapp.main.news.model.NewsListCondition;
import com.zentavia.goctapp.network.SubscriberCallBack;
import com.zentavia.goctapp.network.result.PageQuery;
import com.zentavia.goctapp.view.GoctNewBusinessView;

/**
 * Function: 业务Presenter
 */
public class GoctNewBusinessPresenter extends BasePresenter<GoctNewBusinessView> {
    public GoctNewBusinessPresenter(GoctNewBusinessView view) {
        super(view);
    }

    /**
     * 业务列表数据
     *
     * @param orgCode
     */
    public void getBusinessAppInfoData(String orgCode) {
        CommentBody query = new CommentBody();
        // The organisation code is the only field set on the query body.
        query.setOrgCode(orgCode);
        addSubscription(mApiService.getBusinessAppInfoData(query),
                new SubscriberCallBack<GoctBusinessAppInfoModel>() {
                    @Override
                    protected void onSuccess(GoctBusinessAppInfoModel data) {
                        if (data.code == 1) {
                            mView.onSuccess2BusinessAppInfoData(data);
                        }else {
                            // Routes to this callback's onError, so the view sees a server-side
                            // failure as it sees a network error.
                            this.onError(data.msg);
                        }
                    }

                    @Override
                    protected void onError(String msg) {
                        mView.onError2BusinessAppInfoData(msg);
                    }

                });
    }


    /**
     * 最新业务数据
     *
     * @param pageSize
     */
    public void getBusinessInformationData( final int pageSize) {
        // Only the page size is set, so the page number sent is whatever PageQuery holds by
        // default.
        PageQuery<NewsListCondition> pageQuery = new PageQuery<>();
        pageQuery.setPageSize(pageSize);
        // An empty condition carries no category, unlike the home page call that passes catgCode.
        NewsListCondition infoCondition = new NewsListCondition();
        pageQuery.setCondition(infoCondition);

            // Uses the same endpoint as the home page information list but reports to the business
            // view's callbacks.
            addSubscription(mApiService.getIndexInformationData(pageQuery), new SubscriberCallBack<GoctIndexInfoListModel>() {
                @Override
                protected void onSuccess(GoctIndexInfoListModel data) {
                    if (data.code == 1) {
                        mView.onSuccess2BusinessInformationData(data.data);
                    } else {
                        this.onError(data.msg);
                    }
                }

                @Override
                protected void onError(String msg) {
                    mView.onError2BusinessInformationData(msg);
                }
            });


    }


    public void getPublicQueryTag() {
        CommentBody query = new CommentBody();
        // Same tag request as the home page presenter; only the view callbacks differ.
        addSubscription(mApiService.getPublicQueryTagData(query),
                new SubscriberCallBack<GoctIndexQueryTagsModel>() {
                    @Override
                    protected void onSuccess(GoctIndexQueryTagsModel data) {
                        if (data.code == 1) {
                            mView.onSuccess2BusinessQueryTagData(data);
                        }else {
                            this.onError(data.msg);
                        }
                    }

                    @Override
                    protected void onError(String msg) {
                        mView.onError2BusinessQueryTagData(msg);
                    }

                });


    }

}
