/*
 * Cancels the dialog when its button is clicked.
 */
package app.status.ui;

import android.content.DialogInterface;

public class ImageCancelClickListener implements DialogInterface.OnClickListener{

    public ImageCancelClickListener(ImageFragment fragment){}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // cancel, unlike dismiss, also triggers the dialog's cancel listener.
        dialog.cancel();
    }
}
