/*
 * Handles the recharge reply on the Handler's thread by first dismissing the loading dialog. A
 * non-empty reply clears the number, amount and PIN fields, resets the recharge type to "PRE",
 * re-sets the type spinner's adapter and shows a fixed success message. A null or empty reply
 * keeps the form as typed and shows a retry message.
 */
package app.async;

import android.widget.Toast;

import com.welnotix.kdrlapp.MobileRechargeActivity;

public final class MobileRechargeResultTask implements Runnable{

    public final MobileRechargeActivity activity;
    public final String result;

    public MobileRechargeResultTask(MobileRechargeActivity activity, String result){
        this.activity = activity;
        this.result = result;
    }

    public final void run() {
        MobileRechargeActivity A = activity;
        String _RESULT = result;

        A.loadingDialog.dismiss();

        if (_RESULT != null && !_RESULT.isEmpty()) {
            A.mobileNumberField.setText("");
            A.amountField.setText("");
            A.pinField.setText("");
            // Reset together with the spinner so the stored type and the displayed choice start
            // over after each successful recharge.
            A.rechargeType = "PRE";
            A.typeSpinner.setAdapter(A.typeAdapter);
            Toast.makeText(A.getApplicationContext(), "Success", Toast.LENGTH_LONG).show();
        }else{
            Toast.makeText(A.getApplicationContext(), "Failed! Pleas try again", Toast.LENGTH_LONG).show();
        }

        return;
    }

}
