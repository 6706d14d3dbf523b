package com.pelrirex.foodypartner.ApiHelper;

import retrofit2.Retrofit;

/**
 * Builds the Retrofit client for the partner API. The system property foody.api_url, when set,
 * replaces the base URL the caller gives, so that runs on this machine reach the stand-in server.
 */
public class Retrofit_Api_Client {

    private final String baseUrl;

    public Retrofit_Api_Client(String baseUrl) {
        // The property is read once, here, so setting it after a client is built does not change
        // where that client goes.
        this.baseUrl = System.getProperty("foody.api_url", baseUrl);
    }

    public Retrofit getRetrofit() {
        return new Retrofit.Builder().baseUrl(baseUrl).build();
    }
}
