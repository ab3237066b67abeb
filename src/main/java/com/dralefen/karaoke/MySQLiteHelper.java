package com.dralefen.karaoke;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Serves a prebuilt database shipped in assets instead of building tables in code.
 */
public class MySQLiteHelper extends SQLiteOpenHelper {

  private static String DB_PATH = "data/data/com.dralefen.karaoke/databases";
  private static final String DB_NAME = "dbMaSoKaraoke.sqlite";
  private static final int DATABASE_VERSION = 1;
  private final Context myContext;

  public MySQLiteHelper(Context context) {
    super(context, DB_NAME, null, DATABASE_VERSION);
    this.myContext = context;
    DB_PATH = context.getDatabasePath(DB_NAME).getParent();
  }

  /**
   * Left empty because the tables arrive with the copied asset file.
   */
  @Override
  public void onCreate(SQLiteDatabase db) {
  }

  /**
   * Call this before opening the database. It copies the asset only when no readable database is
   * found.
   */
  public void createDataBase() {
    boolean dbExist = false;
    try {
      dbExist = checkDataBase();
    } catch (SQLiteException e) {
      e.printStackTrace();
      throw new Error("database dose not exist");
    }
    if (!dbExist) {
      try {
        this.copyDataBase();
      } catch (IOException e) {
        e.printStackTrace();
        throw new Error("Error copying database");
      }
      // Opening once after the copy lets the helper register the copied file.
      this.getReadableDatabase();
    }
  }

  // check if database already exist to avoid re-copying the file each time you
  // open the application.
  // return true if it exists, false if it doesn't
  private boolean checkDataBase() {
    // Any failure to open the file read-only counts as "not there" and triggers a fresh copy.
    SQLiteDatabase checkDb = null;
    try {
      File list[] = { myContext.getDatabasePath(DB_NAME) };
      for (File file : list) {if (file.exists()) {Log.i("Database", "Found");String path = file.getAbsolutePath();Log.i("Database Path", path);checkDb = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);} else { Log.i("Database", "Not Found");}
      }
    } catch (SQLiteException e) {Log.i("Database", "Not Found");}
    // The database is only opened to test it, so it is closed straight away.
    if (checkDb != null) {checkDb.close();}
  return checkDb != null;
  }

  // copy your assets db to the new system DB
  private void copyDataBase() throws IOException {
    // Open your local db as the input stream
    InputStream myInput = myContext.getAssets().open(DB_NAME);
    // Path of the database file to write
    String outFileName = DB_PATH + "/" + DB_NAME;
    // if the path does not exist
    File f = new File(DB_PATH);
    if (!f.exists()){f.mkdir();}
    // Open the target file as the output stream; both streams are closed even if the copy fails
    try (InputStream input = myInput; OutputStream myOutput = new FileOutputStream(outFileName)) {
      // transfer bytes from the input file to the output file
      byte[] buffer = new byte[1024];
      int length;
      // read() returns -1 at end of stream, which ends the loop. Each pass writes only the bytes
      // read, so a short last chunk adds no padding.
      while ((length = input.read(buffer)) > 0) {
        myOutput.write(buffer, 0, length);
      }
      myOutput.flush();
    }
  }

  /**
   * When the version number rises, the old file is replaced by the asset copy, so any data written
   * on the device is lost.
   */
  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    if (newVersion > oldVersion) {
      myContext.deleteDatabase(DB_NAME);
      try {
        copyDataBase();
      } catch (IOException e) {
        // A failed copy is only logged here, unlike createDataBase, which throws.
        e.printStackTrace();
      }
    }
  }
}
