/*
 * Checks the animated notice screen: its image's background is a started frame animation, it
 * finishes itself after three seconds, and a touch finishes it at once.
 */
package com.ralnodor.chat.emoji.stickers.free.pack;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class Toast_diaplay_ActivityTest {

    @Test
    public void showsAnimationThenFinishesAfter3s() {
        Toast_diaplay_Activity notice = Robolectric.buildActivity(Toast_diaplay_Activity.class).setup().get();
        AnimationDrawable animation = (AnimationDrawable) notice.findViewById(R.id.toast_anim_image).getBackground();
        // It is running and has more than one frame, so it is an animation that was started, not a
        // still image.
        assertTrue(animation.isRunning() && animation.getNumberOfFrames() > 1);

        // 2900 ms and then 100 more pin the close to the 3000 ms mark.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertFalse(notice.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(notice.isFinishing());
    }

    @Test
    public void touchFinishesAtOnce() {
        Toast_diaplay_Activity notice = Robolectric.buildActivity(Toast_diaplay_Activity.class).setup().get();
        long now = SystemClock.uptimeMillis();
        // One ACTION_DOWN is enough: the notice finishes on the first touch, with no up event.
        notice.findViewById(R.id.custom_toast_layout)
                .dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(notice.isFinishing());
    }
}
