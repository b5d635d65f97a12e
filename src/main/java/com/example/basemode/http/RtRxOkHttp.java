/*
 * Builds Retrofit services over OkHttp and runs their Observables for callers. getApiService
 * builds a new client for each call, with token, logging and response-decrypt interceptors bound
 * to that request's DecryptManager. getAloneApiService instead uses one lazily built shared client
 * without them. createRtRx subscribes on the IO scheduler, delivers on the Android main thread and
 * reports results and errors to an HttpRxListener as data, a success flag and the caller's type
 * number.
 */
package com.example.basemode.http;

import com.example.netkreport.http.EngDNS;
import com.example.netkreport.http.HttpRxListener;
import com.example.netkreport.http.NetConfig;
import com.example.netkreport.http.ResponseDecryptInterceptor;
import com.example.netkreport.http.TokenIntercetor;
import com.example.netkreport.http.security.DecryptManager;
import com.mirenor.mclibrary.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The instance only provides createRtRx. The api and retrofit fields are static and shared by
 * every caller, and each getApiService or getAloneApiService call overwrites them.
 */
public class RtRxOkHttp<T> {

    /**
     * Holds the service last built by either factory method; both reset it and return the new
     * value.
     */
    private static BaseApi api;
    /**
     * The plain shared client, created once by getOkHttpClient(); the decrypting clients are never
     * stored here.
     */
    private static OkHttpClient okHttpClient;
    private static Retrofit retrofit;
    private static RtRxOkHttp instance;

    private RtRxOkHttp() {

    }

    /**
     * Lazily creates the single instance with double-checked locking on the class.
     */
    public static RtRxOkHttp getInstance() {
        if (instance == null) {
            synchronized (RtRxOkHttp.class) {
                if (instance == null) {
                    instance = new RtRxOkHttp();
                }
            }
        }
        return instance;
    }

    /**
     * Each call creates a new Retrofit and a new decrypting client, so a service is tied to the
     * DecryptManager of one request.
     */
    private static void init(String baseurl, DecryptManager decryptManager) {

        retrofit = new Retrofit.Builder()
                .baseUrl(baseurl)
                .client(getOkHttpClient(decryptManager))
                .addConverterFactory(GsonConverterFactory.create())

                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();


        api = retrofit.create(BaseApi.class);
    }


    public static BaseApi getApiService(DecryptManager decryptManager) {
        api = null;
        init(NetConfig.BASE_URL, decryptManager);
        return api;
    }

    public static BaseApi getAloneApiService(String baseurl) {
        api = null;
        initHttp(baseurl);
        return api;
    }

    /**
     * It is public as well, so calling it directly also replaces the shared api and retrofit; it
     * reuses the one plain client.
     */
    public static void initHttp(String baseurl) {

        retrofit = new Retrofit.Builder()
                .baseUrl(baseurl)
                .client(getOkHttpClient())

                .addConverterFactory(GsonConverterFactory.create())

                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();


        api = retrofit.create(BaseApi.class);
    }

    /**
     * The type number is passed back unchanged to the listener, so one listener can tell calls
     * apart.
     */
    public void createRtRx(Observable<T> observable,
                           final HttpRxListener<T> httpRxListener,
                           final int type) {


        // Network work runs on the IO scheduler and the listener runs on the main thread.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<T>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(T data) {
                        try {
                            if (httpRxListener == null) {
                                return;
                            }
                            // A null item is dropped without telling the listener.
                            if (data == null) {
                                return;
                            }

                            httpRxListener.httpResponse(data, true, type);

                        } catch (Exception e) {
                            // A listener exception is caught and logged here, so it does not reach
                            // onError and trigger a second, failed callback.
                            e.printStackTrace();
                            LogUtils.e("服务器报错", "aaa" + e.getMessage() + type);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        if (httpRxListener != null) {

                            // Failures reach the listener as null data with success false; the
                            // Throwable itself is only logged.
                            httpRxListener.httpResponse(null, false, type);
                        }
                        LogUtils.e("服务器报错", "ssss" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }


    /**
     * Application interceptors run in the order added. The token interceptor changes the request
     * before it is logged, and on the way back the response passes ResponseDecryptInterceptor
     * before the logger sees it.
     */
    private static OkHttpClient getOkHttpClient(DecryptManager decryptManager) {

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(message -> LogUtils.i("OkHttp", message));
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        // A client of its own: the shared plain one of getOkHttpClient() must not decrypt.
        OkHttpClient okHttpClient;
        synchronized (RtRxOkHttp.class) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder = overlockCard(builder);

            TokenIntercetor tokenIntercetor = new TokenIntercetor(decryptManager);
            builder.addInterceptor(tokenIntercetor);
            builder.retryOnConnectionFailure(true);
            // These timeouts are five seconds, against twenty on the shared plain client.
            builder.connectTimeout(5, TimeUnit.SECONDS);
            builder.readTimeout(5, TimeUnit.SECONDS);
            builder.writeTimeout(5, TimeUnit.SECONDS);
            // Keeps up to five idle connections, each for at most five seconds.
            builder.connectionPool(new ConnectionPool(5, 5, TimeUnit.SECONDS));
            builder.addInterceptor(interceptor);
            builder.addInterceptor(new ResponseDecryptInterceptor(decryptManager));
            builder.dns(new EngDNS());

            okHttpClient = builder.build();

            Dispatcher dispatcher = okHttpClient.dispatcher();

            if (dispatcher != null) {
                // Allows one request at a time overall and per host. Each getApiService call has
                // its own client and dispatcher, so this cap holds per client only.
                dispatcher.setMaxRequestsPerHost(1);

                dispatcher.setMaxRequests(1);
            }
        }
        return okHttpClient;

    }

    /**
     * Built once on first use with 20 second timeouts.
     */
    public static OkHttpClient getOkHttpClient() {
        // Double-checked locking builds the shared client once. Later calls return the same
        // object, so its one-request dispatcher is shared by all services built through initHttp.
        if (okHttpClient == null) {
            synchronized (RtRxOkHttp.class) {
                if (okHttpClient == null) {

                    OkHttpClient.Builder builder = new OkHttpClient.Builder();

                    builder = overlockCard(builder);
                    builder.retryOnConnectionFailure(true);
                    builder.connectTimeout(20, TimeUnit.SECONDS);
                    builder.readTimeout(20, TimeUnit.SECONDS);
                    builder.writeTimeout(20, TimeUnit.SECONDS);
                    builder.connectionPool(new ConnectionPool(5, 5, TimeUnit.SECONDS));
                    builder.dns(new EngDNS());

                    okHttpClient = builder.build();
                    okHttpClient.dispatcher().setMaxRequestsPerHost(1);

                    okHttpClient.dispatcher().setMaxRequests(1);

                }
            }
        }
        return okHttpClient;

    }

    private static OkHttpClient.Builder overlockCard(OkHttpClient.Builder builder) {
        // Keep OkHttp's default certificate and hostname verification
        return builder;

    }

}
