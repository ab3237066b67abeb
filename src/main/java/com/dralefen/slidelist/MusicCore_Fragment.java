/*
 * Shows a searchable song list backed by the MusicCore table, with a banner ad and a now-playing
 * bar that reflects MusicService's static player state. onCreateView wires everything and first
 * fills the list with the 150 rows of highest Visiter. The search box drives the same list through
 * three listeners. Focusing clears the text. Clearing or emptying the text reloads the default
 * list. Typing searches live only on screens taller than 800 px, and Enter always searches. Every
 * reload builds a new cursor and SimpleCursorAdapter and hands them to setListAdapter. The two
 * static date helpers stand apart and count calendar days.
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
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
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
public class MusicCore_Fragment extends CursorListFragment{
	private EditText inputSearch;
	/**
	 * Replaced by every reload or search, so it always refers to the result set of the last query
	 * run from this fragment.
	 */
	private Cursor cursor;
	private SqlQuerys dataHelper=null;
	private MySQLiteHelper openHelper = null;
	private SimpleCursorAdapter adapter = null;
	private AdView mAdView;
	
	private MediaPlayer mp;
	/**
	 * Public static, so every new view overwrites them with that view's widgets, and code outside
	 * the fragment reaches the latest ones; the animation is only assigned when the player was
	 * found playing.
	 */
	public static TextView txtPlaying;
	public static ImageView btnPlaying;
	private LinearLayout linPlaying;
	public static Animation animation;
	
	@Override  
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)  
	{  
		View v = inflater.inflate(R.layout.musicore, container, false);
		// The banner is appended after the children already declared in mainLayout, and loadAd
		// returns at once while the ad loads in the background.
		mAdView = new AdView(getActivity());
		mAdView.setAdUnitId(getResources().getString(R.string.ad_unit_id));
	    mAdView.setAdSize(AdSize.SMART_BANNER);
	    // Add the AdView to the view hierarchy.
	    LinearLayout layout = (LinearLayout) v.findViewById(R.id.mainLayout);
	    LinearLayout.LayoutParams params= new LinearLayout.LayoutParams(
	        LinearLayout.LayoutParams.MATCH_PARENT,
	        LinearLayout.LayoutParams.WRAP_CONTENT);
	    layout.addView(mAdView, params);
	    // Create an ad request.
	    AdRequest adRequest = new AdRequest.Builder()
	        .build();

	  // Start loading the ad in the background.
	    mAdView.loadAd(adRequest);
	    
		inputSearch = (EditText) v.findViewById(R.id.inputSearch);
		linPlaying=(LinearLayout)v.findViewById(R.id.linPlaying);
		btnPlaying=(ImageView)v.findViewById(R.id.btnPlaying);
		txtPlaying=(TextView) v.findViewById(R.id.txtPlaying);
		txtPlaying.setSelected(true);
		// The class name is registered with MusicService before the player state is read, so the
		// service is told which fragment is current before the bar is drawn.
		MusicService.setClassName("MusicCore_Fragment");
		// The bar shows only when MusicService.mPlayer exists and is playing; in every other case
		// it is hidden and any spinning disc animation is cleared.
		if(MusicService.mPlayer!=null && MusicService.mPlayer.isPlaying()){
		linPlaying.setVisibility(View.VISIBLE);
		txtPlaying.setText(MusicService.getDataTitle());
		animation = AnimationUtils.loadAnimation(getActivity(), R.anim.disc2);
		btnPlaying.startAnimation(animation);
		}else{
			linPlaying.setVisibility(View.GONE);
			btnPlaying.clearAnimation();
		}
		linPlaying.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The displayed title becomes a file name, e.g. "Abc" gives <external
				// storage>/NhacKaraoke/Abc.mp3; a file of 100 bytes or less counts as absent, and
				// the two cases differ only in the Id extra, -2 or -1, both sent with request code
				// 100.
				String fileName = txtPlaying.getText()+".mp3";
				String path = Environment.getExternalStorageDirectory().toString()+"/NhacKaraoke/" + fileName;
                File file = new File(path);				        
				if(file.exists()&&file.length()>100){
				Intent i = new Intent(getActivity(), PlayerActivity.class);
				i.putExtra("Id", String.valueOf(-2));
				startActivityForResult(i, 100);
				}else{
					Intent i = new Intent(getActivity(), PlayerActivity.class);
					i.putExtra("Id", String.valueOf(-1));
			    	startActivityForResult(i, 100);
				}
			}
		});
		// A failure to create the database is only logged, and loadData still runs afterwards and
		// may then log its own failure.
		try{
			openHelper = new MySQLiteHelper(getActivity());
			openHelper.createDataBase();
			openHelper = null;
		}catch(Exception e){
			Log.i("Database", "Not Create Database 001");
		}
		loadData();
		//Khi vua bam vao edittext thi reset du lieu ve rong
		inputSearch.setOnFocusChangeListener(new OnFocusChangeListener(){
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Setting the text to empty fires onTextChanged with an empty string, which
				// reloads the default top-150 list, so focusing the box resets both the text and
				// the list.
				if(hasFocus&&inputSearch.getText().length()>0){
					inputSearch.setText("");
				}
			}
		});
		inputSearch.setOnKeyListener(new OnKeyListener(){
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key-down of Enter searches. The text passes through ConvertString, then
				// CvString, then quote doubling before it is spliced into the query.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_ENTER) {
						Log.d("Home", "ENTER KEY");
						InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(
							      Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(inputSearch.getApplicationWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
						String val=inputSearch.getText().toString();
						StringtoUnicode strunicode = new StringtoUnicode();
						String strConvert=strunicode.ConvertString(val);
						ReString reString=new ReString();
						String strval=reString.CvString(strConvert);
						try{
							dataHelper= new SqlQuerys(getActivity());
							// Escape quotes so the search text stays inside the SQL literals
							strval=strval.replace("'", "''");
							// Vol matches anywhere, Ascii and Code match as prefixes, and
							// ArtistCii must be equal. For the input ab: Vol LIKE '%ab%' OR Ascii
							// LIKE 'ab%' OR Code LIKE 'ab%' OR ArtistCii = 'ab'. Shortest titles
							// come first, with at most 100 rows.
							String q="SELECT * FROM MusicCore WHERE Vol LIKE '%"+strval+"%' OR  Ascii LIKE '"+strval+"%' OR Code LIKE '"+strval+"%' OR ArtistCii ='"+strval+"' ORDER BY LENGTH(Title) ASC LIMIT 0,100";
							Log.d("Home", q);
							cursor=dataHelper.SELECTSQL(q);
							// SimpleCursorAdapter moves the cursor to each row's position itself,
							// so this step does not hide the first row from the list.
							cursor.moveToNext();
							dataHelper.CloseBD();
							String from[]={"Code", "Title","Lyric","Artist"};
							//Setup List View
							adapter = new SimpleCursorAdapter(getActivity(),R.layout.musicore_list, cursor, from, new int[] {
								R.id.tvId,	R.id.tvName,R.id.tvLyric,R.id.tvArtist});
							setListAdapter(adapter);	
						}catch(Exception e){
							Log.i("ARIRANG", "NotSearch SELECT * FROM Avn");
						}
					}
				}
				// Returning false leaves the key unconsumed, so the EditText still receives its
				// normal Enter handling.
				return false;
			}
		});
		inputSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable arg0) {

			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				StringtoUnicode strunicode = new StringtoUnicode();
				ReString reString=new ReString();
				String strConvert=strunicode.ConvertString(s.toString());
				// Emptiness is judged after ConvertString. With non-empty text, live search runs
				// only when the screen height is strictly above 800 px. A 1280-pixel-high screen
				// searches on each keystroke, while an 800-pixel one keeps the old list until
				// Enter is pressed.
				if(strConvert.length()!=0){
					DisplayMetrics displaymetrics = new DisplayMetrics();
					getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
					int height = displaymetrics.heightPixels;
					int width = displaymetrics.widthPixels;
					Log.i("HOME","SCREEN WIDTH: " + width);
					Log.i("HOME","SCREEN HEIGHT: " + height);
					if(height>800){
					String strval=reString.CvString(strConvert);
					try{
						// Query thong minh neu du lieu tren 800px moi chay
						dataHelper= new SqlQuerys(getActivity());
						// Escape quotes so the search text stays inside the SQL literals
						strval=strval.replace("'", "''");
						String q="SELECT * FROM MusicCore WHERE Vol LIKE '%"+strval+"%' OR Ascii LIKE '"+strval+"%' OR Code LIKE '"+strval+"%' OR ArtistCii ='"+strval+"' ORDER BY LENGTH(Title) ASC LIMIT 0,100";
						Log.d("Home", q);
						cursor=dataHelper.SELECTSQL(q);
						cursor.moveToNext();
						dataHelper.CloseBD();
						String from[]={"Code", "Title","Lyric","Artist"};
						//Setup list View
						adapter = new SimpleCursorAdapter(getActivity(),R.layout.musicore_list, cursor, from, new int[] {
							R.id.tvId,	R.id.tvName,R.id.tvLyric,R.id.tvArtist});
						setListAdapter(adapter);	
					}catch(Exception e){
						Log.i("ARIRANG", "NotSearch SELECT * FROM Avn");
					}}
				}else{
					try{
						// Same query and column mapping as loadData, so clearing the box restores
						// exactly the initial list.
						String q="SELECT * FROM MusicCore ORDER BY Visiter DESC LIMIT 0,150";
						Log.d("Home", q);
						SqlQuerys dataHelper =new SqlQuerys(getActivity());
						cursor=dataHelper.SELECTSQL(q);
						cursor.moveToNext();
						dataHelper.CloseBD();				
						String from[]={"Code", "Title","Lyric","Artist"};
						//Setup List View
						adapter = new SimpleCursorAdapter(getActivity(),R.layout.musicore_list, cursor, from, new int[] {
							R.id.tvId,	R.id.tvName,R.id.tvLyric,R.id.tvArtist});
						setListAdapter(adapter);
					}catch(Exception e){
						Log.i("ARIRANG", "Not SELECT * FROM Avn");
					}
				}
			}
		});
        // Setting MainLayout
        int sdk = android.os.Build.VERSION.SDK_INT;
        int heightBar = MainActivity.heightBar;
        // The top margin is status bar height plus MainActivity.heightBar, with 12 extra on API 19
        // or lower. With a 25 status bar and a 48 bar, that gives 85 on KitKat and 73 on newer
        // versions.
        if(sdk<=android.os.Build.VERSION_CODES.KITKAT){heightBar = heightBar+12;}
        LinearLayout mainLayout = (LinearLayout) v.findViewById(R.id.mainLayout);
        MarginLayoutParams margin = (MarginLayoutParams) mainLayout.getLayoutParams();
        margin.topMargin = MainActivity.getStatusBarHeight(getActivity())+heightBar;
        mainLayout.setLayoutParams(margin);
		return v;
	}
	/**
	 * Fills the list with the 150 most-visited rows. Any failure, including a null cursor, is only
	 * logged, and the list keeps whatever adapter it had.
	 */
	private void loadData() {
		try {
			// Home Data
			String q2="SELECT * FROM MusicCore ORDER BY Visiter DESC LIMIT 0,150";
			Log.d("Home Page", q2);
			SqlQuerys dataHelper =new SqlQuerys(getActivity());
			cursor=dataHelper.SELECTSQL(q2);
			cursor.moveToNext();
			dataHelper.CloseBD();
			String from[]={"Code","Title", "Lyric","Artist"};
			adapter = new SimpleCursorAdapter(getActivity(), R.layout.musicore_list, cursor, from, new int[] {
				R.id.tvId, R.id.tvName, R.id.tvLyric,R.id.tvArtist});
			setListAdapter(adapter);
		} catch (Exception e) {
			Log.i("SELECT", "Not SELECT SQL");
		}
	}
	/**
	 * Truncates both dates to local midnight and steps the first forward one day at a time until
	 * it is no longer before the second. For example, Monday 23:00 to Wednesday 01:00 gives 2. The
	 * result is 0 when d1 falls on the same day as d2 or later, and the loop runs once per day
	 * counted.
	 */
	public static long daysBetween(Date d1, Date d2){
		long step = 0;
		Calendar date1=getDatePart(d1);
		Calendar date2=getDatePart(d2);
		while(date1.before(date2)){
			date1.add(Calendar.DATE, 1);
			step++;
		}
		return step;
	}
	/**
	 * Uses the default-zone Calendar from getInstance, so the day boundary depends on the device
	 * time zone.
	 */
	public static Calendar getDatePart(Date date){
		Calendar cal = Calendar.getInstance();       // get calendar instance
		cal.setTime(date);                           
		cal.set(Calendar.HOUR_OF_DAY, 0);            // set hour to midnight
		cal.set(Calendar.MINUTE, 0);                 // set minute in hour
		cal.set(Calendar.SECOND, 0);                 // set second in minute
		cal.set(Calendar.MILLISECOND, 0);            // set millisecond in second

		return cal;                                  // return the date part
	} 
}
