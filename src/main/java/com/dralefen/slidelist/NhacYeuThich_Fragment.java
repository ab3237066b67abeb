/*
 * Lists the songs of the Avn table whose Like column is non-zero, the 200 with the highest
 * Visiter. It also shows the same now-playing bar used by the search fragment. An interstitial ad
 * is loaded when the view is created and shown before ShowDetail opens for a tapped row. A banner
 * is added only when more than two liked rows exist, which getCount finds with a separate query
 * before loadData fills the list. PlayerActivity and ShowDetail are both started with request code
 * 100, so onActivityResult refreshes the bar after returning from either.
 */
package com.dralefen.slidelist;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.dralefen.karaoke.MainActivity;
import com.dralefen.karaoke.MusicService;
import com.dralefen.karaoke.PlayerActivity;
import com.dralefen.karaoke.R;
import com.dralefen.karaoke.ShowDetail;
import com.dralefen.karaoke.SqlQuerys;

import java.io.File;

@SuppressLint("NewApi")	
public class NhacYeuThich_Fragment extends CursorListFragment{
	private Cursor cursor;
	private SimpleCursorAdapter adapter = null;
	private AdView mAdView;
	private LinearLayout layout;
	/**
	 * Loaded once in onCreateView and reloaded after each time it is closed, so a tap shows it
	 * only if a load has completed.
	 */
	private InterstitialAd mInterstitial;
	
	private MediaPlayer mp;
	public static TextView txtPlaying;
	public static ImageView btnPlaying;
	private LinearLayout linPlaying;
	public static Animation animation;
	@Override  
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)  
	{  
		View v = inflater.inflate(R.layout.remix, container, false);
		layout = (LinearLayout) v.findViewById(R.id.RemixLayout);
		// Create the interstitial.
		mInterstitial = new InterstitialAd(getActivity());
		mInterstitial.setAdUnitId(getResources().getString(R.string.ad_unit_id_show));
		// Create ad request.
	    AdRequest adRequest2 = new AdRequest.Builder()
	        .build();
	    // Begin loading your interstitial.
	    mInterstitial.loadAd(adRequest2);
	    // getCount runs the liked-rows query once just to decide this. Three liked rows add the
	    // banner, while two or fewer leave RemixLayout without it.
	    if(getCount()>2){
	    // Create the adView.
	    mAdView = new AdView(getActivity());
		mAdView.setAdUnitId(getResources().getString(R.string.ad_unit_id));
	    mAdView.setAdSize(AdSize.SMART_BANNER);
	    // Add the AdView to the view hierarchy.
	    LinearLayout.LayoutParams params= new LinearLayout.LayoutParams(
	        LinearLayout.LayoutParams.MATCH_PARENT,
	        LinearLayout.LayoutParams.WRAP_CONTENT);
	    layout.addView(mAdView, params);
	    // Create an ad request.
	    AdRequest adRequest = new AdRequest.Builder()
	        .build();
	    // Start loading the ad in the background.
	    mAdView.loadAd(adRequest);
	    }
		linPlaying=(LinearLayout)v.findViewById(R.id.linPlaying);
		btnPlaying=(ImageView)v.findViewById(R.id.btnPlaying);
		txtPlaying=(TextView) v.findViewById(R.id.txtPlaying);
		txtPlaying.setSelected(true);
		// The class name is set before the playing check, as in the search fragment, and the bar
		// is visible only while MusicService.mPlayer is playing.
		MusicService.setClassName("NhacYeuThich_Fragment");
		if(MusicService.mPlayer!=null && MusicService.mPlayer.isPlaying()){
		linPlaying.setVisibility(View.VISIBLE);
		txtPlaying.setText(MusicService.getDataTitle());
		animation = AnimationUtils.loadAnimation(getActivity(), R.anim.disc2);
		btnPlaying.startAnimation(animation);
		}else{
			linPlaying.setVisibility(View.GONE);
			btnPlaying.clearAnimation();
		}
		linPlaying.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same title-to-file check as in the search fragment: an existing file over 100
				// bytes sends Id -2 to PlayerActivity, anything else sends -1.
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
		loadData();
		// Setting MainLayout
        int sdk = android.os.Build.VERSION.SDK_INT;
        int heightBar = MainActivity.heightBar;
        // API 19 or lower adds 12 to the bar height before the status bar height is added to the
        // top margin.
        if(sdk<=android.os.Build.VERSION_CODES.KITKAT){heightBar = heightBar+12;}
        LinearLayout remixLayout = (LinearLayout) v.findViewById(R.id.RemixLayout);
        MarginLayoutParams margin = (MarginLayoutParams) remixLayout.getLayoutParams();
        margin.topMargin = MainActivity.getStatusBarHeight(getActivity())+heightBar;
        remixLayout.setLayoutParams(margin);
		return v;
	}

	/**
	 * Only request code 100 is handled. It rebuilds the now-playing bar from the current
	 * MusicService state and installs a fresh click listener, so returning from the player or the
	 * detail screen updates the title and animation.
	 */
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) { 
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case (100) : {
            try {
        		// The views are looked up in the activity's window, not in the fragment's own
        		// view. A null result makes the calls below throw, which only logs the error.
        		linPlaying=(LinearLayout)getActivity().findViewById(R.id.linPlaying);
        		btnPlaying=(ImageView)getActivity().findViewById(R.id.btnPlaying);
        		txtPlaying=(TextView) getActivity().findViewById(R.id.txtPlaying);
        		txtPlaying.setSelected(true);
        		MusicService.setClassName("NhacYeuThich_Fragment");
        		if(MusicService.mPlayer!=null && MusicService.mPlayer.isPlaying()){
        		linPlaying.setVisibility(View.VISIBLE);
        		txtPlaying.setText(MusicService.getDataTitle());
        		animation = AnimationUtils.loadAnimation(getActivity(), R.anim.disc2);
        		btnPlaying.startAnimation(animation);
        		}else{
        			linPlaying.setVisibility(View.GONE);
        			btnPlaying.clearAnimation();
        		}
        		linPlaying.setOnClickListener(new android.view.View.OnClickListener() {
        			@Override
        			public void onClick(View v) {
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
            } catch (Exception e) {
                Log.i("Exception", "Err 00000");
                }   
            }   
        }
    }
	@Override
	public void onListItemClick(ListView l, View v, final int position, final long id) {
		super.onListItemClick(l, v, position, id);
		try {
			TextView txtId = (TextView) v.findViewById(R.id.tvName);	
			String strId = txtId.getText().toString().trim();
	        // When an interstitial is ready, navigation waits for it to close. The listener then
	        // starts loading the next ad before opening ShowDetail.
	        if (mInterstitial.isLoaded()) {
		        mInterstitial.show();
		        mInterstitial.setAdListener(new AdListener()
			    {
			        @Override
			        public void onAdClosed()
			        {
			        	mInterstitial.loadAd(new AdRequest.Builder().build());
			        	Intent i = new Intent(getActivity(), ShowDetail.class);
						// id is the adapter's row id, which for a cursor adapter is the row's _id
						// value, passed as a string along with Avn as both table and type.
						i.putExtra("Id", String.valueOf(id));
						i.putExtra("Table", "Avn");
						i.putExtra("Type", "Avn");
						startActivityForResult(i, 100);
			        }
			    });
		      } else {
		    	Intent i = new Intent(getActivity(), ShowDetail.class);
					i.putExtra("Id", String.valueOf(id));
					i.putExtra("Table", "Avn");
					i.putExtra("Type", "Avn");
					startActivityForResult(i, 100);
		      }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Binds five columns, Vol included, to home_list. A query failure is only logged and leaves
	 * the list without a new adapter.
	 */
	private void loadData() {
		try {
			String q2="SELECT * FROM Avn WHERE Like <> 0 ORDER BY Visiter DESC LIMIT 0,200";
			Log.d("Home Page", q2);
			SqlQuerys dataHelper =new SqlQuerys(getActivity());
			cursor=dataHelper.SELECTSQL(q2);
			Log.d("Like", "Home Count like: " + cursor.getCount());
			cursor.moveToNext();
			dataHelper.CloseBD();
			String from[]={"Code","Title", "Lyric","Artist","Vol"};
			adapter = new SimpleCursorAdapter(getActivity(), R.layout.home_list, cursor, from, new int[] {
				R.id.tvId, R.id.tvName, R.id.tvLyric,R.id.tvArtist,R.id.tvVol});
			setListAdapter(adapter);
		} catch (Exception e) {
			Log.i("SELECT", "Not SELECT SQL");
		}
	}
/**
 * This returns the number of liked rows, capped at 200 by the LIMIT, or 0 if the query fails. It
 * closes the cursor it opens and the helper.
 */
private int getCount() {
	int count = 0;
		try {
			String q2="SELECT * FROM Avn WHERE Like <> 0 ORDER BY Visiter DESC LIMIT 0,200";
			Log.d("Home Page", q2);
			SqlQuerys dataHelper =new SqlQuerys(getActivity());
			cursor=dataHelper.SELECTSQL(q2);
			count = cursor.getCount();
			cursor.close();
			dataHelper.CloseBD();
		} catch (Exception e) {
			Log.i("SELECT", "Not SELECT SQL");
		}
		return count;
	}
}
