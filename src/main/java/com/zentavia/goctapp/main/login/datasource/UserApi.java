/*
 * Declares the HTTP endpoints for accounts, SMS codes, app config, static pages, user details and
 * uploads. LoginDataSource and UserDataSource each obtain an implementation through
 * RetrofitServiceManager's create(UserApi.class). Every method returns an RxJava Observable of
 * BaseResult, so nothing is sent until a caller subscribes. Every path starts with a slash, so
 * Retrofit resolves it from the host root of the base URL and ignores any path the base URL
 * carries.
 */
package com.zentavia.goctapp.main.login.datasource;

import com.zentavia.goctapp.main.business.model.VerifySmsBody;
import com.zentavia.goctapp.main.login.model.GoctLoginModel;
import com.zentavia.goctapp.main.login.model.LoginBody;
import com.zentavia.goctapp.main.login.model.RandomSplashResult;
import com.zentavia.goctapp.main.login.model.SysConfig;
import com.zentavia.goctapp.main.login.model.UpdateUserInfoBody;
import com.zentavia.goctapp.main.login.model.WriteOffInfo;
import com.zentavia.goctapp.main.me.model.GoctUserInfoModel;
import com.zentavia.goctapp.main.me.model.GoctWebPageModel;
import com.zentavia.goctapp.main.me.model.UploadAvatarResponse;
import com.zentavia.goctapp.network.EmptyModel;
import com.zentavia.goctapp.network.result.BaseResult;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

public interface UserApi {
    /**
     * 获取动态token
     *
     * @return
     */
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @GET("/dynamicKey")
    Observable<BaseResult<Map<String, String>>> getDynamicKey();

    /**
     * 自定义login接口
     *
     * @param loginBody
     * @return
     */
    @POST("/mobileLogin")
    Observable<BaseResult<GoctLoginModel>> login(@Body LoginBody loginBody);

    /**
     * 发送短信接口
     *
     * @param phone
     * @return
     */
    @GET("/api/sms/sendSms/{phone}")
    Observable<BaseResult<Map<String, String>>> sendSms(@Path("phone") String phone);

    /**
     * 验证短信验证码
     *
     * @return
     */
    @POST("/api/sms/verifySms")
    Observable<BaseResult<Map<String, String>>> verifySms(@Body VerifySmsBody verifySmsBody);

    /**
     * 注册
     *
     * @param registerParams
     * @return
     */
    @POST("/api/sys/user/app/register")
    Observable<BaseResult<EmptyModel>> register(@Body Map<String, String> registerParams);

    /**
     * 重置密码
     *
     * @param forgetParams
     * @return
     */
    @POST("/api/sys/user/app/forgetPassword")
    Observable<BaseResult<EmptyModel>> forgetPassword(@Body Map<String, String> forgetParams);

    /**
     * 修改密码
     *
     * @param changePasswordParams
     * @return
     */
    @POST("/api/sys/user/app/changePassword")
    Observable<BaseResult<EmptyModel>> changePassword(@Body Map<String, String> changePasswordParams);

    /**
     * 签到
     */
    @POST("/api/signin/record/app/sign")
    Observable<BaseResult> signIn();

    /**
     * 下载随机启动图
     *
     * @return
     */
    @GET("/api/appSplash/app/random")
    Observable<BaseResult<RandomSplashResult>> getRandomSplash();

    /**
     * 获取应用配置信息
     *
     * @return
     */
    @GET("/api/sys/config/app/configs")
    Observable<BaseResult<List<SysConfig>>> getAppConfig();

    /**
     * The three page endpoints differ only in the fixed page code in the path and share the
     * GoctWebPageModel result; UserDataSource picks one by a numeric type.
     */
    @GET("/api/oper/singlePage/code/goctapp-about")
    Observable<BaseResult<GoctWebPageModel>> getAboutHtml();

    /**
     * Agreement page, fetched by its fixed code.
     */
    @GET("/api/oper/singlePage/code/goctapp-agreement")
    Observable<BaseResult<GoctWebPageModel>> getAgreementHtml();

    /**
     * Privacy page, fetched by its fixed code.
     */
    @GET("/api/oper/singlePage/code/goctapp-privacy")
    Observable<BaseResult<GoctWebPageModel>> getPrivacyHtml();

    /**
     * 获取用户详情
     *
     * @param userId
     * @return
     */
    @GET("/api/sys/user/app/detail/{userId}")
    Observable<BaseResult<GoctUserInfoModel>> getUserInfo(@Path("userId") String userId);

    /**
     * 更新用户基本信息
     *
     * @param updateUserInfoBody
     * @return
     */
    @POST("/api/sys/user/app/personal/update")
    Observable<BaseResult> updateUserInfo(@Body UpdateUserInfoBody updateUserInfoBody);


    /**
     * 上传头像图片
     *
     * @param file
     * @return
     */
    @Multipart
    @POST("/api/sys/user/app/headImg/upload")
    Observable<BaseResult<UploadAvatarResponse>> uploadAvatar(@Part MultipartBody.Part file);


    /**
     * 上传日志
     *
     * @param file
     * @return
     */
    @Multipart
    @POST("/api/log/saveAppFileLog")
    Observable<BaseResult> saveAppFileLog(@Part MultipartBody.Part file);

    /**
     * 注销账号
     *
     * @param writeOffInfo
     * @return
     */
    @POST("/api/sys/user/app/cancel")
    Observable<BaseResult> writeOffInfo(@Body WriteOffInfo writeOffInfo);
}
