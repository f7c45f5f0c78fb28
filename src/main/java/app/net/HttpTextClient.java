package app.net;

import d.a0.i;
import d.o;
import d.r;
import d.s;
import d.t;
import d.u;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class HttpTextClient {

    public r client;

    public HttpTextClient() {
    }

    public String fetchText(String url) {
        r baseClient = new r(new r.b_2());
        r.b_2 clientBuilder = new r.b_2(baseClient);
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
                clientBuilder.u = (int)millis;

                s[] protocols = new s[1];
                protocols[0] = s.HTTP_1_1;
                List protocolsForNetwork = i.k(Arrays.asList(protocols));

                if (!protocolsForNetwork.contains(s.HTTP_1_1)) {
                    throw new IllegalArgumentException("protocols doesn't contain http/1.1: " + (Object) protocolsForNetwork);
                }
                else if (protocolsForNetwork.contains(s.HTTP_1_0)) {
                    throw new IllegalArgumentException("protocols must not contain http/1.0: " + (Object) protocolsForNetwork);
                }
                else if (protocolsForNetwork.contains(null)) {
                    throw new IllegalArgumentException("protocols must not contain null");
                }
                else {
                    clientBuilder.c = i.k(protocolsForNetwork);

                    this.client = new r(clientBuilder);

                    u.b_2 requestBuilder = new u.b_2();
                    if(url == null) throw new IllegalArgumentException("url == null");
                    // Web socket schemes are mapped to their HTTP equivalents
                    if(url.regionMatches(true, 0, "ws:", 0, 3)) {
                        url = "http:" + url.substring(3);
                    } else if(url.regionMatches(true, 0, "wss:", 0, 4)) {
                        url = "https:" + url.substring(4);
                    }
                    o httpUrl = null;
                    o.b_2 builder = new o.b_2();
                    if(builder.d((o)null, url) == o.b_2.a_2.SUCCESS)
                    {
                        httpUrl = builder.a();
                    }
                    if(httpUrl == null) throw new IllegalArgumentException("unexpected url: " + url);
                    requestBuilder.d(httpUrl);
                    requestBuilder.c("GET", null);
                    u requestUser = requestBuilder.a();

                    try {
                        r currentClient = this.client;
                        Objects.requireNonNull(currentClient);
                        return new t(currentClient, requestUser).a().g.Q();
                    } catch (Exception e) {
                        return null;
                    }
                }
            }
        }
    }
}
