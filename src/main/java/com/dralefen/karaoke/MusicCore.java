/*
 * Holds one record in nine public fields with a getter and setter each; these are the Arirang
 * fields minus Save, Genre, Ascii and Like, and nothing is validated or copied.
 */
package com.dralefen.karaoke;

public class MusicCore {
	/**
	 * Code and Visiter are boxed and start as null, so arithmetic on an unset getter result throws
	 * NullPointerException.
	 */
	public Integer Code;
    public String Title;
    public String Artist;
    public String Lyric;
    public String Sort;
    public String Vol;
    public Integer Visiter;
    public String NameCii;
    public String ArtistCii;
	
	/**
	 * Returns whatever was last stored, or null if no setter has run.
	 */
	public Integer getCode() {
		return Code;
	}
	public void setCode(Integer code) {
		this.Code = code;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		this.Title = title;
	}
	public String getArtist() {
		return Artist;
	}
	public void setArtist(String artist) {
		this.Artist = artist;
	}
	public String getArtistCii() {
		return ArtistCii;
	}
	public void setArtistCii(String artistCii) {
		this.ArtistCii = artistCii;
	}
	public String getLyric() {
		return Lyric;
	}
	public void setLyric(String lyric) {
		this.Lyric = lyric;
	}
	public String getSort() {
		return Sort;
	}
	public void setSort(String sort) {
		this.Sort = sort;
	}
	public String getVol() {
		return Vol;
	}
	public void setVol(String vol) {
		this.Vol = vol;
	}
	public Integer getVisiter() {
		return Visiter;
	}
	public void setVisiter(Integer visiter) {
		this.Visiter = visiter;
	}
	public String getNameCii() {
		return NameCii;
	}
	public void setNameCii(String nameCii) {
		this.NameCii = nameCii;
	}
}
