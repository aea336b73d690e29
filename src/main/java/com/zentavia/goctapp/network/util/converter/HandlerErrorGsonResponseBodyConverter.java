/*
 * Retrofit response converter that checks a JSON envelope's code and msg before handing the body
 * to a Gson TypeAdapter; code 200 or 1 yields the parsed object, and any other code or an
 * unreadable envelope throws CustomException, which as an IOException reaches the call's error
 * path.
 */
package com.zentavia.goctapp.network.util.converter;

import com.google.gson.TypeAdapter;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;

/**
 * 自定义ResponseBodyConverter
 */

public final class HandlerErrorGsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final TypeAdapter<T> adapter;

    HandlerErrorGsonResponseBodyConverter(TypeAdapter<T> adapter) {
        this.adapter = adapter;
    }

    /**
     * code为200或1时用adapter解析，否则抛出CustomException
     */
    @Override
    public T convert(ResponseBody value) throws IOException {
        // The body is read into a string once because it is parsed twice, first as a JSONObject
        // and then by the adapter.
        String response = value.string();
        try {
            JSONObject jsonObject = new JSONObject(response);
            // A missing or non-numeric code, or a missing msg, throws JSONException and ends as
            // code -1.
            int code = jsonObject.getInt("code");
            String msg = jsonObject.getString("msg");
            if (code == 200||code==1) {
                T json = adapter.fromJson(response);
                return json;
            }else{
                // For {"code":500,"msg":"x"} this throws CustomException with code 500 and message
                // x.
                throw new CustomException(code,msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            throw new CustomException(-1,"json解析错误");
        }
    }

    public  static class  CustomException extends IOException{
        public CustomException(int code,String msg){
            super(msg);
            this.code = code;
            this.msg = msg;
        }

        private  int code;
        private  String msg;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
}
