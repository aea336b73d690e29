/*
 * Fetches one page of business categories for a user and hands the list to a callback. The
 * constructor builds the Retrofit proxy from the shared service manager. Each getBusinessList call
 * builds a paged query, runs the request on the RxJava IO scheduler and delivers the outcome on
 * the Android main thread.
 */
package com.zentavia.goctapp.main.business.datasource;

import android.content.Context;

import com.zentavia.goctapp.common.DataCallback;
import com.zentavia.goctapp.common.IBaseDataSource;
import com.zentavia.goctapp.main.business.model.BusinessOrWorkCondition;
import com.zentavia.goctapp.main.business.model.GoctBusinessCatgModel;
import com.zentavia.goctapp.network.RetrofitServiceManager;
import com.zentavia.goctapp.network.result.PageQuery;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class BusinessDataSource extends IBaseDataSource{
    private BusinessApi businessApi;

    public BusinessDataSource(Context context) {
        super(context);
        businessApi = RetrofitServiceManager.getManager().create(BusinessApi.class);
    }

    public void getBusinessList(String userId, int pageNo, final DataCallback<List<GoctBusinessCatgModel>> callback){
        PageQuery<BusinessOrWorkCondition> pageQuery = new PageQuery<>();
        pageQuery.setPageNo(pageNo);
        BusinessOrWorkCondition condition = new BusinessOrWorkCondition();
        // The inner flag is fixed to "0" for every call; only the user id and page number vary
        // between requests.
        condition.setIsInner("0");
        condition.setUserId(userId);
        pageQuery.setCondition(condition);

        businessApi.getBusinessList(pageQuery).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe((baseResult) -> {
                    // Both handlers skip the callback when the inherited context is null, so the
                    // caller hears nothing in that case. On success only the list inside the
                    // result's page data is passed on.
                    if(context != null){
                        System.out.println(baseResult);
                        callback.onSuccess(baseResult.getData().getList());
                    }
                }, (throwable)->{
                    if(context != null){
                      // Failures reach the caller only as the throwable's message text, which can
                      // be null.
                      callback.onFail(throwable.getMessage());
                    }
                });

    }
}
