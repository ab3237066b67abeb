/*
 * Shows one song's details for the table and row id passed in the "Table" and "Id" string extras.
 * onCreate reads the row with a raw query through SqlQuerys, copies Title, Code, Artist and Lyric
 * into the views, and closes the database at once. It also loads a banner ad into linAds and wires
 * buttons that start PlayerActivity with request code 100, open a store page, or mark an Avn row
 * as liked. A "now playing" strip mirrors the static MusicService player state: onCreate sets it
 * up, and onActivityResult repeats the same setup after PlayerActivity returns. Pressing back
 * finishes with result code 100 and the strip's text.
 */
package com.dralefen.karaoke;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;

public class ShowDetail extends Activity {
	
	private static final String TAG = "ShowDetail";
	
	/**
	 * Created and closed inside the lookup, and again in the save click; it is not held open
	 * between them.
	 */
	private SqlQuerys dataHelper = null;
	private Cursor cursor = null;
	TextView tvId = null;
	TextView tvArtist = null;
	TextView tvTitle, tvLyric;
	/**
	 * Row id parsed from the "Id" extra; the beat and close handlers pass it on as a string extra.
	 */
	private Integer id;
	private LinearLayout linBeat,linPlaying;

	private AdView mAdView;
	
	/**
	 * These are static, so each onCreate and onActivityResult replaces them with the current
	 * screen's strip views and disc animation.
	 */
	public static ImageView btnPlaying ;
	public static TextView txtPlaying;
	public static Animation animation;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_detail);
		
		// The banner is built in code with the unit id from resources and placed in linAds at full
		// width.
		mAdView = new AdView(this);
		mAdView.setAdUnitId(this.getResources().getString(R.string.ad_unit_id));
		mAdView.setAdSize(AdSize.SMART_BANNER);

		LinearLayout layout = (LinearLayout)this.findViewById(R.id.linAds);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.addView(mAdView, params);
		params.setMargins(0, 5, 0, 0);

		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		
		Intent it = getIntent();
		// A missing or non-numeric "Id" extra makes parseInt throw NumberFormatException and ends
		// onCreate.
		id = Integer.parseInt(it.getStringExtra("Id"));
		String data = it.getStringExtra("Table");

		Button btnSave = (Button)findViewById(R.id.btnSave);
		// Only the Avn table keeps the save button, matching UPDATE_NHACLOVE, which updates Avn
		// only; a missing "Table" extra throws here.
		if(data.equals("Avn") == false){
			btnSave.setVisibility(View.GONE);
		}
		
		// An id of zero or less skips the lookup and leaves the layout's own text.
		if(id > 0){
			try {
							dataHelper = new SqlQuerys(this);
							// LIMIT 0,1 returns at most one row, so the loop body runs once or not
							// at all; with no row the views keep their layout text.
							String SQL = ("SELECT * FROM "+data+" WHERE _id =" + id + " LIMIT 0,1");
							Log.d(TAG, SQL);
							cursor = dataHelper.SELECTSQL(SQL);
							while (cursor.moveToNext()) {
				
								// The window title gets the title-cased Title, while tvTitle below
								// shows it as stored.
								setTitle(titleCase(cursor.getString(cursor
										.getColumnIndex("Title"))));
								tvId = (TextView) findViewById(R.id.tvId);
								tvId.setText(cursor.getString(cursor
										.getColumnIndex("Code")));
				
								tvArtist = (TextView) findViewById(R.id.tvArtist);
								tvArtist.setText(titleCase(cursor.getString(cursor
										.getColumnIndex("Artist"))));
				
								tvLyric = (TextView) findViewById(R.id.tvLyric);
								tvLyric.setText((cursor.getString(cursor
										.getColumnIndex("Lyric"))));
				
								tvTitle = (TextView) findViewById(R.id.tvTitle);
								tvTitle.setText((cursor.getString(cursor
										.getColumnIndex("Title"))));
							}
							
				} catch (Exception e) {
					// Any failure in the lookup lands here and leaves the screen partly filled.
					Log.i(data, "NotSearch SELECT * FROM Avn", e);
				} finally {
					// The values have already been copied into the views.
					if (cursor != null) cursor.close();
					// The cursor is closed before the database it came from.
					if (dataHelper != null) dataHelper.CloseBD();
				}

		}

		TextView tvBeat = (TextView) findViewById(R.id.tvBeat);
		ImageView imgBeat = (ImageView) findViewById(R.id.imgBeat);
		// One listener serves both the beat label and its icon; request code 100 is what
		// onActivityResult waits for.
		OnClickListener l = new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ShowDetail.this, PlayerActivity.class);
				intent.putExtra("Id", String.valueOf(id));
				startActivityForResult(intent, 100);

			}
		};
		tvBeat.setOnClickListener(l);
		imgBeat.setOnClickListener(l);
		
		linBeat = (LinearLayout) findViewById(R.id.linBeat);
		linBeat.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
		
		Button btnClose = (Button)findViewById(R.id.btnClose);
		btnClose.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			    // If the package is installed, this acts like the beat button. Otherwise it opens
			    // the store app through a market: link, falling back to the web store page when no
			    // app handles that link.
			    if(isPackInstalled("com.vkaraoke.hatca.online", getApplicationContext())){
			    	Intent intent = new Intent(ShowDetail.this, PlayerActivity.class);
			    
					intent.putExtra("Id", String.valueOf(id));
					startActivityForResult(intent, 100);
			    
			    }else{
			    	try{		
			    		startActivity(new Intent(Intent.ACTION_VIEW,
				    			Uri.parse("market://details?id=com.vkaraoke.hatca.online")));
			        }catch(ActivityNotFoundException e){
			        	startActivity(new Intent(Intent.ACTION_VIEW,
			    				Uri.parse("http://play.google.com/store/apps/details?id=com.vkaraoke.hatca.online")));
			        }
			    }
			}
		});
		
		btnSave.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Marks the row liked with Like = 1 through a fresh helper, which is closed and
				// cleared straight after, then shows a toast.
				Arirang arirang = new Arirang();
				arirang.setLike(1);
				dataHelper = new SqlQuerys(getApplicationContext());
				dataHelper.UPDATE_NHACLOVE(arirang, id);
				dataHelper.CloseBD();
				dataHelper = null;
				Toast.makeText(getApplicationContext(), "Lưu Nhạc Yêu Thích Thành Công", Toast.LENGTH_SHORT).show();
				
			}
		});
		
		
		//show đang phát ở dưới
		
		
		linPlaying = (LinearLayout) findViewById(R.id.linPlaying);
		btnPlaying = (ImageView) findViewById(R.id.btnPlaying);
		txtPlaying = (TextView) findViewById(R.id.txtPlaying);
		txtPlaying.setSelected(true);
		boolean play = false;
		// A null player is treated as not playing, which hides the strip.
		if (MusicService.mPlayer != null)
			play = MusicService.mPlayer.isPlaying();
		if (play) {
			linPlaying.setVisibility(View.VISIBLE);
			txtPlaying.setText(MusicService.getDataTitle());
			animation = AnimationUtils.loadAnimation(ShowDetail.this,R.anim.disc2);
			btnPlaying.startAnimation(animation);
			
			} else {
			linPlaying.setVisibility(View.GONE);
			btnPlaying.clearAnimation();
			}
		linPlaying.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The file name is the strip's current text; for example, "Abc" looks for
				// NhacKaraoke/Abc.mp3, the folder SongsManagerOff lists. Id -2 goes out when that
				// file exists and is over 100 bytes, and -1 otherwise.
				String pathFile = Environment.getExternalStorageDirectory().toString()
						+ "/NhacKaraoke/" + txtPlaying.getText() + ".mp3";
				File file = new File(pathFile);
				if (file.exists() && file.length() > 100) {
					Intent it = new Intent(getApplication(),
							PlayerActivity.class);
					it.putExtra("Id", String.valueOf(-2));
					startActivityForResult(it, 100);
				} else {
					Intent it = new Intent(getApplication(),
							PlayerActivity.class);
					it.putExtra("Id", String.valueOf(-1));
					startActivityForResult(it, 100);
				}
				
			}
		});
	}
	/**
	 * Capitalises the first letter of each space-separated word and lowercases the rest, e.g.
	 * "hELLO wORLD" -> "Hello World". Runs of spaces are kept. If the first word is empty, as with
	 * a leading space, nothing is appended and "" is returned. A null str, an empty column, gives "".
	 */
	private static String titleCase(String str)// uppercase Title
	{
		if (str == null) return "";
		// split drops trailing empty strings, so "ab  " gives "Ab" and trailing spaces are lost.
		String[] splits = str.split(" ");
		StringBuilder sb = new StringBuilder();
		if (splits[0].length() > 0) {
			sb.append(Character.toUpperCase(splits[0].charAt(0))
					+ splits[0].subSequence(1, splits[0].length()).toString().toLowerCase());
			for (int i = 1; i < splits.length; i++) {
				sb.append(" ");
				if (splits[i].length() > 0) {
					sb.append(Character.toUpperCase(splits[i].charAt(0))
							+ splits[i].subSequence(1, splits[i].length()).toString().toLowerCase());
				}
			}
		}

		return sb.toString();
	}
	/**
	 * getPackageInfo throws NameNotFoundException for a package that is not installed, and that
	 * case returns false.
	 */
	private boolean isPackInstalled(String pkgName, Context context) {
	    PackageManager pm = context.getPackageManager();
	    try {
	        pm.getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES);
	    } catch (PackageManager.NameNotFoundException e) {
	        return false;
	    }
	    return true;
	}
	
	/**
	 * Runs only for request code 100. It resets tvTitle to the service's current title, repeats
	 * the strip setup from onCreate and re-registers its click handler; any exception is logged
	 * and dropped.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100) {
			try {
				linPlaying = (LinearLayout) findViewById(R.id.linPlaying);
				btnPlaying = (ImageView) findViewById(R.id.btnPlaying);
				txtPlaying = (TextView) findViewById(R.id.txtPlaying);
				tvTitle = (TextView) findViewById(R.id.tvTitle);
				tvTitle.setText(MusicService.getDataTitle());
				txtPlaying.setSelected(true);
				boolean play = false;
				if (MusicService.mPlayer != null)
					play = MusicService.mPlayer.isPlaying();
				if (play) {
					linPlaying.setVisibility(View.VISIBLE);
					txtPlaying.setText(MusicService.getDataTitle());
					animation = AnimationUtils.loadAnimation(ShowDetail.this,
							R.anim.disc2);
					btnPlaying.startAnimation(animation);
				} else {
					linPlaying.setVisibility(View.GONE);
					btnPlaying.clearAnimation();
				}

				linPlaying.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						String pathFile = Environment
								.getExternalStorageDirectory().toString()
								+ "/NhacKaraoke/"
								+ txtPlaying.getText()
								+ ".mp3";
						File file = new File(pathFile);
						if (file.exists() && file.length() > 100) {
							Intent it = new Intent(getApplication(),
									PlayerActivity.class);
							it.putExtra("Id", String.valueOf(-2));
							startActivityForResult(it, 100);
						} else {
							Intent it = new Intent(getApplication(),
									PlayerActivity.class);
							it.putExtra("Id", String.valueOf(-1));
							startActivityForResult(it, 100);
						}

					}
				});
				
			} catch (Exception e) {
				Log.i("Exception", "Err 00000");
			}
		}


	}

	@Override
	public void onBackPressed() {
		Intent returnIntent = new Intent();
		// Result code 100 carries the strip's text under "isPlay". The text is sent even when the
		// strip is hidden, so it may be the last title shown or the layout default.
		returnIntent.putExtra("isPlay", txtPlaying.getText().toString());
		setResult(100, returnIntent);
		finish();
	} 
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		// Returning true shows the inflated menu.
		return true;
	}
}
