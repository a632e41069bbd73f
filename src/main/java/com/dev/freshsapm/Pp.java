package com.dev.freshsapm;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.widget.ImageView;

import com.dev.freshsapm.machine.data.PreferenceStore;

/**
 * Shows the stored profile picture, opened from the drawer avatar.
 */
public class Pp extends AppCompatActivity {
    ImageView picture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_picture);
        picture = (ImageView) findViewById(R.id.picture);

        PreferenceStore session = new PreferenceStore(getApplicationContext());
        String avatarBase64 = session.getStatus().get(PreferenceStore.keyImage);
        // Decoded as in Mu's drawer header (flag 0 is Base64.DEFAULT).
        byte[] decodedBytes = Base64.decode(avatarBase64, 0);
        picture.setImageBitmap(BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length));
    }
}
