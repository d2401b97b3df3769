/*
 * Lazily builds one Retrofit on BASE_URL with Gson converting bodies, and returns that cached
 * instance on every later call.
 */
package com.example.urmie.funnyvideos.Retrofit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit for the app's API, built on first use.
 */
public class ApiClient {

    /**
     * Retrofit requires the base URL to end with a slash; the relative paths resolve under it.
     */
    public static final String BASE_URL = "http://videos.example/";
    private static Retrofit retrofit;

    public static Retrofit getClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
