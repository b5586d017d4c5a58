/*
 * Builds one process-wide Retrofit ApiService whose OkHttp client rewrites each request in a
 * network interceptor. The interceptor reads the body as a form and fills a missing or blank token
 * parameter from UserInfoKeeper. When no token is stored, it first runs a blocking anonymous login
 * on a separate Retrofit without the interceptor and saves the returned token. It then rebuilds
 * the request with the new body, the device User-Agent, a recomputed Content-Length, and platform
 * and channel headers.
 */
package com.mimevio.xiajuexin.network;

import android.util.Log;

import com.mimevio.xiajuexin.model.DataModel;
import com.mimevio.xiajuexin.model.ResultModel;
import com.mimevio.xiajuexin.util.AppUtils;
import com.mimevio.xiajuexin.util.Constants;
import com.mimevio.xiajuexin.util.StringUtils;
import com.mimevio.xiajuexin.util.UserInfoKeeper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit管理器
 *
 */
public class ApiManager {
    private ApiService apiService;

    /**
     * Set by the first getInstance call and reused afterwards.
     */
    private static ApiManager instance;
    private static Retrofit retrofit;

    private static final String TAG = "retrofit";

    /**
     * The first call constructs the manager; every later call returns the same ApiService.
     */
    public static ApiService getInstance(){
        if(instance == null){
            instance = new ApiManager();
            return instance.apiService;
        }else {
            return instance.apiService;
        }
    }

    private ApiManager(){
        //增加拦截器，在其中添加token
        Interceptor interceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request originalRequest = chain.request();
                // Every request through this client must carry a form body: a null body makes
                // size() fail, and any other body type fails the cast.
                FormBody originalBody = (FormBody) originalRequest.body();
                //获取request中的POST的参数
                String originalToken = null;
                FormBody.Builder newBody = new FormBody.Builder();
                // Scans all pairs, so with duplicate token entries the last value wins.
                for (int i = 0; i < originalBody.size(); i++) {
                    if(originalBody.name(i).equals("token")) {
                        originalToken = originalBody.value(i);
                    }
                }
                // A non-blank token skips this block and the original body is sent unchanged. The
                // branch below handles both a missing field and an empty value.
                if (StringUtils.isBlank(originalToken)){
                    Log.i(TAG, "request's token is empty");
                    // Only a null stored token triggers the anonymous login below.
                    String newToken = UserInfoKeeper.getInstance().getAutoToken();      // 直接取出之前保存的token

                    if (newToken == null){                      // token为空
                        Log.i(TAG, "local's token is empty");
                        //清空用户信息，再获取一个
                        UserInfoKeeper.getInstance().clearUserInfo();

                        // A fresh Retrofit without the custom client, so the login request does
                        // not pass back through this interceptor and recurse.
                        Retrofit anonymousRetrofit = new Retrofit.Builder()
                                .baseUrl(Constants.BASE_URL)
                                .addConverterFactory(GsonConverterFactory.create())
                                .build();

                        AuthService anonymousService = anonymousRetrofit.create(AuthService.class);
                        Call<ResultModel<DataModel>> anonymousModelCall = anonymousService
                                .anonymousLogin(Constants.uuid);
                        // execute() blocks the current thread until the reply arrives; its
                        // IOException propagates out of intercept and fails the original call.
                        retrofit2.Response<ResultModel<DataModel>> anonymousModelResponse =
                                anonymousModelCall.execute();
                        // An HTTP error or a failed reply has no token; the request fails with an I/O error.
                        if (anonymousModelResponse.body() == null || anonymousModelResponse.body().getData() == null) {
                            throw new IOException("anonymous login failed: " + anonymousModelResponse.code());
                        }
                        // Saved so later requests find a stored token and skip the login.
                        newToken = anonymousModelResponse.body().getData().getToken();

                        //保存到本地
                        UserInfoKeeper.getInstance().saveAnonymousToken(newToken);
                    }

                    // The token goes first, e.g. a=1&b=2 becomes token=<new>&a=1&b=2.
                    if (originalToken == null){              // 没有token字段，增加token参数
                        newBody.add("token", newToken);
                        for (int i = 0; i < originalBody.size(); i++) {
                            newBody.add(originalBody.name(i), originalBody.value(i));
                        }
                    }else {                                  // 有token字段但为空或空白，替换为新token，其余参数照传
                        for (int i = 0; i < originalBody.size(); i++) {
                            if(originalBody.name(i).equals("token")) {
                                newBody.add(originalBody.name(i), newToken);
                            }else {
                                // Other pairs are copied in encoded form so their existing
                                // percent-encoding is not applied a second time.
                                newBody.addEncoded(originalBody.encodedName(i), originalBody.encodedValue(i));
                            }
                        }
                    }
                    // Replaces the body used below, so Content-Length is computed from the
                    // rewritten form.
                    originalBody = newBody.build();
                }

                // Content-Length must match the rebuilt body, because inserting a token changes
                // its size. For example, adding token=abc to a=1 turns 3 bytes into 13.
                Request newRequest = chain.request()
                        .newBuilder()
                        .url(originalRequest.url())
                        .method(originalRequest.method(), originalBody)
                        .removeHeader("User-Agent") //移除旧的
                        .addHeader("User-Agent", System.getProperty("http.agent")) //添加真正的头部
                        .removeHeader("Content-Length") //移除旧的
                        .addHeader("Content-Length", String.valueOf(originalBody.contentLength())) //添加真正的头部
                        .cacheControl(originalRequest.cacheControl())
                        .addHeader("platform", "Android")
                        .addHeader("channel", AppUtils.getChannel("AppUtils"))
                        .build();
                // Only the rebuilt request is sent on.
                return chain.proceed(newRequest);
            }
        };

        //自定义了一个OkHttpClient，包含增加了拦截器和设置超时时间。
        OkHttpClient client = new OkHttpClient()
                .newBuilder()
                .addNetworkInterceptor(interceptor)
                .retryOnConnectionFailure(true)
                .connectTimeout(15, TimeUnit.SECONDS)
                .build();

        //引用构造函数创建Retrofit对象，传入自定义的OkHttpClient，增加baseURL，增加Gson转换器。
        retrofit = new Retrofit.Builder()
                .baseUrl(Constants.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(client)
                .build();

        // Every call through this service uses the shared client, with its 15-second connect
        // timeout, retry on connection failure and the token interceptor.
        apiService = retrofit.create(ApiService.class);
    }
}
