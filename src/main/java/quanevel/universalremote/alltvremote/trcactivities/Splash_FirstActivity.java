/*
 * Shows a full-screen portrait splash and, after a fixed delay, opens MainRemoteRVLActivity and
 * finishes itself. Meanwhile it starts loading an interstitial, which the delayed runnable shows
 * only if the ad has loaded by then. It also sends one JSON array request to a URL decoded at
 * runtime from CipherClient.adtype(); the response sets the completed flag in PrefsHelper.
 * onDestroy removes the pending runnable.
 */
package quanevel.universalremote.alltvremote.trcactivities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.HashMap;
import java.util.Map;

import net.idik.lib.cipher.so.CipherClient;

import org.json.JSONArray;
import org.json.JSONException;

import quanevel.universalremote.alltvremote.PrefsHelper;
import quanevel.universalremote.alltvremote.R;
import quanevel.universalremote.alltvremote.RemoteUtils;

public class Splash_FirstActivity extends AppCompatActivity {


    private Handler handler = new Handler();
    Runnable hideSplashRunnable;
    private InterstitialAd interstitialAd;
    private String url;


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Window features have to be requested before any content is set, so these calls come
        // before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(bundle);
        setContentView(R.layout.activity_splashfirst);
        hideSplashRunnable = new Runnable() {
            public final void run() {
                // The main screen starts first and finish runs last, so any ad appears over the
                // new screen and the splash is not left in the back stack.
                startActivity(new Intent(Splash_FirstActivity.this, MainRemoteRVLActivity.class));
                if (interstitialAd != null) {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                }
                finish();
            }
        };
        // The main screen opens after 3250 ms, whether or not the ad or the request below has
        // finished, unless the splash is destroyed first.
        handler.postDelayed(hideSplashRunnable, 3250);

        MobileAds.initialize(this, getResources().getString(R.string.adv_app));
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.adv_fullint));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        try {
            // If decoding throws, the exception is only logged and url stays null.
            url = new String(Base64.decode(RemoteUtils.decryptHexString(CipherClient.adtype()), Base64.DEFAULT), "UTF-8");
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        Volley.newRequestQueue(this).add(new JsonArrayRequest(url, new Response.Listener() {
            @Override
            public final void onResponse(Object response) {
                JSONArray jSONArray = (JSONArray) response;
                try {
                    // Every element overwrites the same flag, so only the last element's "value"
                    // counts: "0","1" ends true and "1","0" ends false. An empty array leaves the
                    // flag unchanged. A JSONException midway keeps whatever the earlier elements
                    // set.
                    for (int i2 = 0; i2 < jSONArray.length(); i2++) {
                        if (jSONArray.getJSONObject(i2).getString("value").equals("1")) {
                            PrefsHelper.getInstance(Splash_FirstActivity.this).setCompleted(true);
                        } else {
                            PrefsHelper.getInstance(Splash_FirstActivity.this).setCompleted(false);
                        }
                    }
                } catch (JSONException exp2) {
                    exp2.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // A failed request is only logged, so the stored flag keeps its previous value.
            public final void onErrorResponse(VolleyError volleyError) {
                Log.e("HttpClient", "error: " + volleyError.toString());
            }
        }) {
            public final Map<String, String> getParams() {
                Map<String, String> hashMap = new HashMap();
                hashMap.put("key", getPackageName());
                return hashMap;
            }
        });

    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(hideSplashRunnable);
    }
}
