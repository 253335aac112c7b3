/*
 * Runs a ten-second animation that moves a white-tinted progress bar from 0 to 100. It ticks four
 * check boxes as the value passes 25, 50, 75 and 99, then reveals the next button. Next forwards
 * the two string extras received from the previous screen to SetupNewRemoteActivity, then shows an
 * interstitial if one has already loaded. The ad is requested in onCreate and requested again each
 * time it closes. ProgressAnimation is an inner class because it updates the activity's check
 * boxes and button directly.
 */
package quanevel.universalremote.alltvremote.trcactivities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.hanks.library.AnimateCheckBox;

import quanevel.universalremote.alltvremote.R;

public class ProcessingBGActivity extends AppCompatActivity {
    AnimateCheckBox firstCheckBox, secondCheckBox, thirdCheckBox, fourthCheckBox;
    Button nextButton;
    private InterstitialAd interstitialAd;

    @SuppressLint("RestrictedApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bgprocessing);

        // Variables Initialization
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Connecting to TV");
        }

        ProgressBar progressBar = findViewById(R.id.progressBar1);
        // Tints the progress drawable white in place with SRC_IN.
        progressBar.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        firstCheckBox = findViewById(R.id.checkBox1);
        secondCheckBox = findViewById(R.id.checkBox2);
        thirdCheckBox = findViewById(R.id.checkBox3);
        fourthCheckBox = findViewById(R.id.checkBox4);
        nextButton = findViewById(R.id.btnnext);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent(ProcessingBGActivity.this, SetupNewRemoteActivity.class);
                intent.putExtra("rmt_brand_name", getIntent().getStringExtra("rmt_brand_name"));
                intent.putExtra("remotefilename", getIntent().getStringExtra("remotefilename"));
                // The next activity is started first, and the ad is shown on top only if it has
                // loaded.
                startActivity(intent);

                if (interstitialAd != null){
                    if (interstitialAd.isLoaded()){
                        interstitialAd.show();
                    }
                }
            }
        });

        // Code to handle Progress Animation Update
        ProgressAnimation progressAnimation = new ProgressAnimation(progressBar);
        // interpolatedTime goes from 0 to 1 over these 10000 ms. Each frame maps it onto the 0 to
        // 100 range.
        progressAnimation.setDuration(10000); // Set the duration of the animation
        progressBar.startAnimation(progressAnimation);

        MobileAds.initialize(getApplicationContext(), getResources().getString(R.string.adv_app));

        interstitialAd = new InterstitialAd(ProcessingBGActivity.this);
        interstitialAd.setAdUnitId(getString(R.string.adv_fullint));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        // Each onAdClosed() callback repeats the request made just above.
        interstitialAd.setAdListener(new AdListener(){
            @Override
            public final void onAdClosed() {
                interstitialAd.loadAd(new AdRequest.Builder().build());
             }

            @Override
            public final void onAdLoaded() { }

            @Override
            public final void onAdFailedToLoad(int errorCode) { }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // There is no return after onBackPressed, so execution continues to the superclass
            // call, and its result is returned.
            case android.R.id.home:
                onBackPressed();
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The animation only drives views: val1 and val2 fix the range at 0 to 100.
     */
    public final class ProgressAnimation extends Animation {
        private ProgressBar progressBar;
        private float val1, val2;

        public ProgressAnimation(ProgressBar progressBar) {
            super();
            val1 = 0;
            val2 = 100;
            this.progressBar = progressBar;
        }

        @Override
        protected final void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // Linear mapping: for example, interpolatedTime 0.6 gives 0 + 100 × 0.6 = 60, which
            // sets progress to 60 and falls in the band that checks the second box.
            float maxValue = val1 + ((val2 - val1) * interpolatedTime);

            progressBar.setProgress((int)maxValue);

            // Only the highest band reached is applied on a given frame. Above 99, which happens
            // only near the end of the animation, the last box is checked and the next button
            // appears.
            if (maxValue > 99) {
                fourthCheckBox.setChecked(true);
                nextButton.setVisibility(View.VISIBLE);
            }else if(maxValue > 75) {
                thirdCheckBox.setChecked(true);
            }else if(maxValue > 50) {
                secondCheckBox.setChecked(true);
            }else if(maxValue > 25) {
                firstCheckBox.setChecked(true);
            }
        }
    }
}
