/*
 * Requests a single runtime permission and reports the outcome through abstract callbacks that a
 * subclass supplies. The constructor registers the helper on the MainActivity, whose
 * onRequestPermissionsResult forwards here, so only a MainActivity may be passed.
 * requestPermission reports a grant at once, or shows the rationale when the platform asks for one
 * and then starts the system request. The result then leads to onPermissionsGranted,
 * onPermissionDenied or showRationale.
 */
package app.ui.misc;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.drasavik.VMateVideoDownloader.MainActivity;

public abstract class PermissionHelper implements ActivityCompat.OnRequestPermissionsResultCallback {

    public Activity activity;
    public String[] permissions;
    public int requestCode;
    public boolean granted;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
        ((MainActivity) activity).permissionHelper = this;
    }

    public void requestPermission(String permission, int requestCode) {
        permissions = new String[]{permission};
        this.requestCode = requestCode;

        for (String p : permissions) {
            boolean denied = ContextCompat.checkSelfPermission(activity, p) !=
                    PackageManager.PERMISSION_GRANTED;

            // A permission that is already held sets granted and skips the request; the first
            // missing one starts the system request and ends the loop.
            if (!denied) {
                granted = true;
            } else {
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, p)) {
                    showRationale();
                }
                ActivityCompat.requestPermissions(activity, permissions, this.requestCode);
                break;
            }
        }

        if (granted) {
            onPermissionsGranted();
        }
    }

    public abstract void showRationale();

    public abstract void onPermissionsGranted();

    public abstract void onPermissionDenied();

    public abstract void onPermissionAlreadyGranted();

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted = true;
            } else {
                // A refusal is treated as final when the platform no longer asks for a rationale,
                // which reports onPermissionDenied; otherwise showRationale runs. Either way
                // granted becomes false and the loop stops.
                if (!ActivityCompat
                        .shouldShowRequestPermissionRationale(activity, permissions[i])) {
                    granted = false;
                    onPermissionDenied();
                } else {
                    granted = false;
                    showRationale();
                }
                break;
            }
        }
        if (granted) {
            onPermissionsGranted();
        }
    }
}
