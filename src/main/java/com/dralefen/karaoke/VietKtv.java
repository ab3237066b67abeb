/*
 * Holds one VietKtv row in public fields set directly by whoever reads the table, each returned
 * unchanged by its getter. The boxed types let Code and Visiter stay null.
 */
package com.dralefen.karaoke;

/**
 * Record of the VietKtv table, with the Califonia fields plus Times.
 */
public class VietKtv {
	public Integer Code;
	public String Title;
	public String Artist;
	public String ArtistCii;
	public String Lyric;
	public String Sort;
	public String Times;
	public Integer Visiter;

	public Integer getCode() {
		return Code;
	}
	public String getTitle() {
		return Title;
	}
	public String getArtist() {
		return Artist;
	}
	public String getArtistCii() {
		return ArtistCii;
	}
	public String getLyric() {
		return Lyric;
	}
	public String getSort() {
		return Sort;
	}
	public String getTimes() {
		return Times;
	}
	public Integer getVisiter() {
		return Visiter;
	}
}
