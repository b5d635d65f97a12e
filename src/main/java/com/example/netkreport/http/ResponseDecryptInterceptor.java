/*
 * Runs around each call of its client. It proceeds, reads the whole body as text, decrypts it with
 * the request's key and rebuilds the response with a plain JSON body, keeping status and headers.
 */
package com.example.netkreport.http;

import com.example.netkreport.http.security.DecryptManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Replaces the encrypted answer with its JSON. A body that cannot be decrypted fails the call with
 * an IOException.
 */
public class ResponseDecryptInterceptor implements Interceptor {

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    /**
     * This must be the same instance whose key TokenIntercetor sent, otherwise decryption fails.
     */
    private final DecryptManager decryptManager;

    public ResponseDecryptInterceptor(DecryptManager decryptManager) {
        this.decryptManager = decryptManager;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        String json;
        try {
            // Applies to every status code. string() consumes the body, so the response needs a
            // new one.
            json = decryptManager.decrypt(response.body().string());
        } catch (Exception e) {
            // intercept may only throw IOException, so the checked decrypt error is wrapped.
            throw new IOException("Cannot decrypt the answer of " + chain.request().url(), e);
        }
        return response.newBuilder().body(ResponseBody.create(JSON, json)).build();
    }
}
