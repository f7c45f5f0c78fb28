/*
 * Process-wide static store of the signed-in user's ID, name, password and PIN, which the screens
 * read when they check input and build requests. It also has a helper that turns Base64 text into
 * an image.
 */
package app.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import app.model.CredentialPair;

import java.util.ArrayList;

public class SessionData {

    public static String userId = "";
    public static String pin = "";
    public static String userName = "";
    public static String password = "";
    public static final String[] paymentTypes = {"Prepaid", "Postpaid"};
    public static final ArrayList<CredentialPair> cachedEntries = new ArrayList<>();
    public SessionData() {
    }

    public static Bitmap decodeBitmap(String base64Image) {
        // Decoded with NO_WRAP; decodeByteArray returns null when the bytes are not a decodable
        // image.
        byte[] decodedString = Base64.decode(base64Image, Base64.NO_WRAP);
        return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
    }
}
