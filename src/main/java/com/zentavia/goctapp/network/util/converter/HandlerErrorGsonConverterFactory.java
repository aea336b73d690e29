/*
 * Plugs Gson into Retrofit in both directions: requestBodyConverter turns an @Body argument into a
 * UTF-8 JSON RequestBody, and responseBodyConverter wraps the Gson adapter for the declared return
 * type in HandlerErrorGsonResponseBodyConverter. The one Gson made in create() serves every
 * adapter lookup and the JSON writer, so both directions share its settings.
 */
package com.zentavia.goctapp.network.util.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Gson 转换工厂：请求体转成 JSON；返回体交给 HandlerErrorGsonResponseBodyConverter，
 * 只有 code 为 1 或 200 时解析出数据，其余 code 以服务器的 msg 失败（CustomException）。
 * 返回类型为 ResponseBody 的接口由 Retrofit 自带的转换器处理，不经过这里。
 */
public final class HandlerErrorGsonConverterFactory extends Converter.Factory {

    /**
     * A default Gson with no custom adapters; every converter this factory builds gets its adapter
     * from it.
     */
    private final Gson gson;

    private HandlerErrorGsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    /**
     * The only way to build the factory, because the constructor is private.
     */
    public static HandlerErrorGsonConverterFactory create() {
        return new HandlerErrorGsonConverterFactory(new Gson());
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The adapter is looked up once per declared type, when Retrofit builds the service
        // method, not on every call.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new HandlerErrorGsonResponseBodyConverter<>(adapter);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonRequestBodyConverter<>(gson, adapter);
    }

    /**
     * 把 @Body 对象写成 JSON 请求体。
     */
    private static final class GsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
        private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
        private static final Charset UTF_8 = Charset.forName("UTF-8");

        private final Gson gson;
        private final TypeAdapter<T> adapter;

        GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
            this.gson = gson;
            this.adapter = adapter;
        }

        @Override
        public RequestBody convert(T value) throws IOException {
            Buffer buffer = new Buffer();
            // The writer encodes the JSON text as UTF-8 straight into the in-memory okio Buffer,
            // so no intermediate String is built.
            Writer writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
            JsonWriter jsonWriter = gson.newJsonWriter(writer);
            adapter.write(jsonWriter, value);
            // Closing flushes the writer chain into the buffer; reading the buffer before this
            // could give a truncated body.
            jsonWriter.close();
            // readByteString drains the buffer into an immutable copy, so the body has a known
            // length and can be sent more than once.
            return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
        }
    }
}
