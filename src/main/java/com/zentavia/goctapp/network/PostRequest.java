/*
 * Retrofit interface for one JSON POST whose address is given per call and whose response body
 * comes back unparsed.
 */
package com.zentavia.goctapp.network;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * @ClassName: PostRequest
 * @Description: post请求接口
 */
public interface PostRequest {
    @Headers({"Content-Type: application/json","Accept: application/json"})    //需要添加头
    @POST //Post请求
    Call<ResponseBody> postMap(@Url String url, @Header("authorization") String token, @Header("username") String username, @Body RequestBody body);
}
