/*
 * The same dismissal as DismissDialogTask, built from the same activity and dialog, with nothing
 * added.
 */
package app.status.saver;

import android.app.Activity;
import android.app.Dialog;

import app.video.ui.DismissDialogTask;

public class AlertDismissRunnable extends DismissDialogTask {
    public AlertDismissRunnable(Activity activity, Dialog dialog) {
        super(activity, dialog);
    }
}
