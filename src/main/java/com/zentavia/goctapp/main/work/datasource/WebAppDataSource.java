/*
 * Fetches the parameters of one web app through WebAppApi. The request runs on the io scheduler,
 * and the result is delivered on the Android main thread to the caller's callback.
 */
package com.zentavia.goctapp.main.work.datasource;

import android.content.Context;

import com.zentavia.goctapp.common.DataCallback;
import com.zentavia.goctapp.common.IBaseDataSource;
import com.zentavia.goctapp.main.work.model.WebAppParam;
import com.zentavia.goctapp.network.RetrofitServiceManager;
import com.zentavia.goctapp.network.util.converter.ErrorConsumer;
import com.zentavia.goctapp.network.util.converter.ExceptionHandle;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class WebAppDataSource extends IBaseDataSource {

    /**
     * The Retrofit service is created once per data source, when the field is initialised, from
     * the shared manager.
     */
    private WebAppApi workApi = RetrofitServiceManager.getManager().create(WebAppApi.class);

    public WebAppDataSource(Context context) {
        super(context);
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    public void getWebAppParam(String webappId, final DataCallback<WebAppParam> paramDataCallback) {
        workApi.getWepAppParam(webappId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                            // The callback runs only while the inherited context is non-null;
                            // otherwise the result is dropped silently.
                            if (context != null) {
                                // Only the payload is passed on; no other field of the result
                                // wrapper is checked here.
                                paramDataCallback.onSuccess(result.getData());
                            }
                        }
                        , new ErrorConsumer() {
                            @Override
                            public void handle(ExceptionHandle.ResponseThrowable e) {
                                if (context != null) {
                                    paramDataCallback.onFail(e.getMessage());
                                }
                            }
                        });
    }
}
