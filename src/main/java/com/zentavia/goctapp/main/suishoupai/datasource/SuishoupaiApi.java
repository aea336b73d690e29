/*
 * Declares the Retrofit endpoints for posts: a multipart image upload returning the stored
 * PictureVO records, a save that posts a SuishoupaiModel as the request body, and a paged list
 * query. Each call returns an RxJava Observable of a BaseResult envelope.
 */
package com.zentavia.goctapp.main.suishoupai.datasource;

import com.zentavia.goctapp.main.suishoupai.model.PictureVO;
import com.zentavia.goctapp.main.suishoupai.model.SuishoupaiModel;
import com.zentavia.goctapp.network.result.BaseResult;
import com.zentavia.goctapp.network.result.PageInfo;
import com.zentavia.goctapp.network.result.PageQuery;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface SuishoupaiApi {

    @Multipart
    @POST("/api/picture/suishoupaiImg/upload")
    Observable<BaseResult<List<PictureVO>>> uploadFiles(@Part List<MultipartBody.Part> files);

    @POST("/api/suishoupai/save")
    Observable<BaseResult<SuishoupaiModel>> saveSuishoupai(@Body SuishoupaiModel condition);

    @POST("/api/suishoupai/app/getList")
    Observable<BaseResult<PageInfo<SuishoupaiModel>>> getSuishoupaiList(@Body PageQuery<SuishoupaiModel> condition);
}
