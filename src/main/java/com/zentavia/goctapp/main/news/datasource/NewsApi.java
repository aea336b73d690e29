/*
 * Declares the Retrofit endpoints the news feature calls, each returning an RxJava Observable that
 * performs the request when subscribed. Most responses are wrapped in BaseResult; two return the
 * raw ResponseBody so the caller parses it itself. Path segments carry ids, while request bodies
 * carry page queries or comment data.
 */
package com.zentavia.goctapp.main.news.datasource;

import com.zentavia.goctapp.main.news.model.CommentBody;
import com.zentavia.goctapp.main.news.model.CommentCondition;
import com.zentavia.goctapp.main.news.model.GoctChannelModel;
import com.zentavia.goctapp.main.news.model.GoctNewsCommentModel;
import com.zentavia.goctapp.main.news.model.GoctNewsDetailModel;
import com.zentavia.goctapp.main.news.model.GoctNewsListModel;
import com.zentavia.goctapp.main.news.model.NewsListCondition;
import com.zentavia.goctapp.main.work.model.WebAppParam;
import com.zentavia.goctapp.network.EmptyModel;
import com.zentavia.goctapp.network.result.BaseResult;
import com.zentavia.goctapp.network.result.PageInfo;
import com.zentavia.goctapp.network.result.PageQuery;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface NewsApi {


    @GET("/api/webapp/app/{webappId}/param")
    Observable<BaseResult<WebAppParam>> getWepAppParam(@Path("webappId") String id);

    @POST("/api/channel/app/getChannelList")
    Observable<BaseResult<PageInfo<GoctChannelModel>>> getChannelList();

    @POST("/api/news/app/getNewsListByPage")
    Observable<BaseResult<GoctNewsListModel>> getNewsList(@Body PageQuery<NewsListCondition> pageQuery);

    /**
     * Same endpoint as getNewsList, but the body comes back untyped instead of being converted to
     * BaseResult.
     */
    @POST("/api/news/app/getNewsListByPage")
    Observable<ResponseBody> getIndexInformationData(@Body PageQuery<NewsListCondition> pageQuery);

    /**
     * Also returns the raw body; the caller converts it into its own model.
     */
    @POST("/api/webapp/app/ywList")
    Observable<ResponseBody> getBusinessAppInfoData(@Body CommentBody commentBody);

    /**
     * The id fills the path and the int is sent as the pversion request header.
     */
    @POST("/api/news/app/detail/{newsId}")
    Observable<BaseResult<GoctNewsDetailModel>> getNewsDetail(@Path("newsId") String newsId, @Header("pversion") int pversion);


    /**
     * The raw BaseResult carries no typed payload; toggleLikeNews reads only its code and message.
     */
    @POST("/api/news/app/like/{newsId}")
    Observable<BaseResult> likeNews(@Path("newsId") String newsId);

    @POST("/api/news/app/unlike/{newsId}")
    Observable<BaseResult> unlikeNews(@Path("newsId") String newsId);

    @POST("/api/comment/app/news/list")
    Observable<BaseResult<PageInfo<GoctNewsCommentModel>>> getCommentList(@Body PageQuery<CommentCondition> pageQuery);

    @POST("/api/comment/app/news/add")
    Observable<BaseResult<EmptyModel>> sendComment(@Body CommentBody commentBody);

}
