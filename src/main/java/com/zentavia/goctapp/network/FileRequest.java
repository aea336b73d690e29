/*
 * Declares Retrofit calls that take the full URL per call: a @Streaming GET that hands the body
 * back unread for file downloads, and a multipart POST built from a name-to-part map.
 */
package com.zentavia.goctapp.network;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface FileRequest {

    //GET :下载文件,@Streaming
    @Streaming
    @GET
    Call<ResponseBody>download(@Url String url);

    //postFile：批量上传文件
    @Multipart
    @POST
    Call<ResponseBody>postFile(@Url String url, @PartMap Map<String, RequestBody>map);
}
