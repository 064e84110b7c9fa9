package com.drasavik.VMateVideoDownloader;

import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

public class InfoActivity extends AppCompatActivity {
    public AdView bannerAd;
    public final Handler handler = new Handler();

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);

        //banner ad
        bannerAd = new AdView(this, getResources().getString(R.string.bannerfacevmate), AdSize.BANNER_HEIGHT_50);
        LinearLayout bannerContainer = findViewById(R.id.banner_container);
        bannerContainer.addView(bannerAd);
        // The runnable reposts itself, so the banner reloads every 60 s (60000 ms) until onDestroy
        // removes it. The first load happens on the next pass of the message loop.
        handler.post(new Runnable() {
            @Override
            public void run() {
                bannerAd.loadAd();
                handler.postDelayed(this, 60000);
            }
        });
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        bannerAd.destroy();
        super.onDestroy();
    }
}
