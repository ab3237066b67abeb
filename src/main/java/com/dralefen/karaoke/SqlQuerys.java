/*
 * Wraps one SQLite database file, opened writable as soon as an instance is built. It holds
 * column- and table-name constants, per-table insert, update, delete and select-all methods for
 * Avn, Cvn, MusicCore and VietKtv, plus a raw query and a TimeOut update. onCreate and onUpgrade
 * are empty, so the helper creates no tables and every query relies on the tables already being in
 * the file. Each instance keeps its database in one field for its whole life, so a caller builds
 * an instance, runs its calls, reads and closes any returned Cursor, then calls CloseBD.
 */
package com.dralefen.karaoke;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SqlQuerys extends SQLiteOpenHelper {

	// CLASS LUU THONG TINH TRONG DU LIEU
	public static final String CL_Id = "_id";
	/**
	 * Column names shared by the tables below; ContentValues keys and where clauses are built from
	 * them, so a rename must match the columns in the database file.
	 */
	public static final String CL_Code = "Code";
	public static final String CL_Title = "Title";
	public static final String CL_Ascii = "Ascii";
	public static final String CL_Artist = "Artist";
	public static final String CL_ArtistCii = "ArtistCii";
	public static final String CL_NameSort = "NameSort";
	public static final String CL_Lyric = "Lyric";
	public static final String CL_Sort = "Sort";
	public static final String CL_Vol = "Vol";
	public static final String CL_Like = "Like";
	public static final String CL_Times = "Times";
	public static final String CL_Genre = "Genre";
	public static final String CL_CurVersion = "CurVersion";
	public static final String CL_CatId = "CatId";
	public static final String CL_Visiter = "Visiter";
	public static final String CL_Active = "Active";
	public static final String CL_IdUpdate = "IdUpdate";
	public static final String CL_Phut = "Phut";
	public static final String CL_Date = "Date";
	// TEN DU LIEU
	
	private static final int DB_VERSION = 2;
	
	/**
	 * Table names; ShowDetail checks the same "Avn" text as a literal, so renaming it here alone
	 * leaves that check out of step.
	 */
	public static final String TB_ARI = "Avn";
	public static final String TB_CAL = "Cvn";
	public static final String TB_MUS = "MusicCore";
	public static final String TB_VIE = "VietKtv";
	public static final String TB_CUR = "CkVersion";
	public static final String TB_TIME = "TimeOut";
	private static final String DB_NAME = "dbMaSoKaraoke.sqlite";
	/**
	 * Set once by the constructor and shared by every method; after CloseBD closes it, this
	 * instance cannot run further queries.
	 */
	private SQLiteDatabase database = null;

	/**
	 * getWritableDatabase opens or creates the file right away and throws SQLiteException if it
	 * cannot be opened for writing.
	 */
	public SqlQuerys(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		database = this.getWritableDatabase();
	}

	/**
	 * Empty, so a new file gets no tables from this helper.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	/**
	 * Empty: moving to DB_VERSION 2 only records the new version number, and no schema or data
	 * changes.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
	

	// CLASS ARIRANG
	public void UPDATE_NHACLOVE(Arirang data, Integer Idnhac) {
		// Writes only the Like column on the Avn row whose _id equals Idnhac; a null Idnhac
		// becomes "_id =null", which matches no row, and the updated-row count is discarded.
		ContentValues values = new ContentValues();
		values.put(CL_Like, data.getLike());
		database.update(TB_ARI, values, CL_Id + " =" + Idnhac, null);
	}
	
	/**
	 * Sets no Ascii or Like column, so those take the table defaults; insertOrThrow raises
	 * SQLException on a constraint failure instead of returning -1.
	 */
	public void INSERT_Avn(Arirang data) {
		ContentValues values = new ContentValues();
		values.put(CL_Code, data.getCode());
		values.put(CL_Title, data.getTitle());
		values.put(CL_Artist, data.getArtist());
		values.put(CL_ArtistCii, data.getArtistCii());
		values.put(CL_Lyric, data.getLyric());
		values.put(CL_Sort, data.getSort());
		values.put(CL_Vol, data.getVol());
		values.put(CL_Genre, data.getSave());
		values.put(CL_Visiter, data.getVisiter());
		database.insertOrThrow(TB_ARI, null, values);
	}

	public void DELETE_Avn(int id) {
		database.delete(TB_ARI, CL_Id + " = " + id, null);
	}

	/**
	 * Overwrites all listed columns, including Ascii and Like, which INSERT_Avn leaves out.
	 */
	public void UPDATE_Avn(Arirang data, int id) {
		ContentValues values = new ContentValues();
		values.put(CL_Code, data.getCode());
		values.put(CL_Title, data.getTitle());
		values.put(CL_Ascii, data.getAscii());
		values.put(CL_Artist, data.getArtist());
		values.put(CL_ArtistCii, data.getArtistCii());
		values.put(CL_Lyric, data.getLyric());
		values.put(CL_Sort, data.getSort());
		values.put(CL_Vol, data.getVol());
		values.put(CL_Genre, data.getGenre());
		values.put(CL_Visiter, data.getVisiter());
		values.put(CL_Like, data.getLike());
		database.update(TB_ARI, values, CL_Code + " = " + id, null);
	}

	/**
	 * Touches only Visiter, matched by _id, and leaves the rest of the row as it is.
	 */
	public void UPDATE_Avn_Visiter(Arirang data, int id) {
		ContentValues values = new ContentValues();
		values.put(CL_Visiter, data.getVisiter());
		database.update(TB_ARI, values, CL_Id + " = " + id, null);
	}
	
	/**
	 * Stores getSave in the Genre column, the same column INSERT_Avn fills from getSave.
	 */
	public void UPDATE_Avn_SAVE(Arirang data, int id) {
		ContentValues values = new ContentValues();
		values.put(CL_Genre, data.getSave());
		database.update(TB_ARI, values, CL_Id + " = " + id, null);
	}

	/**
	 * All-null arguments return every column and row in storage order; the caller owns the Cursor
	 * and must close it.
	 */
	public Cursor SELECT_ALL_Avn() {
		Cursor cursor = database.query(TB_ARI, null, null, null, null, null,
				null);
		return cursor;
	}

	// CLASS CALIFONIA
	
		public void INSERT_Cvn(Califonia data) {
		// Cvn rows get the Avn insert columns minus Vol and Genre.
		ContentValues values = new ContentValues();
		values.put(CL_Code, data.getCode());
		values.put(CL_Title, data.getTitle());
		values.put(CL_Artist, data.getArtist());
		values.put(CL_ArtistCii, data.getArtistCii());
		values.put(CL_Lyric, data.getLyric());
		values.put(CL_Sort, data.getSort());
		values.put(CL_Visiter, data.getVisiter());
		database.insertOrThrow(TB_CAL, null, values);
	}

	public void DELETE_Cvn(int id) {
		database.delete(TB_CAL, CL_Id + " = " + id, null);
	}

	public void UPDATE_Cvn(Califonia data, int id) {
		ContentValues values = new ContentValues();
		values.put(CL_Code, data.getCode());
		values.put(CL_Title, data.getTitle());
		values.put(CL_Artist, data.getArtist());
		values.put(CL_ArtistCii, data.getArtistCii());
		values.put(CL_Lyric, data.getLyric());
		values.put(CL_Sort, data.getSort());
		values.put(CL_Visiter, data.getVisiter());
		database.update(TB_CAL, values, CL_Id + " = " + id, null);
	}

	public Cursor SELECT_ALL_Cvn() {
		Cursor cursor = database.query(TB_CAL, null, null, null, null, null,
				null);
		return cursor;
	}

	// CLASS MUSICCORE
	
		public void INSERT_MusicCore(MusicCore data) {
		ContentValues values = new ContentValues();
		values.put(CL_Code, data.getCode());
		values.put(CL_Title, data.getTitle());
		values.put(CL_Artist, data.getArtist());
		values.put(CL_ArtistCii, data.getArtistCii());
		values.put(CL_Lyric, data.getLyric());
		values.put(CL_Sort, data.getSort());
		values.put(CL_Vol, data.getVol());
		values.put(CL_Visiter, data.getVisiter());
		database.insertOrThrow(TB_MUS, null, values);
	}

	public void DELETE_MusicCore(int id) {
		database.delete(TB_MUS, CL_Id + " = " + id, null);
	}

	public void UPDATE_MusicCore(MusicCore data, int id) {
		ContentValues values = new ContentValues();
		values.put(CL_Code, data.getCode());
		values.put(CL_Title, data.getTitle());
		values.put(CL_Artist, data.getArtist());
		values.put(CL_ArtistCii, data.getArtistCii());
		values.put(CL_Lyric, data.getLyric());
		values.put(CL_Sort, data.getSort());
		values.put(CL_Vol, data.getVol());
		values.put(CL_Visiter, data.getVisiter());
		database.update(TB_MUS, values, CL_Id + " = " + id, null);
	}

	public Cursor SELECT_ALL_MusicCore() {
		Cursor cursor = database.query(TB_MUS, null, null, null, null, null,
				null);
		return cursor;
	}

	// CLASS VIETKTV
	
		public void INSERT_VietKtv(VietKtv data) {
		// VietKtv stores Times where the other tables store Vol.
		ContentValues values = new ContentValues();
		values.put(CL_Code, data.getCode());
		values.put(CL_Title, data.getTitle());
		values.put(CL_Artist, data.getArtist());
		values.put(CL_ArtistCii, data.getArtistCii());
		values.put(CL_Lyric, data.getLyric());
		values.put(CL_Sort, data.getSort());
		values.put(CL_Times, data.getTimes());
		values.put(CL_Visiter, data.getVisiter());
		database.insertOrThrow(TB_VIE, null, values);
	}

	public void DELETE_VietKtv(int id) {
		database.delete(TB_VIE, CL_Id + " = " + id, null);
	}

	public void UPDATE_VietKtv(VietKtv data, int id) {
		ContentValues values = new ContentValues();
		values.put(CL_Code, data.getCode());
		values.put(CL_Title, data.getTitle());
		values.put(CL_Artist, data.getArtist());
		values.put(CL_ArtistCii, data.getArtistCii());
		values.put(CL_Lyric, data.getLyric());
		values.put(CL_Sort, data.getSort());
		values.put(CL_Times, data.getTimes());
		values.put(CL_Visiter, data.getVisiter());
		database.update(TB_VIE, values, CL_Id + " = " + id, null);
	}

	public Cursor SELECT_ALL_VietKtv() {
		Cursor cursor = database.query(TB_VIE, null, null, null, null, null,
				null);
		return cursor;
	}

	// tim kiem
	
		public Cursor SELECTSQL(String SQL) {
		// Runs the string exactly as given, with no bind arguments; the caller builds the whole
		// statement, as ShowDetail does from its table name and id.
		Cursor cursor = database.rawQuery(SQL, null);
		return cursor;
	}
	
	//UPDATE TIME
		public void UPDATE_TIME(TimeOut data, int id) {
			// Writes Phut and Date from the TimeOut onto the row whose _id is id; the TimeOut's
			// own Id is not read.
			ContentValues values = new ContentValues();
			values.put(CL_Phut, data.getPhut());
			values.put(CL_Date, data.getDate());
			database.update(TB_TIME, values, CL_Id + " = " + id, null);
		}
		
	/**
	 * The null and isOpen checks make a second call do nothing.
	 */
	public void CloseBD() {
		if (database != null)
			if (database.isOpen())
				database.close();
		
	}
}
