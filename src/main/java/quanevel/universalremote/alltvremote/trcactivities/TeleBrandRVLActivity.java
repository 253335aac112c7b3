/*
 * Fills the brands field once in onCreate from the file names that AssetManager lists under
 * "television", and hands that same list to the main screen's RemoteListAdapter in a vertical
 * RecyclerView. The click listener indexes the same list by adapter position, so row n always
 * opens the brand stored at index n. The tapped row's display name and full asset file name go on
 * as the extras "rmt_brand_name" and "remotefilename".
 */
package quanevel.universalremote.alltvremote.trcactivities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;

import quanevel.universalremote.alltvremote.DisplayUtil;
import quanevel.universalremote.alltvremote.EdgeSpacingItemDecoration;
import quanevel.universalremote.alltvremote.R;
import quanevel.universalremote.alltvremote.RemoteInfo;

/**
 * Lists the brands that assets/television/ holds, one file each, and opens CheckThirdMDActivity
 * for the one tapped.
 */
public class TeleBrandRVLActivity extends AppCompatActivity {
    /**
     * Shared by the adapter and the click listener; entries are added only in onCreate before the
     * adapter is built, in the order the asset listing returns them.
     */
    ArrayList<RemoteInfo> brands = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_telebrand);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Select TV Brand");
        }
        // If listing the folder throws, the exception is printed and nothing is added, so the
        // screen shows an empty list rather than failing.
        try {
            for (String file : getAssets().list("television")) {
                RemoteInfo brand = new RemoteInfo();
                // The adapter shows code as the row title; "Samsung.txt" gives "Samsung".
                brand.code = file.replace(".txt", "");
                // The extension is kept here because the next screens use it to open the brand
                // file, while code holds the stripped name for display.
                brand.fileName = file;
                brands.add(brand);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        MainRemoteRVLActivity.RemoteListAdapter adapter = new MainRemoteRVLActivity.RemoteListAdapter(this, brands);
        // position comes from the adapter built on the same list, so brands.get(position) matches
        // the tapped row.
        adapter.listener = new MainRemoteRVLActivity.RemoteListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(TeleBrandRVLActivity.this, CheckThirdMDActivity.class);
                intent.putExtra("rmt_brand_name", brands.get(position).code);
                intent.putExtra("remotefilename", brands.get(position).fileName);
                startActivity(intent);
            }
        };
        RecyclerView brandList = findViewById(R.id.listBrands);
        brandList.setLayoutManager(new LinearLayoutManager(this));
        // getDpUnit is cast to int, so any fraction of a pixel is dropped before it reaches the
        // decoration.
        brandList.addItemDecoration(new EdgeSpacingItemDecoration((int) DisplayUtil.getDpUnit(this)));
        brandList.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow enabled above is mapped to the back action; any other item falls through to
        // the default handling.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
