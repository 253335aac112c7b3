/*
 * Shows saved remotes only after write-storage permission is held, by scanning a fixed folder
 * inside the app's files directory. The storagePermission field starts at -1 and is set to the
 * last checked result in onRequestPermissionsResult. After that, checkStoragePermission stops
 * asking the system again. A refusal leads to a dialog that opens the app's settings page.
 * loadRemotes runs on every onResume while permission is granted, and also right after it is
 * granted. It turns each file name into a RemoteInfo, switches between the list and empty layouts,
 * and rebuilds the adapter. A tap stores the remote in the static selectedRemote, starts
 * QuaneVelActivity with its fields as extras, and shows an interstitial ad if one is loaded.
 */
package quanevel.universalremote.alltvremote.trcactivities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import quanevel.universalremote.alltvremote.DisplayUtil;
import quanevel.universalremote.alltvremote.EdgeSpacingItemDecoration;
import quanevel.universalremote.alltvremote.R;
import quanevel.universalremote.alltvremote.RemoteInfo;
import quanevel.universalremote.alltvremote.RemoteUtils;

/**
 * Lists saved remotes from the app's files directory once storage permission is granted, and opens
 * QuaneVelActivity for the one tapped.
 */
public class MainRemoteRVLActivity extends AppCompatActivity {
    /**
     * Set on every list tap before the next activity starts, so code outside this class can read
     * the remote chosen last.
     */
    public static RemoteInfo selectedRemote;
    ArrayList<RemoteInfo> remotes = new ArrayList<>();

    RecyclerView remoteList;
    RemoteListAdapter remoteAdapter;
    Button othersButton;
    /**
     * -1 means no permission result has arrived yet. Any other value is the last result read in
     * onRequestPermissionsResult.
     */
    int storagePermission = -1;
    LinearLayout yesRemoteLayout, noRemoteLayout;
    InterstitialAd interstitialAd;

    /**
     * Below API 23 this always returns true. On newer versions it returns false while the
     * permission is missing, and asks for it only while storagePermission is still -1. Request
     * code 1 matches the case handled in onRequestPermissionsResult.
     */
    private boolean checkStoragePermission(Activity context) {
        if (Build.VERSION.SDK_INT >= 23) {
            // check whether storage permission is granted
            if ((androidx.core.app.ActivityCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                if (storagePermission == -1) {
                    // request storage permission
                    androidx.core.app.ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                }

                return false;
            } else {

                return true;
            }
        } else {
            return true;
        }
    }
    /**
     * This is the inverse of checkStoragePermission, so calling it can also trigger the permission
     * request.
     */
    private boolean isStorageDenied() {
        if (!checkStoragePermission(this)) {
            return true;
        } else {
            return false;
        }
    }
    private void loadRemotes() {

        // Clearing first stops repeated onResume calls from adding the same files twice.
        remotes.clear();
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        // The folder is created on first use, so a fresh install ends up with an empty list and
        // shows the no-remote layout.
        File dir = new File(cw.getFilesDir().getAbsolutePath() + "/Favourites/NewRemote");
        if (!dir.exists())
            dir.mkdirs();

        File[] file = dir.listFiles();
        for (int i = 0; i < file.length; i++) {
            RemoteInfo remote = new RemoteInfo();
            String fileName = file[i].getName();
            // For example, "Living@Sony@remote1" gives name "Living", code "Sony" and fileName
            // "remote1", and brand keeps the whole file name. A name without '@' has no index 1,
            // so every file here must contain at least one '@'.
            String[] filenameArray = fileName.split("@");
            remote.code = filenameArray[1];
            remote.name = filenameArray[0];
            remote.brand = file[i].getName();
            remote.fileName = filenameArray[filenameArray.length - 1];
            remotes.add(remote);
        }
        // Reverses whatever order listFiles returned.
        Collections.reverse(remotes);
        // Exactly one of the two layouts is shown: the list when there is at least one file,
        // otherwise the empty-state view. Null checks cover a call made before the views are
        // bound.
        if (remotes.size() != 0){
            if (yesRemoteLayout != null){
                yesRemoteLayout.setVisibility(View.VISIBLE);
            }
            if (noRemoteLayout != null){
                noRemoteLayout.setVisibility(View.GONE);
            }
        }else {
            if (yesRemoteLayout != null){
                yesRemoteLayout.setVisibility(View.GONE);
            }
            if (noRemoteLayout != null){
                noRemoteLayout.setVisibility(View.VISIBLE);
            }
        }
        // A new adapter is made on each load. Its listener is set before setAdapter, so every view
        // holder created afterwards gets it.
        remoteAdapter = new RemoteListAdapter(MainRemoteRVLActivity.this, remotes);
        remoteAdapter.listener = new RemoteListAdapter.OnItemClickListener() {
            @Override
            public final void onItemClick(int position) {

                RemoteUtils.isEnabled = true;
                selectedRemote = remotes.get(position);

                // Note the mapping: code goes out as "rmt_brand_name", and the full file name
                // (held in brand) goes out as "file".
                Intent intent = new Intent(MainRemoteRVLActivity.this, QuaneVelActivity.class);
                intent.putExtra("test_number", selectedRemote.type);
                intent.putExtra("remotefilename",selectedRemote.fileName);
                intent.putExtra("rmt_brand_name", selectedRemote.code);
                intent.putExtra("action_title", selectedRemote.name);
                intent.putExtra("file", selectedRemote.brand);

                startActivity(intent);

                // The ad is shown only if it has already finished loading. Otherwise the tap just
                // opens the remote.
                if (interstitialAd != null){
                    if (interstitialAd.isLoaded()){
                        interstitialAd.show();
                    }
                }

            }
        };
        if (remoteList != null){

            remoteList.setAdapter(remoteAdapter);
        }
       }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
       }

    @SuppressLint("RestrictedApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_mainremotervl);
        if (getSupportActionBar() != null){
            getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
        }
        // Called for its side effect of requesting permission on first launch. The result is
        // ignored here.
        isStorageDenied();
        othersButton = findViewById(R.id.btnothers);
        remoteList = findViewById(R.id.listSavedRemote);
        yesRemoteLayout = findViewById(R.id.yes_remote);
        noRemoteLayout = findViewById(R.id.no_remote);
        othersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {

                // Both ways into TeleBrandRVLActivity are blocked while permission is missing. If
                // no result has come back yet, a tap asks again.
                if (!isStorageDenied()) {
                    startActivity(new Intent(MainRemoteRVLActivity.this, TeleBrandRVLActivity.class));
                }
            }
        });
        noRemoteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {

                if (!isStorageDenied()) {
                    startActivity(new Intent(MainRemoteRVLActivity.this, TeleBrandRVLActivity.class));
                }
            }
        });
        remoteList.setLayoutManager(new LinearLayoutManager(this));
        // The spacing is one dp unit as returned by DisplayUtil.
        remoteList.addItemDecoration(new EdgeSpacingItemDecoration((int) DisplayUtil.getDpUnit(this)));

        MobileAds.initialize(MainRemoteRVLActivity.this, getResources().getString(R.string.adv_app));
        interstitialAd = new InterstitialAd(MainRemoteRVLActivity.this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.adv_fullint));
        // The first request is made here, and the listener that reloads after each close is
        // attached only afterwards.
        interstitialAd.loadAd(new AdRequest.Builder().build());
        // Each onAdClosed() callback repeats the request made just above.
        interstitialAd.setAdListener(new AdListener(){
            @Override
            public final void onAdClosed() {
                super.onAdClosed();
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }
    @Override
    public void onDestroy() { super.onDestroy(); }
    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {

            case 1:
                // The code re-reads the live permission state instead of using grantResults, and
                // stores it. From then on, checkStoragePermission no longer issues requests.
                storagePermission = androidx.core.content.ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (storagePermission == PackageManager.PERMISSION_GRANTED) {
                    loadRemotes();
                } else if (storagePermission == PackageManager.PERMISSION_DENIED) {

                    // A refusal is answered with an explanation. Grant opens this app's system
                    // settings page, because no further request is made from here.
                    androidx.appcompat.app.AlertDialog.Builder alertDialogue = new androidx.appcompat.app.AlertDialog.Builder(MainRemoteRVLActivity.this);
                    alertDialogue.setTitle("Allow Storage Permission");
                    alertDialogue.setMessage("This app needs storage permission for storing your remote in your storage.");
                    alertDialogue.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.cancel();
                             Intent i = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            i.setData(Uri.fromParts("package", getPackageName(), null));
                            startActivity(i);
                            Toast.makeText(MainRemoteRVLActivity.this, "Go to Permissions to Grant Storage", Toast.LENGTH_SHORT).show();
                        }
                    });
                    alertDialogue.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                             dialog.cancel();
                        }
                    });
                    alertDialogue.show();
                    return;

                }
                else {
                    isStorageDenied();
                    return;
                }
                break;
        }
         // Reached when permission was granted, and for any request code other than 1.
         super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume picks up remotes saved on other screens when the user comes
        // back.
        if (androidx.core.content.ContextCompat.checkSelfPermission(MainRemoteRVLActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            loadRemotes();
        }
      }

    @Override
    public void onStart() {
        super.onStart();
     }
    @Override
    public void onStop() { super.onStop(); }

    /**
     * Static adapter that gets its data and click listener from the activity. The list it holds is
     * the activity's own remotes object.
     */
    public static final class RemoteListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
         private ArrayList<RemoteInfo> remotes;
        private Context context;
        /**
         * Assigned after construction. onCreateViewHolder hands the current value to each holder,
         * so holders made before assignment would have none.
         */
        MainRemoteRVLActivity.RemoteListAdapter.OnItemClickListener listener;
         SharedPreferences prefs = null;

        public interface OnItemClickListener {
            void onItemClick(int position);
        }

        public RemoteListAdapter(Context context, ArrayList<RemoteInfo> remotes) {
            super();
            this.remotes = remotes;
            this.context = context;
         }

        @Override
        public final int getItemCount() {
            return this.remotes.size();
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RemoteViewHolder holder = new RemoteViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.rvl_telebrand, parent, false),
                    RemoteListAdapter.this.listener
            );

            return holder;
        }
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            RemoteViewHolder viewHolder = (RemoteViewHolder) holder;
            RemoteInfo remote = remotes.get(position);
            // Each row shows the code part of the file name, meaning the text after the first '@'.
            viewHolder.titleText.setText(remote.code);
            viewHolder.checkImage.setImageResource(R.drawable.list_indication_remote);
        }

        public final class RemoteViewHolder extends RecyclerView.ViewHolder {
            TextView titleText;
            ImageView checkImage;

            RemoteViewHolder(View view, OnItemClickListener listener) {
                super(view);
                this.titleText = view.findViewById(R.id.home_list_title);
                this.checkImage = view.findViewById(R.id.round);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View clicked) {
                        if (listener != null) {
                            // NO_POSITION is possible while the list is being changed, and such
                            // taps are dropped.
                            int position = RemoteViewHolder.this.getAdapterPosition();
                            if (position != RecyclerView.NO_POSITION) {
                                listener.onItemClick(position);
                            }

                        }
                    }
                });
            }
        }
    }
}
