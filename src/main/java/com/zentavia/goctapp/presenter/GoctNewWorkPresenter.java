/*
 * Loads the work page's layout settings and its data list through mApiService and reports each to
 * the view, registering both requests with addSubscription. A code other than 1 calls the view's
 * error callback directly with msg, giving the same result as a network or parse failure.
 */
package com.zentavia.goctapp.presenter;

import com.zentavia.goctapp.common.BasePresenter;
import com.zentavia.goctapp.main.news.model.CommentBody;
import com.zentavia.goctapp.main.work.model.GoctWorkDisplayModel;
import com.zentavia.goctapp.main.work.model.GoctWorkListModel;
import com.zentavia.goctapp.network.SubscriberCallBack;
import com.zentavia.goctapp.view.GoctNewWorkView;

public class GoctNewWorkPresenter extends BasePresenter<GoctNewWorkView> {
    public GoctNewWorkPresenter(GoctNewWorkView view) {
        super(view);
    }


    /**
     * 工作界面布局
     */
    public void getWorkShowModel() {
        // The layout request takes no query body, unlike the list request below.
        addSubscription(mApiService.getAppWorkConfigInfo(), new SubscriberCallBack<GoctWorkDisplayModel>() {
            @Override
            protected void onSuccess(GoctWorkDisplayModel model) {
                if (model.code == 1) {
                    mView.onSuccess2WorkDisPlay(model);
                } else {
                    mView.onError2WorkDisPlay(model.msg);
                }
            }

            @Override
            protected void onError(String msg) {
                mView.onError2WorkDisPlay(msg);
            }
        });
    }

    /**
     * 工作数据
     */
    public void getWorkDataList() {

        // An empty CommentBody is sent, with none of its fields set.
        CommentBody query = new CommentBody();
        addSubscription(mApiService.getWorkListData(query),
                new SubscriberCallBack<GoctWorkListModel>() {
                    @Override
                    protected void onSuccess(GoctWorkListModel data) {
                        if (data.code == 1) {
                            mView.onSuccess2WorkDataList(data);
                        } else {
                            // The error callback is called directly rather than through onError,
                            // with the same outcome for the view.
                            mView.onError2WorkDataList(data.msg);
                        }
                    }

                    @Override
                    protected void onError(String msg) {
                        mView.onError2WorkDataList(msg);
                    }

                });
    }

}
