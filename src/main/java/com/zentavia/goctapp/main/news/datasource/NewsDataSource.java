/*
 * Serves the news screens' data: search keywords kept as one JSON list in shared preferences, and
 * network calls made through NewsApi. Tracked calls compose
 * SchedulersSwitcher.io2UiThreadAndHandleError(), subscribe with an ErrorConsumer for failures,
 * and are registered with RetrofitServiceManager under a string tag through addRequest. The two
 * search methods use addSubscription with a SubscriberCallBack instead and check the response code
 * themselves. Results reach the screen through DataCallback, and most handlers call it only while
 * the base class's context is non-null.
 */
package com.zentavia.goctapp.main.news.datasource;

import android.content.Context;
import android.content.SharedPreferences;

import com.zentavia.goctapp.common.DataCallback;
import com.zentavia.goctapp.common.IBaseDataSource;
import com.zentavia.goctapp.main.business.model.GoctBusinessAppInfoModel;
import com.zentavia.goctapp.main.index.model.GoctIndexInfoListModel;
import com.zentavia.goctapp.main.news.model.CommentBody;
import com.zentavia.goctapp.main.news.model.CommentCondition;
import com.zentavia.goctapp.main.news.model.GoctChannelModel;
import com.zentavia.goctapp.main.news.model.GoctNewsCommentModel;
import com.zentavia.goctapp.main.news.model.GoctNewsDetailModel;
import com.zentavia.goctapp.main.news.model.GoctNewsListModel;
import com.zentavia.goctapp.main.news.model.NewsListCondition;
import com.zentavia.goctapp.main.work.model.WebAppParam;
import com.zentavia.goctapp.network.EmptyModel;
import com.zentavia.goctapp.network.RetrofitServiceManager;
import com.zentavia.goctapp.network.SubscriberCallBack;
import com.zentavia.goctapp.network.result.BaseResult;
import com.zentavia.goctapp.network.result.PageQuery;
import com.zentavia.goctapp.network.util.SchedulersSwitcher;
import com.zentavia.goctapp.network.util.converter.ErrorConsumer;
import com.zentavia.goctapp.network.util.converter.ExceptionHandle;
import com.zentavia.goctapp.util.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class NewsDataSource extends IBaseDataSource {
    /**
     * Created in the constructor from the shared Retrofit manager and used by every network call
     * here.
     */
    private NewsApi newsApi;

    public NewsDataSource(Context context) {
        super(context);
        newsApi = RetrofitServiceManager.getManager().create(NewsApi.class);
    }

    /**
     * Preferences key under which the whole keyword list is stored as one JSON array string.
     */
    private static final String SEARCH_HISTORY = "newsSearchHistory";

    public void addSearchKeyword(String value) {
        // Kept in the same JSON list that getSearchHistory reads; a keyword already stored is not added twice.
        String result = SharedPreferencesUtil.sharedPreferences().getString(SEARCH_HISTORY, "");
        // An empty stored string means no history yet, so a fresh list is used instead of parsing.
        List<String> history = result.isEmpty() ? new ArrayList<>() : new Gson().fromJson(result, new TypeToken<List<String>>() {
        }.getType());
        if (!history.contains(value)) {
            history.add(value);
        }
        // The full list is written back even when the keyword was already present, replacing the
        // stored JSON.
        updateSearchHistory(history);
    }

    /**
     * Replaces the stored list with the given one, serialised by Gson; apply() updates the
     * in-memory preferences at once and writes to disk later.
     */
    public void updateSearchHistory(List<String> history) {
        SharedPreferences.Editor editor = SharedPreferencesUtil.sharedPreferences().edit();
        editor.putString(SEARCH_HISTORY, new Gson().toJson(history));
        editor.apply();
    }

    /**
     * Removes the key entirely, so getSearchHistory then reads the default empty string and
     * reports an empty list.
     */
    public void clearSearchHistory() {
        SharedPreferences.Editor editor = SharedPreferencesUtil.sharedPreferences().edit();
        editor.remove(SEARCH_HISTORY);
        editor.apply();
    }

    /**
     * Calls back synchronously on the caller's thread with a new list; with nothing stored it
     * yields an empty list rather than null.
     */
    public void getSearchHistory(DataCallback<List<String>> callback) {
        String result = SharedPreferencesUtil.sharedPreferences().getString(SEARCH_HISTORY, "");
        List<String> history = new ArrayList<>();
        if (!result.isEmpty()) {
            Type type = new TypeToken<List<String>>() {
            }.getType();
            history.addAll((Collection<? extends String>) new Gson().fromJson(result, type));
        }
        callback.onSuccess(history);
    }

    public void getChannelList(DataCallback<List<GoctChannelModel>> dataCallback) {
        // The callback gets only the list inside the page wrapper; the paging fields of the
        // response are dropped.
        addRequest("getChannelList", newsApi.getChannelList().compose(SchedulersSwitcher.io2UiThreadAndHandleError()).subscribe(r -> {
            if (context != null) {
                dataCallback.onSuccess(r.getData().getList());
            }
        }, new ErrorConsumer() {
            @Override
            public void handle(ExceptionHandle.ResponseThrowable e) {
                if (NewsDataSource.this.context != null) {
                    dataCallback.onFail(e.getMessage());
                }
            }
        }));
    }

    public void sendComment(String newsId, String comment, DataCallback<EmptyModel> callback) {
        // The body holds the news id and the comment text, with its middle field passed as null.
        addRequest("sendComment", newsApi.sendComment(new CommentBody(newsId, null, comment))
                .compose(SchedulersSwitcher.io2UiThreadAndHandleError())
                .subscribe(r -> {
                    if (comment != null) {
                        callback.onSuccess(r.getData());
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void handle(ExceptionHandle.ResponseThrowable e) {
                        if (NewsDataSource.this.context != null) {
                            callback.onFail(e.getMessage());
                        }
                    }
                })
        );
    }

    public void getNewsDetail(String newsId, DataCallback<GoctNewsDetailModel> callback) {
        // The number 10 is sent as the pversion header on every detail request.
        addRequest("getNewsDetail", newsApi.getNewsDetail(newsId, 10)
                .compose(SchedulersSwitcher.io2UiThreadAndHandleError())
                .subscribe(r -> {
                    if (context != null) {
                        callback.onSuccess(r.getData());
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void handle(ExceptionHandle.ResponseThrowable e) {
                        if (NewsDataSource.this.context != null) {
                            callback.onFail(e.getMessage());
                        }
                    }
                })
        );
    }

    public void getWebAppParam(String id, DataCallback<WebAppParam> dataCallback) {
        addRequest("getWebAppParam", newsApi.getWepAppParam(id)
                .compose(SchedulersSwitcher.io2UiThreadAndHandleError())
                .subscribe(r -> {
                    if (context != null) {
                        dataCallback.onSuccess(r.getData());
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void handle(ExceptionHandle.ResponseThrowable e) {
                        if (NewsDataSource.this.context != null) {
                            dataCallback.onFail(e.getMessage());
                        }
                    }
                })
        );
    }

    /**
     * 新闻点赞或取消点赞
     *
     * @param isReset  true表示点赞，false则相反
     * @param newsId   资讯id
     * @param callback 回调
     */
    public void toggleLikeNews(boolean isReset, String newsId, DataCallback<Boolean> callback) {
        // Picks the endpoint from the flag: true calls like, false calls unlike, and both return
        // the same raw result type.
        Observable<BaseResult> result;
        if (isReset) {
            result = newsApi.likeNews(newsId);
        } else {
            result = newsApi.unlikeNews(newsId);
        }
        // This call is not passed to addRequest, so it is not tracked under a tag, and its
        // handlers run without the context check the other calls make.
        result.compose(SchedulersSwitcher.io2UiThreadAndHandleError())
                .subscribe(r -> {
                    // A code of 1 counts as success and the flag is echoed back, so liking gives
                    // onSuccess(true) and unliking onSuccess(false); any other code passes the
                    // server message to onFail.
                    if (r.getCode() == 1) {
                        callback.onSuccess(isReset);
                    } else {
                        callback.onFail(r.getMsg());
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void handle(ExceptionHandle.ResponseThrowable e) {
                        callback.onFail(e.getMessage());
                    }
                });
    }


    public void getCommentList(int page, String newsId, DataCallback<List<GoctNewsCommentModel>> callback) {
        // Only the page number and the news-id condition are set; other PageQuery fields keep
        // their defaults.
        PageQuery<CommentCondition> params = new PageQuery<>();
        params.setPageNo(page);
        params.setCondition(new CommentCondition(newsId));
        addRequest("getCommentList", newsApi.getCommentList(params)
                .compose(SchedulersSwitcher.io2UiThreadAndHandleError())
                .subscribe(r -> {
                    if (context != null) {
                        // As with channels, only the list from the page wrapper is passed on.
                        callback.onSuccess(r.getData().getList());
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void handle(ExceptionHandle.ResponseThrowable e) {
                        if (NewsDataSource.this.context != null) {
                            callback.onFail(e.getMessage());
                        }
                    }
                })
        );
    }

    /**
     * Registers the subscription with the shared manager under its tag; every call of one method
     * reuses the same tag, and getNewsList and searchNewsList2 use different tags though both hit
     * one endpoint.
     */
    private void addRequest(Object tag, Disposable disposable) {
        RetrofitServiceManager.getManager().add(tag, disposable);
    }

    /**
     * Fetches one page of a channel's news; the condition carries only the channel id, and the
     * whole list model goes to the callback.
     */
    public void getNewsList(int page, String channelId, DataCallback<GoctNewsListModel> callback) {
        PageQuery<NewsListCondition> params = new PageQuery<>();
        params.setPageNo(page);
        NewsListCondition condition = new NewsListCondition();
        condition.setChannelId(channelId);
        params.setCondition(condition);
        addRequest("getNewsList", newsApi.getNewsList(params)
                .compose(SchedulersSwitcher.io2UiThreadAndHandleError())
                .subscribe(r -> {
                    if (context != null) {
                        callback.onSuccess(r.getData());
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void handle(ExceptionHandle.ResponseThrowable e) {
                        if (NewsDataSource.this.context != null) {
                            callback.onFail(e.getMessage());
                        }
                    }
                })
        );
        // Logged right after subscribing, whatever the outcome of the request.
        Logger.d("当前页码 %d ", page);
    }

    /**
     * Subscribes on an IO thread and delivers to the given observer on the Android main thread;
     * the subscription is not registered through addRequest.
     */
    public void addSubscription(Observable observable, Observer subscriber) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Searches business apps by name through the webapp list endpoint, reusing CommentBody with
     * only the app name set.
     */
    public void searchAppsList(String title, DataCallback<GoctBusinessAppInfoModel> callback) {
        CommentBody commentBody = new CommentBody();
        commentBody.setWebAppName(title);
        addSubscription(newsApi.getBusinessAppInfoData(commentBody), new SubscriberCallBack<GoctBusinessAppInfoModel>() {
            @Override
            protected void onSuccess(GoctBusinessAppInfoModel k) {
                // A code of 1 passes the whole model on; any other code goes through this
                // subscriber's onError and so reaches onFail with the server message.
                if (k.code == 1) {
                    callback.onSuccess(k);
                } else {
                    onError(k.msg);
                }
            }

            @Override
            protected void onError(String k) {
                callback.onFail(k);
            }
        });
    }

    /**
     * Searches news by title through the raw-body list endpoint; the condition's other two fields
     * are empty strings.
     */
    public void searchNewsList(int page, String title, DataCallback<GoctIndexInfoListModel.DataBean> callback) {
        PageQuery<NewsListCondition> params = new PageQuery<>();
        params.setPageNo(page);
        NewsListCondition condition = new NewsListCondition(title, "", "");
        params.setCondition(condition);
        addSubscription(newsApi.getIndexInformationData(params), new SubscriberCallBack<GoctIndexInfoListModel>() {
            @Override
            protected void onSuccess(GoctIndexInfoListModel k) {
                if (k.code == 1) {
                    // After the same code-1 check, only the data part of the index model reaches
                    // the callback.
                    callback.onSuccess(k.data);
                } else {
                    onError(k.msg);
                }
            }

            @Override
            protected void onError(String k) {
                callback.onFail(k);
            }
        });
    }

    /**
     * Title search through the typed list endpoint, tracked under the tag searchNewsList; the
     * result type matches getNewsList, so the same list model serves both.
     */
    public void searchNewsList2(int page, String title, DataCallback<GoctNewsListModel> callback) {
        PageQuery<NewsListCondition> params = new PageQuery<>();
        params.setPageNo(page);

        NewsListCondition condition = new NewsListCondition();
        condition.setTitle(title);
        params.setCondition(condition);

        addRequest("searchNewsList", newsApi.getNewsList(params)
                .compose(SchedulersSwitcher.io2UiThreadAndHandleError())
                .subscribe(r -> {
                    if (context != null) {
                        callback.onSuccess(r.getData());
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void handle(ExceptionHandle.ResponseThrowable e) {
                        if (NewsDataSource.this.context != null) {
                            callback.onFail(e.getMessage());
                        }
                    }
                })
        );
        Logger.d("当前页码 %d ", page);
    }

}
