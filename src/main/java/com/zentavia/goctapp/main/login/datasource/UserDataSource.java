/*
 * Wraps the UserApi calls not covered by LoginDataSource (config, static pages, splash, sign-in,
 * user detail and updates, account cancellation, log upload) behind a lazily created singleton. It
 * also keeps the logged-in user in shared preferences. Each network method subscribes at once
 * through a SchedulersSwitcher transformer; all but the log upload forward the data, or the error
 * message, to a DataCallback. saveLoginUser stores the login model as one Gson JSON string under
 * loginUser. Every getter re-reads and re-parses that string, so each reflects the latest save or
 * clear.
 */
package com.zentavia.goctapp.main.login.datasource;

import android.content.SharedPreferences;

import com.zentavia.goctapp.common.DataCallback;
import com.zentavia.goctapp.main.login.model.GoctLoginModel;
import com.zentavia.goctapp.main.login.model.RandomSplashResult;
import com.zentavia.goctapp.main.login.model.SysConfig;
import com.zentavia.goctapp.main.login.model.UpdateUserInfoBody;
import com.zentavia.goctapp.main.login.model.WriteOffInfo;
import com.zentavia.goctapp.main.me.model.GoctUserInfoModel;
import com.zentavia.goctapp.main.me.model.GoctWebPageModel;
import com.zentavia.goctapp.network.RetrofitServiceManager;
import com.zentavia.goctapp.network.result.BaseResult;
import com.zentavia.goctapp.network.util.SchedulersSwitcher;
import com.zentavia.goctapp.network.util.converter.ErrorConsumer;
import com.zentavia.goctapp.network.util.converter.ExceptionHandle;
import com.zentavia.goctapp.util.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UserDataSource {
    private static final String LOGIN_USER_KEY = "loginUser";
    private static final String LOGIN_USER_NAME_KEY = "userName";
    private static final String LOGIN_USER_ID_KEY = "userId";
    private static final String LOGIN_USER_REAL_NAME_KEY = "userRealName";
    private static final String LOGIN_USER_TOKEN_KEY = "token";

    /**
     * volatile makes a fully constructed instance visible to other threads once assigned, which
     * the double-checked locking in getInstance relies on.
     */
    private static volatile UserDataSource instance;
    private UserApi userApi;
    /**
     * Shared Gson used both to write the login model in saveLoginUser and to read it back in
     * getLoginUser.
     */
    private Gson gson;

    private UserDataSource() {
        userApi = RetrofitServiceManager.getManager().create(UserApi.class);
        gson = new Gson();
    }

    public static UserDataSource getInstance() {
        // The outer check skips locking once the instance exists; the inner check under the class
        // lock stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (UserDataSource.class) {
                if (instance == null) {
                    instance = new UserDataSource();
                }
            }
        }
        return instance;
    }

    /**
     * 获取应用配置信息
     *
     * @param dataCallback
     */
    public void getAppConfig(final DataCallback<List<SysConfig>> dataCallback) {
        // The callback receives the config list before the whole result is logged, so an exception
        // thrown in onSuccess skips the log line.
        userApi.getAppConfig()
                .compose(SchedulersSwitcher.io2UiThreadAndHandleError())
                .subscribe(listBaseResult -> {
                            dataCallback.onSuccess(listBaseResult.getData());
                            Logger.d(listBaseResult);
                        },
                        new ErrorConsumer() {
                            @Override
                            public void handle(ExceptionHandle.ResponseThrowable throwable) {
                                throwable.printStackTrace();
                                dataCallback.onFail(throwable.getMessage());
                            }
                        });

    }

    /**
     * 获取关于页面html
     *
     * @param dataCallback
     */
    public void getAboutHtml(final DataCallback<GoctWebPageModel> dataCallback) {
        getWebPageHtml(1, dataCallback);
    }

    /**
     * 获取使用协议页面html
     *
     * @param dataCallback
     */
    public void getAgreementHtml(final DataCallback<GoctWebPageModel> dataCallback) {
        getWebPageHtml(2, dataCallback);
    }

    /**
     * 获取隐私条款页面html
     *
     * @param dataCallback
     */
    public void getPrivacyHtml(final DataCallback<GoctWebPageModel> dataCallback) {
        getWebPageHtml(3, dataCallback);
    }

    /**
     * Maps type 1 to the about page, 2 to the agreement and 3 to the privacy page. Any other value
     * leaves observable null, so nothing is requested and dataCallback is never called.
     */
    public void getWebPageHtml(int type, final DataCallback<GoctWebPageModel> dataCallback) {
        Observable<BaseResult<GoctWebPageModel>> observable = null;
        if (type == 1) {
            observable = userApi.getAboutHtml();
        }else if(type == 2){
            observable = userApi.getAgreementHtml();
        }else if(type == 3){
            observable = userApi.getPrivacyHtml();
        }
        if(observable != null) {
            observable
                    .compose(SchedulersSwitcher.io2UiThreadAndHandleError())
                    .subscribe(listBaseResult -> {
                                dataCallback.onSuccess(listBaseResult.getData());
                                Logger.d(listBaseResult);
                            },
                            new ErrorConsumer() {
                                @Override
                                public void handle(ExceptionHandle.ResponseThrowable throwable) {
                                    throwable.printStackTrace();
                                    dataCallback.onFail(throwable.getMessage());
                                }
                            });
        }
    }

    /**
     * 下载启动图
     *
     * @param callback
     */
    public void getSplash(final DataCallback<RandomSplashResult> callback) {
        // Passes only the RandomSplashResult data to the callback, with no null check on the
        // callback.
        userApi.getRandomSplash()
                .compose(SchedulersSwitcher.io2UiThreadAndHandleError())
                .subscribe(new Consumer<BaseResult<RandomSplashResult>>() {
                    @Override
                    public void accept(BaseResult<RandomSplashResult> randomSplashResult) throws Exception {
                        callback.onSuccess(randomSplashResult.getData());
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void handle(ExceptionHandle.ResponseThrowable throwable) {
                        callback.onFail(throwable.getMessage());
                    }
                });
    }

    /**
     * 执行签到
     *
     * @param callback
     */
    public void signIn(DataCallback<BaseResult> callback) {
        // The callback gets the whole BaseResult, not its data, because the endpoint declares no
        // payload type.
        userApi.signIn()
                .compose(SchedulersSwitcher.io2UiThreadAndHandleError())
                .subscribe(
                        callback::onSuccess,
                        new ErrorConsumer() {
                            @Override
                            public void handle(ExceptionHandle.ResponseThrowable throwable) {
                                callback.onFail(throwable.getMessage());
                            }
                        });
    }


    public void saveLoginUser(GoctLoginModel goctLoginModel) {
        SharedPreferences.Editor editor = SharedPreferencesUtil.sharedPreferences().edit();
        // Replaces any previously saved user with the new JSON. apply persists asynchronously, but
        // reads from the same SharedPreferences see the new value at once.
        editor.putString(LOGIN_USER_KEY, gson.toJson(goctLoginModel));
        editor.apply();
    }

    public void clearLoginUser() {
        SharedPreferences.Editor editor = SharedPreferencesUtil.sharedPreferences().edit();
        // clear removes every key in this preferences file, not just loginUser.
        editor.clear();
        editor.apply();
        //清除缓存信息的同时，将提示启动页显示设为true
        SharedPreferences.Editor hadShowEditor = SharedPreferencesUtil.sharedPreferences().edit();
        // HAD_SHOW is written in a separate edit after the clear, so it is set to true once the
        // clear has run.
        hadShowEditor.putBoolean("HAD_SHOW", true);
        hadShowEditor.apply();
        hadShowEditor.commit();
    }

    /**
     * This and the next three getters return "" when no user is saved; otherwise they return the
     * parsed model's field, which is null if the stored JSON lacked it.
     */
    public String getLoginUserToken() {
        GoctLoginModel goctLoginModel = getLoginUser();
        if (goctLoginModel == null) {
            return "";
        }
        return goctLoginModel.getToken();
    }

    public String getLoginUserName() {
        GoctLoginModel goctLoginModel = getLoginUser();
        if (goctLoginModel == null) {
            return "";
        }
        return goctLoginModel.getUsername();
    }

    public String getLoginUserRealName() {
        GoctLoginModel goctLoginModel = getLoginUser();
        if (goctLoginModel == null) {
            return "";
        }
        return goctLoginModel.getRealname();
    }

    public String getLoginUserId() {
        GoctLoginModel goctLoginModel = getLoginUser();
        if (goctLoginModel == null) {
            return "";
        }
        return goctLoginModel.getId();
    }

    public GoctLoginModel getLoginUser() {
        // A missing key defaults to the empty string, which is treated as "no saved user" and
        // yields null; any other string is parsed as a GoctLoginModel.
        String loginUserStr = SharedPreferencesUtil.sharedPreferences().getString(LOGIN_USER_KEY, "");
        if (!"".equals(loginUserStr)) {
            return gson.fromJson(loginUserStr, GoctLoginModel.class);
        }
        return null;
    }

    /**
     * 获取用户详情
     *
     * @param userId
     * @param dataCallback
     */
    public void getUserInfo(String userId, final DataCallback<GoctUserInfoModel> dataCallback) {
        userApi.getUserInfo(userId)
                .compose(SchedulersSwitcher.io2UiThreadAndHandleError())
                .subscribe(userInfoBaseResult -> dataCallback.onSuccess(userInfoBaseResult.getData()), new ErrorConsumer() {
                    @Override
                    public void handle(ExceptionHandle.ResponseThrowable throwable) {
                        dataCallback.onFail(throwable.getMessage());
                    }
                });
    }

    /**
     * The userId argument is sent in WriteOffInfo's username field, together with the phone and
     * SMS code.
     */
    public void userWriteOff(String userId, String phone, String smsCode, final DataCallback<BaseResult> dataCallback) {
        WriteOffInfo writeOffInfo = new WriteOffInfo();
        writeOffInfo.setUsername(userId);
        writeOffInfo.setPhone(phone);
        writeOffInfo.setSmsCode(smsCode);
        userApi.writeOffInfo(writeOffInfo)
                .compose(SchedulersSwitcher.io2UiThreadAndHandleError())
                .subscribe(dataCallback::onSuccess, new ErrorConsumer() {
                    @Override
                    public void handle(ExceptionHandle.ResponseThrowable throwable) {
                        dataCallback.onFail(throwable.getMessage());
                    }
                });
    }

    /**
     * Only id and realname are set on the body; other fields are left at their defaults.
     */
    public void updateUserInfo(String id, String realName, final DataCallback<BaseResult> dataCallback) {
        UpdateUserInfoBody updateUserInfoBody = new UpdateUserInfoBody();
        updateUserInfoBody.setId(id);
        updateUserInfoBody.setRealname(realName);
        userApi.updateUserInfo(updateUserInfoBody)
                .compose(SchedulersSwitcher.io2UiThreadAndHandleError())
                .subscribe(dataCallback::onSuccess, new ErrorConsumer() {
                    @Override
                    public void handle(ExceptionHandle.ResponseThrowable throwable) {
                        dataCallback.onFail(throwable.getMessage());
                    }
                });
    }

    /**
     * Posts to the same update endpoint as updateUserInfo, but sets only id and headImg instead of
     * realname.
     */
    public void updateUserAvatar(String id, String avatarUrl, final DataCallback<BaseResult> dataCallback) {
        UpdateUserInfoBody updateUserInfoBody = new UpdateUserInfoBody();
        updateUserInfoBody.setId(id);
        updateUserInfoBody.setHeadImg(avatarUrl);
        userApi.updateUserInfo(updateUserInfoBody)
                .compose(SchedulersSwitcher.io2UiThreadAndHandleError())
                .subscribe(dataCallback::onSuccess, new ErrorConsumer() {
                    @Override
                    public void handle(ExceptionHandle.ResponseThrowable throwable) {
                        dataCallback.onFail(throwable.getMessage());
                    }
                });
    }

    /**
     * 上传日志
     *
     * @param file
     */
    public void uploadSaveLog(File file) {
        // A missing file is skipped with no request and nothing logged.
        if (file.exists()) {
            // The multipart field is named file and always labelled android_location.log as
            // text/plain, whatever the local file is called.
            MultipartBody.Part part = MultipartBody.Part.createFormData("file", "android_location.log", RequestBody.create(MediaType.parse("text/plain"), file));
            // Unlike the other methods, this one uses io2IoAndHandleError and takes no callback;
            // success is only logged.
            userApi.saveAppFileLog(part)
                    .compose(SchedulersSwitcher.io2IoAndHandleError())
                    .subscribe(baseResult -> {
                                // The file is deleted only after a success result arrives; on
                                // error the stack trace is printed and the file stays on disk.
                                Logger.d(baseResult);
                                // 上传成功后删除文件
                                file.delete();
                            },
                            Throwable::printStackTrace
                    );
        }
    }
}
