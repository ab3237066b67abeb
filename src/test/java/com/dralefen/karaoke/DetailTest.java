/*
 * Opens ShowDetail from MainActivity's list screens. A row click must produce an intent whose
 * "Table" extra is "Avn", and the activity is built from that exact intent. Expected values come
 * from the app's bundled song data, in which row 0 of both Home and Remix is song 50004.
 */
package com.dralefen.karaoke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class DetailTest extends AppTest {

	/**
	 * Shows a screen, lets queued main-looper work finish with idle(), clicks row 0 and takes the
	 * next activity the app started.
	 */
	private ShowDetail openFirstRow(int screen) {
		main.showScreen(screen);
		idle();
		clickRow(list(), 0);
		Intent intent = nextActivity();
		assertEquals("Avn", intent.getStringExtra("Table"));
		return Robolectric.buildActivity(ShowDetail.class, intent).setup().get();
	}

	private static String text(ShowDetail detail, int id) {
		return ((TextView) detail.findViewById(id)).getText().toString();
	}

	@Test
	public void homeRemixAndFavouriteRowsOpenTheSongsDetails() {
		// Positions follow MainActivity.TITLES: 0 is Home, 7 is Remix and 8 is Nhạc yêu thích.
		ShowDetail detail = openFirstRow(0);
		assertEquals("Nhịp Tim Remix", detail.getTitle().toString());
		assertEquals("Nhịp Tim Remix", text(detail, R.id.tvTitle));
		assertEquals("50004", text(detail, R.id.tvId));
		assertEquals("Bảo Ngọc", text(detail, R.id.tvArtist));
		assertEquals("Nhịp tim rộn ràng theo điệu nhạc", text(detail, R.id.tvLyric));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.btnSave).getVisibility());

		assertEquals("50004", text(openFirstRow(7), R.id.tvId));
		assertEquals("Mưa Chiều Phố Cũ", text(openFirstRow(8), R.id.tvTitle));
	}

	@Test
	public void saveMakesTheSongAFavourite() {
		main.showScreen(0);
		// Row 3 of Home is 50005, in the order 50004, 50003, 50006, 50005, 50007 that
		// MainActivityTest asserts; after saving, the favourites list 50003 and then 50005.
		clickRow(list(), 3);
		ShowDetail detail = Robolectric.buildActivity(ShowDetail.class, nextActivity()).setup().get();
		detail.findViewById(R.id.btnSave).performClick();
		assertEquals("Lưu Nhạc Yêu Thích Thành Công", ShadowToast.getTextOfLatestToast());
		main.showScreen(8);
		idle();
		assertEquals(Arrays.asList("50003", "50005"), column(list(), R.id.tvId));
	}

	@Test
	public void closeOpensTheStorePageWhenTheOtherAppIsAbsent() {
		ShowDetail detail = openFirstRow(0);
		detail.findViewById(R.id.btnClose).performClick();
		Intent store = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market", store.getData().getScheme());
		assertTrue(store.getData().toString().startsWith("market://details?id="));
	}

	@Test
	public void backReturnsResult100WithWhatPlays() {
		ShowDetail detail = openFirstRow(0);
		detail.onBackPressed();
		assertEquals(100, shadowOf(detail).getResultCode());
		assertEquals("", shadowOf(detail).getResultIntent().getStringExtra("isPlay"));
		assertTrue(detail.isFinishing());
	}

	@Test
	public void anIdOfZeroOrBelowLeavesTheFieldsUnfilled() {
		// Id "0" is at or below zero, so the asserted fields are empty.
		ShowDetail detail = Robolectric.buildActivity(ShowDetail.class,
				new Intent(app, ShowDetail.class).putExtra("Id", "0").putExtra("Table", "Avn")).setup().get();
		assertEquals("", text(detail, R.id.tvId));
		assertEquals("", text(detail, R.id.tvTitle));
	}

}
