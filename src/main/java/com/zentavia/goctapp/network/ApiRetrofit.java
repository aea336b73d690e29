/*
 * Builds one shared ApiService whose OkHttp client adds the login token, user name and device type
 * headers to each request and checks the JSON code of each non-streaming response. Callers reach
 * it through getInstance and then getApiService. On code 1001 the saved login is cleared and the
 * login screen opens. On 1004 the refreshed token in the body is saved and the request is sent
 * once more with it. The base address comes from the saved "testurl" preference when one exists.
 */
package com.zentavia.goctapp.network;

import com.zentavia.goctapp.main.login.activity.GoctLoginActivity;
import com.zentavia.goctapp.main.login.datasource.UserDataSource;
import com.zentavia.goctapp.main.login.model.GoctLoginModel;
import com.zentavia.goctapp.main.login.model.RefreshToken;
import com.zentavia.goctapp.network.result.BaseResult;
import com.zentavia.goctapp.network.util.Constant;
import com.zentavia.goctapp.network.util.converter.HandlerErrorGsonConverterFactory;
import com.zentavia.goctapp.util.ActivityManager;
import com.zentavia.goctapp.util.RxBus;
import com.zentavia.goctapp.util.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Invocation;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.http.Streaming;

public class ApiRetrofit {
    /**
     * volatile makes the double-checked lock in getInstance publish a fully built instance to
     * other threads, not one whose fields are still being set.
     */
    private static volatile ApiRetrofit mApiRetrofit;
    private Retrofit mRetrofit;
    private ApiService mApiService;

    // 单例模式
    public static ApiRetrofit getInstance() {
        if (mApiRetrofit == null) {
            synchronized (Object.class) {
                // The second check, inside the lock, stops two threads that both saw null from
                // each building a client.
                if (mApiRetrofit == null) {
                    mApiRetrofit = new ApiRetrofit();
                }
            }
        }
        return mApiRetrofit;
    }

    /**
     * 获取Api
     * @return ApiService对象
     */
    public ApiService getApiService() {
        return mApiService;
    }

    /**
     * Everything is built once, so settings read here, such as the base address, stay fixed for
     * this instance.
     */
    public ApiRetrofit() {

        // OKHttpClient对象
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //设置超时
        builder.connectTimeout(30, TimeUnit.SECONDS);
        builder.readTimeout(30, TimeUnit.SECONDS);
        builder.writeTimeout(30, TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(true);

        // 日志拦截器
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // At NONE the logging interceptor passes traffic through without writing anything; raising
        // the level prints it.
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        Interceptor intercept = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // Token and name are read from UserDataSource on every request, so a token saved
                // by the 1004 branch is sent by the next call.
                UserDataSource instance = UserDataSource.getInstance();
                String token = instance.getLoginUserToken();
                String username = instance.getLoginUserName();
                Request request = chain.request()
                        .newBuilder()
                        // 添加Token到请求头
                        .addHeader("authorization", token)
                        .addHeader("username", username)
                        .addHeader("deviceType", "1")
                        .build();
                Response response = chain.proceed(request);
                // A @Streaming call (the file download) keeps its body unread, as a stream.
                Invocation invocation = request.tag(Invocation.class);
                if (invocation != null && invocation.method().isAnnotationPresent(Streaming.class)) {
                    return response;
                }
                ResponseBody body = response.body();
                MediaType contentType = body.contentType();
                // string() reads the whole body and closes it, which is why the response is
                // rebuilt from responseStr before returning; handing back the original would give
                // the converter an already consumed body.
                String responseStr = body.string();
                Gson gson = new Gson();
                BaseResult baseResult;
                try {
                    baseResult = gson.fromJson(responseStr,BaseResult.class);
                } catch (JsonParseException e) {
                    baseResult = null;
                }
                // Every response body is read as a BaseResult to check its code. An empty or
                // non-JSON body, or one without a code, goes back as it is. After a 1001, the
                // original response still goes back to the caller.
                int code = baseResult == null || baseResult.getCode() == null ? 0 : baseResult.getCode();
                // On 1001 nothing is retried: the saved user is cleared, subscribers get the
                // "clearLoginUser" event, and the login screen opens over the current activity
                // with code -100.
                if(code == 1001){
                    //token失效了清空本地用户
                    UserDataSource.getInstance().clearLoginUser();
                    RxBus.get().post("clearLoginUser");
                    GoctLoginActivity.startWithCode(ActivityManager.getInstance().getCurrentActivity(), -100);
                }else if(code == 1004){
                    //token过期了刷新token
                    Logger.d("需要刷新token了！！！");
                    // The TypeToken keeps the generic argument, so data is parsed as a
                    // RefreshToken instead of a plain map.
                    Type type = new TypeToken<BaseResult<RefreshToken>>() {
                    }.getType();
                    try {
                        // Any failure here, such as a missing data field, falls to the broad
                        // Exception handler, which sends the user to login; the method then
                        // returns the original response.
                        BaseResult<RefreshToken> curToken = gson.fromJson(responseStr,type);
                        GoctLoginModel curUser = instance.getLoginUser();
                        curUser.setToken(curToken.getData().getRefreshToken());
                        instance.saveLoginUser(curUser);
                        RxBus.get().post(curUser);
                        // Built from chain.request(), which lacks the headers added above, so the
                        // new token is the only authorization header. The retried response returns
                        // directly and its code is not checked again.
                        Request requestNew = chain.request()
                                .newBuilder()
                                // 添加Token到请求头
                                .addHeader("authorization", curUser.getToken())
                                .addHeader("username", username)
                                .addHeader("deviceType", "1")
                                .build();
                        return chain.proceed(requestNew);
                    }catch (Exception e){
                        e.printStackTrace();
                        //刷新token出错，重新用户登陆
                        RxBus.get().post("clearLoginUser");
                        GoctLoginActivity.startWithCode(ActivityManager.getInstance().getCurrentActivity(), -100);
                    }
                }
                // contentType keeps the original media type, so the Gson converter reads the
                // rebuilt body as before.
                return response.newBuilder()
                        .body(ResponseBody.create(contentType, responseStr))
                        .build();
            }
        };
        // 自定义的拦截器放在日志拦截器的前面
        builder.addInterceptor(intercept);
        builder.addInterceptor(interceptor);
        // OKHttpClient包装对象
        OkHttpClient client = builder.build();


        // An empty saved value means none was chosen, so Constant.URL_BASE is used; a value saved
        // by IPActivity wins. It is read only here, so a new address applies once a new instance
        // is built.
        String urlTest = SharedPreferencesUtil.sharedPreferences().getString("testurl", "");
        String urlBase = Constant.URL_BASE;
        urlBase = "".equals(urlTest) ? urlBase : urlTest;
        // Retrofit对象
        mRetrofit = new Retrofit.Builder()
                .baseUrl(urlBase) // 已保存的地址优先于默认地址
                .client(client) // 客户端配置
                .addConverterFactory(HandlerErrorGsonConverterFactory.create())  // 使用支持异常处理的Gson
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()) // RxJava2 适配
                .build();
        mApiService = mRetrofit.create(ApiService.class); // 创建接口实现


    }
}
