/*
 * Shows a rename prompt as soon as it is constructed: an EditText hinted with the old name inside
 * an AlertDialog whose OK and CANCEL buttons both call onClick. onClick hides the soft keyboard
 * and, for OK only, hands the typed text to the subclass's onNameEntered.
 */
package app.ui.misc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.IBinder;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public abstract class RenameDialog implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener {

    public EditText editText;
    public AlertDialog dialog;
    public Context context;

    public RenameDialog(Context context, String oldname) {
        this.context = context;

        editText = new EditText(context);
        editText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        editText.setHint(oldname);

        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setView(editText)
                .setMessage("Rename:")
                .setPositiveButton("OK", this)
                .setNegativeButton("CANCEL", this);
        dialog = builder.create();

        dialog.show();

    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The context given to the constructor must be an Activity, or this cast throws
        // ClassCastException.
        Activity activity = (Activity) context;
        IBinder binder = editText.getWindowToken();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && binder != null) {
            imm.hideSoftInputFromWindow(binder, 0);
        }

        if (which == DialogInterface.BUTTON_POSITIVE) {
            // The old name is only a hint, so OK on an untouched field passes an empty string.
            onNameEntered(editText.getText().toString());
        }
    }
    public abstract void onNameEntered(String newName);

}
