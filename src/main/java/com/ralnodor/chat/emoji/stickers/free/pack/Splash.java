/*
 * Splash screen that, on a first run, shows an image slider with terms and privacy links until the
 * start button is tapped, then loads sticker catalogues from Firebase Realtime Database and moves
 * on to StickerPackOnlineActivity. The load runs as a chain. allstickerpredata reads
 * AllCategoryStickers and, on success, calls allstickerpredata_Trending. That read calls callAd
 * whether it completes or fails, and callAd shows the first ready interstitial or navigates
 * directly. Results go into the static maps and key lists, which onCreate resets, so they remain
 * available to other classes after this activity finishes. A runnable posted on the handler warns
 * about slow internet unless a data callback removes it within 7 seconds.
 */
package com.ralnodor.chat.emoji.stickers.free.pack;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.wang.avi.AVLoadingIndicatorView;
import com.ralnodor.chat.emoji.stickers.free.pack.WhatsAppBasedCode.AllStickersModel;
import com.ralnodor.chat.emoji.stickers.free.pack.WhatsAppBasedCode.StickerPackOnlineActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class Splash extends AppCompatActivity {

    TextView privacy_policy, terms_and_conditions;

    RelativeLayout info_lay, network_conn_lay, start_lay;
    Button letsgo;

    SharedPreferences.Editor editor2;

    /**
     * Read from the isfirst_time preference, which defaults to true and is set to false once the
     * start button is tapped; being static, it holds the value read by the latest onCreate.
     */
    public static boolean isFirst;
    private InterstitialAd interstitial;

    Activity activity;
    List<String> permissionsNeeded;

    SharedPreferences app_Preferences1;

    ViewPager viewPager;
    TabLayout indicator;

    ImageView nonet_image, reload_connection;
    AVLoadingIndicatorView progress;

    AnimationDrawable animationDrawable;

    /**
     * Recreated empty in onCreate; nothing in this class adds to it.
     */
    public static ArrayList<PredataModel> stickerprelist;

    /**
     * Slow-network warning and the handler it is posted on; both are created near the end of
     * onCreate, and each successful data callback removes the pending post.
     */
    Runnable runnable;
    Handler handler;
    Timer timer;

    DatabaseReference root_db;

    /**
     * Maps a sticker list key to its full list of entries, filled by allstickerpredata for
     * AllCategoryStickers and by allstickerpredata_Trending for TrendingStickers.
     */
    public static Map<String, ArrayList<AllStickersModel>> AllCategoryList;
    public static Map<String, ArrayList<AllStickersModel>> TrendingCategoryList;

    /**
     * Key names in the order their lists completed; a key seen under two categories is appended
     * twice here, while the map keeps only the later list.
     */
    public static ArrayList<String> AllCatKeyNames;
    public static ArrayList<String> TrendingCatKeyNames;

    private InterstitialAd interstitial2;
    private SampleApplication admobApp;

    /**
     * Shows a page in a WebView inside a dialog with one Close button; the client override loads
     * clicked links in the same WebView and returns true, so the system browser is not opened.
     */
    public void alertDialog(String url, String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);

        WebView wv = new WebView(this);
        wv.loadUrl(url);
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);

                return true;
            }
        });

        builder.setView(wv);
        builder.setNeutralButton("Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Slider images; the length of this array bounds the wrap-around in SliderTimer.
     */
    int[] slideImages = {R.drawable.screen1, R.drawable.screen2, R.drawable.screen3, R.drawable.screen4};

    /**
     * Starts the loader and reads AllCategoryStickers once. The expected shape is category, then
     * list key, then sticker entries, and each list key becomes one entry in AllCategoryList.
     */
    public void allstickerpredata() {

        startAnim();
        root_db = FirebaseDatabase.getInstance().getReference();

        //get All Category Stickers details
        root_db.child("AllCategoryStickers").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                for (DataSnapshot sndata : dataSnapshot.getChildren()) {

                    //Category Key
                    String categoryKey = sndata.getKey();

                    for (DataSnapshot sndata1 : sndata.getChildren()) {

                        //All List under category
                        String key = sndata1.getKey();

                        // Number of entries in this list, used to detect the last one.
                        int ObjCount = (int) dataSnapshot.child(categoryKey).child(key).getChildrenCount();

                        ArrayList<AllStickersModel> arrayList = new ArrayList<>();

                        for (DataSnapshot sndata2 : dataSnapshot.child(categoryKey).child(key).getChildren()) {

                            // True only on the last child, so each list is stored once, complete.
                            // With 3 entries, sizes 0 and 1 fail the test (3 != 1, 3 != 2), then
                            // at size 2 the test 3 == 3 passes and the third entry is added before
                            // the put. A list with no entries never reaches this branch and is not
                            // stored.
                            if (ObjCount == arrayList.size() + 1) {

                                arrayList.add(sndata2.getValue(AllStickersModel.class));
                                AllCategoryList.put(key, arrayList);
                                AllCatKeyNames.add(key);

                            } else {
                                arrayList.add(sndata2.getValue(AllStickersModel.class));
                            }

                        }
                    }

                }

                // Data arrived, so the slow-network warning is cancelled before the Trending read
                // starts.
                handler.removeCallbacks(runnable);
                allstickerpredata_Trending();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // The read failed: stop the loader and offer the retry, as when offline.
                stopAnim();
                network_conn_lay.setVisibility(View.VISIBLE);
                Toast.makeText(Splash.this, "Check network connection.", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Same walk as allstickerpredata, filling TrendingCategoryList and TrendingCatKeyNames. The
     * Trending load goes on to callAd whether it completes or fails.
     */
    public void allstickerpredata_Trending() {

        // Reuses root_db, which allstickerpredata assigns, so this read must follow that method.
        root_db.child("TrendingStickers").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                for (DataSnapshot sndata : dataSnapshot.getChildren()) {

                    //Category Key
                    String categoryKey = sndata.getKey();

                    for (DataSnapshot sndata1 : sndata.getChildren()) {

                        //All List under category
                        String key = sndata1.getKey();

                        int ObjCount = (int) dataSnapshot.child(categoryKey).child(key).getChildrenCount();

                        ArrayList<AllStickersModel> arrayList = new ArrayList<>();

                        for (DataSnapshot sndata2 : dataSnapshot.child(categoryKey).child(key).getChildren()) {

                            if (ObjCount == arrayList.size() + 1) {

                                arrayList.add(sndata2.getValue(AllStickersModel.class));
                                TrendingCategoryList.put(key, arrayList);
                                TrendingCatKeyNames.add(key);

                            } else {
                                arrayList.add(sndata2.getValue(AllStickersModel.class));
                            }

                        }
                    }

                }

                handler.removeCallbacks(runnable);
                callAd();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // Proceeds without Trending data; this path adds nothing to the Trending map or
                // key names.
                callAd();
            }
        });

    }

    /**
     * Hides the loader and picks the exit. Offline, it goes straight on. Online, it tries the
     * application's ad first, then interstitial, then interstitial2, and only when none is loaded
     * does it start StickerPackOnlineActivity at once. When an ad is shown, the ad's onAdClosed
     * listener does the navigation, so this method returns with the splash still open.
     */
    public void callAd() {

        stopAnim();

        try {

            if (Utils.isConnectingToInternet(getApplicationContext())) {

                if (admobApp.isAdLoaded()) {
                    admobApp.displayLoadedAd();
                    // The listener is attached after the show call; on close it navigates in the
                    // same way as the other ad listeners.
                    admobApp.mInterstitialAd.setAdListener(new AdListener() {

                        @Override
                        public void onAdClosed() {
                            startActivity(new Intent(Splash.this, StickerPackOnlineActivity.class));
                            finish();
                        }
                    });

                } else if (interstitial.isLoaded()) {
                    displayInterstitial1();

                } else if (interstitial2.isLoaded()) {
                    displayInterstitial2();

                } else {
                    startActivity(new Intent(this, StickerPackOnlineActivity.class));
                    finish();
                }

            } else {
                startActivity(new Intent(this, StickerPackOnlineActivity.class));
                finish();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void displayInterstitial1() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    public void displayInterstitial2() {
        if (interstitial2.isLoaded()) {
            interstitial2.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, so these calls come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash);

        info_lay = findViewById(R.id.info_lay);
        // Hidden at first and shown later only on a first run.
        info_lay.setVisibility(View.GONE);

        FirebaseApp.initializeApp(this);

        // Recreated on each creation, so a new load fills empty collections instead of adding to
        // keys from an earlier run.
        AllCategoryList = new HashMap<>();
        TrendingCategoryList = new HashMap<>();
        AllCatKeyNames = new ArrayList<>();
        TrendingCatKeyNames = new ArrayList<>();

        progress = findViewById(R.id.avi);
        stickerprelist = new ArrayList<>();

        nonet_image = findViewById(R.id.nonet_image);
        reload_connection = findViewById(R.id.reload_connection);
        network_conn_lay = findViewById(R.id.network_conn_lay);

        // Frame animation for the no-network view; it starts at creation whether or not that
        // layout is visible.
        nonet_image.setBackgroundResource(R.drawable.frame_animation);
        animationDrawable = (AnimationDrawable) nonet_image.getBackground();

        animationDrawable.start();

        // Retry button: when online, it runs the whole load chain again; otherwise it keeps the
        // no-network layout and shows the toast.
        reload_connection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isConnectingToInternet(getApplicationContext())) {

                    network_conn_lay.setVisibility(View.GONE);

                    allstickerpredata();

                } else {
                    network_conn_lay.setVisibility(View.VISIBLE);
                    Toast.makeText(Splash.this, "Check network connection.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        try {
            interstitial = new InterstitialAd(this);
            interstitial.setAdUnitId(getResources().getString(R.string.admob_fullscreen_splash));
            interstitial.loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {
        }

        // Closing this ad is the navigation step for the first fallback in callAd.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {


            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();

                startActivity(new Intent(Splash.this, StickerPackOnlineActivity.class));
                finish();
            }
        });

        try {
            interstitial2 = new InterstitialAd(this);
            interstitial2.setAdUnitId(getResources().getString(R.string.admob_fullscreen_splash_backup));
            interstitial2.loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {
        }

        interstitial2.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdClosed() {
                startActivity(new Intent(Splash.this, StickerPackOnlineActivity.class));
                finish();

            }

            // Requests a new ad after each failed load, so the backup keeps retrying after every
            // failure.
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                interstitial2.loadAd(new AdRequest.Builder().build());

            }
        });

        // Application-level ad, checked first in callAd; it is created and requested here so it
        // can load while the data reads run.
        admobApp = (SampleApplication) getApplication();
        admobApp.createWallAd();
        admobApp.requestNewInterstitial();

        permissionsNeeded = new ArrayList<>();

        app_Preferences1 = PreferenceManager.getDefaultSharedPreferences(this);

        letsgo = findViewById(R.id.letsgo);
        terms_and_conditions = findViewById(R.id.terms_and_conditions);
        privacy_policy = findViewById(R.id.privacy);

        // Defaults to true, so the intro appears until the start button has been tapped once.
        isFirst = app_Preferences1.getBoolean("isfirst_time", true);
        start_lay = findViewById(R.id.start_lay);

        letsgo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                info_lay.setVisibility(View.GONE);

                // commit writes synchronously, so the flag is stored before the load begins.
                editor2 = app_Preferences1.edit();
                editor2.putBoolean("isfirst_time", false);
                editor2.commit();

                letsgo.setVisibility(View.GONE);
                terms_and_conditions.setVisibility(View.GONE);
                privacy_policy.setVisibility(View.GONE);
                start_lay.setVisibility(View.GONE);

                // On a first run the load begins only after this tap; when offline, the no-network
                // layout is shown.
                if (Utils.isConnectingToInternet(getApplicationContext())) {
                    allstickerpredata();
                    handler.postDelayed(runnable, 7000);

                } else {
                    network_conn_lay.setVisibility(View.VISIBLE);
                    Toast.makeText(Splash.this, "Check network connection.", Toast.LENGTH_SHORT).show();
                }

            }
        });

        terms_and_conditions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isConnectingToInternet(getApplicationContext())) {

                    try {

                        alertDialog(String.format("http://legal.example/moreapps/terms-and-conditions.html"), "Terms and Conditions");

                    } catch (Exception e) {
                    }

                } else {
                    Toast.makeText(getApplicationContext(), "Please Connect to Internet", Toast.LENGTH_LONG).show();
                }

            }
        });

        privacy_policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isConnectingToInternet(getApplicationContext())) {

                    try {
                        alertDialog(String.format("http://legal.example/moreapps/Privacy-Policy.html"), "Privacy Policy");

                    } catch (Exception e) {
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please Connect to Internet", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Returning users skip the intro controls. First-run users see the info layout and a
        // slider that advances every 4 seconds, starting after 2 seconds.
        if (!isFirst) {
            letsgo.setVisibility(View.GONE);
            terms_and_conditions.setVisibility(View.GONE);
            privacy_policy.setVisibility(View.GONE);
            start_lay.setVisibility(View.GONE);
        } else {
            info_lay.setVisibility(View.VISIBLE);
            timer = new Timer();
            timer.scheduleAtFixedRate(new SliderTimer(), 2000, 4000);
        }

        // Only returning users start loading here; first-run users start it from the start button.
        if (Utils.isConnectingToInternet(getApplicationContext())) {

            if (!isFirst)
                allstickerpredata();

        } else {
            network_conn_lay.setVisibility(View.VISIBLE);
            Toast.makeText(Splash.this, "Check network connection.", Toast.LENGTH_SHORT).show();
        }

        // Assigned after the load has been requested; the Firebase callbacks that use it run only
        // after onCreate returns.
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(Splash.this, "Slow internet or Check your network connection", Toast.LENGTH_SHORT).show();
            }
        };

        // Shows a hint if no data callback has removed this within 7 s. On a first run, letsgo
        // posts it when the load starts.
        if (!isFirst)
            handler.postDelayed(runnable, 7000);// delay before execute runnable

        viewPager = findViewById(R.id.viewPager);
        indicator = findViewById(R.id.indicator);

        // The indicator is linked to the pager, so it tracks the current slide.
        viewPager.setAdapter(new SliderAdapter(this, slideImages));
        indicator.setupWithViewPager(viewPager, false);

    }

    /**
     * Runs on the Timer's thread, so the page change is posted to the UI thread.
     */
    class SliderTimer extends TimerTask {

        private SliderTimer() {
        }

        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Advances one page and wraps: with 4 images, page 3 goes back to page 0.
                    if (viewPager.getCurrentItem() < slideImages.length - 1) {
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    } else {
                        viewPager.setCurrentItem(0);
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer exists only on a first run, hence the null check; cancelling it stops slide
        // changes after destruction.
        if (timer != null)
            timer.cancel();
    }

    /**
     * Loader shown while the data reads run; stopAnim hides it from callAd and from the read
     * failure.
     */
    void startAnim() {
        progress.setVisibility(View.VISIBLE);
        progress.show();
    }

    void stopAnim() {
        progress.setVisibility(View.INVISIBLE);
        progress.hide();
    }

}
