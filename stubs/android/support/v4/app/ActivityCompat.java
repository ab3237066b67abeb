package android.support.v4.app;

import android.app.Activity;

/**
 * Stand-in for the support library's ActivityCompat, handing on to the framework's Activity.
 */
public class ActivityCompat {
	public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
		// The API-level check is missing here. The support library returns false below API 23
		// instead of calling the Activity.
		return activity.shouldShowRequestPermissionRationale(permission);
	}
}
