/*
 * Background job that fetches a report for the reports screen. It first posts the loading-dialog
 * task to the handler. It then builds a GET URL from the captured credentials and transaction type
 * and fetches the body as text. Finally it posts a ReportResultTask with that text, or with null
 * on any failure. Both posted tasks touch views, so the handler must belong to the main looper.
 */
package app.async;

import android.os.Handler;
import android.os.StrictMode;

import app.net.HttpTextClient;

import com.welnotix.kdrlapp.ViewReportsActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Objects;

public final class ReportFetchTask implements Runnable {
    public final String userName;
    public final String password;
    public final String userId;
    public final String pin;
    public final String transactionType;
    public final Handler handler;
    public final ViewReportsActivity activity;

    @Override
    public final void run() {
        ViewReportsActivity event = this.activity;
        Handler handler = this.handler;
        String userName = this.userName;
        String password = this.password;
        String userId = this.userId;
        String pin = this.pin;
        String tranType = this.transactionType;
        // Fails with a NullPointerException when no activity was given, before anything is posted.
        Objects.requireNonNull(event);
        handler.post(new ProgressShowTask(event));
        // Replaces this thread's StrictMode policy with one that permits every operation, network
        // calls included.
        StrictMode.setThreadPolicy((new StrictMode.ThreadPolicy.Builder()).permitAll().build());
        String result = null;

        try {
            // Each parameter is URL-encoded, so a userName of a b is sent as a+b. MobileNo and
            // Amount are each sent as two literal single-quote characters.
            String url = "https://api.example/services/restservice_app.html?UserType=APP&UserName=" + encodeParam(userName) + "&Password=" + encodeParam(password) + "&MobileNo=" + '\'' + '\'' + "&Amount=" + '\'' + '\'' + "&UserId=" + encodeParam(userId) + "&Pin=" + encodeParam(pin) + "&TranType=" + encodeParam(tranType);
            result = (new HttpTextClient()).fetchText(url);
        } catch (Exception e) {
            // Any exception here, encoding failures included, leaves result null, which the result
            // task shows as a failure.
            e.printStackTrace();
        }

        handler.post(new ReportResultTask(event, result));
    }

    /**
     * String.valueOf turns a null value into the text null, so a missing field is sent as that
     * word instead of making encode throw.
     */
    private static String encodeParam(String value) throws UnsupportedEncodingException {
        return URLEncoder.encode(String.valueOf(value), "UTF-8");
    }

    public ReportFetchTask(ViewReportsActivity activity, Handler handler, String userName, String password, String userId, String pin, String transactionType) {
        this.activity = activity;
        this.handler = handler;
        this.userName = userName;
        this.password = password;
        this.userId = userId;
        this.pin = pin;
        this.transactionType = transactionType;
    }
}
