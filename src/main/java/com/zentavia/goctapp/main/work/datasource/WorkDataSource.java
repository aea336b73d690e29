/*
 * Builds a paged query for one user's web apps and sends it through WorkApi on the io scheduler.
 * On the main thread, it hands the category list from the response page to the callback, or hands
 * the error message to the callback on failure. Results are skipped while the inherited context is
 * null.
 */
package com.zentavia.goctapp.main.work.datasource;

import android.content.Context;

import com.zentavia.goctapp.common.DataCallback;
import com.zentavia.goctapp.common.IBaseDataSource;
import com.zentavia.goctapp.main.business.model.BusinessOrWorkCondition;
import com.zentavia.goctapp.main.work.model.GoctWorkCatgModel;
import com.zentavia.goctapp.network.RetrofitServiceManager;
import com.zentavia.goctapp.network.result.BaseResult;
import com.zentavia.goctapp.network.result.PageInfo;
import com.zentavia.goctapp.network.result.PageQuery;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class WorkDataSource extends IBaseDataSource {

    private WorkApi workApi = RetrofitServiceManager.getManager().create(WorkApi.class);

    public WorkDataSource(Context context) {
        super(context);
    }

    public void getWorkList(String userId, int pageNo, DataCallback<List<GoctWorkCatgModel>> dataCallback) {
        // Only the page number is set on the query; no page size is set here.
        PageQuery<BusinessOrWorkCondition> query = new PageQuery<>();
        query.setPageNo(pageNo);
        BusinessOrWorkCondition condition = new BusinessOrWorkCondition();
        // This condition value is the same on every call; only userId and pageNo change between
        // requests.
        condition.setIsInner("1");
        condition.setUserId(userId);
        query.setCondition(condition);
        workApi.getWorkList(query)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResult<PageInfo<GoctWorkCatgModel>>>() {
                    @Override
                    public void accept(BaseResult<PageInfo<GoctWorkCatgModel>> catgModelBaseResult) throws Exception {
                        if (context != null) {
                            // If the response has no data or no list, this line throws. RxJava 2's
                            // lambda observer then disposes the subscription and routes the
                            // exception to the error consumer below, so the caller gets onFail
                            // instead.
                            dataCallback.onSuccess(catgModelBaseResult.getData().getList());
                        }
                        System.out.println(catgModelBaseResult);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The raw Throwable's message is passed on without conversion, and for
                        // some exceptions it can be null.
                        throwable.printStackTrace();
                        if (context != null) {
                            dataCallback.onFail(throwable.getMessage());
                        }
                    }
                });
    }
}
