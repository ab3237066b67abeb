/*
 * Holds one record in ten public fields with a getter and setter each; getId and setId read and
 * write the _id field, and every Integer field is null until set.
 */
package com.dralefen.karaoke;

public class NhacKaraoke {
	/**
	 * _id is reached through getId and setId, not through accessors named after the field.
	 */
	public Integer _id;
	public String Name;
	public Integer Status;
	public Integer IdUpdate;
	public String Title;
	public String TitleAscii;
	public String Link;
	/**
	 * CatId is a String, not an Integer; PlayListActivity likewise reads a CatId column as text
	 * and parses it to an int before using it in a query.
	 */
	public String CatId;
	public Integer Visiter;
	public Integer Active;
	
	public Integer getId() {
		return _id;
	}
	public void setId(Integer id) {
		this._id = id;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		this.Name = name;
	}
	public Integer getStatus() {
		return Status;
	}
	public void setStatus(Integer status) {
		this.Status = status;
	}
	public Integer getIdUpdate() {
		return IdUpdate;
	}
	public void setIdUpdate(Integer idUpdate) {
		this.IdUpdate = idUpdate;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		this.Title = title;
	}
	public String getTitleAscii() {
		return TitleAscii;
	}
	public void setTitleAscii(String titleAscii) {
		this.TitleAscii = titleAscii;
	}
	public String getLink() {
		return Link;
	}
	public void setLink(String link) {
		this.Link = link;
	}
	public String getCatId() {
		return CatId;
	}
	public void setCatId(String catId) {
		this.CatId = catId;
	}
	public Integer getVisiter() {
		return Visiter;
	}
	public void setVisiter(Integer visiter) {
		this.Visiter = visiter;
	}
	public Integer getActive() {
		return Active;
	}
	public void setActive(Integer active) {
		this.Active = active;
	}
}
