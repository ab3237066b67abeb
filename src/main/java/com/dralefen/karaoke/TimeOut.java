/*
 * Holds one TimeOut row's Id, Phut and Date; SqlQuerys.UPDATE_TIME writes Phut and Date under its
 * own id argument.
 */
package com.dralefen.karaoke;

public class TimeOut {
	public Integer Id;
	public Integer Phut;
	public String Date;
	public Integer getId() {
		return Id;
	}
	public void setId(Integer id) {
		Id = id;
	}
	public Integer getPhut() {
		return Phut;
	}
	public void setPhut(Integer phut) {
		Phut = phut;
	}
	public String getDate() {
		return Date;
	}
	public void setDate(String date) {
		Date = date;
	}
	
}
