/*
 * Coroutine body that fetches a URL or a relative path with the ApiClient's OkHttp client and
 * returns the response body as bytes, or null. An IOException while sending, reading or closing
 * gives null, while any other exception propagates unchanged.
 */
package app.call;

import java.io.IOException;

public final class DownloadBytes extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final String url;
    public final ApiClient store;

    public DownloadBytes(String url, ApiClient store, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.url = url;
        this.store = store;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        return new DownloadBytes(this.url, this.store, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((DownloadBytes) this.create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        String path = this.url;
        // The prefix check is case-sensitive, and "https" also matches it, so both kinds of value
        // are used as they are.
        boolean absolute = kotlin.text.StringsKt.startsWith(path, "http", false);
        ApiClient client = this.store;
        // relative paths are resolved against the client's base URL
        String fullUrl = !absolute ? kotlin.text.StringsKt.trimEnd(client.getBaseUrl(), '/') + path : path;
        okhttp3.Response response;
        try {
            okhttp3.OkHttpClient httpClient = client.getClient();
            okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
            builder.url(fullUrl);
            okhttp3.Request request = builder.build();
            response = httpClient.newCall(request).execute();
        } catch (Exception e) {
            if (e instanceof IOException) {
                return null;
            }
            throw rethrow(e);
        }

        byte[] bytes;
        try {
            int code = response.code();
            // Only status codes 200 to 299 read the body. A 404, a 3xx, or a 2xx response with no
            // body all lead to null.
            if (200 <= code && code < 300) {
                okhttp3.ResponseBody body = response.body();
                if (body != null) {
                    bytes = body.bytes();
                } else {
                    bytes = null;
                }
            } else {
                bytes = null;
            }
        } catch (Throwable e) {
            // closes the response, keeping the read failure as the primary one
            kotlin.io.CloseableKt.closeFinally(response, e);
            if (e instanceof IOException) {
                return null;
            }
            throw rethrow(e);
        }

        try {
            // On the success path the response is closed only after the bytes are in memory. An
            // IOException from close discards those bytes and returns null.
            response.close();
            return bytes;
        } catch (Exception e) {
            if (e instanceof IOException) {
                return null;
            }
            throw rethrow(e);
        }
    }

    // rethrows exceptions that the called code does not declare
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
