package com.example.netkreport.http;

import com.example.netkreport.http.security.DecryptManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Sends the request's key in the "token" header, so the server can encrypt its answer with it.
 */
public class TokenIntercetor implements Interceptor {

    private final DecryptManager decryptManager;

    public TokenIntercetor(DecryptManager decryptManager) {
        this.decryptManager = decryptManager;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request().newBuilder()
                .header("token", decryptManager.getKey())
                .build());
    }
}
