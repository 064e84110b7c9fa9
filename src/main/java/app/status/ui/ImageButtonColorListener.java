/*
 * Installed as an OnShowListener, it colors the two buttons of the AlertDialog it was built with,
 * using colors from the fragment's resources.
 */
package app.status.ui;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.drasavik.VMateVideoDownloader.R;

/**
 * When shown, recolors the dialog's positive button to colorPrimaryDark and its negative button to
 * colorPrimary.
 */
public class ImageButtonColorListener implements DialogInterface.OnShowListener{

    /**
     * Buttons are read from this stored dialog, not from the dialogInterface passed to onShow.
     */
    public final AlertDialog dialog;

    public final ImageFragment fragment;

    public ImageButtonColorListener(ImageFragment fragment,  AlertDialog dialog){
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {

        // Runs at show time because getButton returns null before the dialog is shown.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(fragment.getResources().getColor(R.color.colorPrimaryDark));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(fragment.getResources().getColor(R.color.colorPrimary));
    }
}
