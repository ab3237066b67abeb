/*
 * Checks helper rules that the screens use, with no activity running: accent-free lowercasing,
 * rewriting of informal spellings, size labels from two classes, and day counts between two times.
 */
package com.dralefen.karaoke;

import static org.junit.Assert.assertEquals;

import com.dralefen.slidelist.Califonia_Fragment;
import com.dralefen.slidelist.Off_Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.GregorianCalendar;

/** The search, size and date rules that the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void convertStringLowercasesAndDropsVietnameseAccents() {
		StringtoUnicode unicode = new StringtoUnicode();
		// Đ becomes d and each accented vowel becomes its bare letter, while apostrophes and
		// digits stay.
		assertEquals("duong ve que", unicode.ConvertString("Đường Về Quê"));
		assertEquals("anh trang ben song", unicode.ConvertString("ÁNH TRĂNG BÊN SÔNG"));
		assertEquals("em yeu ky niem", unicode.ConvertString("Em yêu kỷ niệm"));
		assertEquals("rock'n 2", unicode.ConvertString("Rock'n 2"));
	}

	@Test
	public void cvStringRewritesInformalSpellings() {
		ReString re = new ReString();
		// "vol 61" loses its space, j and dy become gi and di, tai, iu and cafe become tay, yeu
		// and ca phe, and a lone a or e becomes anh or em.
		assertEquals("vol61", re.CvString("vol 61"));
		assertEquals("chia tay", re.CvString("chia tai"));
		assertEquals("em di dau gi", re.CvString("em dy dau j"));
		assertEquals("gi ai", re.CvString("j ai"));
		assertEquals("anh yeu em", re.CvString("anh iu em"));
		assertEquals("ly ca phe", re.CvString("ly cafe"));
		assertEquals("anh khac hay em khac", re.CvString("a khac hay e khac"));
		assertEquals("anh khac", re.CvString("a khac"));
	}

	@Test
	public void readableFileSizePicksTheUnit() {
		assertEquals("0", Off_Fragment.readableFileSize(0));
		// 1536 / 1024 = 1.5 KB; 2469606195 / 1024³ ≈ 2.30, shown as 2.3 GB; zero gets no unit at
		// all.
		assertEquals("512 B", Off_Fragment.readableFileSize(512));
		assertEquals("1.5 KB", Off_Fragment.readableFileSize(1536));
		assertEquals("1 MB", MusicService.readableFileSize(1048576));
		assertEquals("2.3 GB", MusicService.readableFileSize(2469606195L));
	}

	@Test
	public void daysBetweenCountsCalendarDays() {
		// Months are 0-based. Two hours across midnight count 1, hours within one day count 0, and
		// an end before the start counts 0. From the last day of month 0 to the 4th of month 2,
		// over a 28-day February, the count is 28 + 4 = 32.
		assertEquals(1, Califonia_Fragment.daysBetween(new GregorianCalendar(2026, 4, 10, 23, 0).getTime(),
				new GregorianCalendar(2026, 4, 11, 1, 0).getTime()));
		assertEquals(0, Califonia_Fragment.daysBetween(new GregorianCalendar(2026, 4, 10, 1, 0).getTime(),
				new GregorianCalendar(2026, 4, 10, 23, 0).getTime()));
		assertEquals(0, Califonia_Fragment.daysBetween(new GregorianCalendar(2026, 4, 12, 1, 0).getTime(),
				new GregorianCalendar(2026, 4, 10, 1, 0).getTime()));
		assertEquals(32, Califonia_Fragment.daysBetween(new GregorianCalendar(2026, 0, 31, 12, 0).getTime(),
				new GregorianCalendar(2026, 2, 4, 12, 0).getTime()));
	}
}
