/*
 * Shows a searchable list of rows from the HoaPT table, with a banner ad and a bar for the song
 * MusicService is playing. onCreateView builds the views and asks MySQLiteHelper to create the
 * database. loadData then fills the list with the 100 rows of highest Visiter. After that, search
 * input swaps in a new cursor and adapter. Enter searches on any screen, typing searches only on
 * screens taller than 800 pixels, and an emptied field brings back the 50 top Visiter rows.
 * daysBetween and getDatePart are static date helpers that use no fragment state.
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

/**
 * NewApi lint warnings are suppressed for the whole class, so calls above the minimum API level
 * are not flagged; onCreateView checks SDK_INT only for the margin tweak.
 */
@SuppressLint("NewApi")
public class HoaPT_Fragment extends CursorListFragment {
    private MediaPlayer mp;
    private EditText inputSearch;
    private LinearLayout linPlaying;
    /**
     * The playing-bar views and their animation are public static, so each new instance overwrites
     * them and they point at the views of the fragment created last.
     */
    public static TextView txtPlaying;
    public static Animation animation;
    public static ImageView btnPlaying;
    /**
     * Reassigned to a new SqlQuerys on each search; the empty-text reload and loadData use local
     * helpers instead.
     */
    private SqlQuerys dataHelper = null;
    private MySQLiteHelper openHelper = null;
    /**
     * The adapter and cursor of the list now shown; every query reassigns both.
     */
    private SimpleCursorAdapter adapter = null;
    private Cursor cursor;
    private AdView mAdView;

    /**
     * Inflates R.layout.hoadl, adds the ad, wires the playing bar, fills the list, attaches the
     * focus, key and text listeners, and last offsets the main layout below the bars. The root is
     * returned with the list already given an adapter.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.hoadl, container, false);
        // The banner is built in code; its unit id comes from the ad_unit_id string resource, and
        // SMART_BANNER lets its size follow the screen.
        mAdView = new AdView(getActivity());
        mAdView.setAdUnitId(getResources().getString(R.string.ad_unit_id));
        mAdView.setAdSize(AdSize.SMART_BANNER);
        LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.mainLayout);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // addView without an index appends, so the ad comes after every child already inflated
        // into mainLayout, full width and as tall as its content.
        layout.addView(mAdView, param);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);




        inputSearch = (EditText) rootView.findViewById(R.id.inputSearch);
        linPlaying = (LinearLayout) rootView.findViewById(R.id.linPlaying);
        btnPlaying = (ImageView) rootView.findViewById(R.id.btnPlaying);
        txtPlaying = (TextView) rootView.findViewById(R.id.txtPlaying);
        // A TextView scrolls a marquee only while it is selected; setting it here lets a long
        // playing title scroll if the layout asks for marquee.
        txtPlaying.setSelected(true);
        MusicService.setClassName("HoaPT_Fragment");

        // The bar and its rotating disc2 animation appear only while the shared MusicService
        // player exists and is playing; otherwise the bar is hidden and any animation left on the
        // static image view is cleared.
        if (MusicService.mPlayer != null && MusicService.mPlayer.isPlaying()) {
            linPlaying.setVisibility(View.VISIBLE);
            txtPlaying.setText(MusicService.getDataTitle());
            animation = AnimationUtils.loadAnimation(getActivity(), R.anim.disc2);
            btnPlaying.startAnimation(animation);

        } else {
            linPlaying.setVisibility(View.GONE);
            btnPlaying.clearAnimation();
        }
        linPlaying.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // Builds the expected local file from the title on the bar, e.g. a title Song
                // gives <external storage>/NhacKaraoke/Song.mp3. The file must exist and be over
                // 100 bytes, so a missing, empty or tiny file sends Id -1 instead of -2.
                String path = Environment.getExternalStorageDirectory().toString() + "/NhacKaraoke/" + txtPlaying.getText() + ".mp3";
                File file = new File(path);
                if (file.exists() && file.length()>100) {
                    Intent intent = new Intent(getActivity(), PlayerActivity.class);
                    intent.putExtra("Id", String.valueOf(-2));
                    // Both branches start PlayerActivity with request code 100 and differ only in
                    // the Id extra, passed as a string.
                    startActivityForResult(intent, 100);
                } else {
                    Intent intent = new Intent(getActivity(), PlayerActivity.class);
                    intent.putExtra("Id", String.valueOf(-1));
                    startActivityForResult(intent, 100);
                }
            }
        });

// Create the database (MySQLiteHelper)
        try {
            // A failure to create the database is only logged; loadData still runs, and its own
            // catch keeps a failed query from stopping the view from being built.
            openHelper = new MySQLiteHelper(getActivity());
            openHelper.createDataBase();
            openHelper = null;
        } catch (Exception e) {
            Log.i("Database", "Not Create Database 001");
        }
        loadData();
// Action Input Search Focus
        inputSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focusing a field that holds text clears it; the cleared text reaches
                // onTextChanged as empty, which reloads the 50 rows of highest Visiter.
                if (hasFocus && inputSearch.getText().length() > 0)
                    inputSearch.setText("");
            }
        });
// Action Input Search Key Event
        inputSearch.setOnKeyListener(new View.OnKeyListener() {

            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Checking ACTION_DOWN makes each Enter press search once, so the matching
                // ACTION_UP does not run the query again.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    Log.d("Home", "ENTER KEY");
/// Action Click Key Enter ẩn Keyboard
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

                    imm.hideSoftInputFromWindow(inputSearch.getApplicationWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);

                    // The typed text goes through StringtoUnicode.ConvertString and then
                    // ReString.CvString, so the columns are compared with the converted form and
                    // not the raw input.
                    String text = inputSearch.getText().toString();
                    StringtoUnicode cvVnes = new StringtoUnicode();
                    text = cvVnes.ConvertString(text);
                    ReString cvString = new ReString();
                    text = cvString.CvString(text);
                    try {
                        // escape quotes for the SQL literal
                        text = text.replace("'", "''");
                        dataHelper = new SqlQuerys(getActivity());
                        // Title, Artist and Code match as prefixes, Lyric only as an exact value;
                        // shorter titles come first and at most 100 rows return. Doubling quotes
                        // keeps the text inside one literal, e.g. it's becomes 'it''s%'. Empty
                        // text gives LIKE '%', which matches any non-null value.
                        String query = "SELECT * FROM HoaPT WHERE Title LIKE '" + text
                                + "%' OR Artist LIKE '" + text
                                + "%' OR Code LIKE '" + text
                                + "%' OR Lyric ='" + text
                                + "' ORDER BY LENGTH(Title) ASC LIMIT 0,100";
                        Log.d("Home", query);
                        cursor = dataHelper.SELECTSQL(query);
                        cursor.moveToNext();
                        dataHelper.CloseBD();
/// biến của adapter dataHelper kết nối tới cơ sở dữ liệu
                        String[] fromColumns = {
                                "Code",
                                "Title",
                                "Lyric",
                                "Artist"};
/// khai báo mảng textview
                        int[] toViews = {
                                R.id.tvId,// Lấy tvId
                                R.id.tvName,
                                R.id.tvLyric,
                                R.id.tvArtist};
                        // Columns and view ids pair by position: Code to tvId, Title to tvName,
                        // Lyric to tvLyric, Artist to tvArtist. As a CursorAdapter it needs an _id
                        // column in the cursor, which SELECT * must supply; if the constructor
                        // throws, the catch only logs.
                        adapter = new SimpleCursorAdapter(getActivity(),
                                R.layout.hoa_list,
                                cursor,             //cursor
                                fromColumns,        // các cột để ánh xạ
                                toViews             // các textview id để iánh xạ
                        );
/// Hiển thị adapt
                        setListAdapter(adapter);
                    } catch (Exception ex) {
                        Log.i("ARIRANG", "NotSearch SELECT * FROM Avn");
                    }
                }
                // Returning false leaves the key to the EditText's default handling, so the event
                // still reaches the field after the search.
                return false;
            }
        });
//Action Text Change
        inputSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, after ConvertString. Non-empty text searches only when the
                // display is taller than 800 pixels, so on shorter screens typing leaves the list
                // as it was and only Enter searches.
                String text = s.toString();
                StringtoUnicode cvVnes = new StringtoUnicode();
                text = cvVnes.ConvertString(text);
                ReString cvString = new ReString();
// Nếu dữ liệu rỗng thì lấy danh sách mặc định
                if (text.length() != 0) {

                    // Display metrics are read on every keystroke; widthPixels is only logged, and
                    // heightPixels decides whether to search.
                    DisplayMetrics metrics = new DisplayMetrics();
                    getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    int deviceWidth = metrics.widthPixels;
                    int deviceHeight = metrics.heightPixels;
                    Log.i("HOME", "SCREEN WIDTH: " + deviceWidth);
                    Log.i("HOME", "SCREEN HEIGHT: " + deviceHeight);
                    if (deviceHeight > 800) {
                        // CvString runs only inside the height branch, after ConvertString, giving
                        // the same conversion the Enter path uses.
                        text = cvString.CvString(text);
                        try {
                            // escape quotes for the SQL literal
                            text = text.replace("'", "''");
                            dataHelper = new SqlQuerys(getActivity());
                            String query = "SELECT * FROM HoaPT WHERE Title LIKE '" + text
                                    + "%' OR Artist LIKE '" + text
                                    + "%' OR Code LIKE '" + text
                                    + "%' OR Lyric ='" + text
                                    + "' ORDER BY LENGTH(Title) ASC LIMIT 0,100";
                            Log.d("Home", query);
                            cursor = dataHelper.SELECTSQL(query);
                            cursor.moveToNext();
                            dataHelper.CloseBD();
                            String[] fromColumns = {
                                    "Code",
                                    "Title",
                                    "Lyric",
                                    "Artist"};
                            int[] toViews = {
                                    R.id.tvId,// Lấy tvId
                                    R.id.tvName,
                                    R.id.tvLyric,
                                    R.id.tvArtist};
                            adapter = new SimpleCursorAdapter(getActivity(),
                                    R.layout.hoa_list,
                                    cursor,
                                    fromColumns,
                                    toViews);
                            setListAdapter(adapter);
                        }  catch (Exception e) {
                            Log.i("ARIRANG", "NotSearch SELECT * FROM Avn");
                        }
                    }
                } else {
                    try {
                        // Empty text shows the 50 rows of highest Visiter, half the 100 that
                        // loadData shows on first display.
                        String query = "SELECT * FROM HoaPT ORDER BY Visiter DESC LIMIT 0,50";
                        Log.d("Home", query);
                        SqlQuerys querys = new SqlQuerys(getActivity());
                        cursor = querys.SELECTSQL(query);
                        cursor.moveToNext();
                        querys.CloseBD();
// for SimpleCursorAdapter
                        String[] fromColumns = {
                                "Code",
                                "Title",
                                "Lyric",
                                "Artist"};
                        int[] toViews = {
                                R.id.tvId,// Lấy tvId
                                R.id.tvName,
                                R.id.tvLyric,
                                R.id.tvArtist};
                        adapter = new SimpleCursorAdapter(getActivity(),
                                R.layout.hoa_list,
                                cursor,
                                fromColumns,
                                toViews);
                        setListAdapter(adapter);
                    } catch (Exception ex) {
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
        // Top margin is the bar height, plus 12 on KitKat and older, plus the status bar height;
        // e.g. heightBar 56 and a status bar of 25 on API 19 give 93.
        int heightBar = MainActivity.heightBar;
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT)
            heightBar = heightBar + 12;
        LinearLayout mainLayout = (LinearLayout) rootView.findViewById(R.id.mainLayout);
        // The cast needs mainLayout's parent to give it MarginLayoutParams; setLayoutParams is
        // called again so the changed margin is applied.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mainLayout.getLayoutParams();
        params.topMargin = heightBar + MainActivity.getStatusBarHeight(getActivity());
        mainLayout.setLayoutParams(params);

        return rootView;
    }

    /**
     * Fills the list with the 100 rows of highest Visiter through a short-lived SqlQuerys; any
     * exception is logged and the list keeps whatever adapter it had.
     */
    private void loadData() {
        try {
// for SimpleCursorAdapter
            String query = "SELECT * FROM HoaPT ORDER BY Visiter DESC LIMIT 0,100";
            Log.d("Home Page", query);
            SqlQuerys querys = new SqlQuerys(getActivity());
            cursor = querys.SELECTSQL(query);
            cursor.moveToNext();
            querys.CloseBD();
            String[] fromColumns = {
                    "Code",
                    "Title",
                    "Lyric",
                    "Artist"};
            int[] toViews = {
                    R.id.tvId,// Lấy tvId
                    R.id.tvName,
                    R.id.tvLyric,
                    R.id.tvArtist};
            adapter = new SimpleCursorAdapter(getActivity(),
                    R.layout.hoa_list,
                    cursor,
                    fromColumns,
                    toViews);
            setListAdapter(adapter);
        } catch (Exception ex) {
            Log.i("SELECT", "Not SELECT SQL");
        }
    }

    /**
     * Counts whole calendar days from d1 to d2 by cutting both to midnight and stepping c1 one day
     * at a time while it is before c2; e.g. d1 at 23:00 and d2 two days later at 01:00 give 2. If
     * d1 falls on or after d2's day the loop never runs and 0 returns. Time grows with the gap,
     * one pass per day.
     */
    public static long daysBetween(Date d1, Date d2) {
        Calendar c1 = getDatePart(d1);
        Calendar c2 = getDatePart(d2);
        long daysBetween = 0;
        while (c1.before(c2)) {
            c1.add(Calendar.DAY_OF_MONTH, 1);
            daysBetween++;
        }
        return daysBetween;
    }

    /**
     * Returns a new Calendar in the default time zone holding date with hour, minute, second and
     * millisecond set to zero, i.e. the local midnight that starts that day.
     */
    public static Calendar getDatePart(Date date) {
        Calendar c = Calendar.getInstance(); // get the current date
        c.setTime(date); // set the calendar date/time
        c.set(Calendar.HOUR_OF_DAY, 0); // set the hour to 12am
        c.set(Calendar.MINUTE, 0); // set minute in hour
        c.set(Calendar.SECOND, 0); // set second in minute
        c.set(Calendar.MILLISECOND, 0); // set millisecond in second
        return c; // return the date part
    }
}
