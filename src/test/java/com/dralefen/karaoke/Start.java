package com.dralefen.karaoke;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (see README): runs MainActivity in Robolectric and prints what its screen shows.
 * Kept out of the test run; only the device's part, the storage permission a user grants, is
 * done here.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() {
		Application app = RuntimeEnvironment.getApplication();
		// Without this grant, MainActivity would start as on a device where storage was refused.
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		System.out.println("== " + activity.getTitle() + " ==");
		for (int i = 0; i < list.getCount(); i++) {
			// Builds each row from the adapter, so rows that would be off screen are printed too.
			android.view.View row = list.getAdapter().getView(i, null, list);
			System.out.println(text(row, R.id.tvId) + "  " + text(row, R.id.tvName) + " - "
					+ text(row, R.id.tvArtist) + " (" + text(row, R.id.tvVol) + ")");
		}
	}

	private static String text(android.view.View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
