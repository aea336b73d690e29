/*
 * Fetches the home page's information list, banners and query tags through mApiService and reports
 * each result to the view, registering every request with addSubscription. A response whose code
 * is 1 goes to the matching success callback; any other code sends its msg to the matching error
 * callback, as network and parse failures do. The information list can be served from CacheUtil,
 * keyed by page number, page size and category code, when the caller passes a positive cache time.
 */
package com.zentavia.goctapp.presenter;

import com.zentavia.goctapp.common.BasePresenter;
import com.zentavia.goctapp.main.bean.GoctBannerBean;
import com.zentavia.goctapp.main.index.model.GoctIndexInfoListModel;
import com.zentavia.goctapp.main.index.model.GoctIndexQueryTagsModel;
import com.zentavia.goctapp.main.news.model.CommentBody;
import com.zentavia.goctapp.main.news.model.NewsListCondition;
import com.zentavia.goctapp.network.SubscriberCallBack;
import com.zentavia.goctapp.network.result.PageQuery;
import com.zentavia.goctapp.util.CacheUtil;
import com.zentavia.goctapp.view.GoctIndexView;

/**
 * Function: 首页Presenter
 */
public class GoctIndexPresenter extends BasePresenter<GoctIndexView> {
    public GoctIndexPresenter(GoctIndexView view) {
        super(view);
    }

    public void getIndexInformationData(final int pageNo, final int pageSize, final String catgCode,final long cacheTime) {
        PageQuery<NewsListCondition> pageQuery = new PageQuery<>();
        pageQuery.setPageSize(pageSize);
        pageQuery.setPageNo(pageNo);
        NewsListCondition infoCondition = new NewsListCondition("","",catgCode);
        pageQuery.setCondition(infoCondition);

        // A positive cacheTime turns on both the cache lookup and the cache write; zero or less
        // always goes to the network and stores nothing.
        if (cacheTime>0){
            // For pageNo 1, pageSize 10 and catgCode "news" the key is "1_10_news"; a null
            // catgCode gives "1_10_null".
            String cacheKey=pageNo+"_"+pageSize+"_"+catgCode;
            GoctIndexInfoListModel object = (GoctIndexInfoListModel) CacheUtil.getInstance().getCacheObj(cacheKey, GoctIndexInfoListModel.class);
            // A hit is delivered at once without a network request, and its code is still checked
            // to choose which view callback runs.
            if (object!=null) {
                if (object.code == 1) {
                    mView.onSuccess2IndexInformationData(object.data);
                } else {
                    mView.onError2IndexInformationData(object.msg);
                }
            }else{
                addSubscription(mApiService.getIndexInformationData(pageQuery), new SubscriberCallBack<GoctIndexInfoListModel>() {
                    @Override
                    protected void onSuccess(GoctIndexInfoListModel data) {
                        if (data.code == 1) {
                            // Always true in this branch; the key is rebuilt from the same
                            // captured values, so it matches the lookup above.
                            if (cacheTime>0) {
                                String cacheKey = pageNo+"_"+pageSize+"_"+catgCode;
                                // Only responses with code 1 are stored, so a failed response is
                                // requested again on the next call.
                                CacheUtil.getInstance().pushCacheObj(cacheTime,cacheKey, data);
                            }
                            mView.onSuccess2IndexInformationData(data.data);
                        } else {
                            // Goes to this callback's own onError below, so a server-side failure
                            // reaches the view the same way as a network error.
                            this.onError(data.msg);
                        }
                    }

                    @Override
                    protected void onError(String msg) {
                        mView.onError2IndexInformationData(msg);
                    }
                });
            }

        }else{
            addSubscription(mApiService.getIndexInformationData(pageQuery), new SubscriberCallBack<GoctIndexInfoListModel>() {
                @Override
                protected void onSuccess(GoctIndexInfoListModel data) {
                    if (data.code == 1) {
                        //不是缓存时间大于0，就不进行缓存
                        mView.onSuccess2IndexInformationData(data.data);
                    } else {
                        this.onError(data.msg);
                    }
                }

                @Override
                protected void onError(String msg) {
                    mView.onError2IndexInformationData(msg);
                }
            });
        }


    }




    /**
     * Requests banners with an empty CommentBody; on code 1 the whole bean, not an inner field,
     * goes to the view.
     */
    public void getBanners() {
        CommentBody query = new CommentBody();
        addSubscription(mApiService.getBannerData(query), new SubscriberCallBack<GoctBannerBean>() {
            @Override
            protected void onSuccess(GoctBannerBean data) {
                if (data.code == 1) {
                    mView.onSuccess2IndexBannerData(data);
                }else {
                    this.onError(data.msg);
                }
            }

            @Override
            protected void onError(String msg) {
                mView.onError2IndexBannerData(msg);
            }
        });


    }

    /**
     * Requests query tags with an empty CommentBody and hands the whole model to the view on code
     * 1.
     */
    public void getPublicQueryTag() {
        CommentBody query = new CommentBody();
        addSubscription(mApiService.getPublicQueryTagData(query),
                new SubscriberCallBack<GoctIndexQueryTagsModel>() {
                    @Override
                    protected void onSuccess(GoctIndexQueryTagsModel data) {
                        if (data.code == 1) {
                            mView.onSuccess2IndexQueryTagData(data);
                        }else {
                            this.onError(data.msg);
                        }
                    }

                    @Override
                    protected void onError(String msg) {
                        mView.onError2IndexQueryTagData(msg);
                    }

                });


    }
}
