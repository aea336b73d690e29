/*
 * Runs the account flows (sign-up, login, password change and reset, SMS code send and check, key
 * lookup) against UserApi and reports each outcome through a DataCallback. Flows that carry a
 * password first call getDynamicKey and take one key/value pair from its data. They encode each
 * password with AESUtil using the value, and send the key as userKey next to the encoded password.
 * registerAndLogin chains register, a second key fetch and login into one stream. Every chain is
 * composed with SchedulersSwitcher.io2UiThreadAndHandleError before subscribing, and failures
 * reach the caller as the ResponseThrowable message.
 */
package com.zentavia.goctapp.main.login.datasource;

import android.content.Context;
import android.support.v4.util.Pair;
import android.widget.Toast;

import com.zentavia.goctapp.common.DataCallback;
import com.zentavia.goctapp.common.IBaseDataSource;
import com.zentavia.goctapp.main.business.model.VerifySmsBody;
import com.zentavia.goctapp.main.login.model.GoctLoginModel;
import com.zentavia.goctapp.main.login.model.LoginBody;
import com.zentavia.goctapp.network.EmptyModel;
import com.zentavia.goctapp.network.RetrofitServiceManager;
import com.zentavia.goctapp.network.result.BaseResult;
import com.zentavia.goctapp.network.util.SchedulersSwitcher;
import com.zentavia.goctapp.network.util.converter.ErrorConsumer;
import com.zentavia.goctapp.network.util.converter.ExceptionHandle;
import com.zentavia.goctapp.util.AESUtil;
import com.zentavia.goctapp.util.DeviceUtil;

import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class LoginDataSource extends IBaseDataSource {
    /**
     * Retrofit-generated client built once in the constructor; every request in this class goes
     * through it.
     */
    private UserApi userApi;

    public LoginDataSource(Context context) {
        super(context);
        // The context passed to super is the one later read for device details in the login body
        // and checked before most callbacks.
        userApi = RetrofitServiceManager.getManager().create(UserApi.class);
    }

    /**
     * 注册完成后，登录并返回token,登录信息
     *
     * @param phone
     * @param smsCode
     * @param password
     * @param dataCallback
     * @return
     */
    public Disposable registerAndLogin(String phone, String smsCode, String password, final DataCallback<GoctLoginModel> dataCallback) {
        // Returns the subscription's Disposable so the caller can cancel the whole chain; the
        // other flows here return nothing. The steps run strictly in order: key fetch, register, a
        // second key fetch, then login. An error at any step skips the remaining steps and goes to
        // the ErrorConsumer.
        return userApi.getDynamicKey()
                .flatMap((Function<BaseResult<Map<String, String>>, ObservableSource<BaseResult<EmptyModel>>>) result -> {
                    Map<String, String> data = result.getData();
                    // Uses whichever entry the map's iterator yields first, which is unambiguous
                    // only when the response holds exactly one entry. An empty map makes next()
                    // throw NoSuchElementException. RxJava turns that into an error for the
                    // ErrorConsumer, so register is never called.
                    Map.Entry<String, String> entryOfParams = data.entrySet().iterator().next();
                    String key = entryOfParams.getKey();
                    String token = entryOfParams.getValue();
                    // The map value, not the key, is the AES key for the password; the map key is
                    // sent alongside as userKey.
                    String passwordEncoded = AESUtil.aesEncode(password, token);
                    Map<String, String> registerParams = new HashMap<>();
                    // Field names here (phone, password, smsCode, userKey) differ from the
                    // password-change flows, which send the phone under username.
                    registerParams.put("phone", phone);
                    registerParams.put("password", passwordEncoded);
                    registerParams.put("smsCode", smsCode);

                    registerParams.put("userKey", key);
                    return userApi.register(registerParams);
                })
                .flatMap((Function<BaseResult<EmptyModel>, ObservableSource<BaseResult<GoctLoginModel>>>) emptyModelBaseResult -> {
                    // A fresh dynamic key is fetched for login instead of reusing the one spent on
                    // register. The login body therefore carries the userKey that belongs to the
                    // value used to encode its password.
                    return userApi.getDynamicKey()
                            .map(result -> {
                                Map<String, String> data = result.getData();
                                Set<String> keys = data.keySet();
                                String key = keys.iterator().next();
                                String value = data.get(key);
                                // Packs the key as first (sent as userKey) and the value as second
                                // (the AES key) so the next step gets both.
                                return Pair.create(key, value);
                            })
                            .flatMap((Function<Pair<String, String>, ObservableSource<BaseResult<GoctLoginModel>>>) pair -> {
                                String userKey = pair.first;
                                String passwordEncoded = AESUtil.aesEncode(password, pair.second);
                                LoginBody loginBody = new LoginBody(phone, passwordEncoded, userKey);
                                // 设置设备信息
                                setDeviceInfoToLoginBody(loginBody);
                                return userApi.login(loginBody);
                            });
                })
                .compose(SchedulersSwitcher.io2UiThreadAndHandleError())
                .subscribe(result -> {
                    // This flow checks only dataCallback before delivering; the other flows in
                    // this class also require a non-null context.
                    if (dataCallback != null) {
                        dataCallback.onSuccess(result.getData());
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void handle(ExceptionHandle.ResponseThrowable throwable) {
                        if (dataCallback != null) {
                            dataCallback.onFail(throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * 注册
     *
     * @param phone
     * @param smsCode
     * @param password
     * @param dataCallback
     */
    public void register(String phone, String smsCode, String password, final DataCallback<EmptyModel> dataCallback) {
        // Repeats the key fetch and encoding steps of registerAndLogin's first half, then stops
        // after register. The subscription is not returned to the caller.
        userApi.getDynamicKey()
                .flatMap(new Function<BaseResult<Map<String, String>>, ObservableSource<BaseResult<EmptyModel>>>() {
                    @Override
                    public ObservableSource<BaseResult<EmptyModel>> apply(BaseResult<Map<String, String>> result) throws Exception {
                        Map<String, String> data = result.getData();
                        Map.Entry<String, String> entryOfParams = data.entrySet().iterator().next();
                        String key = entryOfParams.getKey();
                        String token = entryOfParams.getValue();
                        String passwordEncoded = AESUtil.aesEncode(password, token);
                        Map<String, String> registerParams = new HashMap<>();
                        registerParams.put("phone", phone);
                        registerParams.put("password", passwordEncoded);
                        registerParams.put("smsCode", smsCode);

                        registerParams.put("userKey", key);
                        return userApi.register(registerParams);
                    }
                })
                .compose(SchedulersSwitcher.io2UiThreadAndHandleError())
                .subscribe(new Consumer<BaseResult<EmptyModel>>() {
                    @Override
                    public void accept(BaseResult<EmptyModel> result) throws Exception {
                        // Delivery to the callback happens only while the context inherited from
                        // IBaseDataSource is non-null.
                        if (context != null) {
                            dataCallback.onSuccess(result.getData());
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void handle(ExceptionHandle.ResponseThrowable throwable) {
                        if (context != null) {
                            dataCallback.onFail(throwable.getMessage());
                        }
                    }
                });

    }

    /**
     * 修改密码
     *
     * @param phone
     * @param smsCode
     * @param password
     * @param passwordConfirm
     * @param dataCallback
     */
    public void changePassword(String phone, String smsCode, String password, String passwordConfirm, final DataCallback<EmptyModel> dataCallback) {
        // Same key fetch as register, but both passwords are encoded and the result is posted to
        // changePassword.
        userApi.getDynamicKey()
                .flatMap(new Function<BaseResult<Map<String, String>>, ObservableSource<BaseResult<EmptyModel>>>() {
                    @Override
                    public ObservableSource<BaseResult<EmptyModel>> apply(BaseResult<Map<String, String>> result) throws Exception {
                        Map<String, String> data = result.getData();
                        Map.Entry<String, String> entryOfParams = data.entrySet().iterator().next();
                        String key = entryOfParams.getKey();
                        String token = entryOfParams.getValue();
                        String passwordEncoded = AESUtil.aesEncode(password, token);
                        // New password and confirmation are encoded separately with the same
                        // dynamic value, so equal inputs give equal encoded strings within one
                        // request.
                        String passwordConfirmEncoded = AESUtil.aesEncode(passwordConfirm, token);
                        Map<String, String> registerParams = new HashMap<>();
                        // The phone argument goes out under the username field, not phone.
                        registerParams.put("username", phone);
                        registerParams.put("newPassword", passwordEncoded);
                        registerParams.put("newPasswordConfirmed", passwordConfirmEncoded);
                        registerParams.put("smsCode", smsCode);
                        // userKey is the map key from this response, paired with the value used
                        // for both encodings above.
                        registerParams.put("userKey", key);
                        return userApi.changePassword(registerParams);
                    }
                })
                .compose(SchedulersSwitcher.io2UiThreadAndHandleError())
                .subscribe(new Consumer<BaseResult<EmptyModel>>() {
                    @Override
                    public void accept(BaseResult<EmptyModel> result) throws Exception {
                        if (context != null) {
                            dataCallback.onSuccess(result.getData());
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void handle(ExceptionHandle.ResponseThrowable throwable) {
                        if (context != null) {
                            dataCallback.onFail(throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * 忘记密码
     *
     * @param phone
     * @param smsCode
     * @param password
     * @param passwordConfirm
     * @param dataCallback
     */
    public void forgetPassword(String phone, String smsCode, String password, String passwordConfirm, final DataCallback<EmptyModel> dataCallback) {

        // Builds the same five fields as changePassword (username, newPassword,
        // newPasswordConfirmed, smsCode, userKey) but posts them to forgetPassword.
        userApi.getDynamicKey()
                .flatMap(new Function<BaseResult<Map<String, String>>, ObservableSource<BaseResult<EmptyModel>>>() {
                    @Override
                    public ObservableSource<BaseResult<EmptyModel>> apply(BaseResult<Map<String, String>> result) throws Exception {
                        Map<String, String> data = result.getData();
                        Map.Entry<String, String> entryOfParams = data.entrySet().iterator().next();
                        String key = entryOfParams.getKey();
                        String token = entryOfParams.getValue();
                        String passwordEncoded = AESUtil.aesEncode(password, token);
                        String passwordConfirmEncoded = AESUtil.aesEncode(passwordConfirm, token);
                        Map<String, String> registerParams = new HashMap<>();
                        registerParams.put("username", phone);
                        registerParams.put("newPassword", passwordEncoded);
                        registerParams.put("newPasswordConfirmed", passwordConfirmEncoded);
                        registerParams.put("smsCode", smsCode);
                        registerParams.put("userKey", key);
                        return userApi.forgetPassword(registerParams);
                    }
                })
                .compose(SchedulersSwitcher.io2UiThreadAndHandleError())
                .subscribe(new Consumer<BaseResult<EmptyModel>>() {
                    @Override
                    public void accept(BaseResult<EmptyModel> result) throws Exception {
                        if (context != null) {
                            dataCallback.onSuccess(result.getData());
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void handle(ExceptionHandle.ResponseThrowable throwable) {
                        if (context != null) {
                            dataCallback.onFail(throwable.getMessage());
                        }
                    }
                });


    }

    /**
     * 验证短信验证码
     *
     * @param phone
     * @param smsCode
     * @param callback
     */
    public void verifySmsCode(String phone, String smsCode, final DataCallback<Map<String, String>> callback) {
        // No dynamic key is involved: phone and code go out in a VerifySmsBody, and the server's
        // data map is handed to the callback as returned.
        userApi.verifySms(new VerifySmsBody(phone, smsCode))
                .compose(SchedulersSwitcher.io2UiThreadAndHandleError())
                .subscribe(new Consumer<BaseResult<Map<String, String>>>() {
                    @Override
                    public void accept(BaseResult<Map<String, String>> result) throws Exception {
                        if (context != null) {
                            callback.onSuccess(result.getData());
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void handle(ExceptionHandle.ResponseThrowable throwable) {
                        if (context != null) {
                            callback.onFail(throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * 发送短信验证码
     *
     * @param phone
     * @param callback
     */
    public void sendSms(String phone, final DataCallback<Map<String, String>> callback) {
        // The phone is placed in the URL path of a GET request rather than in a body.
        userApi.sendSms(phone)
                .compose(SchedulersSwitcher.io2UiThreadAndHandleError())
                .subscribe(new Consumer<BaseResult<Map<String, String>>>() {
                    @Override
                    public void accept(BaseResult<Map<String, String>> result) throws Exception {
                        if (context != null) {
                            callback.onSuccess(result.getData());
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void handle(ExceptionHandle.ResponseThrowable throwable) {
                        if (context != null) {
                            callback.onFail(throwable.getMessage());
                        }
                    }
                });
    }

    public void login(String phone, String password, final DataCallback<GoctLoginModel> dataCallback) {
        // Performs the same key fetch, encoding and device-info steps as the login half of
        // registerAndLogin, as a standalone request.
        userApi.getDynamicKey()
                .map(result -> {
                    Map<String, String> data = result.getData();
                    Set<String> keys = data.keySet();
                    String key = keys.iterator().next();
                    String value = data.get(key);
                    return Pair.create(key, value);
                })
                .flatMap((Function<Pair<String, String>, ObservableSource<BaseResult<GoctLoginModel>>>) pair -> {
                    // pair.first is the map key sent as userKey; pair.second is the value used as
                    // the AES key on the next line.
                    String userKey = pair.first;
                    String passwordEncoded = AESUtil.aesEncode(password, pair.second);
                    LoginBody loginBody = new LoginBody(phone, passwordEncoded, userKey);
                    // 设置设备信息
                    setDeviceInfoToLoginBody(loginBody);
                    return userApi.login(loginBody);
                })
                .compose(SchedulersSwitcher.io2UiThreadAndHandleError())
                .subscribe(result -> {
                    // Both dataCallback and context must be non-null before the result data is
                    // delivered.
                    if (dataCallback != null && context != null) {
                        dataCallback.onSuccess(result.getData());
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void handle(ExceptionHandle.ResponseThrowable throwable) {
                        // On failure the message is first shown as a short Toast using the stored
                        // context, then passed to the callback.
                        Toast.makeText(context, throwable.getMessage(), Toast.LENGTH_SHORT).show();
                        if (dataCallback != null && context != null) {
                            dataCallback.onFail(throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * 获取动态token
     */
    public void getDynamicKey(final DataCallback<Pair<String, String>> dataCallback) {
        // Hands the raw key pair to the caller without encoding anything. Extraction happens
        // inside the success consumer, so an empty data map throws there, and RxJava routes that
        // to the ErrorConsumer instead of calling onSuccess.
        userApi.getDynamicKey()
                .compose(SchedulersSwitcher.io2UiThreadAndHandleError())
                .subscribe(result -> {
                    Map<String, String> data = result.getData();
                    Set<String> keys = data.keySet();
                    String key = keys.iterator().next();
                    String value = data.get(key);
                    System.out.println("mapBaseResult received");
                    if (dataCallback != null && context != null) {
                        dataCallback.onSuccess(Pair.create(key, value));
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void handle(ExceptionHandle.ResponseThrowable throwable) {
                        if (dataCallback != null && context != null) {
                            dataCallback.onFail(throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * 将设备信息填入LoginBody
     *
     * @param loginBody
     * @return
     */
    private LoginBody setDeviceInfoToLoginBody(LoginBody loginBody) {
        // The device type is always the literal "1"; IMEI and MEID are read through DeviceUtil
        // with the stored context.
        loginBody.setDeviceType("1");
        loginBody.setImei(DeviceUtil.getImei(context));
        loginBody.setMeid(DeviceUtil.getMeid(context));
        loginBody.setManufacturer(DeviceUtil.getManufacturer());

        // Brand combines brand and model: brand "Foo" with model "Bar" gives "Foo-Bar", a null
        // brand gives "Bar", a null model gives "Foo", and both null give "".
        StringBuffer buffer = new StringBuffer();
        if (DeviceUtil.getBrand() != null) {
            buffer.append(DeviceUtil.getBrand());
            if (DeviceUtil.getModel() != null) {
                buffer.append("-");
                buffer.append(DeviceUtil.getModel());
            }
        } else if (DeviceUtil.getModel() != null) {
            buffer.append(DeviceUtil.getModel());
        }
        loginBody.setBrand(buffer.toString());
        loginBody.setOsVersion(DeviceUtil.getVersionRelease());
        // The SDK level is an int sent as its decimal string, e.g. 28 becomes "28".
        loginBody.setOsVersionCode(String.valueOf(DeviceUtil.getSdkInt()));
        // Returns the same object it mutated, so callers may ignore the result.
        return loginBody;
    }

}
