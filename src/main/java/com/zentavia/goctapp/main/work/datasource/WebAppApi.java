/*
 * Declares Retrofit endpoints for web apps. The two list calls post the same paged query type to
 * the same path. They differ only in the type the response page is read as: business categories or
 * work categories.
 */
package com.zentavia.goctapp.main.work.datasource;

import com.zentavia.goctapp.main.business.model.BusinessOrWorkCondition;
import com.zentavia.goctapp.main.business.model.GoctBusinessCatgModel;
import com.zentavia.goctapp.main.work.model.GoctWorkCatgModel;
import com.zentavia.goctapp.main.work.model.WebAppParam;
import com.zentavia.goctapp.network.result.BaseResult;
import com.zentavia.goctapp.network.result.PageInfo;
import com.zentavia.goctapp.network.result.PageQuery;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface WebAppApi {

    @POST("/api/webapp/app/list")
    Observable<BaseResult<PageInfo<GoctBusinessCatgModel>>> getBusinessList(@Body PageQuery<BusinessOrWorkCondition> query);


    @POST("/api/webapp/app/list")
    Observable<BaseResult<PageInfo<GoctWorkCatgModel>>> getWorkList(@Body PageQuery<BusinessOrWorkCondition> query);

    /**
     * The webappId value replaces the {webappId} segment. Retrofit URL-encodes path values by
     * default.
     */
    @GET("/api/webapp/app/{webappId}/param")
    Observable<BaseResult<WebAppParam>> getWepAppParam(@Path("webappId") String webappId);

}
