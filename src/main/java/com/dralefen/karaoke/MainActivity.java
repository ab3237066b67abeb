/*
 * Shows one screen at a time in R.id.content. Two parallel arrays drive it: TITLES gives the
 * drawer label and action-bar title, and SCREENS gives the fragment class at the same index.
 * onCreate measures the action bar into the static heightBar, pads the drawer list below both
 * bars, and opens position 0 on a fresh start. Drawer clicks go through showScreen, which swaps
 * the fragment, sets the title and hides the drawer. The home button only toggles the drawer.
 */
package com.dralefen.karaoke;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dralefen.slidelist.Califonia_Fragment;
import com.dralefen.slidelist.HoaDL_Fragment;
import com.dralefen.slidelist.HoaPT_Fragment;
import com.dralefen.slidelist.HoaQD_Fragment;
import com.dralefen.slidelist.Home_Fragment;
import com.dralefen.slidelist.MusicCore_Fragment;
import com.dralefen.slidelist.NhacYeuThich_Fragment;
import com.dralefen.slidelist.Off_Fragment;
import com.dralefen.slidelist.Remix_Fragment;
import com.dralefen.slidelist.VietKTV_Fragment;

/**
 * Hosts the list screens. The action bar's home button slides out the list of screens, and
 * choosing one replaces the content with that fragment.
 */
public class MainActivity extends Activity {

	/** Height of the action bar, which the fragments read to push their content below it. */
	public static int heightBar;

	/**
	 * Entry i must match SCREENS[i], because showScreen reads both arrays with the same position;
	 * a new screen has to be added to both at the same index.
	 */
	static final String[] TITLES = { "Arirang", "California", "Hoa DL", "Hoa PT", "Hoa QD",
			"MusicCore", "Viet KTV", "Remix", "Nhạc yêu thích", "Nhạc offline" };
	static final Class<?>[] SCREENS = { Home_Fragment.class, Califonia_Fragment.class,
			HoaDL_Fragment.class, HoaPT_Fragment.class, HoaQD_Fragment.class,
			MusicCore_Fragment.class, VietKTV_Fragment.class, Remix_Fragment.class,
			NhacYeuThich_Fragment.class, Off_Fragment.class };

	private ListView drawerList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme attribute is resolved to pixels, with 0 as the fallback when the theme lacks
		// it; it is set before showScreen runs below, so the first fragment already sees the
		// measured value.
		TypedArray bar = getTheme().obtainStyledAttributes(new int[] { android.R.attr.actionBarSize });
		heightBar = bar.getDimensionPixelSize(0, 0);
		bar.recycle();
		setContentView(R.layout.main);
		getActionBar().setDisplayHomeAsUpEnabled(true);

		drawerList = (ListView) findViewById(R.id.drawer);
		// The top padding is the action bar plus the status bar, e.g. 168 + 72 = 240 px, so the
		// first drawer row starts below both bars.
		drawerList.setPadding(0, heightBar + getStatusBarHeight(this), 0, 0);
		drawerList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, TITLES));
		drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showScreen(position);
			}
		});
		// On recreation the fragment manager restores the previous fragment itself, so showing
		// screen 0 again would replace it.
		if (savedInstanceState == null)
			showScreen(0);
	}

	/**
	 * position indexes both arrays with no bounds check, so only 0 to 9 are valid.
	 */
	void showScreen(int position) {
		Fragment fragment = Fragment.instantiate(this, SCREENS[position].getName());
		getFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
		setTitle(TITLES[position]);
		drawerList.setVisibility(View.GONE);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// The home button only shows or hides the list; the current fragment stays until a row
			// is picked.
			drawerList.setVisibility(drawerList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/** Height of the system status bar, or 0 where the system has none. */
	public static int getStatusBarHeight(Context context) {
		// The dimension is looked up by name in the framework's "android" package; getIdentifier
		// returns 0 when no such resource exists, which gives the 0 result.
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
	}
}
