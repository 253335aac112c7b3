/*
 * Shows one grid item per test remote in a brand's asset file and lets the user try each one and
 * choose it. onCreate first reads element 0 through loadTest only to learn testCount, which sets
 * the size of a two-column grid of TestRemoteAdapter items. Tapping item i reloads remoteData from
 * element i, builds a signal from its power code and passes it to irTransmitter. It then opens a
 * bottom sheet; confirming starts StoreNewRemoteActivity with selectedTest, the asset file name
 * and the brand. irTransmitter and irEncoder must be set in onCreate before any tap, because the
 * click handler uses both.
 */
package quanevel.universalremote.alltvremote.trcactivities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;

import org.json.JSONObject;

import quanevel.universalremote.alltvremote.DisplayUtil;
import quanevel.universalremote.alltvremote.GridSpacingItemDecoration;
import quanevel.universalremote.alltvremote.R;
import quanevel.universalremote.alltvremote.RemoteUtils;

public class SetupNewRemoteActivity extends AppCompatActivity {

    boolean loaded = false;

    private RecyclerView recyclerView;
    Vibrator vibrator;
    /**
     * Position of the last tapped item. The confirm button reads this field when it is clicked, so
     * it gets whichever item was tapped most recently.
     */
    int selectedTest;
    int repeatCount = 1;
    public static SetupNewRemoteActivity instance;
    private InterstitialAd interstitialAd;
    /**
     * Replaced on each successful loadTest and kept unchanged when a load fails. While it is null,
     * a tap throws inside the outer try of the click handler, so nothing is sent and only a stack
     * trace is logged.
     */
    JSONObject remoteData;
    private int timeout = 40000;

    com.e.a.a_2 irTransmitter;
    com.e.a.c.a irEncoder;
    private SetupNewRemoteActivity.TestRemoteAdapter adapter;
    /**
     * The adapter copies this once in onCreate, so later loadTest calls that change it do not
     * resize the grid.
     */
    int testCount;
    com.b.a.a.a signal;

    /**
     * Reads the asset array under "television/". Element {@code index} must be an object holding
     * {@code key} as a string. Callers pass the same number for both, so test 2 reads element 2, key "2". testCount
     * becomes the array length. If reading fails, both fields keep their previous values:
     * testCount stays 0 on the first load and the list is empty.
     */
    private void loadTest(String filename, int index, int key) {
        try {
            remoteData = RemoteUtils.readRemotesFromAssets(this, filename, "television/").getJSONObject(index).getJSONObject(key + "");
            testCount = RemoteUtils.readRemotesFromAssets(this, filename, "television/").length();

        } catch (Exception e2) {
            e2.printStackTrace();
        }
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
        setContentView(R.layout.activity_newsetupremote);


        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // A missing brand extra comes back as null, which string concatenation turns into
            // "null Remote".
            getSupportActionBar().setTitle(getIntent().getStringExtra("rmt_brand_name") + " Remote");
        }
        MobileAds.initialize(this, getResources().getString(R.string.adv_app));
        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId(getResources().getString(R.string.adv_fullint));
        AdRequest build = new AdRequest.Builder().build();
        this.interstitialAd.loadAd(build);
        // After each close a fresh request is loaded, so a later confirm in the same activity can
        // show another ad.
        this.interstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {
                super.onAdClosed();
                SetupNewRemoteActivity.this.interstitialAd.loadAd(new AdRequest.Builder().build());

            }
        });

        recyclerView = findViewById(R.id.recycler_testapp);
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new GridSpacingItemDecoration((int) DisplayUtil.getDpUnit(this)));

        irTransmitter = new com.e.a.a_2(getApplication(), new com.e.a.b.a("Remote") {
        });
        // Static reference, replaced on every onCreate and cleared in onDestroy, so it points to
        // the most recently created activity while that one lives.
        instance = this;

        // Element 0 is read here only so that testCount is known before the adapter is built; each
        // tap reloads the element it needs.
        loadTest(getIntent().getStringExtra("remotefilename"), 0, 0);
        // irEncoder is built from the object returned by irTransmitter.a(), so irTransmitter has
        // to exist before this point.
        com.e.a.d.c device = irTransmitter.a();
        irTransmitter.a(device);
        new com.e.a.b.a("Remote") {
        };
        this.irEncoder = new com.e.a.c.a(device);


        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        adapter = new TestRemoteAdapter(SetupNewRemoteActivity.this, testCount);
        recyclerView.setAdapter(adapter);
        // Each TestViewHolder captures the adapter's listener when the holder is created, and a
        // holder created while the listener was null ignores taps. The listener is therefore set
        // here in onCreate, before the grid first lays out its items.
        adapter.listener = new TestRemoteAdapter.TestClickListener() {
            @Override
            public final void onItemClick(int i) {
                vibrator.vibrate(50);
                // If this load fails, remoteData still holds the previous tap's entry, so that
                // entry's code is used again.
                loadTest(getIntent().getStringExtra("remotefilename"), i, i);
                String string;
                // send the power code of the chosen test remote
                try {
                    // Entries with "type" hold an integer "power" and, for rc5 and rc6, an integer
                    // "freq". Entries without "type" hold "power" as a comma-separated string.
                    if (remoteData.has("type")) {
                        int powerCode = remoteData.getInt("power");
                        try {
                            // Type names are compared without regard to case. Any other type falls
                            // through to the last branch, which uses only the power code and
                            // ignores "freq".
                            if (remoteData.getString("type").equalsIgnoreCase("rc5")) {
                                signal = com.b.a.a.a.b.a(remoteData.getInt("freq"), powerCode);
                                // signal.a and signal.b_3 fill the same com.e.a.c.c constructor
                                // slots that the string branch below fills with its frequency and
                                // pulse array.
                                irTransmitter.a(irEncoder.a(new com.e.a.c.c(com.e.a.c.d.Cycles, signal.a, signal.b_3)));
                            } else if (remoteData.getString("type").equalsIgnoreCase("rc6")) {
                                signal = com.b.a.a.a.c.a(remoteData.getInt("freq"), powerCode);
                                irTransmitter.a(irEncoder.a(new com.e.a.c.c(com.e.a.c.d.Cycles, signal.a, signal.b_3)));
                            } else {
                                signal = com.b.a.a.a.a_2.a(powerCode);
                                irTransmitter.a(irEncoder.a(new com.e.a.c.c(com.e.a.c.d.Cycles, signal.a, signal.b_3)));
                            }
                        } catch (Exception exp) {
                            exp.printStackTrace();
                        }
                    } else {
                        String powerString = remoteData.getString("power");
                        try {
                            // codes starting with "0000 " are converted before splitting
                            if (powerString.startsWith("0000 ")) {
                                string = RemoteUtils.convertSignalCodes(powerString);
                            } else {
                                string = powerString;
                            }
                            // The first comma field is the frequency and the remaining fields are
                            // the pulses. For example, "38000,100,50,100" gives frequency 38000
                            // and pulses {100, 50, 100}. A field that is not a number throws, the
                            // exception is caught below, and nothing is sent.
                            String[] strArr = string.split(",");
                            ArrayList arrayList = new ArrayList();
                            for (int i2 = 0; i2 < strArr.length; i2++) {
                                if (i2 != 0) {
                                    arrayList.add(strArr[i2]);
                                }
                            }
                            int frequency = Integer.parseInt(strArr[0]);
                            String[] valueStrings = (String[]) arrayList.toArray(new String[arrayList.size()]);
                            int[] pulses = new int[valueStrings.length];
                            for (int i3 = 0; i3 < valueStrings.length; i3++) {
                                pulses[i3] = Integer.parseInt(valueStrings[i3]);

                            }
                            irTransmitter.a(irEncoder.a(new com.e.a.c.c(com.e.a.c.d.Cycles, frequency, pulses)));
                        } catch (Exception exp2) {
                            exp2.printStackTrace();
                        }
                    }
                } catch (Exception exp3) {
                    exp3.printStackTrace();
                }


                // The sheet opens after every tap, whether or not a signal was built, because
                // every failure above is caught.
                final View dialogView = getLayoutInflater().inflate(R.layout.new_bottomdialog, null);
                final BottomSheetDialog bottomSheet = new BottomSheetDialog(SetupNewRemoteActivity.this);
                ((Button) dialogView.findViewById(R.id.no_btn)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        bottomSheet.dismiss();
                    }
                });
                Button doneButton = dialogView.findViewById(R.id.yes_btn);
                // Set before either button can be clicked, so the confirm handler below always
                // finds a value in the field.
                selectedTest = i;
                doneButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        bottomSheet.dismiss();
                        Intent intent = new Intent(SetupNewRemoteActivity.this, StoreNewRemoteActivity.class);
                        intent.putExtra("test_number", selectedTest);
                        // The editable name on the next screen starts as the brand plus " TV", so
                        // brand "Brand" gives "Brand TV".
                        intent.putExtra("equipmentname", getIntent().getStringExtra("rmt_brand_name") + " TV");
                        intent.putExtra("remotefilename", getIntent().getStringExtra("remotefilename"));
                        intent.putExtra("rmt_brand_name", getIntent().getStringExtra("rmt_brand_name"));
                        // The next screen is started before the ad is shown, so the ad appears
                        // over it. If no ad has loaded yet, the user goes straight on.
                        startActivity(intent);
                        if (interstitialAd != null) {
                            if (interstitialAd.isLoaded()) {
                                interstitialAd.show();
                            }
                        }

                    }
                });
                bottomSheet.setContentView(dialogView);
                bottomSheet.show();
            }
        };

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuitem) {
        // The action bar Up button is handled the same as Back.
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
     * Holds only an item count, with no data per item. Item i is labeled with i + 1, so position 0
     * reads "Test Remote - 1". A click reports just the position, and the activity looks up the
     * entry itself.
     */
    public static final class TestRemoteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public interface TestClickListener {
            void onItemClick(int i);
        }


        SetupNewRemoteActivity.TestRemoteAdapter.TestClickListener listener;
        private Context mContext;
        private int mItems;


        public TestRemoteAdapter(Context context, int i2) {
            mContext = context;
            mItems = i2;
        }

        public final int getItemCount() {
            return mItems;
        }

        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewgroup, int viewType) {
            return new TestViewHolder(LayoutInflater.from(viewgroup.getContext()).inflate(R.layout.rvl_testremotes, viewgroup, false), listener);
        }

        public final void onBindViewHolder(RecyclerView.ViewHolder x, int i) {
            TestViewHolder testViewHolder = (TestViewHolder) x;
            testViewHolder.titleView.setText("Test Remote - " + String.valueOf(i + 1));
        }

        public final class TestViewHolder extends RecyclerView.ViewHolder {
            TextView titleView;

            TestViewHolder(View view, final TestClickListener testClickListener) {
                super(view);
                titleView = view.findViewById(R.id.home_list_title);
                view.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View view) {
                        if (testClickListener != null) {
                            // The position is read at click time and can be NO_POSITION while the
                            // adapter is updating; such clicks are dropped.
                            int position = getAdapterPosition();
                            if (position != RecyclerView.NO_POSITION) {
                                testClickListener.onItemClick(position);
                            }
                        }
                    }
                });
            }
        }

    }
}
