/*
 * Checks the first screen after launch, then walks the drawer through positions 1 to 9. Each pass
 * opens the drawer with the home item, clicks one row and reads the list's tvId column.
 */
package com.dralefen.karaoke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class MainActivityTest extends AppTest {

	@Test
	public void opensOnHomeWithTheSongsOfTheNewestVol() {
		assertEquals("Arirang", main.getTitle().toString());
		assertEquals(Arrays.asList("50004", "50003", "50006", "50005", "50007"), column(list(), R.id.tvId));
		assertEquals(Collections.nCopies(5, "vol61"), column(list(), R.id.tvVol));
		assertEquals("Nhịp Tim Remix", column(list(), R.id.tvName).get(0));
		assertEquals(View.GONE, main.findViewById(R.id.linPlaying).getVisibility());
	}

	@Test
	public void eachEntryOfTheSlideOutListShowsItsScreen() {
		ListView drawer = (ListView) main.findViewById(R.id.drawer);
		// codes.get(screen - 1) is the expected tvId order for screens 1 to 8. Screen 9, Nhạc
		// offline, has no entry because these tests write no files, so its list is empty.
		List<List<String>> codes = Arrays.asList(
				Arrays.asList("1102", "1101"), Arrays.asList("4402", "4401"), Arrays.asList("5501", "5502"),
				Arrays.asList("6601", "6602"), Arrays.asList("2202", "2201"), Arrays.asList("3301", "3302"),
				Arrays.asList("50004"), Arrays.asList("50003"));
		for (int screen = 1; screen <= 9; screen++) {
			// Each pick hides the drawer, so it is toggled open before every click; isShown needs
			// it visible.
			main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
			assertTrue(drawer.isShown());
			clickRow(drawer, screen);
			idle();
			assertEquals(View.GONE, drawer.getVisibility());
			assertEquals(MainActivity.TITLES[screen], main.getTitle().toString());
			if (screen < 9)
				assertEquals(codes.get(screen - 1), column(list(), R.id.tvId));
			else
				assertEquals(0, list().getAdapter().getCount());
		}
	}
}
