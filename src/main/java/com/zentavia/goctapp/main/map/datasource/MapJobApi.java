package com.zentavia.goctapp.main.map.datasource;

import com.zentavia.goctapp.main.map.model.GoctMapJobModel;
import com.zentavia.goctapp.main.map.model.GoctTruckModel;
import com.zentavia.goctapp.main.map.model.NavUrlModel;
import com.zentavia.goctapp.network.result.BaseResult;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * 地图任务API
 */
public interface MapJobApi {

    /**
     * 获取地图任务信息列表
     */
    @GET("/api/map/app/mapJobList")
    Observable<BaseResult<List<GoctMapJobModel>>> getMapJobList();

    /**
     * 车牌搜索任务
     */
    @GET("/api/map/app/truck/{truckNo}/job")
    Observable<BaseResult<List<GoctTruckModel>>> searchTruck(@Path("truckNo") String truckNo);

    /**
     * 获取nav map的url
     */
    @POST("/api/map/app/truck/{truckNo}/navi")
    Observable<BaseResult<NavUrlModel>> getMapNavUrl(@Path("truckNo") String truckNo, @Body Map<String,String> map);

}
