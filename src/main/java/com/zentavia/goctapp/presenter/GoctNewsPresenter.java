/*
 * Turns three server requests into calls on GoctNewsView: the news channel tabs, one page of news
 * items, and the banners. Each request goes to addSubscription with a SubscriberCallBack. A
 * response whose code is 1 reaches the view's success method. Any other code, like a transport
 * failure, reaches the matching error method with its message. The news page can be served from
 * CacheUtil instead, keyed on the request arguments, when the caller passes a positive cache
 * lifetime.
 */
package com.zentavia.goctapp.presenter;

import com.zentavia.goctapp.common.BasePresenter;
import com.zentavia.goctapp.main.bean.GoctBannerBean;
import com.zentavia.goctapp.main.index.model.GoctIndexInfoListModel;
import com.zentavia.goctapp.main.news.model.CommentBody;
import com.zentavia.goctapp.main.news.model.NewsListCondition;
import com.zentavia.goctapp.main.news.model.TabsModel;
import com.zentavia.goctapp.network.SubscriberCallBack;
import com.zentavia.goctapp.network.result.PageQuery;
import com.zentavia.goctapp.util.CacheUtil;
import com.zentavia.goctapp.view.GoctNewsView;

public class GoctNewsPresenter extends BasePresenter<GoctNewsView> {

    public GoctNewsPresenter(GoctNewsView view) {
        super(view);
    }

    public void getNewsTabChannelData(){
        addSubscription(mApiService.getChannelListData(),new SubscriberCallBack<TabsModel>() {
            @Override
            protected void onSuccess(final TabsModel model) {
                // Only code 1 counts as success; any other code reaches the view's error method
                // with the server message rather than as an exception.
                if (model.code == 1){
                    mView.onSuccess2NewsTabChannelData(model.data);
                }else{
                    mView.onError2NewsTabChannelData(model.msg);
                }
            }

            @Override
            protected void onError(final String message) {
                mView.onError2NewsTabChannelData(message);
            }
        });
    }

    /**
     * cacheLimitTime is the cache lifetime in milliseconds; zero or below bypasses the cache for
     * both reading and writing.
     */
    public void getNewsInformationData(final  int pageNo, final int pageSize, final String channelId, final String orgCode, final long cacheLimitTime){
        final PageQuery<NewsListCondition> query = new PageQuery<>();
        query.setPageSize(pageSize);
        query.setPageNo(pageNo);
        // The first condition field is always sent empty, so only the channel and organisation
        // code filter the list.
        query.setCondition(new NewsListCondition("",channelId,orgCode));
        if(cacheLimitTime>0){
            // The key joins all four request inputs, so pageNo 1, pageSize 10, channel "c" and org
            // "o" give "1_10_c_o", and each page of each filter is cached separately.
            String cacheTag = pageNo + "_" + pageSize + "_" + channelId + "_" + orgCode;
            GoctIndexInfoListModel cacheObj = (GoctIndexInfoListModel)CacheUtil.getInstance().getCacheObj(cacheTag,GoctIndexInfoListModel.class);
            // Null covers nothing stored, an expired entry and an unreadable one, and all three
            // fall through to the network.
            if(cacheObj == null){
                addSubscription(mApiService.getIndexInformationData(query),new SubscriberCallBack<GoctIndexInfoListModel>() {
                    @Override
                    protected void onSuccess(final GoctIndexInfoListModel model) {
                        if (model.code == 1){
                            if(cacheLimitTime>0){
                                String cacheTag = pageNo + "_" + pageSize + "_" + channelId + "_" + orgCode;
                                // Only code-1 responses are stored, so a failed response is never
                                // replayed from the cache.
                                CacheUtil.getInstance().pushCacheObj(cacheLimitTime,cacheTag,model);
                            }
                            mView.onSuccess2NewsInformationData(model.data);
                        }else{
                            // Calling onError here sends server-side and transport failures to the
                            // same view method.
                            onError(model.msg);
                        }
                    }

                    @Override
                    protected void onError(final String message) {
                        mView.onError2NewsInformationData(message);
                    }
                });
            }else{
                // A cache hit answers the view before this method returns, without making a
                // request.
                if(cacheObj.code == 1){
                    mView.onSuccess2NewsInformationData(cacheObj.data);
                }else {
                    mView.onError2NewsInformationData(cacheObj.msg);
                }
            }
        }else{
            // With no positive lifetime the cache is neither read nor written.
            addSubscription(mApiService.getIndexInformationData(query),new SubscriberCallBack<GoctIndexInfoListModel>() {
                @Override
                protected void onSuccess(final GoctIndexInfoListModel model) {
                    if (model.code == 1){
                        mView.onSuccess2NewsInformationData(model.data);
                    }else{
                        onError(model.msg);
                    }
                }

                @Override
                protected void onError(final String message) {
                    mView.onError2NewsInformationData(message);
                }
            });
        }
    }

    public void getBanners(){
        final CommentBody body = new CommentBody();
        addSubscription(mApiService.getBannerData(body), new SubscriberCallBack<GoctBannerBean>() {
            @Override
            protected void onSuccess(final GoctBannerBean bean) {
                if (bean.code == 1) {
                    mView.onSuccess2IndexBannerData(bean);
                } else {
                    onError(bean.msg);
                }

            }

            @Override
            protected void onError(final String message) {
                mView.onError2IndexBannerData(message);
            }
        });
    }
}
