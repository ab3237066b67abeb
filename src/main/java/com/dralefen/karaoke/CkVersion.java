/*
 * Holds three public fields whose accessor names differ from the field names: getId and setId use
 * _id, getVersion and setVersion use CurVersion, getDate and setDate use CDate.
 */
package com.dralefen.karaoke;

public class CkVersion {
	public Integer _id;
	public Float CurVersion;
	public String CDate;
	public Integer getId() {
		return _id;
	}
	public void setId(Integer id) {
		this._id = id;
	}
	public Float getVersion() {
		return CurVersion;
	}
	public void setVersion(Float version) {
		this.CurVersion = version;
	}
	public String getDate() {
		return CDate;
	}
	public void setDate(String date) {
		this.CDate = date;
	}
	

}
