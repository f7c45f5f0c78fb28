/*
 * Interprets the login reply on the Handler's thread. A short reply of the form id#pin signs the
 * user in. The user name, password, id and PIN are written to SessionData, then saved to or
 * removed from preferences depending on the remember-me box. After that the dashboard opens and
 * the login activity finishes. A reply longer than 15 characters, an id of empty or "0", or a
 * malformed reply each end with a toast and leave the user on the login screen. A null or empty
 * reply instead opens a non-cancelable dialog offering a retry.
 */
package app.async;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.net.SessionData;

import com.welnotix.kdrlapp.DashboardActivity;
import com.welnotix.kdrlapp.LoginActivity;

public final class LoginResultTask implements Runnable{

    public final LoginActivity activity;
    public final String result;
    public final String userName;
    public final String password;
    public final String tranType;

    public LoginResultTask(LoginActivity activity, String result, String userName, String password, String tranType){
        this.activity = activity;
        this.result = result;
        this.userName = userName;
        this.password = password;
        this.tranType = tranType;
    }

    public final void run() {
        LoginActivity A = activity;
        String _RESULT = result;
        String _USERNAME = userName;
        String _PASSWORD = password;
        String _TRANTYPE = tranType;

        // Dismissed before any branch so no outcome leaves the dialog showing.
        A.loadingDialog.dismiss();

        if( _RESULT != null && !_RESULT.isEmpty() ){
            try{
                // A longer reply is treated as a server error page rather than an id and PIN; for
                // example "42#1234" is 7 characters and passes.
                if( _RESULT.length() > 15 ){
                    Toast.makeText(A.getApplicationContext(), "Failed! Internal server error.", Toast.LENGTH_LONG).show();
                    return;
                }

                // reply has the form "<userId>#<pin>"
                String[] DATA = _RESULT.split("#");

                // With "42#1234" the split gives id "42" and PIN "1234" and login succeeds;
                // "0#1234" or "#1234" gives an id of "0" or empty and is treated as wrong
                // credentials.
                if( !DATA[0].isEmpty() && !DATA[0].equals("0") ){
                    SessionData.userName = _USERNAME;
                    SessionData.password = _PASSWORD;
                    SessionData.userId = DATA[0];
                    // If the reply has no text after '#', for example "42" or "42#", split yields
                    // one element and this read throws, which the catch below turns into a retry
                    // toast showing the reply.
                    SessionData.pin = DATA[1];

                    // Credentials are kept only when remember-me is checked; unchecking it removes
                    // any values saved by an earlier login.
                    SharedPreferences.Editor editor = A.preferences.edit();
                    if( A.rememberMeBox.isChecked() ){
                        editor.putString("userNameKey", SessionData.userName);
                        editor.putString("userPassKey", SessionData.password);
                        editor.putString("userIdKey", SessionData.userId);
                        editor.putString("userPinKey", SessionData.pin);
                    }else{
                        editor.remove("userNameKey");
                        editor.remove("userPassKey");
                        editor.remove("userIdKey");
                        editor.remove("userPinKey");
                    }
                    // commit writes synchronously, so the preferences are stored before the
                    // dashboard starts.
                    editor.commit();

                    Toast.makeText(A.getApplicationContext(), "Success", Toast.LENGTH_LONG).show();

                    // Finishing the login activity after starting the dashboard keeps Back from
                    // returning to the login form.
                    Intent page = new Intent(A, DashboardActivity.class);
                    A.startActivity(page);
                    A.finish();

                    return;
                }else{
                    Toast.makeText(A.getApplicationContext(), "Failed! Please check username and password.", Toast.LENGTH_LONG).show();
                }

            }catch(Exception e){
                e.printStackTrace();
                Toast.makeText(A.getApplicationContext(), "Failed! Please try again: " + _RESULT, Toast.LENGTH_LONG).show();
            }
        }else{
            A.loadingDialog.dismiss();

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(A);
            dialogBuilder.setTitle("Error!");
            dialogBuilder.setMessage("Internal server error, please try again.");
            // Not cancelable, so the user must choose Retry or Cancel.
            dialogBuilder.setCancelable(false);
            // Retry gets the same user name, password and transaction type as the failed attempt.
            ConfirmClickListener confirmListener = new ConfirmClickListener(A, _USERNAME, _PASSWORD, _TRANTYPE);
            dialogBuilder.setPositiveButton("Retry", confirmListener);
            LoginCancelListener dismissListener = new LoginCancelListener(A);
            dialogBuilder.setNegativeButton("Cancel", dismissListener);
            dialogBuilder.show();
        }

        return;
    }

}
