package com.garnenix.birthday.videomaker.retrofit;

import android.os.Handler;
import android.os.Looper;

import com.garnenix.birthday.videomaker.utils.SharedString;
import com.garnenix.birthday.videomaker.utils.SharedUtils;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client of the feed API. The base URL and the key are the Remote Config values that
 * MyApplication stores in SharedUtils; the key goes with every request as the "key" header.
 * Callbacks run on the main thread, as they update views.
 */
public class APIClientSwag {
    private static Retrofit retrofit;

    public static APIInterface getInterface() {
        String url = SharedUtils.get(SharedString.MYGST_API);
        if (retrofit == null || !retrofit.baseUrl().toString().equals(url)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                            .header("key", SharedUtils.get(SharedString.MYGST_KEY)).build()))
                    .build();
            retrofit = new Retrofit.Builder().baseUrl(url).client(client)
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .addConverterFactory(GsonConverterFactory.create()).build();
        }
        return retrofit.create(APIInterface.class);
    }
}
