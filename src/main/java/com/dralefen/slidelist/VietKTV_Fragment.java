/*
 * Lists songs from the VietKtv table under a banner ad and a now-playing bar, starting with the 50
 * most visited and letting the user search. onCreateView sets up the ad and the bar, asks
 * MySQLiteHelper to create the database, loads the default list, and then wires the search box.
 * Gaining focus clears the box, an empty box restores the default list, and a non-empty box runs a
 * prefix search as the user types on screens taller than 800 pixels, or on Enter. Each query
 * replaces the list adapter with a new SimpleCursorAdapter over a fresh cursor stored in the
 * cursor field. Search text passes through two converters and escapeSql before it is put into the
 * SQL.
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
public class VietKTV_Fragment extends CursorListFragment {
    private MySQLiteHelper openHelper = null;
    private EditText inputSearch;
    private SimpleCursorAdapter adapter = null;
    /**
     * Reassigned by each search, and closed right after the query runs while its cursor stays
     * bound to the list.
     */
    private SqlQuerys dataHelper = null;
    private Cursor cursor;
    private LinearLayout linPlaying;
    /**
     * Public and static, so they hold the views of the last instance that ran onCreateView.
     */
    public static ImageView btnPlaying;
    public static TextView txtPlaying;
    public static Animation animation;
    private AdView mAdView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.vietktv, container, false);
        // Unlike the banner setup in Remix_Fragment, this one is not wrapped in a try, so an
        // exception here ends onCreateView.
        mAdView = new AdView(getActivity());
        mAdView.setAdUnitId(getResources().getString(R.string.ad_unit_id));
        mAdView.setAdSize(AdSize.SMART_BANNER);
        // Add the banner to the layout and load an ad.
        LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.mainLayout);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.addView(mAdView, params);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        inputSearch = (EditText) rootView.findViewById(R.id.inputSearch);
        linPlaying = (LinearLayout)rootView.findViewById(R.id.linPlaying);
        btnPlaying = (ImageView)rootView.findViewById(R.id.btnPlaying);
        txtPlaying = (TextView)rootView.findViewById(R.id.txtPlaying);
        txtPlaying.setSelected(true);

        MusicService.setClassName("VietKTV_Fragment");
        // False when the player is null or paused, which keeps the bar hidden.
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
                // A file at NhacKaraoke/<title>.mp3 that is over 100 bytes sends Id "-2" to
                // PlayerActivity; otherwise it sends "-1".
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

        try
        {
            // Runs before loadData so the first query has the database to read. The helper
            // reference is dropped right after, and a failure is only logged.
            openHelper = new MySQLiteHelper(getActivity());
            openHelper.createDataBase();
            openHelper = null;
        }
        catch (Exception e)
        {
            Log.i("Database","Not Create Database 001");
        }
        loadData();

        // Captured once as final so the key listener can hide the soft keyboard.
        final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        inputSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Clearing a non-empty box fires onTextChanged with empty text, which reloads the
                // 50 most visited songs.
                if (hasFocus) {
                    if (inputSearch.getText().length()> 0){
                        inputSearch.setText("");
                    }
                }
            }
        });

        inputSearch.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // If the event is a key-down event on the "enter" button
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    Log.d("Home", "ENTER KEY");
                    // The keyboard is hidden before the query, so it closes even when the search
                    // fails.
                    imm.hideSoftInputFromWindow(inputSearch.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    String searchText = inputSearch.getText().toString();
                    StringtoUnicode unicode = new StringtoUnicode();
                    ReString re = new ReString();
                    // The text goes through ConvertString, then CvString, then escapeSql. The SQL
                    // compares the result with the Ascii, Code and ArtistCii columns.
                    String newString = unicode.ConvertString(searchText);
                    String str = escapeSql(re.CvString(newString));
                    try {
                        dataHelper = new SqlQuerys(getActivity());
                        // Ascii and Code match as prefixes ("abc%"), ArtistCii must match exactly.
                        // Results are sorted by title length, so shorter titles come first, with
                        // at most 100 rows.
                        String sql = "SELECT * FROM VietKtv "+
                                "WHERE Ascii LIKE '"+ str + "%' " +
                                "OR Code LIKE '"+ str + "%' " +
                                "OR ArtistCii ='"+ str + "' " +
                                "ORDER BY LENGTH(Title) ASC LIMIT 0,100";
                        Log.d("Home", sql);
                        cursor = dataHelper.SELECTSQL(sql);
                        cursor.moveToNext();
                        dataHelper.CloseBD();
                        String[] from = new String[] { "Code", "Title", "Lyric", "Artist"};
                        int[] to = new int[] { R.id.tvId, R.id.tvName, R.id.tvLyric, R.id.tvArtist};
                        adapter = new SimpleCursorAdapter(getActivity(), R.layout.vietktv_list, cursor, from, to);
                        setListAdapter(adapter);
                    }
                    catch (Exception e)
                    {
                        Log.i("ARIRANG","NotSearch SELECT * FROM Avn");
                    }
                }
                // Returning false leaves the key event unconsumed, so the EditText still gets its
                // default handling.
                return false;
            }
        });
        inputSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                StringtoUnicode unicode = new StringtoUnicode();
                ReString re = new ReString();
                String newString = unicode.ConvertString(s.toString());
                if(newString.length() != 0){
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

                    int height = displayMetrics.heightPixels;
                    int width = displayMetrics.widthPixels;

                    Log.i("HOME", "SCREEN WIDTH: " + width);
                    Log.i("HOME", "SCREEN HEIGHT: " + height);

                    // Only screens taller than 800 pixels search on each keystroke. Shorter
                    // screens wait for Enter in the key listener, which runs the same query.
                    if(height > 800){
                        String str = escapeSql(re.CvString(newString));

                        try {
                            dataHelper = new SqlQuerys(getActivity());
                            String sql = "SELECT * FROM VietKtv "+
                                    "WHERE Ascii LIKE '"+ str + "%' " +
                                    "OR Code LIKE '"+ str + "%' " +
                                    "OR ArtistCii ='"+ str + "' " +
                                    "ORDER BY LENGTH(Title) ASC LIMIT 0,100";
                            Log.d("Home", sql);
                            cursor = dataHelper.SELECTSQL(sql);
                            cursor.moveToNext();
                            // The connection helper is closed while the cursor stays open for the
                            // adapter. setListAdapter closes the cursor of the list it replaces.
                            dataHelper.CloseBD();
                            String[] from = new String[] { "Code", "Title", "Lyric", "Artist"};
                            int[] to = new int[] { R.id.tvId, R.id.tvName, R.id.tvLyric, R.id.tvArtist};
                            adapter = new SimpleCursorAdapter(getActivity(), R.layout.vietktv_list, cursor, from, to);
                            setListAdapter(adapter);
                        }
                        catch (Exception e)
                        {
                            Log.i("ARIRANG","NotSearch SELECT * FROM Avn");
                        }
                    }
                }
                else{

                    try {
                        // Same query and binding as loadData, repeated here so that emptying the
                        // box restores the starting list.
                        String sql = "SELECT * FROM VietKtv ORDER BY Visiter DESC LIMIT 0,50";
                        Log.d("Home", sql);
                        // This local dataHelper shadows the field, so the field keeps the helper
                        // from the last search.
                        SqlQuerys dataHelper = new SqlQuerys(getActivity());
                        cursor = dataHelper.SELECTSQL(sql);
                        cursor.moveToNext();
                        dataHelper.CloseBD();
                        String[] from = new String[] { "Code", "Title", "Lyric", "Artist"};
                        int[] to = new int[] { R.id.tvId, R.id.tvName, R.id.tvLyric, R.id.tvArtist };
                        adapter = new SimpleCursorAdapter(getActivity(), R.layout.vietktv_list, cursor, from, to);
                        setListAdapter(adapter);
                    } catch (Exception e){
                        Log.i("ARIRANG", "Not SELECT * FROM Avn");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Push the layout below the status bar and the action bar
        int sdk = android.os.Build.VERSION.SDK_INT;
        int statusBarHeight=0;
        int heightView=0;
        statusBarHeight = MainActivity.getStatusBarHeight(getActivity());
        heightView = MainActivity.heightBar;
        if (sdk <= android.os.Build.VERSION_CODES.KITKAT){
            heightView = heightView + 12;
        }

        LinearLayout mainLayout =(LinearLayout) rootView.findViewById(R.id.mainLayout);
        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) mainLayout.getLayoutParams();
        marginParams.topMargin = heightView + statusBarHeight;
        mainLayout.setLayoutParams(marginParams);

        return rootView;
    }

    // Doubles single quotes so search text can't break out of the SQL string literal
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Binds the 50 most visited VietKtv rows to vietktv_list. The four columns map by position to
     * the four view ids, and a failure only logs, leaving the list without an adapter.
     */
    private void loadData()
    {
        try
        {
            String sql = "SELECT * FROM VietKtv ORDER BY Visiter DESC LIMIT 0,50";
            Log.d("Home Page", sql);
            SqlQuerys dataHelper= new SqlQuerys(getActivity());
            cursor = dataHelper.SELECTSQL(sql);
            // The cursor is advanced once and then kept open for the adapter after the helper is
            // closed.
            cursor.moveToNext();
            dataHelper.CloseBD();
            String[] from = new String[] { "Code", "Title", "Lyric", "Artist" };
            int[] to = new int[] { R.id.tvId, R.id.tvName, R.id.tvLyric, R.id.tvArtist };
            adapter = new SimpleCursorAdapter(getActivity(), R.layout.vietktv_list, cursor, from, to);
            setListAdapter(adapter );
        }
        catch (Exception e)
        {
            Log.i("SELECT","Not SELECT SQL");
        }
    }
    /**
     * Counts whole calendar days from start to end after both are truncated to midnight. Day 1 at
     * 23:00 to day 3 at 01:00 gives 2, and a start not before the end gives 0.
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
     * Truncation uses Calendar.getInstance, so midnight is taken in the default time zone.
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
