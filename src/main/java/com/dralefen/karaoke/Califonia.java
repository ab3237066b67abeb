/*
 * Holds one record in eight public fields with a getter and setter each; the fields are a subset
 * of those in Arirang, without Save, Vol, Genre, Ascii or Like.
 */
package com.dralefen.karaoke;

public class Califonia {
	/**
	 * Code and Visiter are Integer objects left null until assigned, so unboxing them before
	 * assignment throws NullPointerException.
	 */
	public Integer Code;
    public String Title;
    public String Artist;
    public String Lyric;
    public String Sort;
    public Integer Visiter;
    public String ArtistCii;
    public String NameCii;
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
}
