/*
 * Holds a lazily created singleton Retrofit for RxJava-based services. Its OkHttp client adds the
 * logged-in user's token, username and deviceType to each request, and reads each response code
 * before the converter sees the body. Code 1001 clears the stored user and opens the login screen.
 * Code 1004 takes a refreshed token from that same reply, saves it, posts the user on RxBus and
 * retries the request once. The manager also tracks Disposables by caller key, so a screen can
 * cancel its pending requests by key or all at once.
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
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * 描    述：对Retrofit的封装管理类，这里只提供一个网络请求域名
 */

public class RetrofitServiceManager {

    /**
     * volatile so the double-checked locking in getManager hands other threads a fully constructed
     * instance.
     */
    private static volatile RetrofitServiceManager sInstance;
    private Retrofit mDefaultRetrofit;

    /**
     * Keyed by caller object; a second add with the same key replaces the map entry, while the
     * older Disposable stays in compositeDisposable.
     */
    private Map<Object, Disposable> maps=new HashMap<>();
    private CompositeDisposable compositeDisposable=new CompositeDisposable();

    private RetrofitServiceManager() {
        // mDefaultRetrofit has no initializer, so this check always passes and every instance gets
        // a Retrofit for the fixed base URL.
        if (mDefaultRetrofit == null) {
            mDefaultRetrofit = createNewRetrofit(Constant.URL_BASE);
        }
    }

    private Retrofit createNewRetrofit(String baseUrl) {
        /**
         * 设置OKhhtp超时以及一系列的参数
         */
        OkHttpClient.Builder okhttpBuilder = new OkHttpClient.Builder();
        okhttpBuilder.connectTimeout(30, TimeUnit.SECONDS);
        okhttpBuilder.readTimeout(30, TimeUnit.SECONDS);
        okhttpBuilder.writeTimeout(30, TimeUnit.SECONDS);
        okhttpBuilder.retryOnConnectionFailure(true);

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // At NONE level, the logging interceptor added below records nothing.
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        //添加拦截器
        okhttpBuilder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // Read on each request, so a token saved by the 1004 branch is picked up by later
                // calls.
                UserDataSource userDataSource = UserDataSource.getInstance();
                String token = userDataSource.getLoginUserToken();
                String username = userDataSource.getLoginUserName();
                Request request = chain.request()
                        .newBuilder()
                        .addHeader("authorization", token)
                        .addHeader("username", username)
                        .addHeader("deviceType", "1")
                        .build();

                Response response = chain.proceed(request);
                // 读取响应内容，检查返回码
                ResponseBody responseBody = response.body();
                MediaType mediaType = responseBody.contentType();
                // string() consumes the one-shot body, which is why the response is rebuilt from
                // content before it is returned.
                String content=responseBody.string();
                // Every response passes through here. An empty or non-JSON body, or one without a
                // code, is rebuilt unchecked and left to the converter.
                BaseResult baseResult;
                try {
                    baseResult=new Gson().fromJson(content,BaseResult.class);
                } catch (JsonParseException e) {
                    baseResult=null;
                }
                // A reply containing "code":1004 gives 1004; a missing code or an unparsable body
                // gives 0, which matches neither branch and passes through untouched.
                int code = baseResult == null || baseResult.getCode() == null ? 0 : baseResult.getCode();
                if(code==1001){
                    UserDataSource.getInstance().clearLoginUser();
                    RxBus.get().post("clearLoginUser");
                    // 弹出重新登陆
                    GoctLoginActivity.startWithCode(ActivityManager.getInstance().getCurrentActivity(), -100); // 登录

                }else if (code==1004){
                    //重新刷新token
                    //重新请求
                    Logger.d("需要刷新token了！！！");
                    Type type = new TypeToken<BaseResult<RefreshToken>>() {
                    }.getType();
                    try {
                        // The refreshed token is expected in this reply's data; if data or the
                        // stored user is null, the exception lands in the catch, which sends the
                        // user to login.
                        BaseResult<RefreshToken> refreshTokenBaseResult = new Gson().fromJson(content, type);
                        GoctLoginModel user = userDataSource.getLoginUser();
                        user.setToken(refreshTokenBaseResult.getData().getRefreshToken());
                        userDataSource.saveLoginUser(user);
                        RxBus.get().post(user);
                        // Built from the original chain.request(), not the header-added request
                        // above, so authorization appears once, carrying the new token.
                        request = chain.request()
                                .newBuilder()
                                .addHeader("authorization", user.getToken())
                                .addHeader("username", username)
                                .addHeader("deviceType", "1")
                                .build();
                        // The retried response is returned without another code check, so a second
                        // 1004 does not trigger another refresh.
                        response = chain.proceed(request);
                        return response;
                    } catch (Exception e) {
                        e.printStackTrace();
                        RxBus.get().post("clearLoginUser");
                        // 弹出重新登陆
                        GoctLoginActivity.startWithCode(ActivityManager.getInstance().getCurrentActivity(), -100); // 登录
                    }
                }
                // Reached for every case except a successful 1004 retry, including 1001 and a
                // failed refresh.
                response = response.newBuilder().body(
                        ResponseBody.create(mediaType,content)
                ).build();
                return response;
            }
        });

        // 设置log
        okhttpBuilder.addInterceptor(interceptor);

        OkHttpClient okhttpClient = okhttpBuilder.build();
        // HandlerErrorGsonConverterFactory parses the bodies, and RxJava2CallAdapterFactory lets
        // service methods return RxJava 2 types.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okhttpClient)
                .addConverterFactory(HandlerErrorGsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return retrofit;
    }

    public static RetrofitServiceManager getManager() {
        if (null == sInstance) {
            synchronized (RetrofitServiceManager.class) {
                if (null == sInstance) {
                    sInstance = new RetrofitServiceManager();
                }
            }
        }
        return sInstance;
    }


    /**
     * The service argument is ignored; both overloads use the single default Retrofit.
     */
    public <T> T create(String service, Class<T> clazz) {
        return mDefaultRetrofit.create(clazz);
    }

    public <T> T create(Class<T> clazz) {
        return mDefaultRetrofit.create(clazz);
    }

    /**
     * The Disposable goes into both the composite and the map, so remove or cancel can later find
     * it by the same key.
     */
    public void add(Object o,Disposable disposable){
        compositeDisposable.add(disposable);
        maps.put(o,disposable);
    }
    /**
     * Stops tracking the key without disposing, so the request keeps running.
     */
    public void remove(Object o){
        if (maps.isEmpty()){
            return;
        }
        Disposable disposable = maps.get(o);
        maps.remove(o);
        if (disposable != null) {
            compositeDisposable.remove(disposable);
        }
    }
    /**
     * Only undisposed entries are disposed and removed here; an entry that is already disposed
     * stays in maps.
     */
    public void cancel(Object o){
        if (maps.isEmpty()){
            return;
        }
        Disposable disposable = maps.get(o);
        if (disposable == null) {
            return;
        }
        if (!disposable.isDisposed()) {
            compositeDisposable.remove(disposable);//可有可无，但还是remove掉比较好
            disposable.dispose();//请求已经添加了，就切断请求，这里已经把Callback的引用去掉了，所以就算请求成功了也不会回调给应用层
            maps.remove(o);
        }
    }
    /**
     * Same rules as the single-key cancel, applied to each key in turn; keys with no entry are
     * skipped.
     */
    public void cancel(Object...list){
        if (maps.isEmpty()){
            return;
        }
        for (Object o : list) {
            Disposable disposable = maps.get(o);
            if (disposable == null) {
                continue;
            }
            if (!disposable.isDisposed()) {
                compositeDisposable.remove(disposable);
                disposable.dispose();
                maps.remove(o);
            }
        }
    }
    /**
     * Because cancel skips disposed entries, those entries remain in maps after this call.
     */
    public void cancelAll(){
        if (maps.isEmpty()){
            return;
        }
        // 复制一份key，cancel时会从maps中移除
        for (Object object :
                new ArrayList<>(maps.keySet())) {
            cancel(object);
        }

    }
}
