/*
 * Lets the user view and replace their profile picture, which is kept as a Base64 JPEG string in
 * the "kdrlapp" preferences. onCreate shows the stored name and picture. The choose button checks
 * the storage read permission, asking for it with request code 1001 when it is missing and
 * otherwise opening an image chooser with request code 1000. A granted permission result opens the
 * chooser too, while a denial shows a dialog pointing to the app settings. The picked image is
 * scaled, shown in the preview and header, and saved under "userPicUrlKey", where the other
 * screens read it on start.
 */
package com.welnotix.kdrlapp;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.async.OpenSettingsListener;
import app.async.PictureToastClickListener;
import app.net.SessionData;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ChangePictureActivity extends AppCompatActivity {

    public static final int DEFAULT_REQUEST_CODE = 0;
    public CircleImageView previewImage,avatarView;
    public TextView fullnameView;
    /**
     * Kept as a field because onActivityResult writes the new picture through it after onCreate
     * has returned.
     */
    public SharedPreferences preferences;
    public AppCompatButton choosePicButton;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_picture);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        fullnameView=findViewById(R.id.user_fullname);
        avatarView=findViewById(R.id.user_avatar);
        preferences = getSharedPreferences("kdrlapp", Context.MODE_PRIVATE);
        choosePicButton=findViewById(R.id.btn_choose_image);
        previewImage = findViewById(R.id.user_image);
        try {
            fullnameView.setText(preferences.getString("userFullnameKey", "Fullname KDRL"));
            Bitmap decodedImage = SessionData.decodeBitmap(preferences.getString("userPicUrlKey","User"));
            // The preview gets the decoded picture at its stored size, while the header avatar
            // gets an 80 by 80 copy.
            previewImage.setImageBitmap(decodedImage);
            Bitmap imageBitmap = Bitmap.createScaledBitmap(decodedImage, 80, 80, false);
            avatarView.setImageBitmap(imageBitmap);
        }catch (Exception e){}
        choosePicButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // When the permission is missing, the request is sent and the chooser is not
                // opened; onRequestPermissionsResult opens it once the user grants.
                int permissionCheck = ContextCompat.checkSelfPermission(ChangePictureActivity.this,
                        Manifest.permission.READ_EXTERNAL_STORAGE);
                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(ChangePictureActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1001);
                }
                if (permissionCheck==PackageManager.PERMISSION_GRANTED) {
                    pickImage();
                }
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1001:
                // Each result is checked in order: the first denial shows the dialog and returns
                // before the superclass call, and each grant opens the chooser. An empty result
                // array, as when the request is interrupted, does nothing.
                for (int i=0;i<grantResults.length;i++) {
                    if (grantResults.length > 0 && grantResults[i] == PackageManager.PERMISSION_DENIED){
                        // Offer to open the app settings so the permission can be granted there.
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                        dialogBuilder.setTitle("Permission Denied");
                        dialogBuilder.setMessage("Please goto settings and give permission");
                        dialogBuilder.setCancelable(false);
                        OpenSettingsListener settingsListener = new OpenSettingsListener(this);
                        dialogBuilder.setPositiveButton("Go to Settings", settingsListener);
                        PictureToastClickListener declineListener = new PictureToastClickListener(this, "Please goto settings and give permission");
                        dialogBuilder.setNegativeButton("No", declineListener);
                        dialogBuilder.show();
                        return;
                    }
                    else if (grantResults.length > 0 && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        pickImage();
                    }

                }


        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void pickImage() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result of pickImage's code 1000 with RESULT_OK and a non-null Intent goes on.
        if (requestCode == 1000) {
            if (resultCode == RESULT_OK) {

                if (data == null) {
                    return;
                }

                Uri undergoingImageUri = data.getData();
                try (InputStream pictureStream = getBaseContext().getContentResolver().openInputStream(undergoingImageUri)) {
                    // A stream that is not an image makes decodeStream return null, which the null
                    // check below skips. The stream is closed when the block ends; only an
                    // IOException of opening or closing it is caught.
                    Bitmap btmPicture = BitmapFactory.decodeStream(pictureStream);
                    if (btmPicture != null) {

                        // createScaledBitmap does not keep the aspect ratio, so a 400 by 300
                        // picture becomes 180 by 180 for the preview and 80 by 80 for the header.
                        Bitmap imageBitmap = Bitmap.createScaledBitmap(btmPicture, 180, 180, false);
                        previewImage.setImageBitmap(imageBitmap);

                        Bitmap headerImage = Bitmap.createScaledBitmap(btmPicture, 80, 80, false);
                        avatarView.setImageBitmap(headerImage);


                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        // The 180 by 180 copy is the one saved, as JPEG at quality 100, so the
                        // stored size follows that copy and not the source picture.
                        imageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                        byte[] bytes = byteArrayOutputStream.toByteArray();
                        // NO_WRAP gives one line without newline characters, kept as a single
                        // preference string.
                        String encodedImages = Base64.encodeToString(bytes, Base64.NO_WRAP);


                        if (encodedImages != null) {
                            SharedPreferences.Editor editorOne;
                            editorOne = preferences.edit();
                            editorOne.putString("userPicUrlKey", encodedImages);
                            // commit writes before returning, so the new picture is in place for
                            // the next screen that reads "userPicUrlKey".
                            editorOne.commit();
                        }


                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                }


            }
        }
    }
    @Override
    public void onBackPressed() {
        // Back and the Up arrow only finish this screen; the picture was already saved when it was
        // picked.
        finish();
    }

}
