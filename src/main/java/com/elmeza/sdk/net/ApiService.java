/*
 * Declares the SDK's Retrofit endpoints; each returns an RxJava Observable that sends its request
 * only when subscribed and emits the raw body, leaving parsing to the caller. A call site must
 * compute the sign over the same RequestBody it passes, or the header will not match the bytes
 * sent.
 */
package com.elmeza.sdk.net;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The SDK server's calls, all JSON POSTs answered by a JSON body read through ResponseObserver.
 * init goes to the fixed path on the base address; every other call goes to the full url the
 * init reply listed (api_list). The sign header is PayloadEncoder.encodeToString of the exact body
 * bytes; the Google pay notify is the one call sent without it.
 */
public interface ApiService {
    /**
     * Header name shared by every signed call.
     */
    String SIGN = "sign";

    /**
     * A relative path, resolved against the Retrofit base URL.
     */
    @POST("init")
    Observable<ResponseBody> init(@Header(SIGN) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> redirectInit(@Url String url, @Header(SIGN) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> login(@Url String url, @Header(SIGN) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> register(@Url String url, @Header(SIGN) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> getVerificationCode(@Url String url, @Header(SIGN) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> bindPhone(@Url String url, @Header(SIGN) String sign, @Body RequestBody body);

    /** Both the password reset and the password change go through this call, to their own urls. */
    @POST
    Observable<ResponseBody> recoverPwd(@Url String url, @Header(SIGN) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> createOrder(@Url String url, @Header(SIGN) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> checkOrderState(@Url String url, @Header(SIGN) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> sendRoleInfo(@Url String url, @Header(SIGN) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> accountRemove(@Url String url, @Header(SIGN) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> adView(@Url String url, @Header(SIGN) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> fbBind(@Url String url, @Header(SIGN) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> fusionIdReport(@Url String url, @Header(SIGN) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> installReferrer(@Url String url, @Header(SIGN) String sign, @Body RequestBody body);

    /**
     * No sign parameter exists here, so this request carries only the body.
     */
    @POST
    Observable<ResponseBody> serverNotifyCheckOrder(@Url String url, @Body RequestBody body);
}
