/*
 * Runs HandlerErrorGsonConverterFactory's response converter on literal JSON, without Retrofit or
 * Android. convert builds a converter for BaseResult of a string map and applies it to one body.
 * Codes 1 and 200 must give the data. Other codes throw CustomException with the body's msg and
 * code, and a body without msg throws with code -1.
 */
package com.zentavia.goctapp.network.util.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.zentavia.goctapp.network.result.BaseResult;
import com.zentavia.goctapp.network.util.converter.HandlerErrorGsonResponseBodyConverter.CustomException;

import org.junit.Test;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Map;

import com.google.gson.reflect.TypeToken;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Converter;

/** The response rule of every typed call: code 1 or 200 gives the data, anything else fails. */
public class HandlerErrorGsonConverterFactoryTest {
    /**
     * The anonymous TypeToken subclass keeps the full generic type, which a plain class literal
     * would lose.
     */
    private static final Type TYPE = new TypeToken<BaseResult<Map<String, String>>>() { }.getType();

    @SuppressWarnings("unchecked")
    private static BaseResult<Map<String, String>> convert(String json) throws Exception {
        Converter<ResponseBody, ?> converter = HandlerErrorGsonConverterFactory.create()
                .responseBodyConverter(TYPE, new Annotation[0], null);
        return (BaseResult<Map<String, String>>) converter.convert(
                ResponseBody.create(MediaType.parse("application/json"), json));
    }

    @Test
    public void successCodesGiveTheData() throws Exception {
        assertEquals("张三", convert("{\"code\":1,\"msg\":\"\",\"data\":{\"name\":\"张三\"}}").getData().get("name"));
        assertEquals("李四", convert("{\"code\":200,\"msg\":\"ok\",\"data\":{\"name\":\"李四\"}}").getData().get("name"));
    }

    @Test
    public void otherCodesAndBodiesWithoutMsgFail() throws Exception {
        String[][] cases = {
                {"{\"code\":0,\"msg\":\"用户名或密码错误\",\"data\":null}", "用户名或密码错误", "0"},
                {"{\"code\":1001,\"msg\":\"登录已失效\"}", "登录已失效", "1001"},
                {"{\"code\":1,\"data\":{}}", "json解析错误", "-1"},
        };
        // Each case holds the body, the expected message and the expected code as text. fail
        // throws AssertionError, which the CustomException catch does not take, so a body that
        // converts ends the test.
        for (String[] c : cases) {
            try {
                convert(c[0]);
                fail("no failure for " + c[0]);
            } catch (CustomException e) {
                assertEquals(c[1], e.getMessage());
                assertEquals(Integer.parseInt(c[2]), e.getCode());
            }
        }
    }
}
