/*
 * Builds absolute paths under the external storage root by appending to the given buffer, so
 * anything already in the buffer stays in front.
 */
package common.util;

import android.os.Environment;

public class PathBuilder {
    /** Puts the external storage folder before path. */
    public static String appendPath(StringBuffer buffer, String path) {
        return buffer.append(Environment.getExternalStorageDirectory()).append(path).toString();
    }
}
