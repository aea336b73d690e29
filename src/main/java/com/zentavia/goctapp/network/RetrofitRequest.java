/*
 * Sends the app's HTTP calls through one shared Retrofit instance and turns each reply into
 * callbacks on a caller-supplied ResultHandler. Each request method first asks the handler whether
 * the network is down. It then reads the saved token and username from shared preferences,
 * enqueues the call, and parses the raw body with the lazily built custom Gson. In sendGetRequest
 * and the two POST methods, replies are routed by code: 1 goes to onResult, 1000, 1001, 1004 and
 * 1005 go to onTokenExpired, and other codes go to onServerError. Transport and parse exceptions
 * go to onFailure, and most failure paths end in the abstract onAfterFail. File download bypasses
 * ResultHandler and reports through a DownloadHandler on its own single-thread executor.
 */
package com.zentavia.goctapp.network;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.zentavia.goctapp.R;
import com.zentavia.goctapp.network.gson.StringDefault0Adapter;
import com.zentavia.goctapp.network.result.BaseResult;
import com.zentavia.goctapp.network.util.Constant;
import com.zentavia.goctapp.network.util.NetworkUtil;
import com.zentavia.goctapp.util.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.apache.commons.lang3.StringUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;

/**
 * retrifit获取数据封装工具类，增加错误处理,自定义Gson等
 *
 */
public class RetrofitRequest {

    /**
     * Built once by buildGson and then reused for every BaseResult parse in this class; the upload
     * methods and the POST body serializer use a fresh plain Gson instead.
     */
    private static Gson gson;

    /**
     * Seconds applied to the connect, read and write timeouts of both OkHttp clients built here.
     */
    private static int TIME_OUT = 30;

    /**
     * Public client with a logging interceptor left at its default level and the deviceType
     * header; the shared retrofit below is built from getClient(), not from this field.
     */
    public static OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
            .readTimeout(TIME_OUT, TimeUnit.SECONDS)
            .writeTimeout(TIME_OUT, TimeUnit.SECONDS)
            .addInterceptor(new HttpLoggingInterceptor())
            .addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();

                    // header() replaces any existing deviceType value instead of adding a second
                    // one, and the method and body are carried over unchanged.
                    Request requestBuilder = request.newBuilder()
                            .header("deviceType", "1")  // 1:android
                            .method(request.method(), request.body())
                            .build();
                    return chain.proceed(requestBuilder);
                }
            })
            .build();

    /**
     * Static initializers run in textual order, so TIME_OUT is already 30 when getClient() runs
     * here; moving TIME_OUT below this field would give 0-second timeouts. No converter factory is
     * set, so every service method returns a raw ResponseBody that this class parses itself.
     */
    private static Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(Constant.URL_BASE)
            .client(getClient())
            .build();

    // 创建 OKHttpClient
    public static OkHttpClient getClient() {
        HttpLoggingInterceptor logginh = new HttpLoggingInterceptor();
        // HEADERS logs request and response lines with their headers, but not bodies.
        logginh.setLevel(HttpLoggingInterceptor.Level.HEADERS);

        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(TIME_OUT, TimeUnit.SECONDS)
                .addInterceptor(logginh)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();

                        Request requestBuilder = request.newBuilder()
                                .header("deviceType", "1")  // 1:android
                                .method(request.method(), request.body())
                                .build();

                        return chain.proceed(requestBuilder);
                    }
                });

        return builder.build();
    }

    /**
     * 创建自定义的Gson
     *
     * @return Gson
     */
    public static Gson buildGson() {
        if (gson == null) {
            // Date fields must match this pattern, for example 2020-01-31 08:05:00, and every
            // String field is read and written through StringDefault0Adapter.
            gson = new GsonBuilder()
                    .setDateFormat("yyyy-MM-dd HH:mm:ss")
                    .registerTypeAdapter(String.class, new StringDefault0Adapter())
                    .create();
        }
        return gson;
    }

    /**
     * Builds the BaseResult type from clazz at runtime, so a caller passes Foo.class where
     * sendGetRequest needs a full Type such as a TypeToken for BaseResult of Foo.
     */
    public static <T> void getDynamicKey(String url, final Class<T> clazz, final ResultHandler<T> handler) {
        if (handler.isNetDisconnected()) {
            handler.onNetworkError();
            return;
        }

        // A new GetRequest proxy is created on each call; a missing token or username is sent as
        // an empty string.
        GetRequest request = retrofit.create(GetRequest.class);
        request.getUrl(url, SharedPreferencesUtil.sharedPreferences(handler.context).getString("token", ""), SharedPreferencesUtil.sharedPreferences(handler.context).getString("username", ""))
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> resp) {

                        try {
                            ResponseBody resp1 = resp.body();
                            // Retrofit leaves body() null for non-2xx responses, so an HTTP error
                            // status ends up as onServerError with an empty message, which shows
                            // the generic server-error text.
                            if (resp1 == null) {
                                handler.onServerError("");
                                return;
                            }

                            // string() reads the whole body and closes it; a stream failure throws
                            // IOException, which the catch below routes to onFailure.
                            String json = resp1.string();
                            System.out.println("key result :" + json);
                            // Parsed as BaseResult<clazz>, so data arrives as T. Only code 1 counts
                            // as success here, and codes 1000 to 1005 get no special handling: they
                            // reach onServerError, as does an empty body.
                            BaseResult<T> result = (BaseResult<T>) buildGson().fromJson(json, TypeToken.getParameterized(BaseResult.class, clazz).getType());
                            if (result == null) {
                                handler.onServerError("");
                            } else if (result.getCode() != null && result.getCode() == 1) {
                                handler.onResult(result.getData());
                            } else {
                                handler.onServerError(result.getMsg());
                            }
                        } catch (IOException | JsonParseException e) {
                            // A non-JSON reply, such as an HTML error page, throws
                            // JsonParseException; because it is an Exception, the handler shows
                            // the unknown-error toast.
                            e.printStackTrace();
                            handler.onFailure(e);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                        // Network-level failures arrive here, for example a SocketTimeoutException
                        // after 30 seconds, which onFailure turns into the connect-error or
                        // no-network message.
                        handler.onFailure(throwable);
                    }
                });
    }

    /**
     * get请求
     *
     * @param url         url
     * @param type        返回类型
     * @param resultHandler 回调
     */
    public static <T> void sendGetRequest(String url, final Type type, final ResultHandler<T> resultHandler) {
        // The network check returns before anything is enqueued, so onNetworkError is called
        // synchronously on the caller's thread.
        if (resultHandler.isNetDisconnected()) {
            resultHandler.onNetworkError();
            return;
        }

        GetRequest request = retrofit.create(GetRequest.class);
        request.getUrl(url, SharedPreferencesUtil.sharedPreferences(resultHandler.context).getString("token", ""), SharedPreferencesUtil.sharedPreferences(resultHandler.context).getString("username", ""))
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> resp) {

                        try {
                            ResponseBody resp1 = resp.body();
                            if (resp1 == null) {
                                resultHandler.onServerError("");
                                return;
                            }
                            String json = resp1.string();
                            // type must describe the whole envelope, for example a TypeToken for
                            // BaseResult of Foo; the cast is unchecked, so a Type for some other
                            // class is not detected here.
                            BaseResult<T> result = (BaseResult<T>) buildGson().fromJson(json, type);
                            System.out.println(json);
                            // An empty body parses to null. The code's null check has to come before
                            // the later comparisons, which unbox the Integer code.
                            if (result == null) {
                                resultHandler.onServerError("");
                            } else if (result.getCode() == null) {
                                resultHandler.onServerError(result.getMsg());
                            } else if (result.getCode() == 1000 || result.getCode() == 1001 || result.getCode() == 1004 || result.getCode() == 1005) {
                                //1000: token错误  1001: token过期  1004:需要刷新token  1005: 没有找到负责人
                                resultHandler.onTokenExpired();
                            } else if (result.getCode() == 1) {
                                // Code 1 with a missing data field still reaches onResult, with
                                // null.
                                resultHandler.onResult(result.getData());
                            } else {
                                resultHandler.onServerError(result.getMsg());
                            }
                        } catch (IOException | JsonParseException e) {
                            e.printStackTrace();
                            resultHandler.onFailure(e);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                        resultHandler.onFailure(throwable);
                    }
                });
    }

    /**
     * post请求
     *
     * @param url           url
     * @param paramsMap     请求参数:键值对
     * @param type          返回类型
     * @param resultHandler 回调
     */
    public static <T> void sendPostRequest(String url, Map<String, String> paramsMap, final Type type, final ResultHandler<T> resultHandler) {
        if (resultHandler.isNetDisconnected()) {
            resultHandler.onNetworkError();
            return;
        }

        PostRequest request = retrofit.create(PostRequest.class);
        String token = SharedPreferencesUtil.sharedPreferences(resultHandler.context).getString("token", "");
        String username = SharedPreferencesUtil.sharedPreferences(resultHandler.context).getString("username", "");
        // Starts with an empty JSON-typed body, so a null paramsMap still sends a POST with zero
        // bytes.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "");
        if(paramsMap != null){
           // Serialized with a plain Gson, so a map holding a to 1 becomes {"a":"1"}, with every
           // value sent as a JSON string.
           body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(paramsMap));
        }
        RequestBody finalBody = body;
        // The token and username read above are passed to postMap along with the body, once per
        // call.
        request.postMap(url, token, username, finalBody)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> resp) {
                        try {
                            ResponseBody resp1 = resp.body();
                            if (resp1 == null) {
                                resultHandler.onServerError("");
                                return;
                            }
                            String json = resp1.string();
                            // Logged before parsing, so the raw reply is visible even when parsing
                            // throws.
                            Log.d("RetrofitRequest", json);
                            BaseResult<T> result = (BaseResult<T>) buildGson().fromJson(json, type);
                            if (result == null) {
                                resultHandler.onServerError("");
                            } else if (result.getCode() == null) {
                                resultHandler.onServerError(result.getMsg());
                            } else if (result.getCode() == 1000 || result.getCode() == 1001 || result.getCode() == 1004 || result.getCode() == 1005) {
                                //1000: token错误  1001: token过期  1004:需要刷新token  1005: 没有找到负责人
                                resultHandler.onTokenExpired();
                            } else if (result.getCode() == 1) {
                                resultHandler.onResult(result.getData());
                            } else {
                                resultHandler.onServerError(result.getMsg());
                            }
                        } catch (IOException | JsonParseException e) {
                            e.printStackTrace();
                            resultHandler.onFailure(e);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                        resultHandler.onFailure(throwable);
                    }
                });
    }

    /**
     * post请求
     *
     * @param url           url
     * @param jsonStr       请求参数json
     * @param type          返回类型
     * @param resultHandler 回调
     */
    public static <T> void sendPostRequestByStr(String url, String jsonStr, final Type type, final ResultHandler<T> resultHandler) {
        if (resultHandler.isNetDisconnected()) {
            resultHandler.onNetworkError();
            return;
        }

        PostRequest request = retrofit.create(PostRequest.class);

        String token = SharedPreferencesUtil.sharedPreferences(resultHandler.context).getString("token", "");
        String username = SharedPreferencesUtil.sharedPreferences(resultHandler.context).getString("username", "");

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "");

        // isBlank is true for null, an empty string and whitespace such as three spaces, and all
        // of these send an empty body. Any other text is sent as-is, without JSON validation.
        if(!StringUtils.isBlank(jsonStr)){
           requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);
        }
        RequestBody finalbody = requestBody;

        request.postMap(url, token, username, finalbody)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> resp) {
                        try {
                            ResponseBody resp1 = resp.body();
                            if (resp1 == null) {
                                resultHandler.onServerError("");
                                return;
                            }
                            String json = resp1.string();
                            // The same routing as sendPostRequest follows, so for any given reply
                            // both POST methods reach the same handler callback.
                            BaseResult<T> result = (BaseResult<T>) buildGson().fromJson(json, type);

                            System.out.println(json);
                            if (result == null) {
                                resultHandler.onServerError("");
                            } else if (result.getCode() == null) {
                                resultHandler.onServerError(result.getMsg());
                            } else if (result.getCode() == 1000 || result.getCode() == 1001 || result.getCode() == 1004 || result.getCode() == 1005) {
                                //1000: token错误  1001: token过期  1004:需要刷新token  1005: 没有找到负责人
                                resultHandler.onTokenExpired();
                            } else if (result.getCode() == 1) {
                                resultHandler.onResult(result.getData());
                            } else {
                                resultHandler.onServerError(result.getMsg());
                            }
                        } catch (IOException | JsonParseException e) {
                            e.printStackTrace();
                            resultHandler.onFailure(e);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                        resultHandler.onFailure(throwable);
                    }
                });
    }

    /**
     * T must itself be a BaseResult subtype and is parsed directly with a plain Gson. No code
     * check is made, so a reply with any code, or a null from an empty body, is passed to
     * onResult.
     */
    public static <T extends BaseResult> void fileUpload(String url, File file, final Class<T> clazz, final ResultHandler<T> resultHandler) {

        if (resultHandler.isNetDisconnected()) {
            resultHandler.onNetworkError();
            return;
        }

        FileRequest fileRequest = retrofit.create(FileRequest.class);

        Map<String, RequestBody> map = new HashMap<>();
        // Only this single part is sent, under the key file, with the file's name added to the key
        // by addMultiPart.
        addMultiPart(map, "file", file);

        fileRequest.postFile(url, map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> resp) {
                try {
                    ResponseBody resp1 = resp.body();
                    if (resp1 == null) {
                        resultHandler.onServerError("");
                        return;
                    }
                    String json = resp1.string();

                    T result = new Gson().fromJson(json, clazz);
                    resultHandler.onResult(result);
                } catch (IOException | JsonParseException e) {
                    e.printStackTrace();
                    resultHandler.onFailure(e);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                resultHandler.onFailure(throwable);

            }
        });
    }


    /**
     * Every file becomes its own multipart part, and the whole parsed BaseResult, code and msg
     * included, is handed to onResult without checking the code.
     */
    public static <T> void uploadFileList(final String url, final List<File> map, final Type type, final ResultHandler<BaseResult<T>> resultHandler) {

        if (resultHandler.isNetDisconnected()) {
            resultHandler.onNetworkError();
            return;
        }

        FileRequest fileRequest = retrofit.create(FileRequest.class);
        Map<String, RequestBody> resmap = new HashMap<>(); //key拼接上了文件名，使每个文件的key各不相同
        for (File file : map) {
            RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // For a.jpg the key becomes AttachmentKey"; filename="a.jpg. Two files with the same
            // name produce the same key, so the later one replaces the earlier in the HashMap and
            // only one is sent.
            resmap.put("AttachmentKey" + "\"; filename=\"" + file.getName(), body);
        }

        fileRequest.postFile(url, resmap).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> result) {
                try {
                    ResponseBody resp1 = result.body();
                    if (resp1 == null) {
                        resultHandler.onServerError("");
                        return;
                    }
                    String json = resp1.string();
                    System.out.println(json);

                    // Parsed with a plain Gson, not buildGson, so the custom date format and
                    // String adapter do not apply to this reply.
                    BaseResult<T> data = new Gson().fromJson(json, type);
                    resultHandler.onResult(data);
                } catch (IOException | JsonParseException e) {
                    e.printStackTrace();
                    resultHandler.onFailure(e);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                resultHandler.onFailure(throwable);

            }
        });

    }

    /**
     * Builds its own Retrofit without a client, so neither client here applies: no timeouts or
     * deviceType header from this class. Callbacks run on a new single-thread executor instead of
     * Retrofit's default callback thread.
     */
    public static void fileDownload(String url, final DownloadHandler downloadHandler) {
        ExecutorService service = Executors.newFixedThreadPool(1);
        new Retrofit.Builder().baseUrl(Constant.URL_BASE).callbackExecutor(service)
                .build().create(FileRequest.class).download(url).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                // Lets the executor's thread end once this callback returns.
                service.shutdown();
                if (response.isSuccessful()) {
                    // The body is passed on unread, so the handler reads the download stream on
                    // the executor thread.
                    downloadHandler.onBody(response.body());
                } else {
                    // Non-2xx statuses reach onError without the error body or status code.
                    downloadHandler.onError();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // The executor is shut down on this path too, so neither outcome leaves its thread
                // running.
                service.shutdown();
                downloadHandler.onError();
            }
        });
    }

    /**
     * 添加分割部分
     *
     * @param map  请求体
     * @param key
     * @param part
     */
    private static void addMultiPart(Map<String, RequestBody> map, String key, Object part) {
        // Only String and File parts are handled; a part of any other type leaves the map
        // unchanged. Strings keep the plain key, and files get the filename fragment appended in
        // the same way as in uploadFileList.
        if (part instanceof String) {
            map.put(key, RequestBody.create(MediaType.parse("text/plain;charset=UTF-8"), (String) part));
        } else if (part instanceof File) {
            RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data;charset=UTF-8"), (File) part);
            map.put(key + "\"; filename=\"" + ((File) part).getName(), body);
        }
    }

    /**
     * 对外返回结果处理
     */
    public static abstract class ResultHandler<T> {

        /**
         * 上下文对象
         */
        Context context;

        /**
         * 将上下文关联，在失败的时候可以进行Toast提示
         *
         * @param context 上下问对象
         */
        public ResultHandler(Context context) {
            // Every default callback below uses this context, for toasts, string resources,
            // preferences or connectivity checks.
            this.context = context;
        }

        /**
         * 是否断网
         *
         * @return true 断网
         */
        public boolean isNetDisconnected() {
            return NetworkUtil.isNetDisconnected(context);
        }

        /**
         * 断网
         */
        public void onNetworkError() {
            Toast.makeText(context, R.string.net_not_connected, Toast.LENGTH_SHORT).show();

            onAfterFail(context.getResources().getString(R.string.net_not_connected));
        }

        /**
         * 服务器错误
         */
        public void onServerError(final String msg) {
            // Null, empty or whitespace-only messages fall back to the generic server-error
            // string, so the server's own text is shown only when it has visible characters.
            if (StringUtils.isBlank(msg)) {
                Toast.makeText(context, R.string.net_server_error, Toast.LENGTH_SHORT).show();
                onAfterFail(context.getResources().getString(R.string.net_server_error));
            } else {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                onAfterFail(msg);
            }
        }

        /**
         * 返回空数据
         */
        public void onNoMoreData() {
            Toast.makeText(context, R.string.net_no_more_data, Toast.LENGTH_SHORT).show();
        }

        /**
         * token过期或错误，清除本地保存的数据并提示重新登录
         */
        public void onTokenExpired() {
            // commit() writes synchronously and clears every key in this preferences file,
            // including token and username. Later requests therefore send empty strings for both
            // until the user logs in again.
            SharedPreferencesUtil.sharedPreferences(context).edit().clear().commit();

            Toast.makeText(context, "登录过期，请重新登录", Toast.LENGTH_SHORT).show();
            onAfterFail("登录过期，请重新登录");
        }

        /**
         * 失败
         *
         * @param throwable
         */
        public void onFailure(Throwable throwable) {
            // Only timeouts and refused connections are told apart by current connectivity. Other
            // Exceptions get the unknown-error text, and a Throwable that is not an Exception
            // produces neither a toast nor onAfterFail.
            if (throwable instanceof java.net.SocketTimeoutException || throwable instanceof ConnectException) {
                //连接超时就会调用
                // 检测网络连接状态
                if (NetworkUtil.isNetworkConnected(context)) {

                    Toast.makeText(context, R.string.net_server_connected_error, Toast.LENGTH_SHORT).show();
                    onAfterFail(context.getResources().getString(R.string.net_server_connected_error));
                } else {
                    Toast.makeText(context, R.string.net_not_connected, Toast.LENGTH_SHORT).show();
                    onAfterFail(context.getResources().getString(R.string.net_not_connected));
                }
            } else if (throwable instanceof Exception) {
                Toast.makeText(context, R.string.net_unknown_error, Toast.LENGTH_SHORT).show();

                onAfterFail(context.getResources().getString(R.string.net_unknown_error));
            }
        }

        /**
         * 成功的执行体
         *
         * @param result 返回数据，可能为空
         */
        public abstract void onResult(T result);

        /**
         * 失败后处理
         */
        public abstract void onAfterFail(String msg);
    }

    /**
     * Receives the outcome of fileDownload; both methods are called on that call's executor
     * thread.
     */
    public interface DownloadHandler {
        void onError();

        void onBody(ResponseBody body);
    }

    /**
     * Runs a fixed sample reply through buildGson with the EmptyModel data type and prints its
     * code followed by its message.
     */
    public static void main(String[] args) {
        String json = "{\"code\":0,\"msg\":\"密码请设置为长度8-16位的字母数字组合-最少8个最多16个字符，其中至少包括1个大写字母，1个小写字母，1个数字\",\"data\":{},\"extend\":{}}";
        Type type = new TypeToken<BaseResult<EmptyModel>>() {
        }.getType();
        printResult(json, type, null);
    }

    /**
     * The third parameter is not used; the parse must return non-null, or reading the code throws.
     */
    public static <T> void printResult(String json, Type type, BaseResult<T> t) {
        BaseResult<T> result = (BaseResult<T>) buildGson().fromJson(json, type);
        System.out.println(result.getCode() + result.getMsg());
    }
}
