/*
 * Shows a grid of every image found under the "sticker" assets folder, all decoded into bitmaps in
 * onCreate. Tapping one stores that bitmap in Utils.sticker_bitmap and ends the activity with
 * RESULT_OK. An adaptive banner sits below the grid. Its unit id and an on/off flag come from the
 * "Admob_Ban_01" preference that the splash screen saves, so prefs must be loaded before
 * AdmobBanAd runs. onPause, onResume and onDestroy forward the lifecycle to the banner only when
 * one was created.
 */
package com.dalvavik.photoeditorprocollagemakerpicturesuitframesbokeheffectspipcamera.funnyface.photoeditor;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.dalvavik.photoeditorprocollagemakerpicturesuitframesbokeheffectspipcamera.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class frame_list extends Activity {

    private GridView grid_frames;
    private ImageView img_back;
    String[] stickerFiles;
    ImageAdapter_fast adapter;
    AdView adView;
    RelativeLayout adMainLayout;
    RelativeLayout adContainer;
    TextView adSpace;

    /**
     * Converts the container width from pixels to density-independent units: 1080 px at density
     * 3.0 gives 360. Called from onCreate, before layout, so the container width is usually 0 and
     * the screen width is used instead.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;
        float adWidthPixels = adContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // The cast truncates, for example 1000 px / 2.75 = 363.6 becomes 363.
        int adWidth = (int) (adWidthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                this, adWidth);
    }

    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    /**
     * Must run after adContainer is assigned, because getAdSize reads its width; AdmobBanAd does
     * that first.
     */
    private void loadBanner() {
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Get the adaptive ad size.
        AdSize adSize = getAdSize();

        // Set the adaptive ad size on the ad view.
        adView.setAdSize(adSize);

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }
    /**
     * The stored value must hold "unitId,flag" with a comma, since both parts are indexed. The
     * built-in default applies when the splash never saved a value.
     */
    public void AdmobBanAd() {
        String[] adIds = prefs.getString("Admob_Ban_01", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX,0").split(",");

        adView = new AdView(getApplicationContext());
        adView.setAdUnitId(adIds[0]);
        adMainLayout = findViewById(R.id.adaptiveMain);
        adSpace = findViewById(R.id.adSpace);
        adContainer = findViewById(R.id.adView);
        // Clearing first keeps only the new AdView in the container if this method runs again.
        adContainer.removeAllViews();
        adContainer.addView(adView);
        // A flag of "1", as in "id,1", hides the whole banner area and loads nothing; any other
        // flag loads the banner.
        if(adIds[1].equals("1")){
            adSpace.setVisibility(View.GONE);
            adContainer.setVisibility(View.GONE);
            adMainLayout.setVisibility(View.GONE);
        }
        else{

            loadBanner();
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                    // Code to be executed when the user clicks on an ad.
                    super.onAdClicked();
                }

                @Override
                public void onAdClosed() {
                    // Code to be executed when the user is about to return
                    // to the app after tapping on an ad.
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                    // Code to be executed when an ad request fails.
                    super.onAdFailedToLoad(adError);
                    // All three banner views are hidden so a failed load leaves no empty gap.
                    adSpace.setVisibility(View.GONE);
                    adContainer.setVisibility(View.GONE);
                    adMainLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAdImpression() {
                    // Code to be executed when an impression is recorded
                    // for an ad.
                    super.onAdImpression();
                }

                @Override
                public void onAdLoaded() {
                    // Code to be executed when an ad finishes loading.
                    super.onAdLoaded();
                    // The placeholder text gives way to the ad; adMainLayout is already visible on
                    // this path.
                    adSpace.setVisibility(View.GONE);
                    adContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdOpened() {
                    // Code to be executed when an ad opens an overlay that
                    // covers the screen.
                    super.onAdOpened();
                }
            });
        }

    }
    /**
     * Takes a View so it can be bound from a layout's onClick attribute; the View is unused. "Yes"
     * opens an external link, and a failed launch, such as no app to handle it, is caught and
     * printed.
     */
    public void PlayQuiz(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(frame_list.this);
        // Set the message show for the Alert time
        builder.setMessage("Are you sure want to play quiz and win coins?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    Intent viewIntent =
                            new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://1002.win.qureka.com"));
                    startActivity(viewIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
    //Check Internet Connection
    public boolean isOnline() {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return (connMgr.getActiveNetworkInfo() != null && connMgr.getActiveNetworkInfo().isConnectedOrConnecting());
    }


    /**
     * No result is set on this path, so the caller sees RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }

    /**
     * Order follows the asset listing. Every sticker is decoded up front, so memory grows with the
     * number and size of sticker files.
     */
    public ArrayList<Bitmap> stickerBitmaps = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.frame_list);
        // The empty callback means ad loading does not wait for initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) { }
        });
        // Requests from these device ids are served as test ads.
        RequestConfiguration configuration =
                new RequestConfiguration.Builder()
                    .setTestDeviceIds(Arrays.asList("793C07287F3CB002B67CEC1DF7866AF3", "9B832EA87537B32436E1E7E019D09B7F",
                            "078628E13BF0D9D4989589AEDAD65BEA","65FFD04F2AD6BAC1BCAD783FEE21A965","72184699CAD75FAC790CE373E5EED4",
                            "13998991AAB51D552FF7560E92725CF"))
                    .build();
        MobileAds.setRequestConfiguration(configuration);
        prefs = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // Offline, adView stays null, so the lifecycle methods below skip it and only the banner
        // placeholders are hidden.
        if (isOnline()) {

            AdmobBanAd();
        } else {
            adMainLayout = findViewById(R.id.adaptiveMain);
            adSpace = findViewById(R.id.adSpace);
            adSpace.setVisibility(View.GONE);
            adMainLayout.setVisibility(View.GONE);
        }

        grid_frames = findViewById(R.id.grid_frames);
        img_back = findViewById(R.id.img_back);

        final AssetManager assets = this.getResources().getAssets();

        try {
            // Names come back relative to "sticker", hence the prefix when opening. On IOException
            // stickerFiles stays null.
            stickerFiles = this.getApplicationContext().getAssets().list("sticker");
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            // Any exception, including a null stickerFiles, ends the loop silently and keeps only
            // the bitmaps decoded so far. decodeStream returns null for a file it cannot decode,
            // and that null is still added.
            for (String name : stickerFiles) {
                InputStream istr = assets.open("sticker/" + name);
                Bitmap bitmap = BitmapFactory.decodeStream(istr);
                istr.close();
                stickerBitmaps.add(bitmap);
            }
        } catch (Exception e) {
        }
        try {
            if (stickerBitmaps != null) {
                adapter = new ImageAdapter_fast(this, stickerBitmaps);
                grid_frames.setAdapter(adapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        grid_frames.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                // The grid position matches the stickerBitmaps index because the adapter was built
                // from this same list.
                Utils.sticker_bitmap = stickerBitmaps.get(position);

                // The Intent carries no data; the chosen bitmap reaches the caller only through
                // Utils.sticker_bitmap.
                Intent intent = new Intent();
                setResult(Activity.RESULT_OK, intent);
                finish();

            }
        });

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


    }

    @Override
    protected void onDestroy() {
        // Nulling the references makes any later lifecycle call skip the destroyed banner.
        if (adView != null) {
            adView.destroy();
            adView = null;
            adContainer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Pausing and resuming follow the activity so the banner does not keep running while the
        // screen is hidden.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

}
