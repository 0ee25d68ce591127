package com.zalnovio.sdk.net.frame;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Builds the Retrofit instances and the transformers that every request chain uses.
 */
public class XApi {
    private static volatile XApi instance;
    /**
     * The client is read each time a Retrofit is built, so a later registerProvider affects only
     * Retrofits built after it.
     */
    private static OkHttpClient client;

    /**
     * This is double-checked locking; instance is volatile so no thread sees a half-built object.
     */
    public static XApi getInstance() {
        if (instance == null) {
            synchronized (XApi.class) {
                if (instance == null) {
                    instance = new XApi();
                }
            }
        }
        return instance;
    }

    /**
     * The HTTP client that every Retrofit instance built here sends through.
     */
    public static void registerProvider(OkHttpClient provider) {
        client = provider;
    }

    /**
     * A new Retrofit is built on every call; a baseUrl with a path must end in '/', or Retrofit
     * throws.
     */
    public Retrofit getRetrofit(String baseUrl, boolean useRx) {
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(Retrofit2ConverterFactory.create());
        // Without the Rx adapter, service methods must return Call, not Flowable.
        if (useRx) {
            builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        }
        return builder.build();
    }

    /**
     * Passes a successful reply on and turns a failed one into a NetError of its kind.
     */
    public static <T extends IModel> FlowableTransformer<T, T> getApiTransformer() {
        return upstream -> upstream.flatMap(model -> {
            if (model.isSuccess()) {
                return Flowable.just(model);
            }
            // The checks run in order, so a reply flagged both as a login failure and as banned
            // reports LOGIN_FAIL.
            int type = NetError.BUSINESS_ERROR;
            if (model.isLoginFail()) {
                type = NetError.LOGIN_FAIL;
            } else if (model.isBanEmulator()) {
                type = NetError.BAN_EMULATOR;
            } else if (model.isBanAccount()) {
                type = NetError.BAN_ACCOUNT;
            }
            // ApiSubscriber passes this NetError on unchanged, with the server's text as its
            // message.
            return Flowable.error(new NetError(model.getErrorMsg(), type));
        });
    }

    /**
     * Sends on an io thread and delivers on the main thread.
     */
    public static <T> FlowableTransformer<T, T> getScheduler() {
        // subscribeOn can sit anywhere in the chain, but observeOn moves only the steps after it
        // onto the main thread.
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
