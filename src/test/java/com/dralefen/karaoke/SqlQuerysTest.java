/*
 * Exercises the insert, update and delete calls of SqlQuerys on the shipped database and reads the
 * results back through a separate connection. Each batch of writes closes its connection before
 * read() opens a new one, and every read is compared as a flat string.
 */
package com.dralefen.karaoke;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import org.junit.Test;

/** The writes of SqlQuerys on the shipped database. */
public class SqlQuerysTest extends AppTest {

	private String read(String sql) {
		SqlQuerys db = new SqlQuerys(app);
		Cursor cursor = db.SELECTSQL(sql);
		StringBuilder rows = new StringBuilder();
		while (cursor.moveToNext()) {
			for (int i = 0; i < cursor.getColumnCount(); i++)
				rows.append(i == 0 ? "" : "|").append(cursor.getString(i));
			rows.append(";");
		}
		cursor.close();
		db.CloseBD();
		return rows.toString();
	}

	@Test
	public void avnInsertUpdateVisitSaveFavouriteAndDelete() {
		SqlQuerys db = new SqlQuerys(app);
		Arirang song = new Arirang();
		song.setCode(50008);
		song.setTitle("Bài Mới");
		song.setArtist("Ca Sĩ");
		song.setArtistCii("ca si");
		song.setLyric("Lời");
		song.setSort("B");
		song.setVol("vol62");
		song.setSave("Nhạc Trẻ");
		song.setVisiter(1);
		db.INSERT_Avn(song);
		db.CloseBD();
		// The value set by setSave lands in the Genre column, and Like starts at 0.
		assertEquals("Bài Mới|ca si|vol62|Nhạc Trẻ|1|0;",
				read("SELECT Title, ArtistCii, Vol, Genre, Visiter, Like FROM Avn WHERE Code = 50008"));

		db = new SqlQuerys(app);
		song.setTitle("Bài Sửa");
		song.setGenre("Remix");
		song.setAscii("bai sua");
		song.setLike(0);
		// UPDATE_Avn is keyed by Code, while the later updates and the delete take _id 8, the id
		// the new row received.
		db.UPDATE_Avn(song, 50008);
		song.setVisiter(9);
		db.UPDATE_Avn_Visiter(song, 8);
		song.setSave("Trữ Tình");
		// UPDATE_Avn_SAVE overwrites the Remix genre set above, so the read shows Trữ Tình.
		db.UPDATE_Avn_SAVE(song, 8);
		song.setLike(1);
		db.UPDATE_NHACLOVE(song, 8);
		db.CloseBD();
		assertEquals("8|Bài Sửa|bai sua|Trữ Tình|9|1;",
				read("SELECT _id, Title, Ascii, Genre, Visiter, Like FROM Avn WHERE Code = 50008"));

		db = new SqlQuerys(app);
		db.DELETE_Avn(8);
		db.CloseBD();
		assertEquals("", read("SELECT * FROM Avn WHERE Code = 50008"));
	}

	@Test
	public void cvnMusicCoreAndVietKtvInsertUpdateAndDelete() {
		SqlQuerys db = new SqlQuerys(app);
		Califonia cvn = new Califonia();
		cvn.setCode(1104);
		cvn.setTitle("Cơn Mưa");
		db.INSERT_Cvn(cvn);
		MusicCore core = new MusicCore();
		core.setCode(2203);
		core.setVol("mc14");
		db.INSERT_MusicCore(core);
		VietKtv ktv = new VietKtv();
		ktv.Code = 3303;
		ktv.Times = "5:10";
		db.INSERT_VietKtv(ktv);
		cvn.setTitle("Cơn Mưa Hạ");
		// The new rows received _id 4, 3 and 3, which the updates and deletes use.
		db.UPDATE_Cvn(cvn, 4);
		core.setVol("mc15");
		db.UPDATE_MusicCore(core, 3);
		ktv.Times = "5:20";
		db.UPDATE_VietKtv(ktv, 3);
		db.CloseBD();
		assertEquals("4|Cơn Mưa Hạ;", read("SELECT _id, Title FROM Cvn WHERE Code = 1104"));
		assertEquals("3|mc15;", read("SELECT _id, Vol FROM MusicCore WHERE Code = 2203"));
		assertEquals("3|5:20;", read("SELECT _id, Times FROM VietKtv WHERE Code = 3303"));

		db = new SqlQuerys(app);
		db.DELETE_Cvn(4);
		db.DELETE_MusicCore(3);
		db.DELETE_VietKtv(3);
		db.CloseBD();
		// After the deletes, the three tables count 3, 2 and 2.
		assertEquals("3|2|2;", read("SELECT (SELECT COUNT(*) FROM Cvn), (SELECT COUNT(*) FROM MusicCore), "
				+ "(SELECT COUNT(*) FROM VietKtv)"));
	}

	@Test
	public void updateTimeWritesTheTimeOutRow() {
		SqlQuerys db = new SqlQuerys(app);
		TimeOut time = new TimeOut();
		time.setPhut(15);
		time.setDate("12/12/2026");
		// Writes Phut and Date into the TimeOut row with _id 1.
		db.UPDATE_TIME(time, 1);
		db.CloseBD();
		assertEquals("15|12/12/2026;", read("SELECT Phut, Date FROM TimeOut WHERE _id = 1"));
	}
}
