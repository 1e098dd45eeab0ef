package app.call;

import java.io.IOException;

/**
 * Fetches url and returns the body bytes, or null on a non-2xx status, a missing body or any
 * IOException.
 */
public final class DownloadBytes extends w6.i_2 implements E6.e_2 {
    public final String url;
    public final ApiClient store;

    public DownloadBytes(String url, ApiClient store, u6.d_2 completion) {
        super(2, completion);
        this.url = url;
        this.store = store;
    }

    @Override
    public final u6.d_2 e(Object value, u6.d_2 completion) {
        return new DownloadBytes(this.url, this.store, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((DownloadBytes) this.e((P6.x) scope, (u6.d_2) completion)).g(q6.z_2.a);
    }

    @Override
    public final Object g(Object result) {
        A4.g_2.G0(result);
        String path = this.url;
        boolean absolute = M6.t_2.r0(path, "http", false);
        ApiClient client = this.store;
        // relative paths are resolved against the client's base URL
        String fullUrl = !absolute ? A0.k_2.d(M6.m_2.Y0(client.baseUrl, '/'), path) : path;
        g7.y_2 response;
        try {
            g7.s_2 httpClient = client.httpClient;
            A.o_2 builder = new A.o_2(13);
            builder.b0(fullUrl);
            g7.u_2 request = builder.t();
            // A transport IOException yields null; other exceptions propagate unwrapped.
            response = new k7.i_2(httpClient, request, false).f();
        } catch (Exception e) {
            if (e instanceof IOException) {
                return null;
            }
            throw rethrow(e);
        }

        byte[] bytes;
        try {
            int code = response.V;
            // Only 200 to 299 are read. A 404 or 500 gives null, but the response is still closed
            // below.
            if (200 <= code && code < 300) {
                g7.A_2 body = response.Y;
                if (body != null) {
                    bytes = body.a();
                } else {
                    bytes = null;
                }
            } else {
                bytes = null;
            }
        } catch (Throwable e) {
            // closes the response, keeping the read failure as the primary one
            L6.o_2.o(response, e);
            if (e instanceof IOException) {
                return null;
            }
            throw rethrow(e);
        }

        // Closing happens after the body is read. An IOException while closing discards the bytes
        // and returns null.
        try {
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
