/*
 * Backs the map screens with three server calls and a locally stored truck search history. Each
 * public request method calls the Retrofit service built in the constructor, composes the result
 * with SchedulersSwitcher, and hands the unwrapped data or the error message to a DataCallback,
 * dropping it when the inherited context is null. Only the truck search keeps its Disposable, so
 * each new search cancels the previous one. The history lives in SharedPreferences as one JSON
 * array of strings; readers rebuild a fresh list from it and writers replace the whole array.
 */
package com.zentavia.goctapp.main.map.datasource;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zentavia.goctapp.common.DataCallback;
import com.zentavia.goctapp.common.IBaseDataSource;
import com.zentavia.goctapp.main.map.model.GoctMapJobModel;
import com.zentavia.goctapp.main.map.model.GoctTruckModel;
import com.zentavia.goctapp.main.map.model.NavUrlModel;
import com.zentavia.goctapp.network.RetrofitServiceManager;
import com.zentavia.goctapp.network.result.BaseResult;
import com.zentavia.goctapp.network.util.SchedulersSwitcher;
import com.zentavia.goctapp.network.util.converter.ErrorConsumer;
import com.zentavia.goctapp.network.util.converter.ExceptionHandle;
import com.zentavia.goctapp.util.SharedPreferencesUtil;
import com.zentavia.goctapp.util.StrongMap;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.disposables.Disposable;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 地图任务数据源
 */
public class MapJobDataSource extends IBaseDataSource {
    /**
     * 用于跟踪最近的搜索请求，旧的搜索请求需要即时释放
     */
    private Disposable lastSearchRequest;
    /**
     * Retrofit implementation of MapJobApi, created once per data source in the constructor and
     * shared by all three network methods.
     */
    private MapJobApi mapJobApi;
    /**
     * 搜索历史缓存的key
     */
    private static final String SEARCH_HISTORY = "truckSearchHistory";

    public MapJobDataSource(Context context) {
        super(context);
        mapJobApi = RetrofitServiceManager.getManager().create(MapJobApi.class);
    }

    /**
     * 删除搜索关键字
     */
    public void deleteSearchKeyword(String keyword) {
        // Reads, edits and rewrites the whole stored array; List.remove drops only the first equal
        // entry, and an absent keyword leaves the list unchanged but still rewrites it.
        List<String> historyCache = getHistoryCache();
        historyCache.remove(keyword);
        updateSearchHistory(historyCache);
    }

    /**
     * 搜索
     *
     * @param keyword
     * @param dataCallback
     */
    public void searchTruck(String keyword, DataCallback<List<GoctTruckModel>> dataCallback) {
        // Cancel the earlier search first so its late response cannot reach the callback after a
        // newer keyword was typed.
        if (lastSearchRequest != null) {
            lastSearchRequest.dispose();
        }
        // An empty or null keyword starts no request and never calls the callback, so the caller
        // keeps whatever it last showed.
        if (TextUtils.isEmpty(keyword)) {
            if (lastSearchRequest != null) {
                lastSearchRequest.dispose();
            }
            return;
        }
        lastSearchRequest = mapJobApi.searchTruck(keyword)
                .compose(SchedulersSwitcher.<BaseResult<List<GoctTruckModel>>>io2UiThreadAndHandleError())
                .subscribe(r -> {
                    if (context != null) {
                        // r is the BaseResult wrapper; only its data list is passed on.
                        dataCallback.onSuccess(r.getData());
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void handle(ExceptionHandle.ResponseThrowable e) {
                        if (context != null) {
                            dataCallback.onFail(e.getMessage());
                        }
                    }
                });
    }

    /**
     * 更新历史搜索关键字
     *
     * @param keywords
     */
    public void updateSearchHistory(List<String> keywords) {
        SharedPreferences myPermision =
                SharedPreferencesUtil.sharedPreferences();
        SharedPreferences.Editor editor = myPermision.edit();
        Gson gson = new Gson();
        // The list is stored as one JSON string, e.g. ["A123","B456"]; apply updates the in-memory
        // preferences at once and writes to disk in the background.
        editor.putString(SEARCH_HISTORY, gson.toJson(keywords));
        editor.apply();
    }

    public void getSearchHistory(DataCallback<List<String>> dataCallback) {
        // Delivered synchronously on the caller's thread, since the history is read straight from
        // SharedPreferences.
        dataCallback.onSuccess(getHistoryCache());
    }

    private List<String> getHistoryCache() {
        SharedPreferences myPermision =
                SharedPreferencesUtil.sharedPreferences();
        String history = myPermision.getString(SEARCH_HISTORY, "");
        List<String> historyItems = new ArrayList<>();
        // A missing key yields the empty default, which returns an empty list without parsing; the
        // TypeToken keeps the List<String> element type that Gson needs at runtime.
        if (!history.isEmpty()) {
            Type type = new TypeToken<List<String>>() {
            }.getType();
            historyItems.addAll(new Gson().fromJson(history, type));
        }
        return historyItems;
    }

    /**
     * 获取地图任务列表
     */
    public void getMapJobList(DataCallback<List<GoctMapJobModel>> dataCallback) {

        // Each call is independent: no earlier request is cancelled.
        mapJobApi.getMapJobList()
                .compose(SchedulersSwitcher.<BaseResult<List<GoctMapJobModel>>>io2UiThreadAndHandleError())
                .subscribe(r -> {
                    if (dataCallback != null && context != null) {
                        dataCallback.onSuccess(r.getData());
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void handle(ExceptionHandle.ResponseThrowable e) {
                        if (dataCallback != null && context != null) {
                            dataCallback.onFail(e.getMessage());
                        }
                    }
                });

    }

    /**
     * 获取地图路线规划的url
     *
     * @param positionInfo 经纬度信息
     */
    public void getMapNavUrl(String truckNo, String positionInfo, DataCallback<String> dataCallback) {

        // The POST body is a one-entry map that sends positionInfo under the key gisPosition; the
        // callback receives only the navUrl string from the returned NavUrlModel.
        mapJobApi.getMapNavUrl(truckNo, new StrongMap<String, String>().add("gisPosition", positionInfo))
                .compose(SchedulersSwitcher.<BaseResult<NavUrlModel>>io2UiThreadAndHandleError())
                .subscribe(r -> {
                    if (dataCallback != null && context != null) {
                        dataCallback.onSuccess(r.getData().getNavUrl());
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void handle(ExceptionHandle.ResponseThrowable e) {
                        if (dataCallback != null && context != null) {
                            dataCallback.onFail(e.getMessage());
                        }
                    }
                });

    }
}
