/*
 * Lets the user name the test remote chosen on the previous screen, saves that remote's asset
 * entry as an encrypted file in app storage, and then opens QuaneVelActivity. onCreate reads entry
 * test_number from the asset file named in the intent into remoteData. The save button builds a
 * file name from the brand, the typed name, the asset file and the test number. It then runs
 * SaveRemoteTask, either directly or from onRequestPermissionsResult after a storage permission
 * request. SaveRemoteTask shows a progress dialog, calls writeRemoteFile on a background thread
 * and, on success, starts the next screen and shows the interstitial if one has loaded.
 */
package quanevel.universalremote.alltvremote.trcactivities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONObject;

import quanevel.universalremote.alltvremote.AesUtil;
import quanevel.universalremote.alltvremote.R;
import quanevel.universalremote.alltvremote.RemoteUtils;

public class StoreNewRemoteActivity extends AppCompatActivity {

    EditText deviceNameEdit;
    TextView pairData;
    JSONObject remoteData = null;
    String remoteFileName;
    /**
     * Read from the intent with a default of 0, so a missing extra selects the first entry.
     */
    int testNumber;
    private InterstitialAd interstitialAd;
    public static StoreNewRemoteActivity instance;
    private AdView adView;

    /**
     * Any existing file is deleted first, so saving under the same name replaces it. The JSON is
     * encoded as UTF-8 and run through AesUtil.encrypt before writing. All exceptions are caught
     * here; the result tells whether the file was written.
     */
    public static boolean writeRemoteFile(String remoteString, File remoteDir, File remoteFile) {
        // If the directory still cannot be made, createNewFile below throws and the method returns
        // false.
        if (!remoteDir.exists()) {
            remoteDir.mkdirs();
        }
        try {
            if (remoteFile.exists()) {
                remoteFile.delete();
            }
            remoteFile.createNewFile();
            // The stream is closed when this block ends, whether the write succeeds or throws.
            try (BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(remoteFile))) {
                bufferedOutputStream.write(AesUtil.encrypt(remoteString.getBytes("UTF-8")));
                bufferedOutputStream.flush();
            }
            return true;
        } catch (IOException e) {
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        // Reached from both catch branches: an IOException returns false without logging, and any
        // other exception returns false after a stack trace.
        return false;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_storenewremote);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Edit Remote");
        }
        MobileAds.initialize(this, getResources().getString(R.string.adv_app));
        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId(getResources().getString(R.string.adv_fullint));
        AdRequest build = new AdRequest.Builder().build();
        this.interstitialAd.loadAd(build);
        // After each close a new ad is requested, so a later successful save can show one again.
        this.interstitialAd.setAdListener(new AdListener() {
            public final void onAdClosed() {
                super.onAdClosed();
                StoreNewRemoteActivity.this.interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

        adView = findViewById(R.id.adViewpaired);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // The banner becomes visible only once an ad has loaded; until then it keeps the
        // visibility set in the layout.
        adView.setAdListener(new AdListener() {
            public final void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });


        pairData = findViewById(R.id.pair_data);
        deviceNameEdit = findViewById(R.id.ed_device_name);
        testNumber = getIntent().getIntExtra("test_number", 0);
        remoteFileName = getIntent().getStringExtra("remotefilename");


        deviceNameEdit.setText(getIntent().getStringExtra("equipmentname"));
        // Puts the cursor after the prefilled name so that typing appends to it.
        deviceNameEdit.setSelection(deviceNameEdit.length());

        try {
            // Element and key both come from testNumber, matching how SetupNewRemoteActivity reads
            // the file; test 3 reads element 3, key "3".
            remoteData = RemoteUtils.readRemotesFromAssets(this, remoteFileName, "television/").getJSONObject(testNumber).getJSONObject(String.valueOf(testNumber));
        } catch (Exception exp) {
            exp.printStackTrace();
        }

        deviceNameEdit.setText(getIntent().getStringExtra("equipmentname"));
        pairData.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // An empty name shows a toast instead of saving; a name made only of spaces still
                // passes.
                if (deviceNameEdit.getText().length() > 0) {
                    String line = getIntent().getStringExtra("rmt_brand_name") + "@" + deviceNameEdit.getText().toString() + "@" + getIntent().getStringExtra("remotefilename").replace(".txt", "") + "_" + getIntent().getIntExtra("test_number", 0) + ".txt";

                    // storage permissions are requested first; saving continues in onRequestPermissionsResult
                    if (ContextCompat.checkSelfPermission(StoreNewRemoteActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(StoreNewRemoteActivity.this, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(StoreNewRemoteActivity.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 1);
                    } else {
                        new StoreNewRemoteActivity.SaveRemoteTask(line).execute(new Void[0]);
                    }
                } else {
                    Toast.makeText(StoreNewRemoteActivity.this, "Please enter device name", Toast.LENGTH_SHORT).show();
                }
            }
        });
        instance = this;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
        if (this.adView != null) {
            this.adView.destroy();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuitem) {
        if (menuitem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuitem);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        super.onRequestPermissionsResult(i, strArr, iArr);
        // Android delivers empty arrays when the permission request is interrupted, and in that
        // case nothing is saved.
        if (strArr.length != 0) {
            if (Integer.valueOf(1) == null) {
                Integer num = null;
                for (String str : strArr) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, str)) {
                        Log.e("denied", str);
                        ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 1);
                    } else if (ContextCompat.checkSelfPermission(this, str) == PackageManager.PERMISSION_GRANTED) {
                        Log.e("allowed", str);
                    } else {
                        Log.e("set to never ask again", str);
                        num = Integer.valueOf(1);
                    }
                }
                if (num != null) {
                    new AlertDialog.Builder(this).setTitle("Permissions Required").setMessage("Please allow permission for storage.").setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                        public final void onClick(DialogInterface dialogInterface, int i) {
                        }
                    }).setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                        public final void onClick(DialogInterface dialogInterface, int i) {
                            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", getPackageName(), null));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    }).setCancelable(false).create().show();
                    return;
                }
                return;
            } else if (i == 1) {
                String line = getIntent().getStringExtra("rmt_brand_name") + "@" + deviceNameEdit.getText().toString() + "@" + getIntent().getStringExtra("remotefilename").replace(".txt", "") + "_" + getIntent().getIntExtra("test_number", 0) + ".txt";
                new StoreNewRemoteActivity.SaveRemoteTask(line).execute(new Void[0]);
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Runs one save. onPreExecute runs on the main thread, shows a progress dialog that cannot be
     * cancelled and sets favPath. doInBackground writes the file, and onPostExecute dismisses the
     * dialog and reports the result. favPath has to be set before saveInBackground runs, because
     * favDir is built from it.
     */
    public final class SaveRemoteTask extends AsyncTask {
        /**
         * Starts as false. It is set from writeRemoteFile's result, or to true when any exception
         * is thrown.
         */
        Boolean failed = Boolean.valueOf(false);
        ProgressDialog progressDialog;
        ContextWrapper contextWrapper;
        File favDir;
        String favPath;
        String fileName;
        String savedName;

        SaveRemoteTask(String str) {
            fileName = str;
        }

        private Void saveInBackground() {
            try {
                // mkdir creates only the last level. If Favourites is also missing, this call
                // fails and the mkdirs call in writeRemoteFile creates both levels.
                favDir = new File(favPath);
                if (!favDir.exists()) {
                    favDir.mkdir();
                }
                File file = new File(favDir, fileName);
                // Only the bare name, without its directory, is passed to the next screen as
                // "file".
                savedName = file.getName();
                // A null remoteData throws here, which sets failed and finishes the activity. A
                // write that fails inside writeRemoteFile sets failed and keeps the screen open.
                failed = Boolean.valueOf(!StoreNewRemoteActivity.writeRemoteFile(remoteData.toString(), favDir, file));
            } catch (Exception exp) {
                exp.printStackTrace();
                failed = Boolean.valueOf(true);
                StoreNewRemoteActivity.this.finish();
            }
            return null;
        }

        protected final Object doInBackground(Object[] objArr) {
            return saveInBackground();
        }

        protected final void onPostExecute(Object obj) {
            super.onPostExecute(obj);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (!favDir.exists()) {
                favDir.mkdir();
            }
            if (failed.booleanValue()) {
                Toast.makeText(StoreNewRemoteActivity.this, "Sorry ! Your remote not save check device storage", Toast.LENGTH_SHORT).show();
            } else if (StoreNewRemoteActivity.this.getIntent() != null) {
                // The controller screen opens only after a successful save. rmt_brand_name now
                // carries the edited device name, and the original brand moves to action_title.
                Intent intent = new Intent(StoreNewRemoteActivity.this, QuaneVelActivity.class);
                intent.putExtra("test_number", getIntent().getIntExtra("test_number", 0));
                intent.putExtra("remotefilename", getIntent().getStringExtra("remotefilename"));
                intent.putExtra("rmt_brand_name", deviceNameEdit.getText().toString());
                intent.putExtra("action_title", getIntent().getStringExtra("rmt_brand_name"));
                intent.putExtra("file", savedName);
                startActivity(intent);
                // Shown after QuaneVelActivity is started, so the ad covers that screen; if none
                // has loaded, the screen opens without one.
                if (StoreNewRemoteActivity.this.interstitialAd != null) {
                    if (StoreNewRemoteActivity.this.interstitialAd.isLoaded()) {
                        StoreNewRemoteActivity.this.interstitialAd.show();
                    }
                }
            }
        }

        protected final void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(StoreNewRemoteActivity.this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            contextWrapper = new ContextWrapper(getApplicationContext());
            favPath = contextWrapper.getFilesDir().getAbsolutePath() + "/Favourites/NewRemote";
        }
    }


}
