/*
 * Cancels the dialog when the button it is set on is clicked.
 */
package app.status.ui;

import android.content.DialogInterface;

public class VideoCancelClickListener implements DialogInterface.OnClickListener{

    public VideoCancelClickListener(VideoFragment fragment){}
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // cancel also runs any cancel listener set on the dialog.
        dialog.cancel();
    }
}
