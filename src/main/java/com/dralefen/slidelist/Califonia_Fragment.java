/*
 * A song list screen backed by the SQLite table Cvn, with a banner ad, a now-playing strip and a
 * search box. onCreateView builds the view, shows the strip only while MusicService.mPlayer is
 * playing, asks MySQLiteHelper to create the database and then calls loadData for the first list.
 * Later the search box drives the list: pressing Enter, or typing on screens taller than 800
 * pixels, runs a prefix query, and an empty box shows the 50 rows with the highest Visiter. Each
 * query replaces the shared cursor and adapter fields.
 */
package com.dralefen.slidelist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.dralefen.karaoke.MainActivity;
import com.dralefen.karaoke.MusicService;
import com.dralefen.karaoke.MySQLiteHelper;
import com.dralefen.karaoke.PlayerActivity;
import com.dralefen.karaoke.R;
import com.dralefen.karaoke.ReString;
import com.dralefen.karaoke.SqlQuerys;
import com.dralefen.karaoke.StringtoUnicode;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("NewApi") 
public class Califonia_Fragment extends CursorListFragment {

	/**
	 * Holds the cursor behind the current adapter; each new query overwrites it.
	 */
	private Cursor cursor;
	private EditText inputSearch;
	private AdView mAdView;
	
	private MediaPlayer mp; // Media Player
	private LinearLayout linPlaying;
	/**
	 * These three are static, so each call to onCreateView replaces the references held for the
	 * whole class.
	 */
	public static ImageView btnPlaying;
	public static Animation animation;
	public static TextView txtPlaying;
	
	private SqlQuerys dataHelper = null;
	private MySQLiteHelper openHelper = null;
	private SimpleCursorAdapter  adapter=null;

	 @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	Bundle savedInstanceState) {
	 View rootView = inflater.inflate(R.layout.califonia, container, false);  
	 
	 	// Create Banner ads
	 	mAdView = new AdView(getActivity());
		// The banner reads its unit id from resources and is appended to mainLayout, so it sits
		// after whatever the layout already holds there.
		mAdView.setAdUnitId(this.getResources().getString(R.string.ad_unit_id));
		mAdView.setAdSize(AdSize.SMART_BANNER);
	 	LinearLayout linDanhsach = (LinearLayout) rootView.findViewById(R.id.mainLayout);
	 	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	 	linDanhsach.addView(mAdView, lp);
		AdRequest adRequest = new AdRequest.Builder()
		.build();
		mAdView.loadAd(adRequest);
		// [End] Create Banner ads
		  
		inputSearch = (EditText) rootView.findViewById(R.id.inputSearch);
		linPlaying = (LinearLayout) rootView.findViewById(R.id.linPlaying);
		btnPlaying = (ImageView) rootView.findViewById(R.id.btnPlaying);
		txtPlaying = (TextView) rootView.findViewById(R.id.txtPlaying);
		// Selecting the title lets a marquee setting on the view scroll a long title.
		txtPlaying.setSelected(true);
		
		// Hands this fragment's name to MusicService before the playing check.
		MusicService.setClassName("Califonia_Fragment");
		//*********create check playing****************
		boolean resultBool = false;
		// A null player counts as not playing, so the strip starts hidden.
		if(MusicService.mPlayer!=null){
			resultBool = MusicService.mPlayer.isPlaying();
		}
		
		if (resultBool) {
			
			linPlaying.setVisibility(View.VISIBLE);	
			txtPlaying.setText(MusicService.getDataTitle());
			// The disc2 animation runs on the playing icon only while playback is active;
			// otherwise any running animation is cleared.
			animation = AnimationUtils.loadAnimation(getActivity(), R.anim.disc2);
			btnPlaying.startAnimation(animation);
			
		}else{
			linPlaying.setVisibility(View.GONE);
			btnPlaying.clearAnimation();
		}
		
		linPlaying.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				// The path joins external storage, the NhacKaraoke folder, the shown title and
				// ".mp3"; a title of "Song A" gives <storage>/NhacKaraoke/Song A.mp3.
				String filenamePlaying = Environment.getExternalStorageDirectory().toString()+"/NhacKaraoke/"+txtPlaying.getText()+".mp3";
				File file = new File(filenamePlaying);

				// A file of 100 bytes or less counts as absent, so PlayerActivity gets Id "-1"
				// instead of "-2"; both paths use request code 100.
				if(file.exists() && file.length() > 100){
					Intent intent = new Intent(getActivity(), PlayerActivity.class);
					intent.putExtra("Id", String.valueOf(-2));
					startActivityForResult(intent, 100);
				}else{
					Intent intent = new Intent(getActivity(), PlayerActivity.class);
					intent.putExtra("Id", String.valueOf(-1));
					startActivityForResult(intent, 100);
				} 				
			}					
		});
		
		try {
			// A failed database creation is only logged, and loadData still runs against whatever
			// database exists.
			openHelper = new MySQLiteHelper(getActivity());
			openHelper.createDataBase();
			openHelper = null;
		} catch (Exception e) {
			Log.i("Database", "Not Create Database 001");
		}
	 
		loadData();
	
		inputSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
		
			// Clearing the box on focus fires onTextChanged with empty text, which reloads the top
			// 50 list.
			if (hasFocus) {
				
				String sSearch = inputSearch.getText().toString();
				
				if(sSearch.length()>0){
					inputSearch.setText("");
				}
						
			}
			
		}});
		
		inputSearch.setOnKeyListener(new View.OnKeyListener() {

		public boolean onKey(View v, int keyCode, KeyEvent event) {
		  
			// Only the key-down half of Enter searches, so one press runs one query.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
			  
			switch (keyCode) {
			
			     case KeyEvent.KEYCODE_ENTER:
			     Log.d("Home", "ENTER KEY");
			     InputMethodManager imm = (InputMethodManager)getActivity()
			     .getSystemService(Context.INPUT_METHOD_SERVICE);
			     imm.hideSoftInputFromWindow(inputSearch.getApplicationWindowToken(),
			     InputMethodManager.HIDE_NOT_ALWAYS);

			//Search Word for SQLLITE
			String sSearch = inputSearch.getText().toString();  
			StringtoUnicode oStringtoUnicode = new  StringtoUnicode();
			ReString oReString = new ReString();

			  // define sQuery
			 String sConvStr = escapeSql(oReString.CvString(oStringtoUnicode.ConvertString(sSearch)));
			 String sQuery ="";
			 try {
				
				 dataHelper = new SqlQuerys(getActivity());
				 // Ascii and Code match as prefixes while ArtistCii must match exactly; results
				 // are ordered by title length, shortest first, and capped at 100.
				 sQuery = "SELECT * FROM Cvn WHERE Ascii LIKE '" + sConvStr + "%' OR Code LIKE '" + sConvStr + "%' OR ArtistCii ='" + sConvStr + "' ORDER BY LENGTH(Title) ASC LIMIT 0,100" ; 
				 Log.d("Home",sQuery);
				 cursor = dataHelper.SELECTSQL(sQuery); // Danh sach Bai Hat
				// Initial First item
				 cursor.moveToNext();
				 dataHelper.CloseBD();
				 // The column names and view ids pair by position: Code goes to tvId, Title to
				 // tvName, Lyric to tvLyric and Artist to tvArtist.
				 String[] from = new String[] {"Code", "Title", "Lyric", "Artist"};
				 int[] to = new int[] {R.id.tvId, R.id.tvName, R.id.tvLyric, R.id.tvArtist};
				 adapter = new SimpleCursorAdapter (getActivity(), R.layout.califonia_list, cursor, from, to);
				 setListAdapter(adapter);
			 
				 } catch (Exception e) {
				 
					 Log.i("ARIRANG", "NotSearch SELECT * FROM Avn");
				 
				 }
			     break;
			    default:
			     break;
			   }
			  }
			  // Returning false leaves the key event unconsumed, so the EditText still handles
			  // Enter itself.
			  return false;
			 }
		}); 
		
		inputSearch.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(android.text.Editable s) {
            }
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            	StringtoUnicode oStringtoUnicode = new StringtoUnicode();
				ReString oReString = new ReString();

				// Convert unicode
				String sKey = oStringtoUnicode.ConvertString(s.toString());
				// An empty converted key falls to the else branch and shows the top 50 by Visiter
				// instead of searching.
				if(sKey.length()!=0){
					
					DisplayMetrics metrics = new DisplayMetrics();
			        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
			        int height = metrics.heightPixels;
			        
			        Log.i("HOME", "SCREEN WIDTH: " + metrics.widthPixels);
					Log.i("HOME", "SCREEN HEIGHT: " + height);  
			        
			        // Live search runs only when the display is taller than 800 pixels; at exactly
			        // 800 the list changes only when Enter is pressed.
			        if (height > 800) {
						
			        	// Convert key word Ascii language
						String sConvStr = escapeSql(oReString.CvString(sKey));
						
						// Query 
						try {										
							// Get Select Query
							String sQuery = "";
							
							dataHelper = new SqlQuerys(getActivity());
							sQuery = "SELECT * FROM Cvn WHERE Ascii LIKE '" + sConvStr + "%' OR Code LIKE '" + sConvStr + "%' OR ArtistCii ='" + sConvStr + "' ORDER BY LENGTH(Title) ASC LIMIT 0,100" ; 
							Log.d("Home",sQuery);
							cursor = dataHelper.SELECTSQL(sQuery); // Danh sach Bai Hat
							// Initial First item
							cursor.moveToNext();
							dataHelper.CloseBD();
							String[] from = new String[] {"Code", "Title", "Lyric", "Artist"};
							int[] to = new int[] {R.id.tvId, R.id.tvName, R.id.tvLyric, R.id.tvArtist};
							adapter = new SimpleCursorAdapter (getActivity(), R.layout.califonia_list, cursor, from, to);
							setListAdapter(adapter);
						} catch (Exception e) {
							Log.i("ARIRANG", "NotSearch SELECT * FROM Avn");
						}// After Query
						
					}
					
				}else{
					try {
						// Get Select Query
						String sQuery = "SELECT * FROM Cvn ORDER BY Visiter DESC LIMIT 0,50" ; 
						Log.d("Home",sQuery);
						// This local dataHelper shadows the field, so the field keeps whatever
						// helper the last search made.
						SqlQuerys dataHelper = new SqlQuerys(getActivity());
					
					    cursor = dataHelper.SELECTSQL(sQuery); // Danh sach Bai Hat
						// Initial First item
						cursor.moveToNext();
						dataHelper.CloseBD();
						String[] from = new String[] {"Code", "Title", "Lyric", "Artist"};
						int[] to = new int[] {R.id.tvId, R.id.tvName, R.id.tvLyric, R.id.tvArtist};
						adapter = new SimpleCursorAdapter (getActivity(), R.layout.califonia_list, cursor, from, to);
						setListAdapter(adapter);
					} catch (Exception e) {
						Log.i("ARIRANG", "Not SELECT * FROM Avn");
					}	
				}	
            }
        });
		
		// Push the main layout below the status bar and the top bar
		int heightBar = MainActivity.heightBar;
		// On KitKat and older, 12 pixels are added to the bar height; with heightBar 56 and a
		// status bar of 24 the margin is 92 there and 80 on newer versions.
		int barOffset = Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT ? heightBar + 12 : heightBar;
		LinearLayout myLayoutMain = (LinearLayout) rootView.findViewById(R.id.mainLayout);
		ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) myLayoutMain.getLayoutParams();
		// The top margin is the status bar height plus the bar offset, so the list starts below
		// both bars.
		mlp.topMargin = MainActivity.getStatusBarHeight(getActivity()) + barOffset;
		myLayoutMain.setLayoutParams(mlp);
		
		return rootView;
	
	}
	
	// Doubles single quotes so the value stays inside its SQL string literal
	private static String escapeSql(String value) {
		// String.valueOf turns a null into the text "null"; a value such as O'Neil becomes
		// O''Neil.
		return String.valueOf(value).replace("'", "''");
	}
	
	// Load data in List Vieww
	private void loadData() {

		try {
			
			// Get Select Query
			String sQuery = "SELECT * FROM Cvn WHERE Ascii LIKE 'c%' ORDER BY Visiter DESC LIMIT 0,100" ; 
					Log.d("Home Page",sQuery);
			SqlQuerys dataHelper = new SqlQuerys(getActivity());

			cursor = dataHelper.SELECTSQL(sQuery); // Danh sach Bai Hat
			// Initial First item
			cursor.moveToNext();
			// The helper is closed only after moveToNext has put the cursor on its first row.
			dataHelper.CloseBD();
			String[] from = new String[] {"Code", "Title", "Lyric", "Artist"};
			int[] to = new int[] {R.id.tvId, R.id.tvName, R.id.tvLyric, R.id.tvArtist};
			adapter = new SimpleCursorAdapter (getActivity(), R.layout.califonia_list, cursor, from, to);
			setListAdapter(adapter);
			
		} catch (Exception e) {
			Log.i("SELECT", "Not SELECT SQL");
		}
		
	}
	
	/**
	 * Both dates are cut to midnight, then the start is stepped forward one day at a time until it
	 * is no longer before the end. A start at 23:00 and an end at 01:00 two days later gives 2. A
	 * start on or after the end gives 0. The loop runs once per day, so the cost grows with the
	 * gap.
	 */
	public static long daysBetween(Date startDate, Date endDate) 
	{
	  Calendar sDate = getDatePart(startDate);
	  Calendar eDate = getDatePart(endDate);

	  long daysBetween = 0;
	  while (sDate.before(eDate)) {
	    sDate.add(Calendar.DAY_OF_MONTH, 1);
	    daysBetween++;
	  }
	  return daysBetween;
	}

	/**
	 * Uses the default time zone of Calendar.getInstance, so the day boundary follows the device
	 * zone.
	 */
	public static Calendar getDatePart(Date date){
	  Calendar cal = Calendar.getInstance();       // get calendar instance
	  cal.setTime(date);            // set cal to date
	  cal.set(Calendar.HOUR_OF_DAY, 0);            // set hour to midnight
	  cal.set(Calendar.MINUTE, 0);                 // set minute in hour
	  cal.set(Calendar.SECOND, 0);                 // set second in minute
	  cal.set(Calendar.MILLISECOND, 0);            // set millisecond in second

	  return cal;                                  // return the date part
	}
	
}
