/*
 * Short-lived screen that plays a frame animation and closes itself after 3 seconds or on the
 * first touch of its layout.
 */
package com.ralnodor.chat.emoji.stickers.free.pack;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class Toast_diaplay_Activity extends AppCompatActivity {

    TextView heading_toast, sub_heading_toast;
    RelativeLayout main_lay;
    AnimationDrawable frameAnimation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_toast_diaplay);

        ImageView toas_art_img = findViewById(R.id.toast_anim_image);
        heading_toast = findViewById(R.id.toast_heading);
        sub_heading_toast = findViewById(R.id.toast_sub_heading);
        main_lay = findViewById(R.id.custom_toast_layout);

        toas_art_img.setBackgroundResource(R.drawable.toastanim);

        frameAnimation = (AnimationDrawable) toas_art_img.getBackground();
        frameAnimation.start();

        // Closes the screen 3000 ms after creation unless a touch has already closed it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 3000);

        main_lay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                finish();
                // Any touch event, starting with the press, finishes the screen; returning false
                // leaves the event unconsumed.
                return false;
            }
        });

    }
}
