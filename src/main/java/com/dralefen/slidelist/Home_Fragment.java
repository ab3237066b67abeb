/*
 * Shows a searchable list of songs from the Avn table of a local SQLite database, together with a
 * banner ad, an interstitial ad and a bar for the track MusicService is playing. onCreateView sets
 * up the ads and makes sure the database exists. It then fills the list through loadData with the
 * newest volume's songs and wires the search box so that each search replaces the list adapter
 * with a fresh query. Tapping a row opens ShowDetail and tapping the playing bar opens
 * PlayerActivity, both with request code 100, so onActivityResult re-reads the player state when
 * either one returns. Every query path writes to the shared cursor and adapter fields.
 */
package com.dralefen.slidelist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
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
import com.dralefen.karaoke.MySQLiteHelper;
import com.dralefen.karaoke.PlayerActivity;
import com.dralefen.karaoke.R;
import com.dralefen.karaoke.ReString;
import com.dralefen.karaoke.ShowDetail;
import com.dralefen.karaoke.SqlQuerys;
import com.dralefen.karaoke.StringtoUnicode;

import java.io.File;

@SuppressLint("NewApi")
public class Home_Fragment extends CursorListFragment {
    /**
     * Holds the cursor from the latest query; each query path overwrites it, and getCurVol closes
     * the one it opens before loadData replaces it.
     */
    private Cursor cursor;
    private MySQLiteHelper openHelper = null;
    /**
     * Public static, like btnPlaying and animation, so these are reachable without an instance;
     * onCreateView and onActivityResult reassign all three each time they run.
     */
    public static TextView txtPlaying;
    private SimpleCursorAdapter adapter = null;
    private EditText inputSearch;
    private LinearLayout linPlaying;
    public static ImageView btnPlaying;
    public static Animation animation;

    private InterstitialAd mInterstitial;
    private AdView mAdView;
    private SqlQuerys dataHelper = null;

    /**
     * Static, so the ad alternation lasts across fragment instances while the process lives;
     * starting at false means the first tap opens the detail screen without an ad.
     */
    private static Boolean isAds= false;

    // Doubles single quotes so user text stays inside SQL string literals
    private static String escapeSql(String value) {
        // For example "it's" becomes "it''s", which SQL reads as one literal quote inside the
        // string.
        return value.replace("'", "''");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.home, container, false);
        /** Admob*/
        try {
            // The interstitial is requested once here and requested again only after it has been
            // shown and closed in onListItemClick.
            mInterstitial = new InterstitialAd(getActivity());
            mInterstitial.setAdUnitId(getResources().getString(R.string.ad_unit_id_show));
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitial.loadAd(adRequest);

            mAdView = new AdView(getActivity());
            mAdView.setAdUnitId(getResources().getString(R.string.ad_unit_id));
            mAdView.setAdSize(AdSize.SMART_BANNER);

            // The banner is appended to mainLayout, the same layout that gets its top margin set
            // near the end of onCreateView.
            LinearLayout linBanner = (LinearLayout) rootView.findViewById(R.id.mainLayout);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            linBanner.addView(mAdView, params);
            mAdView.loadAd(new AdRequest.Builder().build());

        }catch (Exception e){
            //Admod Error
        }
        // Any failure while setting up the ads lands in the catch above, so the rest of the view
        // is still built without ads.
        inputSearch = (EditText) rootView.findViewById(R.id.inputSearch);
        linPlaying=(LinearLayout) rootView.findViewById(R.id.linPlaying);
        btnPlaying= (ImageView) rootView.findViewById(R.id.btnPlaying);
        txtPlaying= (TextView) rootView.findViewById(R.id.txtPlaying);
        txtPlaying.setSelected(true);
        boolean isPlaying=false;
        // The class name is handed to MusicService before the player state is read.
        MusicService.setClassName("Home_Fragment");
        // A null player is treated the same as a stopped one, so the playing bar is hidden.
        if(MusicService.mPlayer != null){
            isPlaying = MusicService.mPlayer.isPlaying();
        }
        if (isPlaying){
            linPlaying.setVisibility(View.VISIBLE);
            txtPlaying.setText(MusicService.getDataTitle());

            animation = AnimationUtils.loadAnimation(getActivity(), R.anim.disc2);
            btnPlaying.startAnimation(animation);
        }else{
            linPlaying.setVisibility(View.GONE);
            btnPlaying.clearAnimation();
        }

        linPlaying.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The file path comes from the bar's title text, e.g. "Song A" gives <external
                // storage>/NhacKaraoke/Song A.mp3; a file over 100 bytes sends Id "-2", while a
                // smaller or missing file sends "-1".
                String fileName = txtPlaying.getText() + ".mp3";
                File filemp3 = new File(Environment.getExternalStorageDirectory().toString() + "/NhacKaraoke/" + fileName);
                if (filemp3.exists()&& filemp3.length()>100) {
                    Intent mStart = new Intent(getActivity(), PlayerActivity.class);
                    // PlayerActivity receives Id as a String, not an int.
                    mStart.putExtra("Id", String.valueOf(-2));
                    startActivityForResult(mStart, 100);
                }else{
                    Intent intent = new Intent(getActivity(), PlayerActivity.class);
                    intent.putExtra("Id", String.valueOf(-1));
                    startActivityForResult(intent,100);
                }
            }
        });

        try {
            openHelper = new MySQLiteHelper(getActivity());
            // The database has to exist before loadData queries it; if creation fails it is only
            // logged, and loadData's own catch absorbs any query error.
            openHelper.createDataBase();
            // The helper is needed only to create the database; all queries go through SqlQuerys
            // instead.
            openHelper = null;
        } catch (Exception e1) {
            Log.i("Database", "Not Create Database 001");
        }

        loadData();

        inputSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @SuppressLint("NewApi")
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Clearing the text on focus fires onTextChanged with empty text, which reloads
                // the unfiltered top-250 list.
                if (hasFocus) {
                    if (inputSearch.getText().length()>0) {
                        inputSearch.setText("");
                    }
                }
            }
        });

        inputSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                String query = "";

                // Only the key-down of Enter runs a search; key-up events and other keys fall
                // straight through to return false.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    Log.d("Home", "ENTER KEY");
                    InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(inputSearch.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    String typed = inputSearch.getText().toString();
                    StringtoUnicode unicode = new StringtoUnicode();
                    ReString reString = new ReString();
                    // The typed text goes through ConvertString and then CvString; this term is
                    // matched against every column except Title, which uses the raw text.
                    String term = reString.CvString(unicode.ConvertString(typed));
                    try {
                        dataHelper = new SqlQuerys(getActivity());
                        String title = escapeSql(typed);
                        String exe = escapeSql(term);
                        // Title is matched anywhere, Ascii, Code and Vol by prefix, ArtistCii
                        // exactly and Genre anywhere, ordered by Visiter descending with at most
                        // 300 rows; typing "ab" gives Title LIKE '%ab%'.
                        query="SELECT * FROM Avn WHERE Title LIKE '%" + title + "%' OR Ascii LIKE '" + exe + "%' OR Code LIKE '" + exe + "%' OR ArtistCii ='" + exe + "' OR Vol LIKE '" + exe + "%' OR Genre LIKE '%" + exe + "%' ORDER BY Visiter DESC LIMIT 0,300";
                        Log.d("Home", query);
                        cursor = dataHelper.SELECTSQL(query);
                        cursor.moveToNext();
                        // The cursor is kept after CloseBD because the adapter built next reads
                        // its rows.
                        dataHelper.CloseBD();
                        String[] data = new String[]{"Code", "Title", "Lyric", "Artist", "Vol"};
                        // SimpleCursorAdapter needs an _id column, which SELECT * supplies; the
                        // five columns map in order onto the five row views.
                        adapter = new SimpleCursorAdapter(getActivity(), R.layout.home_list, cursor, data, new int[]{R.id.tvId, R.id.tvName, R.id.tvLyric, R.id.tvArtist, R.id.tvVol});
                        setListAdapter(adapter);
                    }catch (Exception e){
                        Log.i("ARIRANG","NotSearch SELECT * FROM Avn");
                    }



                }
                // Returning false lets the EditText handle the key as usual, even after a search.
                return false;
            }
        });

        inputSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                StringtoUnicode unicode = new StringtoUnicode();
                ReString reString = new ReString();

                String typed=s.toString();
                String converted = unicode.ConvertString(typed);
                // When the conversion yields an empty string, the else branch restores the default
                // list instead of searching.
                if(converted.length()!=0) {
                    DisplayMetrics dm = new DisplayMetrics();

                    getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                    int width = dm.widthPixels;
                    int height = dm.heightPixels;
                    Log.i("HOME", "SCREEN WIDTH: " + width);
                    Log.i("HOME", "SCREEN HEIGHT: " + height);

                    // Live search while typing runs only when the display is taller than 800
                    // pixels, e.g. 1280 searches but 800 does not; shorter screens search only on
                    // Enter.
                    if(height > 800) {
                        String term = reString.CvString(converted);
                        String query = "";
                        try {
                            dataHelper = new SqlQuerys(getActivity());
                            String title = escapeSql(typed);
                            String exe = escapeSql(term);
                            query="SELECT * FROM Avn WHERE Title LIKE '%" + title + "%' OR Ascii LIKE '" + exe + "%' OR Code LIKE '" + exe + "%' OR ArtistCii ='" + exe + "' OR Vol LIKE '" + exe + "%' OR Genre LIKE '%" + exe + "%' ORDER BY Visiter DESC LIMIT 0,300";
                            Log.d("Home", query);
                            cursor = dataHelper.SELECTSQL(query);
                            cursor.moveToNext();
                            dataHelper.CloseBD();
                            String[] data = new String[]{"Code", "Title", "Lyric", "Artist", "Vol"};
                            adapter = new SimpleCursorAdapter(getActivity(), R.layout.home_list, cursor, data, new int[]{R.id.tvId, R.id.tvName, R.id.tvLyric, R.id.tvArtist, R.id.tvVol});
                            setListAdapter(adapter);
                        } catch (Exception e) {
                            Log.i("ARIRANG", "NotSearch SELECT * FROM Avn");
                        }
                    }
                }else{
                    try {
                        // The list for an empty box is the top 250 by Visiter across all volumes,
                        // unlike loadData, which keeps to the latest volume.
                        String query = "SELECT * FROM Avn ORDER BY Visiter DESC LIMIT 0,250";
                        Log.d ("Home", query);
                        SqlQuerys querys = new SqlQuerys(getActivity());
                        cursor = querys.SELECTSQL(query);
                        cursor.moveToNext();
                        querys.CloseBD();
                        String[] data = new String[]{"Code", "Title", "Lyric", "Artist", "Vol"};
                        adapter = new SimpleCursorAdapter(getActivity(), R.layout.home_list, cursor, data, new int[]{R.id.tvId, R.id.tvName, R.id.tvLyric, R.id.tvArtist, R.id.tvVol});
                        setListAdapter(adapter);
                    } catch (Exception e) {
                        Log.i("ARIRANG", "Not SELECT * FROM Avn");
                    }
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        int deviceVersion = Build.VERSION.SDK_INT;
        int heightBar = MainActivity.heightBar;
        // Example: a heightBar of 56 on API 19 becomes 68, and with a 24-pixel status bar the top
        // margin is 92.
        if(deviceVersion <= Build.VERSION_CODES.KITKAT) heightBar=heightBar + 12;
        Integer statusBarHeight = MainActivity.getStatusBarHeight(getActivity());
        int marginTop = heightBar + statusBarHeight;
        LinearLayout linMain=(LinearLayout) rootView.findViewById(R.id.mainLayout);
        // The cast relies on mainLayout's parent giving it margin-capable layout params.
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) linMain.getLayoutParams();
        mlp.topMargin = marginTop;
        linMain.setLayoutParams(mlp);

        return rootView;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 is handled, and both PlayerActivity and ShowDetail are started
        // with it, so returning from either one refreshes the playing bar.
        switch (requestCode) {
            case 100:
                try{
                    // The views are looked up through the activity because the fragment does not
                    // keep its root view in a field.
                    linPlaying=(LinearLayout) getActivity().findViewById(R.id.linPlaying);

                    btnPlaying= (ImageView) getActivity().findViewById(R.id.btnPlaying);

                    txtPlaying= (TextView) getActivity().findViewById(R.id.txtPlaying);
                    txtPlaying.setSelected(true);

                    boolean isPlaying=false;

                    MusicService.setClassName("Home_Fragment");
                    if(MusicService.mPlayer != null){
                        isPlaying = MusicService.mPlayer.isPlaying();
                    }
                    if (isPlaying){
                        linPlaying.setVisibility(View.VISIBLE);
                        txtPlaying.setText(MusicService.getDataTitle());

                        animation = AnimationUtils.loadAnimation(getActivity(), R.anim.disc2);
                        btnPlaying.startAnimation(animation);
                    }else{
                        linPlaying.setVisibility(View.GONE);
                        btnPlaying.clearAnimation();
                    }

                    // The click listener is attached again with the same file check and Id values
                    // as in onCreateView.
                    linPlaying.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String fileName = txtPlaying.getText() + ".mp3";
                            File filemp3 = new File(Environment.getExternalStorageDirectory().toString() + "/NhacKaraoke/" + fileName);
                            if (filemp3.exists()&& filemp3.length()>100) {
                                Intent mStart = new Intent(getActivity(), PlayerActivity.class);
                                mStart.putExtra("Id", String.valueOf(-2));
                                startActivityForResult(mStart, 100);
                            }else{
                                Intent intent = new Intent(getActivity(), PlayerActivity.class);
                                intent.putExtra("Id", String.valueOf(-1));
                                startActivityForResult(intent,100);
                            }
                        }
                    });
                } catch (Exception e) {
                    Log.i("Exception","Err 00000");
                }

                break;

        }
    }

    @Override
    public void onListItemClick(ListView l, View v, final int position, final long id) {
        super.onListItemClick(l, v, position, id);
        try {
            TextView name = (TextView) v.findViewById(R.id.tvName);
            String song = name.getText().toString().trim();
            // An ad shows only when one is loaded and the previous tap set isAds, so at most every
            // other tap shows an ad.
            if (mInterstitial.isLoaded()&& isAds){
                mInterstitial.show();
                mInterstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        // After the ad closes, the flag is reset and a new ad is requested before
                        // the detail screen opens, so the detail opens only from here on this
                        // path.
                        isAds=false;
                        mInterstitial.loadAd(new AdRequest.Builder().build());
                        try {
                            Intent i = new Intent(getActivity(), ShowDetail.class);
                            // id is the row's _id from the adapter, sent as a string together with
                            // the table and type "Avn".
                            i.putExtra("Id",id+"");
                            i.putExtra("Table","Avn");
                            i.putExtra("Type","Avn");
                            startActivityForResult(i, 100);
                        }
                        catch (Exception e)
                        {
                            Log.e("Error: ", e.getMessage());
                        }
                    }
                });
            }else {
                try {
                    // Setting isAds lets the next tap show an ad; if no ad is loaded by then, that
                    // tap opens the detail directly and the flag stays true.
                    isAds=true;
                    Intent i = new Intent(getActivity(), ShowDetail.class);
                    i.putExtra("Id",id+"");
                    i.putExtra("Table","Avn");
                    i.putExtra("Type","Avn");
                    startActivityForResult(i, 100);
                }
                catch (Exception e)
                {
                    Log.e("Error: ", e.getMessage());
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    private void loadData(){
        String query = "";
        try {
            // getCurVol runs while this string is built, before the main query, so the cursor it
            // closes is replaced on the next line.
            query = "SELECT * FROM Avn WHERE Vol='"+getCurVol()+"' ORDER BY Visiter DESC LIMIT 0,250";
            Log.d("Home Page",query);
            SqlQuerys querys = new SqlQuerys(getActivity());
            cursor = querys.SELECTSQL(query);
            cursor.moveToNext();
            querys.CloseBD();
            String[] data = new String[]{"Code", "Title", "Lyric", "Artist", "Vol"};
            adapter = new SimpleCursorAdapter(getActivity(), R.layout.home_list, cursor, data, new int[]{R.id.tvId, R.id.tvName, R.id.tvLyric, R.id.tvArtist, R.id.tvVol});
            setListAdapter(adapter);
        } catch (Exception e) {
            Log.i("SELECT", "Not SELECT SQL");
        }
    }

    public String getCurVol(){
        // This default is returned when the table has no rows.
        String curVol = "vol61";
        dataHelper = new SqlQuerys(getActivity());
        // Reads the Vol of the row with the highest _id; LIMIT 0,1 means the loop body runs at
        // most once.
        cursor = dataHelper.SELECTSQL("SELECT Vol FROM Avn ORDER BY _id DESC LIMIT 0,1");
        while (cursor.moveToNext()) {
            curVol = cursor.getString(cursor.getColumnIndex("Vol"));
        }
        cursor.close();
        dataHelper.CloseBD();
        dataHelper = null;
        return curVol;
    }

}
