package quanevel.universalremote.alltvremote.trcactivities;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONObject;

import quanevel.universalremote.alltvremote.R;
import quanevel.universalremote.alltvremote.RemoteUtils;

/**
 * The controller screen: reads the saved remote named by the "file" extra and sends the code of
 * each key pressed, in the forms that SetupNewRemoteActivity sends "power".
 */
public class QuaneVelActivity extends AppCompatActivity {
    // Each key's tag in the layout names its code in the saved remote.
    private static final int[] KEYS = {R.id.btn_power, R.id.btn_mute, R.id.btn_vol_up, R.id.btn_vol_down, R.id.btn_ch_up, R.id.btn_ch_down};

    JSONObject remoteData;
    com.e.a.a_2 irTransmitter;
    com.e.a.c.a irEncoder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quanevel);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getIntent().getStringExtra("rmt_brand_name"));
            getSupportActionBar().setSubtitle(getIntent().getStringExtra("action_title"));
        }
        remoteData = RemoteUtils.readFavourite(this, getIntent().getStringExtra("file"));
        irTransmitter = new com.e.a.a_2(getApplication(), new com.e.a.b.a("Remote") {
        });
        com.e.a.d.c device = irTransmitter.a();
        irTransmitter.a(device);
        irEncoder = new com.e.a.c.a(device);
        for (int key : KEYS) {
            findViewById(key).setOnClickListener(view -> sendKey((String) view.getTag()));
        }
    }

    /**
     * Typed remotes hold int codes (rc5 and rc6 with "freq", any other type NEC); untyped ones
     * hold "frequency,cycles,..." or a pronto "0000 ..." string. A missing key or an unread remote
     * sends nothing.
     */
    void sendKey(String key) {
        try {
            com.e.a.c.c pattern;
            if (remoteData.has("type")) {
                String type = remoteData.getString("type");
                int code = remoteData.getInt(key);
                com.b.a.a.a signal = type.equalsIgnoreCase("rc5") ? com.b.a.a.a.b.a(remoteData.getInt("freq"), code)
                        : type.equalsIgnoreCase("rc6") ? com.b.a.a.a.c.a(remoteData.getInt("freq"), code)
                        : com.b.a.a.a.a_2.a(code);
                pattern = new com.e.a.c.c(com.e.a.c.d.Cycles, signal.a, signal.b_3);
            } else {
                String code = remoteData.getString(key);
                String[] fields = (code.startsWith("0000 ") ? RemoteUtils.convertSignalCodes(code) : code).split(",");
                int[] cycles = new int[fields.length - 1];
                for (int i = 1; i < fields.length; i++) {
                    cycles[i - 1] = Integer.parseInt(fields[i]);
                }
                pattern = new com.e.a.c.c(com.e.a.c.d.Cycles, Integer.parseInt(fields[0]), cycles);
            }
            irTransmitter.a(irEncoder.a(pattern));
        } catch (Exception e) {
            Log.e("Remote", "no " + key + " code sent", e);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
