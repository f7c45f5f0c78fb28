/*
 * Performs one login call. It posts the progress task to the Handler, then sends only the user
 * name, password and transaction type as real values. Afterwards it posts the result task carrying
 * the reply plus the same three inputs. The result task needs those inputs to save the session
 * and, on a failed reply, to build a retry with identical values.
 */
package app.async;

import android.os.Handler;
import android.os.StrictMode;

import app.net.HttpTextClient;

import com.welnotix.kdrlapp.LoginActivity;

import java.net.URLEncoder;

public final class LoginRequestTask implements Runnable{

    public final LoginActivity activity;
    public final Handler handler;
    public final String userName;
    public final String password;
    public final String tranType;

    public LoginRequestTask(LoginActivity activity, Handler handler, String userName, String password, String tranType){
        this.activity = activity;
        this.handler = handler;
        this.userName = userName;
        this.password = password;
        this.tranType = tranType;
    }

    public final void run() {
        LoginActivity A = activity;
        Handler _HANDLER = handler;

        final String _USERNAME = userName;
        final String _PASSWORD = password;
        final String _TRANTYPE = tranType;

        // Posted before the fetch so the loading dialog is up during the blocking request; the
        // result task dismisses it.
        _HANDLER.post(new LoginProgressTask(A));

        // Remains null on any caught exception, which the result task answers with the retry
        // dialog.
        String RESULT = null;
        // Relaxes StrictMode on this thread so the network call is not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        try {
            // User id and PIN are not known before login, so those parameters, along with MobileNo
            // and Amount, carry the literal two-apostrophe value.
            String URL = "https://service.example/app_services/restservice_app.html" +
                    "?UserType=APP" +
                    "&UserName=" + URLEncoder.encode(_USERNAME, "UTF-8") +
                    "&Password=" + URLEncoder.encode(_PASSWORD, "UTF-8") +
                    "&MobileNo=''" +
                    "&Amount=''" +
                    "&UserId=''" +
                    "&Pin=''" +
                    "&TranType=" + URLEncoder.encode(_TRANTYPE, "UTF-8");
            RESULT = new HttpTextClient().fetchText(URL);
        } catch (Exception e) {
            e.printStackTrace();
        }

        _HANDLER.post(new LoginResultTask(A, RESULT, _USERNAME, _PASSWORD, _TRANTYPE));
    }

}
