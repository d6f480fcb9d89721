/*
 * Shows a splash screen with a dotted progress animation for a fixed 4 seconds, then opens
 * FuunyMainActivity and finishes. While it waits, a background task may download a JSON ad
 * configuration, unless Confingurationfile.isload_data is already true. The task keeps the values
 * of the last entry in the "Ad_data" array in this activity's string fields. Back on the main
 * thread, it writes them to the "MyPref" preferences file that later screens read. The timer does
 * not wait for the download, so the preferences may be written after the main screen has already
 * opened.
 */
package com.dalvavik.photoeditorprocollagemakerpicturesuitframesbokeheffectspipcamera.funnyface.photoeditor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.dalvavik.photoeditorprocollagemakerpicturesuitframesbokeheffectspipcamera.R;
import com.trncic.library.DottedProgressBar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Splash_mainScreen extends Activity {

    Handler handler;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    DottedProgressBar progressBar;

    /**
     * Returns true only when an active network exists and reports connected or connecting; with no
     * active network the null check makes it false.
     */
    public boolean isOnline() {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return (connMgr.getActiveNetworkInfo() != null && connMgr.getActiveNetworkInfo().isConnectedOrConnecting());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_main_screen);

        // The same "MyPref" file that frame_list reads its banner setting from; the editor is kept
        // as a field because onPostExecute writes through it.
        prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // This activity never sets isload_data, so the fetch runs whenever the flag is false when
        // the splash is created.
        if (!Confingurationfile.isload_data) {

            new Get_ad_data().execute();
        }


        progressBar = findViewById(R.id.progress);
        progressBar.startProgress();


        handler = new Handler();
        // The handler is kept in a field so onDestroy can cancel this delayed launch.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                Intent iMain = new Intent(Splash_mainScreen.this, FuunyMainActivity.class);
                startActivity(iMain);

                progressBar.stopProgress();
                finish();

            }
        }, 4000);
    }

    @Override
    protected void onDestroy() {
        // Leaving the splash before the delay ends does not open the main screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private String TAG = Splash_mainScreen.class.getSimpleName();
    private ProgressDialog pDialog;
    /**
     * Filled in on the background thread and read in onPostExecute, which AsyncTask runs only
     * after doInBackground has returned.
     */
    String reviewCheck, reviewTimeDuration, admobInt01, admobInt02, admobInt03, admobInt04, admobInt05, admobInt06, admobBan01, admobBan02, admobBan03, admobBan04, admobBan05, admobBan06, adOpenClose, admobNative, fbNative, fbNativeBanner;

    private class Get_ad_data extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Prepares the progress dialog; it is not shown.
            pDialog = new ProgressDialog(Splash_mainScreen.this, R.style.MyAlertDialogStyle);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            HttpHandler sh = new HttpHandler();

            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(Confingurationfile.Adjson_url);

            // A null response skips parsing, so every field stays null and onPostExecute saves
            // nothing.
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    // Getting JSON Array node
                    JSONArray ad_data = jsonObj.getJSONArray("Ad_data");

                    // Each entry overwrites the same fields, so with three entries only the third
                    // one's values survive; an empty array leaves them all null.
                    for (int i = 0; i < ad_data.length(); i++) {
                        JSONObject adEntry = ad_data.getJSONObject(i);

                        // The value is not kept, but an entry without App_ID still throws here and
                        // ends parsing before any field of that entry is set.
                        adEntry.getString("App_ID");
                        reviewCheck = adEntry.getString("Review_Check");
                        reviewTimeDuration = adEntry.getString("Review_time_duration");
                        admobInt01 = adEntry.getString("Admob_Int_01");
                        admobInt02 = adEntry.getString("Admob_Int_02");
                        admobInt03 = adEntry.getString("Admob_Int_03");
                        admobInt04 = adEntry.getString("Admob_Int_04");
                        admobInt05 = adEntry.getString("Admob_Int_05");
                        admobInt06 = adEntry.getString("Admob_Int_06");

                        admobBan01 = adEntry.getString("Admob_Ban_01");
                        admobBan02 = adEntry.getString("Admob_Ban_02");
                        admobBan03 = adEntry.getString("Admob_Ban_03");
                        admobBan04 = adEntry.getString("Admob_Ban_04");
                        admobBan05 = adEntry.getString("Admob_Ban_05");
                        admobBan06 = adEntry.getString("Admob_Ban_06");

                        adOpenClose = adEntry.getString("Ad_OpenClose");
                        admobNative = adEntry.getString("Admob_native");
                        fbNative = adEntry.getString("Fb_native");
                        fbNativeBanner = adEntry.getString("Fb_native_ban");

                    }
                } catch (final JSONException e) {

                    Log.e(TAG, "Json parsing error: " + e.getMessage());

                }
            } else {
                Log.e(TAG, "Couldn't get json from server.");
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Admob_Int_02 decides whether anything is saved. If an entry lacks Admob_Int_02,
            // parsing stops at that key, the field stays null and nothing is written. If it fails
            // later, for example at Admob_Ban_03, the fields read so far are saved and the rest
            // are passed as null.
            if (admobInt02 != null) {

                prefsEditor.putString("Admob_Int_01", admobInt01);
                prefsEditor.putString("Admob_Int_02", admobInt02);
                prefsEditor.putString("Admob_Int_03", admobInt03);
                prefsEditor.putString("Admob_Int_04", admobInt04);
                prefsEditor.putString("Admob_Int_05", admobInt05);
                prefsEditor.putString("Admob_Int_06", admobInt06);

                prefsEditor.putString("Admob_Ban_01", admobBan01);
                prefsEditor.putString("Admob_Ban_02", admobBan02);
                prefsEditor.putString("Admob_Ban_03", admobBan03);
                prefsEditor.putString("Admob_Ban_04", admobBan04);
                prefsEditor.putString("Admob_Ban_05", admobBan05);
                prefsEditor.putString("Admob_Ban_06", admobBan06);

                // Stored under "Admob_OpenClose", not the JSON key "Ad_OpenClose"; readers must
                // use the stored name.
                prefsEditor.putString("Admob_OpenClose", adOpenClose);

                prefsEditor.putString("Review_Check", reviewCheck);
                // Review_time_duration is saved under the key "update_time_duration".
                prefsEditor.putString("update_time_duration", reviewTimeDuration);
                prefsEditor.putString("Admob_native", admobNative);
                prefsEditor.putString("Fb_native", fbNative);
                prefsEditor.putString("Fb_native_ban", fbNativeBanner);
                // commit writes synchronously on the main thread; App_ID is never stored.
                prefsEditor.commit();

            }


        }

    }


}
