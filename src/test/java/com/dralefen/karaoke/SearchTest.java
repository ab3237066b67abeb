/*
 * Tests the search box on MainActivity's list screens: search() can switch screen, then types
 * text, presses Enter and returns the shown ID column. Whether typing alone filters depends on
 * screen height, and one test checks that each replaced list's cursor is closed.
 */
package com.dralefen.karaoke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.view.KeyEvent;
import android.widget.CursorAdapter;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SearchTest extends AppTest {

	private EditText input() {
		return (EditText) main.findViewById(R.id.inputSearch);
	}

	private Cursor shownCursor() {
		return ((CursorAdapter) list().getAdapter()).getCursor();
	}

	private List<String> search(int screen, String text) {
		// A negative screen keeps whichever screen is showing.
		if (screen >= 0) {
			main.showScreen(screen);
			idle();
		}
		input().setText(text);
		input().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		return column(list(), R.id.tvId);
	}

	@Test
	public void typedTextWithAccentsOrAQuoteIsSearchedOnEnterOnEveryListScreen() {
		// Accented text, a quote and the informal "chia tai" each match a single code.
		assertEquals(Collections.singletonList("50002"), search(-1, "Đường"));
		assertEquals(Collections.singletonList("50007"), search(-1, "Rock'n"));
		assertEquals(Collections.singletonList("50005"), search(-1, "chia tai"));
		// Clearing the text brings back all 7 home rows without Enter.
		input().setText("");
		assertEquals(7, list().getAdapter().getCount());

		assertEquals(Collections.singletonList("1103"), search(1, "Giấc"));
		assertEquals(Collections.singletonList("4401"), search(2, "Đêm"));
		assertEquals(Collections.singletonList("5501"), search(3, "Sông"));
		assertEquals(Collections.singletonList("6601"), search(4, "Núi"));
		assertEquals(Collections.singletonList("2202"), search(5, "Nắng"));
		assertEquals(Collections.singletonList("3302"), search(6, "Phố"));
		input().setText("");
		assertEquals(Arrays.asList("3301", "3302"), column(list(), R.id.tvId));
	}

	@Test
	public void typingOnAShortScreenWaitsForEnter() {
		// At the default size, typing without Enter leaves the count at 5 rather than the one
		// match.
		input().setText("Chia");
		assertEquals(5, list().getAdapter().getCount());
	}

	@Test
	@Config(qualifiers = "w400dp-h900dp")
	public void typingOnATallScreenSearchesAtOnce() {
		// On a 900dp-tall screen, the text change alone filters the list to the single match.
		input().setText("Chia");
		assertEquals(Collections.singletonList("50005"), column(list(), R.id.tvId));
	}

	@Test
	@Config(qualifiers = "w400dp-h900dp")
	public void eachNewListClosesTheCursorOfTheListItReplaces() {
		Cursor shown = shownCursor();
		// Screens 0 to 8 are visited. The cursor shown before each switch, each typed text, each
		// Enter and each clearing must be closed once it is replaced. Screens 7 and 8 get only the
		// switch.
		for (int screen = 0; screen <= 8; screen++) {
			main.showScreen(screen);
			idle();
			// the screen that was left closed its list's cursor
			assertTrue(shown.isClosed());
			shown = shownCursor();
			if (screen > 6)
				continue;
			input().requestFocus();
			input().setText("Chia");
			assertTrue(shown.isClosed());
			shown = shownCursor();
			input().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
			assertTrue(shown.isClosed());
			shown = shownCursor();
			input().setText("");
			assertTrue(shown.isClosed());
			shown = shownCursor();
		}
	}
}
