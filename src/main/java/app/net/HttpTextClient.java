/*
 * Performs one blocking HTTP GET and returns the response body as text, or null on any failure.
 * Each call builds a new client, limited to HTTP/1.1, and stores it in the public client field.
 */
package app.net;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public class HttpTextClient {

    public OkHttpClient client;

    public HttpTextClient() {
    }

    public String fetchText(String url) {
        OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
        // The unit is seconds, so the connect timeout is 3000 seconds.
        clientBuilder.connectTimeout(3000L, TimeUnit.SECONDS);
        clientBuilder.protocols(Arrays.asList(Protocol.HTTP_1_1));

        this.client = clientBuilder.build();

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        // The setting kdrl.service (scheme, host and port) takes the place of the
        // service address that the URL names; path and query are kept.
        HttpUrl service = HttpUrl.parse(System.getProperty("kdrl.service", ""));
        // When the setting is absent or not a valid http(s) URL, parse gives null and the request
        // keeps the URL as given.
        if(service != null) {
            HttpUrl httpUrl = requestBuilder.build().url();
            requestBuilder.url(httpUrl.newBuilder().scheme(service.scheme()).host(service.host()).port(service.port()).build());
        }
        requestBuilder.get();
        Request requestUser = requestBuilder.build();

        try {
            // Any exception, such as an I/O failure or a missing body, becomes a null return. A
            // non-2xx response still returns its body text.
            return this.client.newCall(requestUser).execute().body().string();
        } catch (Exception e) {
            return null;
        }
    }
}
