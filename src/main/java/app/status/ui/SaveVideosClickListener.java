/*
 * Saves status videos to the gallery when the dialog button is clicked. It reads the same statuses
 * directory as the image saver and keeps only .mp4, .avi, .mkv and .gif files, so GIFs are saved
 * along with the videos. The fragment's statusList count only gates the attempt, and a toast
 * reports no statuses, the first failure, or completion.
 */
package app.status.ui;

import android.content.DialogInterface;
import android.widget.Toast;

import java.io.File;

import app.GallerySaver;
import common.util.PathBuilder;

public class SaveVideosClickListener implements DialogInterface.OnClickListener{

    public final VideoFragment fragment;

    @Override
    public void onClick(DialogInterface dialog, int which) {

        String targetPath = PathBuilder.appendPath(new StringBuffer(), "/WhatsApp/Media/.Statuses/");
        File targetDirectory = new File(targetPath);
        File[] files = targetDirectory.listFiles();

        // When statusList.getItemCount() is zero, nothing is saved and only the notice is shown.
        if (fragment.statusList.getItemCount() == 0) {

            Toast.makeText(this.fragment.activity, "No Status available to Save...", Toast.LENGTH_SHORT).show();
        } else {

            for (int i = 0; i < files.length; ++i) {

                try {

                    File videoFile = files[i];

                    String fileName = files[i].getName();

                    // Matching is case-sensitive, so "clip.MP4" is skipped while "clip.mp4" is
                    // saved.
                    if (fileName.endsWith(".mp4") || fileName.endsWith(".avi")
                            || fileName.endsWith(".mkv") || fileName.endsWith(".gif")) {

                        // GallerySaver reads its context from a static field, so it is assigned
                        // before each save.
                        GallerySaver.context = this.fragment.activity.getApplicationContext();
                        GallerySaver.saveToGallery(videoFile);

                    }
                } catch (Exception e) {
                    // The first failure ends the loop with a failure notice instead of the success
                    // toast; files already saved stay saved.
                    e.printStackTrace();
                    Toast.makeText(this.fragment.activity, "Statuses could not all be saved.", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            // Also reached when the directory held no file with a listed suffix.
            Toast.makeText(this.fragment.activity, "All Status Saved to Gallery.", Toast.LENGTH_SHORT).show();

        }
    }

    public SaveVideosClickListener(VideoFragment fragment){
        this.fragment = fragment;
    }
}
