/*
 * Lazily builds one shared Retrofit for the queue server, with Gson converting bodies. The first
 * call to getRetrofitInstance creates it, and later calls return that same object.
 */
package com.example.queue_product.api;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    private static final String BASE_URL = "https://www.queue-server.example/";
    /**
     * Null until the first getRetrofitInstance call; static, so it lives as long as the process.
     */
    private static Retrofit retrofit;

    public static Retrofit getRetrofitInstance() {
        if (retrofit == null) {
            // Callbacks run on the main thread, as the screens show dialogs from them.
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit;
    }
}
