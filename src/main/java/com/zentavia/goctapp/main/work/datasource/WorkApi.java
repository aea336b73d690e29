/*
 * Retrofit interface with one call. It posts a paged query to the web-app list endpoint and reads
 * the returned page as work categories. The same endpoint and signature are also declared in
 * WebAppApi.
 */
package com.zentavia.goctapp.main.work.datasource;

import com.zentavia.goctapp.main.business.model.BusinessOrWorkCondition;
import com.zentavia.goctapp.main.work.model.GoctWorkCatgModel;
import com.zentavia.goctapp.network.result.BaseResult;
import com.zentavia.goctapp.network.result.PageInfo;
import com.zentavia.goctapp.network.result.PageQuery;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface WorkApi {
    @POST("/api/webapp/app/list")
    Observable<BaseResult<PageInfo<GoctWorkCatgModel>>> getWorkList(@Body PageQuery<BusinessOrWorkCondition> query);
}
