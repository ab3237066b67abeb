/*
 * Shows up to 500 songs from the Avn table whose title contains "remix", most visited first, in a
 * list under a banner ad, with a now-playing bar above it. onCreateView builds the ads and the
 * bar, then loadData binds the query cursor to the list. Tapping a row opens ShowDetail and
 * tapping the bar opens PlayerActivity, both with request code 100, so onActivityResult rebuilds
 * the bar when they return. The static isAds flag is shared by every instance and keeps the
 * interstitial from showing on two row taps in a row. daysBetween and getDatePart are standalone
 * date helpers that use no fragment state.
 */
package com.dralefen.slidelist;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import java.util.Calendar;
import java.util.Date;

@SuppressLint("NewApi")
public class Remix_Fragment extends CursorListFragment {
    private LinearLayout linPlaying;
    /**
     * Public and static, so these hold the views of whichever instance last ran onCreateView or
     * onActivityResult; both methods reassign them.
     */
    public static ImageView btnPlaying;
    public static TextView txtPlaying;
    public static Animation animation;
    private SimpleCursorAdapter adapter = null;
    private Cursor cursor;

    private InterstitialAd mInterstitial;

    private AdView mAdView;
    /**
     * Static ad gate. A tap that shows no ad sets it true, and a closed interstitial sets it back
     * to false.
     */
    private static Boolean isAds = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.remix, container, false);

        // Any exception while building either ad is swallowed, so the now-playing bar and the list
        // are still set up after a failed ad.
        try {
            mInterstitial = new InterstitialAd(getActivity());
            mInterstitial.setAdUnitId(getResources().getString(R.string.ad_unit_id_show));
            AdRequest adRequests = new AdRequest.Builder().build();
            mInterstitial.loadAd(adRequests);

            mAdView = new AdView(getActivity());
            mAdView.setAdUnitId(getResources().getString(R.string.ad_unit_id));
            mAdView.setAdSize(AdSize.SMART_BANNER);
            // Add the banner to the layout and load an ad.
            LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.RemixLayout);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            // The banner goes into RemixLayout, the same layout whose top margin is shifted
            // further down.
            layout.addView(mAdView, params);

            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }catch (Exception ex){

        }

        linPlaying = (LinearLayout)rootView.findViewById(R.id.linPlaying);
        btnPlaying = (ImageView)rootView.findViewById(R.id.btnPlaying);
        txtPlaying = (TextView)rootView.findViewById(R.id.txtPlaying);
        // Selecting the TextView lets a marquee-style text scroll, which needs the view to be
        // selected.
        txtPlaying.setSelected(true);

        MusicService.setClassName("Remix_Fragment");
        // False when the player is null or paused, so the bar stays hidden until a track is
        // actually playing.
        boolean isPlaying = MusicService.mPlayer != null && MusicService.mPlayer.isPlaying();

        if(isPlaying) {

            linPlaying.setVisibility(View.VISIBLE);
            txtPlaying.setText(MusicService.getDataTitle());
            animation = AnimationUtils.loadAnimation(getActivity(), R.anim.disc2);
            btnPlaying.startAnimation(animation);
        }else{
            linPlaying.setVisibility(View.GONE);
            btnPlaying.clearAnimation();
        }

        linPlaying.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The path is built from the shown title, e.g. "Song A" gives <external
                // storage>/NhacKaraoke/Song A.mp3. A file over 100 bytes sends Id "-2"; a missing
                // or smaller file sends Id "-1".
                String path = Environment.getExternalStorageDirectory().toString()+  "/NhacKaraoke/"+ txtPlaying.getText() +".mp3";
                File f = new File(path);

                if((f.exists()) && (f.length()> 100)){
                    Intent show = new Intent(getActivity(), PlayerActivity.class);
                    show.putExtra("Id", String.valueOf(-2));
                    // Request code 100 routes the return to onActivityResult, which refreshes the
                    // bar.
                    startActivityForResult(show,100);
                }else{
                    Intent show = new Intent(getActivity(), PlayerActivity.class);
                    show.putExtra("Id", String.valueOf(-1));
                    startActivityForResult(show,100);
                }
            }
        });
        loadData();

        // Push the layout below the status bar and the action bar
        int sdk = android.os.Build.VERSION.SDK_INT;
        int statusBarHeight=0;
        int heightView=0;
        statusBarHeight = MainActivity.getStatusBarHeight(getActivity());
        heightView = MainActivity.heightBar;

        // Older platforms up to KITKAT get 12 extra pixels. For example, a bar of 56 and a status
        // bar of 24 on API 19 give a top margin of 56 + 12 + 24 = 92.
        if (sdk <= android.os.Build.VERSION_CODES.KITKAT){
            heightView = heightView + 12;
        }

        LinearLayout remix =(LinearLayout) rootView.findViewById(R.id.RemixLayout);
        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) remix.getLayoutParams();
        marginParams.topMargin = heightView + statusBarHeight;
        remix.setLayoutParams(marginParams);


        return rootView;
    }

    /**
     * Handles only request code 100 and repeats the bar setup from onCreateView, so the bar
     * matches whatever the player or detail screen left playing.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode) {
            case (100): {
                try {
                    // Views are looked up through the hosting activity rather than the fragment's
                    // root view, and the static fields are overwritten with them.
                    linPlaying = (LinearLayout)getActivity().findViewById(R.id.linPlaying);
                    btnPlaying = (ImageView)getActivity().findViewById(R.id.btnPlaying);
                    txtPlaying = (TextView)getActivity().findViewById(R.id.txtPlaying);
                    txtPlaying.setSelected(true);

                    MusicService.setClassName("Remix_Fragment");
                    boolean isPlaying = MusicService.mPlayer != null && MusicService.mPlayer.isPlaying();
                    if(isPlaying) {

                        linPlaying.setVisibility(View.VISIBLE);
                        txtPlaying.setText(MusicService.getDataTitle());

                        animation = AnimationUtils.loadAnimation(getActivity(), R.anim.disc2);
                        btnPlaying.startAnimation(animation);
                    }
                    else{
                        linPlaying.setVisibility(View.GONE);
                        btnPlaying.clearAnimation();
                    }

                    linPlaying.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            String path = Environment.getExternalStorageDirectory().toString()+  "/NhacKaraoke/"+ txtPlaying.getText() +".mp3";
                            File f = new File(path);
                            if((f.exists()) && (f.length()> 100)){
                                Intent show = new Intent(getActivity(), PlayerActivity.class);
                                show.putExtra("Id", String.valueOf(-2));
                                startActivityForResult(show,100);
                            }else{
                                Intent show = new Intent(getActivity(), PlayerActivity.class);
                                show.putExtra("Id", String.valueOf(-1));
                                startActivityForResult(show,100);
                            }
                        }
                    });
                }catch (Exception e) {
                    // Any failure here, such as a missing view, is only logged and leaves the bar
                    // as it was.
                    Log.i("Exception", "Err 00000");
                }
            }
            break;
        }
    }
    @Override
    public void onListItemClick(ListView l, View v, int position, final long id) {
        super.onListItemClick(l, v, position, id);
        try {
            TextView txt = (TextView) v.findViewById(R.id.tvName);
            String tvName = txt.getText().toString().trim();

            // The ad shows only when one is loaded and the previous tap set isAds. With no loaded
            // ad, the tap falls through to the else branch and opens the detail straight away.
            if (mInterstitial.isLoaded() && isAds) {
                mInterstitial.show();

                mInterstitial.setAdListener(new AdListener() {
                    // After the ad closes, the flag is cleared, the next interstitial is
                    // requested, and only then is the detail screen opened with the same extras as
                    // the else branch.
                    public void onAdClosed() {
                        isAds =false;
                        mInterstitial.loadAd(new AdRequest.Builder().build());
                        Intent show = new Intent(getActivity(), ShowDetail.class);
                        show.putExtra("Id", String.valueOf(id));
                        show.putExtra("Table", "Avn");
                        show.putExtra("Type", "Avn");
                        startActivityForResult(show, 100);
                    }
                });
            } else {
                // Arms the ad for the next tap, so taps alternate between an ad and no ad once an
                // ad is loaded.
                isAds = true;
                Intent show = new Intent(getActivity(), ShowDetail.class);
                show.putExtra("Id", String.valueOf(id));
                show.putExtra("Table", "Avn");
                show.putExtra("Type", "Avn");
                startActivityForResult(show, 100);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    private void loadData()
    {
        try
        {
            // Matches "remix" anywhere in Title, sorts by Visiter descending and keeps at most 500
            // rows.
            String sql = "SELECT * FROM Avn " +
                    "WHERE Title LIKE '%remix%' " +
                    "ORDER BY Visiter DESC LIMIT 0,500";
            Log.d("Home Page", sql);
            SqlQuerys dataHelper= new SqlQuerys(getActivity());
            cursor = dataHelper.SELECTSQL(sql);
            // The cursor is kept in the field and stays open for the adapter after the helper is
            // closed.
            cursor.moveToNext();
            dataHelper.CloseBD();
            // The entries pair up by position: Code→tvId, Title→tvName, Lyric→tvLyric,
            // Artist→tvArtist, Vol→tvVol. Both arrays must stay the same length.
            String[] from = new String[] { "Code", "Title", "Lyric", "Artist","Vol" };
            int[] to = new int[] { R.id.tvId, R.id.tvName, R.id.tvLyric, R.id.tvArtist, R.id.tvVol };
            adapter = new SimpleCursorAdapter(getActivity(), R.layout.home_list, cursor, from, to);

            setListAdapter(adapter);
        }
        catch (Exception e)
        {
            // On failure the previous adapter, if any, stays in place.
            Log.i("SELECT","Not SELECT SQL");
        }
    }
    /**
     * Counts whole calendar days by stepping the truncated start forward one day at a time. Day 1
     * at 23:00 to day 3 at 01:00 gives 2. A start on or after the end returns 0.
     */
    public static long daysBetween(Date startDate, Date endDate) {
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
     * Uses Calendar.getInstance, so midnight is taken in the default time zone and locale.
     */
    public static Calendar getDatePart(Date date) {
        Calendar cal = Calendar.getInstance();       // get calendar instance
        cal.setTime(date);                            // set cal to date
        cal.set(Calendar.HOUR_OF_DAY, 0);            // set hour to midnight
        cal.set(Calendar.MINUTE, 0);                 // set minute in hour
        cal.set(Calendar.SECOND, 0);                 // set second in minute
        cal.set(Calendar.MILLISECOND, 0);            // set millisecond in second

        return cal;                                  // return the date part
    }
}
