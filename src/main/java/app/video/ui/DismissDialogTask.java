/*
 * A Runnable that can be posted to run later; it checks whether the activity is finishing at the
 * moment run executes, not when the task is built.
 */
package app.video.ui;

import android.app.Activity;
import android.app.Dialog;

/**
 * Dismisses the loading alert, unless its activity is already finishing.
 */
public class DismissDialogTask implements Runnable {
    public final Activity activity;
    public final Dialog dialog;

    public DismissDialogTask(Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            dialog.dismiss();
        }
    }
}
