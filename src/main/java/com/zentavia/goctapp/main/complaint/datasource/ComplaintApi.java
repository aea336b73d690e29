/*
 * Declares the two Retrofit endpoints for filing a complaint: a multipart upload that returns
 * picture records, and a JSON save of the complaint model. ComplaintDataSource chains them so the
 * uploaded picture ids travel with the save.
 */
package com.zentavia.goctapp.main.complaint.datasource;

import com.zentavia.goctapp.main.complaint.model.ComplaintModel;
import com.zentavia.goctapp.main.suishoupai.model.PictureVO;
import com.zentavia.goctapp.network.result.BaseResult;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface ComplaintApi {

    @Multipart
    @POST("/api/picture/complaintImg/upload")
    Observable<BaseResult<List<PictureVO>>> uploadFiles(@Part List<MultipartBody.Part> partList);

    @POST("/api/complaint/app/save")
    Observable<BaseResult<ComplaintModel>> saveComplaint(@Body ComplaintModel model);
}
