/*
 * Holds one contact's fields as UserDao reads them from and writes them to tb_contacts, plus
 * header, a sort letter that UserUtils sets. Getters and setters store values with no checks. sex
 * starts at -1, and latitude and longitude stay null until they are set.
 */
package com.easemob.chatuidemo.domain;

/**
 * A contact row of tb_contacts: a friend, a candidate or a blacklisted user, told apart by status.
 */
public class User {
	private String username;
	/**
	 * This is not a tb_contacts column; UserUtils.setUserHeader fills it from the username's first
	 * letter, so "bob" gives "B" while "3x" or an empty name gives "#".
	 */
	private String header;
	/** the photo URL, column cloud */
	private String avatar;
	/** the local photo file */
	private String photo;
	private int psize;
	/** -1 until set, so UserDao.setContact leaves the column alone */
	private int sex = -1;
	private int dateOfBirth;
	private String belroliaId;
	/**
	 * A new User has status 0, the same as the column default in tb_contacts.
	 */
	private int status;
	private int createdAt;
	/**
	 * A boxed Double, so an unset position reads as null even though the setters take a primitive
	 * double; a caller that unboxes the getter's result must check for null first.
	 */
	private Double latitude;
	private Double longitude;

	public User() {
	}

	public User(String username) {
		this.username = username;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public int getPsize() {
		return psize;
	}

	public void setPsize(int psize) {
		this.psize = psize;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public int getDateOfBirth() {
		return dateOfBirth;
	}

	public void setDateOfBirth(int dateOfBirth) {
		this.dateOfBirth = dateOfBirth;
	}

	public String getBelroliaId() {
		return belroliaId;
	}

	public void setBelroliaId(String belroliaId) {
		this.belroliaId = belroliaId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(int createdAt) {
		this.createdAt = createdAt;
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
}
