package com.jalsavex.securityonstandby.data.remote;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetworkManager {

    public static final String HOST_API = "https://api.guard-app.example/frontend/";
    private static SOSAPI retrofitNetworkClient;

    /**
     * Creates the SOSAPI on first use and caches it. Later calls return the same instance.
     */
    public static SOSAPI getRetrofit() {
        if (retrofitNetworkClient == null) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            // The interceptor is attached, but at level NONE it logs nothing.
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

            // Connecting and writing may take up to 120 s each, while reads time out after 30 s.
            OkHttpClient.Builder httpClient = new OkHttpClient()
                    .newBuilder()
                    .connectTimeout(120, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(120, TimeUnit.SECONDS)
                    .addInterceptor(loggingInterceptor);

            OkHttpClient client = httpClient.build();

            // Retrofit requires the base URL to end in "/". The relative paths in SOSAPI are
            // appended after "frontend/". The system property sos.api.host, when set, replaces
            // HOST_API (e.g. the stub server in stubs/server).
            retrofitNetworkClient = new Retrofit.Builder()
                    .baseUrl(System.getProperty("sos.api.host", HOST_API))
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client)
                    .build()
                    .create(SOSAPI.class);
        }

        return retrofitNetworkClient;
    }
}
