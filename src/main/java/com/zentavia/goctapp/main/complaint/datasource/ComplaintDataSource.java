/*
 * Builds a complaint from a title and description and submits it, uploading any image files first.
 * With files, the picture ids from the upload response are copied into the model, and the save
 * call is chained after the upload with flatMap. Without files, the model is saved directly. Both
 * paths switch threads through SchedulersSwitcher and report to the caller's DataCallback only
 * while the context field is non-null.
 */
package com.zentavia.goctapp.main.complaint.datasource;

import android.content.Context;

import com.zentavia.goctapp.common.DataCallback;
import com.zentavia.goctapp.common.IBaseDataSource;
import com.zentavia.goctapp.main.complaint.model.ComplaintModel;
import com.zentavia.goctapp.main.suishoupai.model.PictureVO;
import com.zentavia.goctapp.network.RetrofitServiceManager;
import com.zentavia.goctapp.network.util.SchedulersSwitcher;
import com.zentavia.goctapp.network.util.converter.ErrorConsumer;
import com.zentavia.goctapp.network.util.converter.ExceptionHandle;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ComplaintDataSource extends IBaseDataSource {

    /**
     * Created once in the constructor from the shared Retrofit manager, and used by both branches
     * of uploadComplaint.
     */
    private ComplaintApi complaintApi;

    public ComplaintDataSource(Context context) {
        super(context);
        complaintApi = RetrofitServiceManager.getManager().create(ComplaintApi.class);
    }

    /**
     * Returns at once; the callback fires later on the thread chosen by io2UiThreadAndHandleError.
     * A null or empty fileList takes the save-only branch.
     */
    public void uploadComplaint(String title, String desc, List<File> fileList, final DataCallback<ComplaintModel> callback) {
        ComplaintModel model = new ComplaintModel();
        model.setDescriptor(desc);
        model.setTitle(title);
        if (fileList != null && fileList.size() > 0) {//有图片
            List<MultipartBody.Part> list = new ArrayList<>(fileList.size());
            for (File file : fileList) {
                // Each file is labelled image/png and sent under the same form name "file[]", so
                // the request carries one repeated field with one part per file.
                RequestBody requestBody = RequestBody.create(MediaType.parse("image/png"), file);
                MultipartBody.Part part = MultipartBody.Part.createFormData("file[]", file.getName(), requestBody);
                list.add(part);
            }
            // The save waits for the upload because the model gets its picture id list only inside
            // flatMap. An upload error therefore skips the save and goes straight to the
            // ErrorConsumer.
            complaintApi.uploadFiles(list).flatMap(result -> {
                List<String> picIdlist = new ArrayList<>();
                for (PictureVO pictureVO : result.getData()) {
                    picIdlist.add(pictureVO.getId());
                }
                model.setPicIdList(picIdlist);
                return complaintApi.saveComplaint(model);
            }).compose(SchedulersSwitcher.io2UiThreadAndHandleError()).subscribe(result -> {
                if (context != null) {
                    callback.onSuccess(result.getData());
                }
            }, new ErrorConsumer() {
                @Override
                public void handle(ExceptionHandle.ResponseThrowable throwable) {
                    if (context != null) {
                        callback.onFail(throwable.getMessage());
                    }
                }
            });
        } else {//无图片
            complaintApi.saveComplaint(model).compose(SchedulersSwitcher.io2UiThreadAndHandleError()).subscribe(result -> {
                if (context != null) {
                    callback.onSuccess(result.getData());
                }
            }, new ErrorConsumer() {
                @Override
                public void handle(ExceptionHandle.ResponseThrowable throwable) {
                    if (context != null) {
                        callback.onFail(throwable.getMessage());
                    }
                }
            });
        }
    }
}
