/*
 * Runs Splash under Robolectric against the JSON file that the firebase.database property names.
 * The helpers switch the network through the shadow ConnectivityManager, mark a returning user
 * through the isfirst_time preference, and run queued main-thread work with idle, since database
 * answers arrive as posted messages. Most tests end by checking that Splash started the pack list
 * and finished itself.
 */
package com.ralnodor.chat.emoji.stickers.free.pack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ralnodor.chat.emoji.stickers.free.pack.WhatsAppBasedCode.StickerPackOnlineActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /**
     * Read once when the class loads, before any test changes it. The property must be set for the
     * run, because setProperty with a null value throws NullPointerException in restoreDatabase.
     */
    private static final String DATABASE = System.getProperty("firebase.database");

    private Context app;
    private NetworkInfo connected;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The connected info the shadow starts with, kept so that online(true) can put it back
        // after online(false) cleared it.
        connected = connectivity().getActiveNetworkInfo();
    }

    @After
    public void restoreDatabase() {
        System.setProperty("firebase.database", DATABASE);
    }

    private ConnectivityManager connectivity() {
        return (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private void online(boolean online) {
        shadowOf(connectivity()).setActiveNetworkInfo(online ? connected : null);
    }

    private void returningUser() {
        // With isfirst_time false, Splash skips the intro and starts the load on launch.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("isfirst_time", false).commit();
    }

    private static Splash launch() {
        return Robolectric.buildActivity(Splash.class).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int visibility(Splash splash, int id) {
        return splash.findViewById(id).getVisibility();
    }

    private static Intent nextScreen(Splash splash) {
        return shadowOf(splash).getNextStartedActivity();
    }

    /**
     * Checks that Splash started the pack list and finished itself, then returns the intent so the
     * caller can start that screen with it.
     */
    private static Intent assertOpensPackList(Splash splash) {
        Intent next = nextScreen(splash);
        assertNotNull("the next screen opens", next);
        assertEquals(StickerPackOnlineActivity.class.getName(), next.getComponent().getClassName());
        assertTrue("back does not return to the splash", splash.isFinishing());
        return next;
    }

    @Test
    public void returningUserOnlineLoadsPacksAndListsThem() {
        returningUser();
        Splash splash = launch();

        // No idle is needed here, because the reads queued during launch have already run by the
        // time setup returns.
        assertEquals(Arrays.asList("Cats", "Dogs", "Hearts"), Splash.AllCatKeyNames);
        assertEquals(Arrays.asList("Diwali", "GoodMorning"), Splash.TrendingCatKeyNames);
        // Soon is a category whose sticker list is empty, and Splash leaves it out, so only three
        // keys remain.
        assertFalse("a pack with no stickers is left out", Splash.AllCategoryList.containsKey("Soon"));
        assertEquals(3, Splash.AllCategoryList.size());
        // get(3) is the fourth sticker, so the database order holds within a pack and
        // hearts/4.webp comes last.
        assertEquals("hearts/4.webp", Splash.AllCategoryList.get("Hearts").get(3).image);
        assertEquals(3, Splash.TrendingCategoryList.get("GoodMorning").size());
        assertTrue(visibility(splash, R.id.avi) != View.VISIBLE);

        Intent next = assertOpensPackList(splash);
        // Starts the list screen with the same intent Splash sent, then takes its ListView as the
        // first child of android.R.id.content.
        StickerPackOnlineActivity packs = Robolectric.buildActivity(StickerPackOnlineActivity.class, next).setup().get();
        ViewGroup content = packs.findViewById(android.R.id.content);
        ListAdapter adapter = ((ListView) content.getChildAt(0)).getAdapter();
        List<Object> shown = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            shown.add(adapter.getItem(i));
        }
        // All-category packs come first and trending packs after them, each as a name and a count:
        // GoodMorning with three stickers reads GoodMorning (3 stickers).
        assertEquals(Arrays.asList("Cats (3 stickers)", "Dogs (2 stickers)", "Hearts (4 stickers)",
                "Diwali (2 stickers)", "GoodMorning (3 stickers)"), shown);
    }

    @Test
    public void firstRunShowsIntroAndLoadsOnlyOnLetsgo() {
        Splash splash = launch();
        assertEquals(View.VISIBLE, visibility(splash, R.id.info_lay));
        assertEquals(4, ((TabLayout) splash.findViewById(R.id.indicator)).getTabCount());
        assertTrue(Splash.AllCatKeyNames.isEmpty());
        assertNull(nextScreen(splash));
        // Eight seconds is past the seven-second slow hint. A first run starts no load before
        // letsgo, so the hint must not appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertFalse("no load, no slow hint", ShadowToast.showedToast("Slow internet or Check your network connection"));

        splash.findViewById(R.id.letsgo).performClick();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("isfirst_time", true));
        for (int id : new int[]{R.id.info_lay, R.id.letsgo, R.id.terms_and_conditions, R.id.privacy, R.id.start_lay}) {
            assertEquals(View.GONE, visibility(splash, id));
        }
        idle();
        assertEquals(3, Splash.AllCatKeyNames.size());
        assertOpensPackList(splash);

        Splash again = launch();
        assertEquals(View.GONE, visibility(again, R.id.info_lay));
        assertOpensPackList(again);
    }

    @Test
    public void sliderAdvancesAfter2sThenEvery4sAndWrapsToTheFirst() throws InterruptedException {
        // launched is taken before setup and started after it, so the first change must come at
        // least 2 s after launch and at most 3 s after setup returned.
        long launched = System.nanoTime();
        ActivityController<Splash> controller = Robolectric.buildActivity(Splash.class).setup();
        Splash splash = controller.get();
        long started = System.nanoTime();
        ViewPager slider = splash.findViewById(R.id.viewPager);

        // The slider is timed by the wall clock, so the wait sleeps in real time and idles between
        // sleeps to run the changes posted to the main thread.
        long first = waitForPageChange(slider, 0);
        assertEquals(1, slider.getCurrentItem());
        assertTrue(first - launched >= 2_000_000_000L && first - started <= 3_000_000_000L);

        // From the last page (3), the next step wraps to 0 about 4 s after the first change, so
        // second minus first must fall between 3.5 s and 4.5 s.
        slider.setCurrentItem(3);
        long second = waitForPageChange(slider, 3);
        assertEquals(0, slider.getCurrentItem());
        assertTrue(Math.abs(second - first - 4_000_000_000L) <= 500_000_000L);

        // After destroy, the wait runs its full 6 s, longer than one 4 s step, and page 0 must
        // stay.
        controller.destroy();
        waitForPageChange(slider, 0);
        assertEquals("the slider stops with the screen", 0, slider.getCurrentItem());
    }

    /**
     * Polls every 20 ms until the page leaves from or 6 s pass, and returns the time it stopped. A
     * timeout is no error here.
     */
    private static long waitForPageChange(ViewPager slider, int from) throws InterruptedException {
        long deadline = System.nanoTime() + 6_000_000_000L;
        while (slider.getCurrentItem() == from && System.nanoTime() < deadline) {
            Thread.sleep(20);
            idle();
        }
        return System.nanoTime();
    }

    @Test
    public void linksShowTheirPageOnlineAndAToastOffline() {
        Splash splash = launch();

        splash.findViewById(R.id.terms_and_conditions).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Terms and Conditions", shadowOf(dialog).getTitle());
        // The link opens a dialog that holds a WebView, and the WebView's shadow records the last
        // URL loaded into it.
        assertEquals("http://legal.example/moreapps/terms-and-conditions.html",
                shadowOf((WebView) shadowOf(dialog).getView()).getLastLoadedUrl());
        assertEquals("Close", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());

        splash.findViewById(R.id.privacy).performClick();
        assertEquals("Privacy Policy", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

        online(false);
        for (int id : new int[]{R.id.terms_and_conditions, R.id.privacy}) {
            ShadowToast.reset();
            splash.findViewById(id).performClick();
            assertEquals("Please Connect to Internet", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void offlineAtLaunchShowsRetryUntilOnline() {
        returningUser();
        online(false);
        Splash splash = launch();
        assertEquals(View.VISIBLE, visibility(splash, R.id.network_conn_lay));
        assertEquals("Check network connection.", ShadowToast.getTextOfLatestToast());

        View reload = splash.findViewById(R.id.reload_connection);
        reload.performClick();
        // A retry while still offline shows the toast a second time and keeps the retry layout up.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(View.VISIBLE, visibility(splash, R.id.network_conn_lay));

        online(true);
        reload.performClick();
        assertEquals(View.GONE, visibility(splash, R.id.network_conn_lay));
        idle();
        assertOpensPackList(splash);
    }

    @Test
    public void offlineOnLetsgoShowsRetry() {
        Splash splash = launch();
        online(false);
        splash.findViewById(R.id.letsgo).performClick();
        idle();
        assertEquals(View.VISIBLE, visibility(splash, R.id.network_conn_lay));
        assertEquals("Check network connection.", ShadowToast.getTextOfLatestToast());
        assertTrue(Splash.AllCatKeyNames.isEmpty());
    }

    @Test
    public void noDataAfter7sShowsSlowConnectionHint() {
        // A file that does not exist makes every read end in onCancelled, so no data arrives and
        // only the 7 s timer acts.
        System.setProperty("firebase.database", DATABASE + ".missing");
        returningUser();
        Splash splash = launch();
        // 6900 ms and then 100 more pin the hint to the 7000 ms mark: it is not shown before, and
        // it is shown by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6900));
        assertFalse(ShadowToast.showedToast("Slow internet or Check your network connection"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(ShadowToast.showedToast("Slow internet or Check your network connection"));
        assertNull("the splash stays", nextScreen(splash));
        assertFalse(splash.isFinishing());
        assertEquals("and offers a retry", View.VISIBLE, visibility(splash, R.id.network_conn_lay));
        assertTrue(visibility(splash, R.id.avi) != View.VISIBLE);
    }

    @Test
    public void trendingReadFailureStillOpensTheNextScreen() {
        returningUser();
        // Only create runs, so the first read's answer is still queued. The property change before
        // idle makes the trending read that follows it fail, while the categories already read
        // stay.
        ActivityController<Splash> controller = Robolectric.buildActivity(Splash.class).create();
        System.setProperty("firebase.database", DATABASE + ".missing");
        idle();
        assertEquals(3, Splash.AllCatKeyNames.size());
        assertOpensPackList(controller.get());
    }

    @Test
    public void dataBefore7sCancelsSlowConnectionHint() {
        returningUser();
        launch();
        // The data arrives before 7 s, so the hint's timer is cancelled and idling past 8 s shows
        // no toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertFalse(ShadowToast.showedToast("Slow internet or Check your network connection"));
    }

    @Test
    public void adsAreRequestedAndWithNoneOrOfflineTheNextScreenOpensAtOnce() {
        returningUser();
        online(false);
        Splash splash = launch();
        assertNotNull("the app-wide ad is made at launch", ((SampleApplication) splash.getApplication()).mInterstitialAd);

        // The network is on only for the retry click, which starts the load, and it is off again
        // before the answers run. No ad ever loads here, so the list must open on idle without
        // waiting for one.
        online(true);
        splash.findViewById(R.id.reload_connection).performClick();
        online(false);
        idle();
        assertOpensPackList(splash);
    }
}
