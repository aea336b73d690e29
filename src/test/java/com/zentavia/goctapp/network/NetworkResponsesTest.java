/*
 * Calls RetrofitRequest against the test backend and feeds SubscriberCallBack a body directly,
 * collecting what each callback receives in got. The first test shows a typed body arriving as its
 * class and a non-JSON body ending in onFailure. The second shows a body whose read fails ending
 * in onError.
 */
package com.zentavia.goctapp.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zentavia.goctapp.AppTest;
import com.zentavia.goctapp.main.bean.AppColorConfig;
import com.zentavia.goctapp.network.result.BaseResult;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.ResponseBody;
import okio.Okio;

/** How RetrofitRequest and SubscriberCallBack hand on a body: typed data, or a failure. */
@RunWith(RobolectricTestRunner.class)
public class NetworkResponsesTest extends AppTest {
    /**
     * Copy-on-write, so callbacks on another thread and the test thread polling its size can use
     * it together.
     */
    private final List<Object> got = new CopyOnWriteArrayList<>();

    @Test
    public void dynamicKeyDataComesAsTheClassAndANonJsonBodyAsAFailure() {
        // getDynamicKey delivers the colour data as the DataBean class itself, and onResult
        // records its unselected colour.
        RetrofitRequest.getDynamicKey(backend().url() + "api/appColorConfig/app/getAppColorConfigInfo", AppColorConfig.DataBean.class,
                new RetrofitRequest.ResultHandler<AppColorConfig.DataBean>(RuntimeEnvironment.getApplication()) {
                    @Override
                    public void onResult(AppColorConfig.DataBean colours) {
                        got.add(colours.getUnselectedColor());
                    }

                    @Override
                    public void onAfterFail(String msg) {
                        got.add(msg);
                    }
                });
        // Waits for the first callback; the value must be the backend's colour, not a failure
        // message.
        assertTrue(waitFor(() -> got.size() == 1));
        assertEquals("#8A9BB0", got.get(0));

        // the app package is no JSON: it ends in onFailure, not in an exception out of the callback
        RetrofitRequest.sendGetRequest(backend().url() + "media/app/download/goctapp-1.0.0.apk", new TypeToken<BaseResult<Object>>() {
        }.getType(), new RetrofitRequest.ResultHandler<Object>(RuntimeEnvironment.getApplication()) {
            @Override
            public void onResult(Object result) {
                got.add("result");
            }

            @Override
            public void onFailure(Throwable throwable) {
                got.add("failure");
            }

            @Override
            public void onAfterFail(String msg) {
            }
        });
        // The second entry must be "failure", which shows the parse error reached onFailure and
        // not onResult.
        assertTrue(waitFor(() -> got.size() == 2));
        assertEquals("failure", got.get(1));
    }

    @Test
    public void aBodyThatBreaksOffGoesToOnError() {
        // onNext is called directly with a body whose stream throws on the first read. The null
        // media type and length -1 mean an unknown type and length.
        new SubscriberCallBack<AppColorConfig>() {
            @Override
            protected void onSuccess(AppColorConfig data) {
                got.add(data.msg);
            }

            @Override
            protected void onError(String msg) {
                got.add(msg);
            }
        }.onNext(ResponseBody.create(null, -1, Okio.buffer(Okio.source(new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("connection reset");
            }
        }))));
        // The read error reaches onError with the fixed message asserted here rather than the
        // IOException's text.
        assertEquals("网络错误", got.get(0));
    }
}
