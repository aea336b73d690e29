/*
 * Declares a Retrofit GET to a URL given per call, sending fixed JSON content headers plus the
 * caller's authorization and username values as headers.
 */
package com.zentavia.goctapp.network;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Url;

/**
 * @ClassName: GetRequest
 * @Description: get请求接口
 */
public interface GetRequest {
    @Headers({"Content-Type: application/json","Accept: application/json"})    //需要添加头
    @GET //Get请求
    Call<ResponseBody>getUrl(@Url String api, @Header("authorization") String token, @Header("username") String username);
}
