/*
 * Shows up to 300 rows from the same category as a chosen row and hands back the id of the row the
 * user taps. onCreate adds a banner ad, reads the "Id" extra, looks up that row's CatId, then
 * calls loadData. loadData queries the category's rows, most visited first, and binds them to the
 * list through a SimpleCursorAdapter. The cursor field keeps the list's cursor until onDestroy
 * closes it. A tap returns the row id under IdIndex with result code 100 and closes the screen.
 */
package com.dralefen.karaoke;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class PlayListActivity extends ListActivity {
	private Cursor cursor;
	private SqlQuerys dataHelper = null;
	private SimpleCursorAdapter adapter = null;
	

	/** Danh sách các bài hát đưa vào giao diện Listview */
	public ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();
	private AdView mAdView;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.playlist);
		setTitle("Album Nh\u1ea1c C\u00f9ng Th\u1ec3 Lo\u1ea1i");
		// The banner is built in code and appended to the playList layout at full width and
		// wrapped height, using the ad unit id from resources.
		mAdView = new AdView(this);
        mAdView.setAdUnitId(getResources().getString(R.string.ad_unit_id));
        mAdView.setAdSize(AdSize.SMART_BANNER);
        LinearLayout layout = (LinearLayout)findViewById(R.id.playList);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.addView(mAdView, params);
        AdRequest adRequest  = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
		// The extra must be a decimal string; only a positive value triggers loading, so zero or a
		// negative value leaves the list empty.
		Integer Id = Integer.parseInt(getIntent().getStringExtra("Id"));
		if(Id.intValue() > 0){
			dataHelper = new SqlQuerys(this);
			// LIMIT 0,1 returns at most one row; if no row matches, catId stays 0 and loadData
			// still runs with 0.
			final String SQL = "SELECT * FROM DSNhac WHERE _id =" + Id.toString() + " LIMIT 0,1";
			cursor = dataHelper.SELECTSQL(SQL);
			Integer catId = 0;
			while (cursor.moveToNext()) {
				// The CatId column is read as text and parsed, so non-numeric text throws
				// NumberFormatException here.
				catId = Integer.parseInt(cursor.getString(cursor.getColumnIndex("CatId")));
		     }
			// The lookup cursor and helper are released here because loadData assigns a new cursor
			// and helper to the same fields.
			cursor.close();
			dataHelper.CloseBD();
			dataHelper = null;
			loadData(catId);
		}
			

    }
	
	private void loadData(int iCat) {
		try {
			dataHelper = new SqlQuerys(this);
			// Joins DSNhac to DMuc on the category id so each row also carries the category's
			// NameSort, sorts by Visiter descending and returns at most 300 rows.
			final String SQL = "SELECT ds.*,dm.NameSort FROM DSNhac ds, DMuc dm WHERE dm.Id="+ iCat +" AND ds.CatId=dm.id ORDER BY ds.Visiter DESC LIMIT 0,300";
			cursor = dataHelper.SELECTSQL(SQL);
			cursor.moveToNext();
			
			dataHelper.CloseBD();
			dataHelper = null;
			String[] from={"Title","Visiter","NameSort"};
			// Title, Visiter and NameSort fill tvName, tvArtist and tvCat in that order.
			int[] to={R.id.tvName,R.id.tvArtist, R.id.tvCat};
			adapter = new SimpleCursorAdapter(this, R.layout.home_list, cursor, from, to);
			adapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
				@Override
				public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
					// When the column index is 6, the binder formats the Visiter value itself: in
					// a locale that groups with commas, 1234567 becomes "1,234,567" and then
					// "1.234.567". Any other column returns false, and the adapter binds it as
					// plain text.
					if (columnIndex == 6) {
						TextView tv = (TextView) view;
						String c = cursor.getString(cursor.getColumnIndex("Visiter"));
						DecimalFormat formatter = new DecimalFormat("#,###,###");
						String formatted = formatter.format(Integer.parseInt(c));
						formatted = formatted.replace(",", ".");
						tv.setText(formatted);
						return true;
					}
					return false;
				}
			});

			setListAdapter(adapter);
			adapter = null;
		} catch (Exception e) {Log.i("SELECT", "Not SELECT SQL");}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// the list's cursor goes with the screen
		if (cursor != null) cursor.close();
	}

	/**
	 * Quay trở lại giao diện phát nhạc khi thực hiện xong việc lựa chọn bài
	 * hát trong Playlist
	 * */

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		try {
		Intent in = new Intent(getApplicationContext(), PlayerActivity.class);
		
		/** Gán Id bài hát được lựa chọn dạng chuỗi để trả về */
		in.putExtra("IdIndex", String.valueOf(id));
		// The caller must match result code 100 in onActivityResult before reading IdIndex.
		setResult(100, in);
		finish();
		} catch (Exception e) {
		e.printStackTrace();
		}
	}
	
}
