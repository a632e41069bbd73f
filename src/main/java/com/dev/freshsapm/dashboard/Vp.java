/*
 * Shows a visit's CIF and staging id, both read from intent extras, and lets the user take a
 * photo. The button starts the system camera for a result, and onActivityResult puts the returned
 * bitmap in the ImageView.
 */
package com.dev.freshsapm.dashboard;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dev.freshsapm.R;
import com.dev.freshsapm.machine.data.KeyConstants;

/**
 * Visit photo: shows the customer and staging it is for, and takes a picture with the camera.
 */
public class Vp extends AppCompatActivity {
    /**
     * Request code passed to startActivityForResult and checked again in onActivityResult, so the
     * result is only used when it answers this request.
     */
    private static final int requestPhoto = 1;
    ImageView photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.visit_photo);
        photo = (ImageView) findViewById(R.id.photo);

        ((TextView) findViewById(R.id.photo_cif)).setText(getIntent().getStringExtra(KeyConstants.keyCif));
        ((TextView) findViewById(R.id.photo_stage)).setText(getIntent().getStringExtra(KeyConstants.keyStagingId));

        Button takePhoto = (Button) findViewById(R.id.take_photo);
        takePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), requestPhoto);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture, another request code or empty result data all skip the update, so
        // the ImageView keeps its current picture.
        if (requestCode == requestPhoto && resultCode == RESULT_OK && data != null) {
            // The camera returns a thumbnail under "data".
            photo.setImageBitmap((Bitmap) data.getExtras().get("data"));
        }
    }
}
