/*
 * Presents three connection options, lets one be marked at a time, and decides on the next button
 * whether to ask for a rating or move on. The choice hangs on the "sharedprefrate" boolean in the
 * package-named SharedPreferences file. While it is false, each tap opens a RateDialog. The inner
 * RateDialog sets that flag through the activity's own editor once a rating is given, or when
 * cancel or close is pressed and compMode is off. onCreate must run before any click, because it
 * creates the prefs and editor that both click handlers read. Once the flag is true, the two
 * string extras this screen received are passed unchanged to ProcessingBGActivity.
 */
package quanevel.universalremote.alltvremote.trcactivities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.hsalf.smilerating.SmileRating;

import quanevel.universalremote.alltvremote.PrefsHelper;
import quanevel.universalremote.alltvremote.R;

public class CheckThirdMDActivity extends AppCompatActivity implements View.OnClickListener {
    private FrameLayout firstOption, secondOption, thirdOption;
    private ImageView firstImage, secondImage, thirdImage;
    private Button nextButton;
    /**
     * Both are created in onCreate and shared with RateDialog, which writes the rating flag
     * through this editor.
     */
    SharedPreferences.Editor editor;
    SharedPreferences prefs = null;

    @Override
    public void onClick(View view) {
        // Only the next button is registered with this listener. The option frames use their own
        // anonymous listeners.
        if (view.getId() == R.id.btnnext) {

            // Until the flag is true, every tap builds and shows a new dialog instead of
            // advancing.
            if (!prefs.getBoolean("sharedprefrate", false)) {
                // compMode comes from the "iscomp" key in PrefsHelper's preferences. When it is
                // true, cancel and close leave the flag unset, so the dialog comes back on the
                // next tap.
                RateDialog cdd = new RateDialog(this, PrefsHelper.getInstance(this).prefs.getBoolean("iscomp", false));
                final Window window = cdd.getWindow();
                // The window attributes are copied before show() and applied after it. This
                // stretches the dialog to full width with height fitted to its content.
                final WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
                wlp.copyFrom(window.getAttributes());
                wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
                wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                cdd.show();
                cdd.getWindow().setAttributes(wlp);
                cdd.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                cdd.getWindow().setDimAmount(0.7f);
                cdd.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                // Back presses and outside touches are ignored, so the dialog can only close
                // through RateDialog.onClick.
                cdd.setCancelable(false);
                cdd.setCanceledOnTouchOutside(false);

            } else {
                // Reached only after the rating flag has been stored. The brand and remote file
                // extras are forwarded as received.
                Intent intent = new Intent(this, ProcessingBGActivity.class);
                intent.putExtra("rmt_brand_name", getIntent().getStringExtra("rmt_brand_name"));
                intent.putExtra("remotefilename", getIntent().getStringExtra("remotefilename"));
                startActivity(intent);
            }
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.checkthirdmd);

        // Variables Initialization
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Connection Mode");
        }
        firstOption = findViewById(R.id.firstop);

        secondOption = findViewById(R.id.secondop);

        thirdOption = findViewById(R.id.thirdop);

        firstImage = findViewById(R.id.firstimg);
        secondImage = findViewById(R.id.secondimg);
        thirdImage = findViewById(R.id.thirdimg);
        // The file is named after the package, so other screens that open the same name see the
        // same "sharedprefrate" value.
        prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        editor = prefs.edit();
        nextButton = findViewById(R.id.btnnext);
        nextButton.setOnClickListener(this);

        // Code to handle Option Click
        firstOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                firstImage.setImageResource(R.drawable.rounded_checkbox_true);
                secondImage.setImageResource(R.drawable.rounded_checkbox_false);
                thirdImage.setImageResource(R.drawable.rounded_checkbox_false);
            }
        });
        secondOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                firstImage.setImageResource(R.drawable.rounded_checkbox_false);
                secondImage.setImageResource(R.drawable.rounded_checkbox_true);
                thirdImage.setImageResource(R.drawable.rounded_checkbox_false);
            }
        });
        thirdOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                firstImage.setImageResource(R.drawable.rounded_checkbox_false);
                secondImage.setImageResource(R.drawable.rounded_checkbox_false);
                thirdImage.setImageResource(R.drawable.rounded_checkbox_true);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * The class is non-static so it can write through the enclosing activity's editor. The fields
     * are filled in onCreate, which runs when show() is first called.
     */
    public final class RateDialog extends Dialog implements View.OnClickListener {
        public Activity activity;
        public TextView noButton;
        public TextView messageText;
        public TextView rateTitle;
        public Button yesButton;
        public SmileRating smileRating;
        public ImageView closeButton;
        public boolean compMode;

        public RateDialog(Activity activity, boolean compMode) {
            super(activity);
            this.activity = activity;
            this.compMode = compMode;
        }

        @Override
        public final void onClick(View view) {
            // Close and cancel share one path, and both end in dismiss().
            switch (view.getId()) {
                case R.id.closethis:
                case R.id.nobutton:
                    // With compMode on, nothing is stored and the dialog simply closes.
                    if (!this.compMode) {
                        CheckThirdMDActivity.this.editor.putBoolean("sharedprefrate", true);
                        CheckThirdMDActivity.this.editor.commit();
                    }
                    break;
                case R.id.yesbutton:
                    int selectedSmile = this.smileRating.getSelectedSmile();
                    // -1 means no smile has been picked yet. The early return skips dismiss(), so
                    // the dialog stays open until a rating is chosen.
                    if (selectedSmile == -1) {
                        // nothing rated yet: shake the title and vibrate
                        Animation animation = AnimationUtils.loadAnimation(CheckThirdMDActivity.this, R.anim.anim_hil_file);
                        this.rateTitle.startAnimation(animation);
                        ((Vibrator) CheckThirdMDActivity.this.getSystemService("vibrator")).vibrate(new long[]{0L, 50L, 50L, 50L, 50L, 100L}, -1);
                        return;
                    } else {
                        switch (selectedSmile) {
                            // Ratings 3 and 4 open the store page. With no break, control
                            // continues into default, so these ratings also set the flag. Every
                            // other selected value only sets the flag.
                            case 3:
                            case 4:
                                try {
                                    // The market: URI is tried first. If no app can handle it, the
                                    // same listing is opened as a web URL.
                                    this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + CheckThirdMDActivity.this.getPackageName())));
                                } catch (ActivityNotFoundException e) {
                                    this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + CheckThirdMDActivity.this.getPackageName())));
                                }
                            default:
                                CheckThirdMDActivity.this.editor.putBoolean("sharedprefrate", true);
                                CheckThirdMDActivity.this.editor.commit();
                                break;
                        }
                    }
                    break;
                default:
                    // A click on any other view returns without dismissing.
                    return;
            }

            // Reached after close or cancel, and after yes once a smile was selected.
            this.dismiss();
        }

        @Override
        protected final void onCreate(Bundle bundle) {
            super.onCreate(bundle);
            // This must come before setContentView, so the dialog shows no title bar above the
            // layout.
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.setContentView(R.layout.dialog_fivesit);
            this.yesButton = this.findViewById(R.id.yesbutton);
            this.noButton = this.findViewById(R.id.nobutton);
            this.closeButton = this.findViewById(R.id.closethis);
            // The underline spans the whole text, from index 0 to its length.
            SpannableString cancelText = new SpannableString("CANCEL");
            cancelText.setSpan(new UnderlineSpan(), 0, cancelText.length(), 0);
            this.noButton.setText(cancelText);
            this.rateTitle = this.findViewById(R.id.ratefirst);
            this.messageText = this.findViewById(R.id.textdata);
            this.yesButton.setOnClickListener(this);
            this.noButton.setOnClickListener(this);
            this.closeButton.setOnClickListener(this);
            // The rating view is looked up last. That is fine because it is read only inside
            // onClick, after the layout has been set.
            this.smileRating = this.findViewById(R.id.smile_rating);
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar home arrow behaves like the back button.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
