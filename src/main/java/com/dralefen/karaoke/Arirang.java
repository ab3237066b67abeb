/*
 * Holds one record as thirteen public fields, each with a getter and setter; because the fields
 * are public, callers can read or write them directly and bypass the accessors, and no accessor
 * validates or copies anything.
 */
package com.dralefen.karaoke;

public class Arirang {
	/**
	 * Code, Visiter and Like are boxed Integer values that stay null until set, so unboxing a
	 * getter result before the setter has run throws NullPointerException.
	 */
	public Integer Code;
    public String Title;
    public String Artist;
    public String Lyric;
    public String Sort;
    public String Save;
    public String Vol;
    public Integer Visiter;
    public String ArtistCii;
    public String NameCii;
    public String Genre;
    public String Ascii;
    public Integer Like;
    
	public Integer getCode() {
		return Code;
	}
	public void setCode(Integer code) {
		Code = code;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getArtist() {
		return Artist;
	}
	public void setArtist(String artist) {
		Artist = artist;
	}
	public String getArtistCii() {
		return ArtistCii;
	}
	public void setArtistCii(String artistCii) {
		ArtistCii = artistCii;
	}
	public String getLyric() {
		return Lyric;
	}
	public void setLyric(String lyric) {
		Lyric = lyric;
	}
	public String getSort() {
		return Sort;
	}
	public void setSort(String sort) {
		Sort = sort;
	}
	public String getSave() {
		return Save;
	}
	public void setSave(String save) {
		Save = save;
	}
	public String getVol() {
		return Vol;
	}
	public void setVol(String vol) {
		Vol = vol;
	}
	public Integer getVisiter() {
		return Visiter;
	}
	public void setVisiter(Integer visiter) {
		Visiter = visiter;
	}
	public String getNameCii() {
		return NameCii;
	}
	public void setNameCii(String nameCii) {
		NameCii = nameCii;
	}
	public String getGenre() {
		return Genre;
	}
	public void setGenre(String genre) {
		Genre = genre;
	}
	public String getAscii() {
		return Ascii;
	}
	public void setAscii(String ascii) {
		Ascii = ascii;
	}
	/**
	 * Returns the stored reference as is; no default replaces a value that was never set.
	 */
	public Integer getLike() {
		return Like;
	}
	public void setLike(Integer like) {
		Like = like;
	}
}
