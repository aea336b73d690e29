/*
 * Wraps SuishoupaiApi calls for the posts feature and reports outcomes through DataCallback.
 * getSuiShoupaiList asks for one page of the logged-in user's posts. uploadSuishoupai either saves
 * a post directly or first uploads its images and then saves the post with the returned picture
 * ids, while the two-argument overload only uploads images. Each network chain is composed with
 * SchedulersSwitcher.io2UiThreadAndHandleError() and split into a success Consumer and an
 * ErrorConsumer, and both sides call back only while the inherited context is non-null; getList
 * builds its records locally without any request.
 */
package com.zentavia.goctapp.main.suishoupai.datasource;

import android.content.Context;

import com.zentavia.goctapp.common.DataCallback;
import com.zentavia.goctapp.common.IBaseDataSource;
import com.zentavia.goctapp.main.login.datasource.UserDataSource;
import com.zentavia.goctapp.main.suishoupai.model.PictureVO;
import com.zentavia.goctapp.main.suishoupai.model.SuishoupaiModel;
import com.zentavia.goctapp.network.RetrofitServiceManager;
import com.zentavia.goctapp.network.result.BaseResult;
import com.zentavia.goctapp.network.result.PageInfo;
import com.zentavia.goctapp.network.result.PageQuery;
import com.zentavia.goctapp.network.util.SchedulersSwitcher;
import com.zentavia.goctapp.network.util.converter.ErrorConsumer;
import com.zentavia.goctapp.network.util.converter.ExceptionHandle;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class SuishoupaiDataSource extends IBaseDataSource {
    /**
     * Retrofit proxy built once per data source instance from the shared RetrofitServiceManager.
     */
    private SuishoupaiApi suishoupaiApi = RetrofitServiceManager.getManager().create(SuishoupaiApi.class);

    public SuishoupaiDataSource(Context context) {
        super(context);
    }

    /**
     * Builds ten models locally with indexed titles and descriptions, each holding between zero
     * and eight copies of one image URL chosen by Random.nextInt(9), and returns them
     * synchronously.
     */
    public void getList(int pageNo, DataCallback<List<SuishoupaiModel>> callback) {
        List<SuishoupaiModel> list = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            SuishoupaiModel suishoupai = new SuishoupaiModel();
            suishoupai.setTitle("南沙一角" + i);
            suishoupai.setDescriptor("蓝天白云，碧水浩荡。繁忙的南沙港三期，码头一望无际，集装箱密密麻麻而又整整齐齐地排在一起。现场鲜见工人，生产作业却“行云流水”。" + i);
            List<String> picIdList = new ArrayList<>();
            Random random = new Random();
            int size = random.nextInt(9);
            for (int j = 0; j < size; j++) {
                picIdList.add("http://203.0.113.10:8000/file/image/" + "112416812358754713689000.jpg");
            }
            suishoupai.setPicIdList(picIdList);
            list.add(suishoupai);
        }
        // A null callback is allowed here and simply skips delivery.
        if (callback != null) {
            callback.onSuccess(list);
        }
    }

    /**
     * Sends a PageQuery holding the page number and a filter model whose only set field is the
     * logged-in user's id, then delivers the list inside the returned PageInfo.
     */
    public void getSuiShoupaiList(int pageNo, DataCallback<List<SuishoupaiModel>> callback) {
        PageQuery<SuishoupaiModel> condition = new PageQuery<>();
        condition.setPageNo(pageNo);
        SuishoupaiModel model = new SuishoupaiModel();
        model.setUserId(UserDataSource.getInstance().getLoginUserId());
        condition.setCondition(model);
        suishoupaiApi.getSuishoupaiList(condition)
                .compose(SchedulersSwitcher.io2UiThreadAndHandleError())
                .subscribe(new Consumer<BaseResult<PageInfo<SuishoupaiModel>>>() {
                    @Override
                    public void accept(BaseResult<PageInfo<SuishoupaiModel>> result) throws Exception {
                        // Delivery happens only while context is non-null; otherwise the result is
                        // dropped.
                        if (context != null) {
                            callback.onSuccess(result.getData().getList());
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void handle(ExceptionHandle.ResponseThrowable e) {
                        if (context != null) {
                            e.printStackTrace();
                            callback.onFail(e.getMessage());
                        }
                    }
                });
    }

    /**
     * Title and descriptor always go into the saved model; with a non-empty file list the images
     * are uploaded first, otherwise the model is saved with no picture ids set. Either path ends
     * with the saved SuishoupaiModel from the server or an error message.
     */
    public void uploadSuishoupai(String title, String descriptor, List<File> files, final DataCallback<SuishoupaiModel> callback) {
        SuishoupaiModel condition = new SuishoupaiModel();
        condition.setDescriptor(descriptor);
        condition.setTitle(title);
        if (files != null && files.size() > 0) {
            List<MultipartBody.Part> parts = new ArrayList<>(files.size());
            for (File file : files) {
                // Every file is sent with content type image/png under form field "file[]" with
                // its own file name, whatever its actual format.
                RequestBody requestBody = RequestBody.create(MediaType.parse("image/png"), file);
                MultipartBody.Part part = MultipartBody.Part.createFormData("file[]", file.getName(), requestBody);
                parts.add(part);
            }
            // upload the pictures first, then save the record with the returned picture ids
            suishoupaiApi.uploadFiles(parts)
                    .flatMap(pictureVOBaseResult -> {
                        List<PictureVO> pictureVOS = pictureVOBaseResult.getData();
                        List<String> picIdList = new ArrayList<>();
                        // Ids keep the order of the PictureVO list the server returned.
                        for (PictureVO pictureVO : pictureVOS) {
                            picIdList.add(pictureVO.getId());
                        }
                        // condition is captured from the enclosing method, so the picture ids land
                        // on the same model that already carries the title and descriptor.
                        condition.setPicIdList(picIdList);
                        return suishoupaiApi.saveSuishoupai(condition);
                    })
                    .compose(SchedulersSwitcher.io2UiThreadAndHandleError())
                    .subscribe(new Consumer<BaseResult<SuishoupaiModel>>() {
                        @Override
                        public void accept(BaseResult<SuishoupaiModel> result) throws Exception {
                            if (context != null) {
                                callback.onSuccess(result.getData());
                            }
                        }
                    }, new ErrorConsumer() {
                        @Override
                        public void handle(ExceptionHandle.ResponseThrowable e) {
                            if (context != null) {
                                callback.onFail(e.getMessage());
                            }
                        }
                    });
        } else {
            // Only one request is made in this branch, so any error comes from the save alone.
            suishoupaiApi.saveSuishoupai(condition)
                    .compose(SchedulersSwitcher.io2UiThreadAndHandleError())
                    .subscribe(new Consumer<BaseResult<SuishoupaiModel>>() {
                        @Override
                        public void accept(BaseResult<SuishoupaiModel> result) throws Exception {
                            if (context != null) {
                                callback.onSuccess(result.getData());
                            }
                        }
                    }, new ErrorConsumer() {
                        @Override
                        public void handle(ExceptionHandle.ResponseThrowable e) {
                            if (context != null) {
                                callback.onFail(e.getMessage());
                            }
                        }
                    });
        }
    }

    /**
     * Uploads images alone and returns the stored PictureVO records, leaving saving to the caller;
     * files must be non-null since its size is read before the loop.
     */
    public void uploadSuishoupai(List<File> files, final DataCallback<List<PictureVO>> callback) {
        List<MultipartBody.Part> parts = new ArrayList<>(files.size());
        for (File file : files) {
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/png"), file);
            MultipartBody.Part part = MultipartBody.Part.createFormData("file[]", file.getName(), requestBody);
            parts.add(part);
        }
        suishoupaiApi.uploadFiles(parts)
                .compose(SchedulersSwitcher.io2UiThreadAndHandleError())
                .subscribe(new Consumer<BaseResult<List<PictureVO>>>() {
                    @Override
                    public void accept(BaseResult<List<PictureVO>> result) throws Exception {
                        System.out.println("success");
                        if (context != null) {
                            callback.onSuccess(result.getData());
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void handle(ExceptionHandle.ResponseThrowable e) {
                        // Unlike the delivery below it, the stack trace is printed even when
                        // context is null.
                        e.printStackTrace();
                        if (context != null) {
                            callback.onFail(e.getMessage());
                        }
                    }
                });
    }
}
