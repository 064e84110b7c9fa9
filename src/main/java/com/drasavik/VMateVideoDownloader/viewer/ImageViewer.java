/*
 * Shows one image file full-screen, loaded with Glide from the path in the "pos" extra, and offers
 * a button that passes that file to GalleryUtils.onScanFile. While alive, the activity is
 * published in the static GalleryUtils.activity, and it clears that reference on destroy.
 */
package com.drasavik.VMateVideoDownloader.viewer;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.utils.media.GalleryUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.drasavik.VMateVideoDownloader.R;

import java.io.File;

public class ImageViewer extends AppCompatActivity {

    public File imageFile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_viewer);

        // Shared static reference that onDestroy clears.
        GalleryUtils.activity = this;

        getSupportActionBar().hide();

        Intent i = getIntent();
        // The launching intent must carry extras with a "pos" path, or this line throws.
        String path = i.getExtras().getString("pos");
        i.getExtras().getInt("position");
        imageFile = new File(path);

        PhotoView imageView = findViewById(R.id.photo);
        FloatingActionButton saveImageFab = findViewById(R.id.save);
        saveImageFab.setOnClickListener(new ImageViewer.SaveClickListener(this, imageFile));

        // Glide loads asynchronously, bound to this activity's lifecycle.
        Glide.with(this).load(imageFile).into(imageView);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Reports RESULT_CANCELED with an empty intent to the caller.
        Intent returnIntent = new Intent();
        setResult(RESULT_CANCELED, returnIntent);
        finish();
    }

    @Override
    public void onDestroy() {
        // Clears only if still pointing here, so a newer viewer that replaced the reference keeps
        // it.
        if (GalleryUtils.activity == this) GalleryUtils.activity = null;
        super.onDestroy();
    }

    /**
     * Non-static inner class so onClick can use the enclosing activity's getApplicationContext.
     */
    public class SaveClickListener implements View.OnClickListener {
        public final File file;
        public SaveClickListener(ImageViewer imageViewer, File imageFile) {
            file = imageFile;
        }

        @Override
        public void onClick(View view) {
            try {
                // The toast shows only if scanning returns normally; on an exception it is logged
                // under "GridView" instead.
                GalleryUtils.onScanFile(file);
                Toast.makeText(getApplicationContext(), "Image is Saved to Gallery.", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("GridView", "onClick: Error: " + e.getMessage());
            }
        }
    }
}
