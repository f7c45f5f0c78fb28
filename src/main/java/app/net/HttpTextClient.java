package app.net;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.internal.Util;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class HttpTextClient {

    public OkHttpClient client;

    public HttpTextClient() {
    }

    public String fetchText(String url) {
        OkHttpClient baseClient = new OkHttpClient.Builder().build();
        OkHttpClient.Builder clientBuilder = baseClient.newBuilder();
        long timeout = 3000L;
        TimeUnit unit = TimeUnit.SECONDS;

        if (unit == null) {
            throw new IllegalArgumentException("unit == null");
        } else {
            long millis = unit.toMillis(timeout);
            if (millis > 0x7fffffff) {
                throw new IllegalArgumentException("Timeout too large.");
            } else if (millis == 0L) {
                throw new IllegalArgumentException("Timeout too small.");
            } else {
                clientBuilder.connectTimeout(millis, TimeUnit.MILLISECONDS);

                Protocol[] protocols = new Protocol[1];
                protocols[0] = Protocol.HTTP_1_1;
                List protocolsForNetwork = Util.immutableList(Arrays.asList(protocols));

                if (!protocolsForNetwork.contains(Protocol.HTTP_1_1)) {
                    throw new IllegalArgumentException("protocols doesn't contain http/1.1: " + (Object) protocolsForNetwork);
                }
                else if (protocolsForNetwork.contains(Protocol.HTTP_1_0)) {
                    throw new IllegalArgumentException("protocols must not contain http/1.0: " + (Object) protocolsForNetwork);
                }
                else if (protocolsForNetwork.contains(null)) {
                    throw new IllegalArgumentException("protocols must not contain null");
                }
                else {
                    clientBuilder.protocols(Util.immutableList(protocolsForNetwork));

                    this.client = clientBuilder.build();

                    Request.Builder requestBuilder = new Request.Builder();
                    if(url == null) throw new IllegalArgumentException("url == null");
                    // Web socket schemes are mapped to their HTTP equivalents
                    if(url.regionMatches(true, 0, "ws:", 0, 3)) {
                        url = "http:" + url.substring(3);
                    } else if(url.regionMatches(true, 0, "wss:", 0, 4)) {
                        url = "https:" + url.substring(4);
                    }
                    HttpUrl httpUrl = HttpUrl.parse(url);
                    if(httpUrl == null) throw new IllegalArgumentException("unexpected url: " + url);
                    // The setting kdrl.service (scheme, host and port) takes the place of the
                    // service address that the URL names; path and query are kept.
                    HttpUrl service = HttpUrl.parse(System.getProperty("kdrl.service", ""));
                    if(service != null) {
                        httpUrl = httpUrl.newBuilder().scheme(service.scheme()).host(service.host()).port(service.port()).build();
                    }
                    requestBuilder.url(httpUrl);
                    requestBuilder.method("GET", null);
                    Request requestUser = requestBuilder.build();

                    try {
                        OkHttpClient currentClient = this.client;
                        Objects.requireNonNull(currentClient);
                        return currentClient.newCall(requestUser).execute().body().string();
                    } catch (Exception e) {
                        return null;
                    }
                }
            }
        }
    }
}
