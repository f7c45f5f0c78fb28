/*
 * Performs one PIN-change call. It posts the progress task to the Handler, then sends user name,
 * password, user id, current PIN, transaction type and the new PIN as URL-encoded query
 * parameters. When the fetch ends it posts the result task with the reply and the new PIN. The
 * session PIN is updated only by the result task after a non-empty reply, so a failed call leaves
 * it unchanged.
 */
package app.async;

import android.os.Handler;
import android.os.StrictMode;

import app.net.HttpTextClient;

import com.welnotix.kdrlapp.ChangePinActivity;

import java.net.URLEncoder;

public final class ChangePinRequestTask implements Runnable{

    public final ChangePinActivity activity;
    public final Handler handler;
    public final String userName;
    public final String password;
    public final String userId;
    public final String pin;
    public final String tranType;
    public final String mobileNo;

    public ChangePinRequestTask(ChangePinActivity activity, Handler handler, String userName, String password, String userId, String pin, String tranType, String mobileNo){
        this.activity = activity;
        this.handler = handler;
        this.userName = userName;
        this.password = password;
        this.userId = userId;
        this.pin = pin;
        this.tranType = tranType;
        this.mobileNo = mobileNo;
    }

    public final void run() {
        ChangePinActivity A = activity;
        Handler _HANDLER = handler;

        final String _USERNAME = userName;
        final String _PASSWORD = password;
        final String _USERID = userId;
        final String _PIN = pin;
        final String _TRANTYPE = tranType;
        final String _MOBILENO = mobileNo;

        // Posted first so the loading dialog is visible during the blocking fetch; the result task
        // dismisses it.
        _HANDLER.post(new ChangePinProgressTask(A));

        // Remains null when encoding or the fetch throws, which the result task reports as
        // failure.
        String RESULT = null;
        // Relaxes StrictMode on this thread so the network call is not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        try {
            // Amount is not used for this call and is sent as the literal two-apostrophe value;
            // the other fields are UTF-8 URL-encoded.
            String URL = "https://service.example/app_services/restservice_app.html" +
                    "?UserType=APP" +
                    "&UserName=" + URLEncoder.encode(_USERNAME, "UTF-8") +
                    "&Password=" + URLEncoder.encode(_PASSWORD, "UTF-8") +
                    "&UserId=" + URLEncoder.encode(_USERID, "UTF-8") +
                    "&Pin=" + URLEncoder.encode(_PIN, "UTF-8") +
                    "&TranType=" + URLEncoder.encode(_TRANTYPE, "UTF-8") +
                    "&MobileNo=" + URLEncoder.encode(_MOBILENO, "UTF-8") +
                    "&Amount=''";
            RESULT = new HttpTextClient().fetchText(URL);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // the MobileNo parameter carries the new PIN
        _HANDLER.post(new ChangePinResultTask(A, RESULT, _MOBILENO));
    }

}
