package com.zentavia.goctapp.network;

import com.zentavia.goctapp.main.news.model.CommentBody;
import com.zentavia.goctapp.main.news.model.NewsListCondition;
import com.zentavia.goctapp.network.result.PageQuery;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * 网络服务
 */
public interface ApiService {

    /**
     * Every call returns a raw ResponseBody for the caller to parse. Paths start with "/", so they
     * resolve from the host root and drop any path in the base URL. Responses pass through the
     * ApiRetrofit interceptor, which reads each body fully into a string, except the @Streaming
     * download's.
     */
    @GET("/api/appVersion/app/check/Android")
    Observable<ResponseBody> checkAppVersionInfo();

    /**
     * 获取app应用配置颜色信息
     */
    @GET("/api/appColorConfig/app/getAppColorConfigInfo")
    Observable<ResponseBody> getAppColorConfigInfo();

    /**
     * 获取工作界面配置信息
     */
    @GET("/api/webapp/app/getFooterButInfo")
    Observable<ResponseBody> getAppWorkConfigInfo();

    /**
     * 获取首页-协同办公栏目信息
     */
    @POST("/api/webapp/app/ywList")
    Observable<ResponseBody> getBusinessAppInfoData(@Body CommentBody commentBody);

    /**
     * 获取首页-工作界面栏目信息
     */
    @POST("/api/webapp/app/gzList")
    Observable<ResponseBody> getWorkListData(@Body CommentBody commentBody);

    /**
     * 获取首页-公共查询栏目信息
     */
    @POST("/api/webapp/app/getWebappByFuncAreaPage")
    Observable<ResponseBody> getPublicQueryTagData(@Body CommentBody commentBody);

    /**
     * 获取轮播图信息
     */
    @POST("/api/news/app/getNewsListByPinned")
    Observable<ResponseBody> getBannerData(@Body CommentBody commentBody);

    /**
     * 获取首页信息栏目信息
     */
    @POST("/api/news/app/getNewsListByPage")
    Observable<ResponseBody> getIndexInformationData(@Body PageQuery<NewsListCondition> commentBody);

    /**
     * 获取频道列表
     */
    @POST("/api/channel/app/getChannelList")
    Observable<ResponseBody> getChannelListData();

    /**
     * 下载
     */
    @Streaming
    @GET
    Observable<ResponseBody> downloadGetFileWithUpdateApp(@Url String fileUrl);
}
