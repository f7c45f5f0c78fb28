/*
 * Handles the balance reply on the Handler's thread. It dismisses the loading dialog, then on a
 * non-empty reply clears only the PIN input and shows the reply text in a long toast. On a null or
 * empty reply it shows a retry message.
 */
package app.async;

import android.widget.Toast;

import com.welnotix.kdrlapp.CheckBalanceActivity;

public final class CheckBalanceResultTask implements Runnable{

    public final CheckBalanceActivity activity;
    public final String result;

    public CheckBalanceResultTask(CheckBalanceActivity activity, String result){
        this.activity = activity;
        this.result = result;
    }

    public final void run() {
        CheckBalanceActivity A = activity;
        String _RESULT = result;

        A.loadingDialog.dismiss();

        if( _RESULT != null && !_RESULT.isEmpty() ){
            A.pinInput.setText("");
            Toast.makeText(A.getApplicationContext(), ""+_RESULT, Toast.LENGTH_LONG).show();
        }else{
            Toast.makeText(A.getApplicationContext(), "Failed! Pleas try again", Toast.LENGTH_LONG).show();
        }

        return;
    }

}
