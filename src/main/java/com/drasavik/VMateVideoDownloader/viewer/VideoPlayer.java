/*
 * Plays one video on a single screen. onCreate makes a VideoView the whole content, attaches a
 * MediaController for play, pause and seeking, takes the path from the "pos" extra that
 * DownloadsFragment sends, and starts playback right away.
 */
package com.drasavik.VMateVideoDownloader.viewer;

import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Plays the video whose path comes in the "pos" extra.
 */
public class VideoPlayer extends AppCompatActivity {
    public VideoView videoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoView = new VideoView(this);
        setContentView(videoView);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(getIntent().getStringExtra("pos"));
        videoView.start();
    }
}
