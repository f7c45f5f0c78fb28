/*
 * Handles the balance-transfer reply on the Handler's thread by first hiding the loading dialog.
 * Any non-empty reply counts as success: it clears the account, amount and PIN inputs and shows
 * the reply text itself. A null or empty reply leaves the inputs as typed and shows a retry
 * message.
 */
package app.async;

import android.widget.Toast;

import com.welnotix.kdrlapp.BalanceTransferActivity;

public final class BalanceTransferResultTask implements Runnable{

    public final BalanceTransferActivity activity;
    public final String result;

    public BalanceTransferResultTask(BalanceTransferActivity activity, String result){
        this.activity = activity;
        this.result = result;
    }

    public final void run() {
        BalanceTransferActivity A = activity;
        String _RESULT = result;

        A.loadingDialog.dismiss();

        if (_RESULT != null && !_RESULT.isEmpty()) {
            A.accountInput.setText("");
            A.amountInput.setText("");
            A.pinInput.setText("");

            Toast.makeText(A.getApplicationContext(), _RESULT, Toast.LENGTH_LONG).show();
        }else{
            Toast.makeText(A.getApplicationContext(), "Failed! Pleas try again", Toast.LENGTH_LONG).show();
        }

        return;
    }

}
