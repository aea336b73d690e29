/*
 * Declares the Retrofit endpoint that posts a paged query and returns, as an RxJava Observable, a
 * result wrapping one page of business category models.
 */
package com.zentavia.goctapp.main.business.datasource;

import com.zentavia.goctapp.main.business.model.BusinessOrWorkCondition;
import com.zentavia.goctapp.main.business.model.GoctBusinessCatgModel;
import com.zentavia.goctapp.network.result.BaseResult;
import com.zentavia.goctapp.network.result.PageInfo;
import com.zentavia.goctapp.network.result.PageQuery;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface BusinessApi {

    /**
     * The paged query travels as the request body.
     */
    @POST("/api/webapp/app/list")
    Observable<BaseResult<PageInfo<GoctBusinessCatgModel>>> getBusinessList(@Body PageQuery<BusinessOrWorkCondition> pageQuery);
}
