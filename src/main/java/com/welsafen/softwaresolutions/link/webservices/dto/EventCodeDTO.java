/*
 * One event code definition. Gson's @SerializedName maps each JSON key (active, category, color1,
 * color2, description, id, title) onto the m-prefixed fields, so a field can be renamed freely but
 * its annotation string must match the key. The colours stay plain ints.
 */
package com.welsafen.softwaresolutions.link.webservices.dto;

import com.google.gson.annotations.SerializedName;

public class EventCodeDTO {
	@SerializedName("active")
	private boolean mActive;

	@SerializedName("category")
	private int mCategory;

	@SerializedName("color1")
	private int mColor1;

	@SerializedName("color2")
	private int mColor2;

	@SerializedName("description")
	private String mDescription;

	@SerializedName("id")
	private int mId;

	@SerializedName("title")
	private String mTitle;

	public boolean getActive() {
		return mActive;
	}

	public int getCategory() {
		return mCategory;
	}

	public int getColor1() {
		return mColor1;
	}

	public int getColor2() {
		return mColor2;
	}

	public String getDescription() {
		return mDescription;
	}

	public int getId() {
		return mId;
	}

	public String getTitle() {
		return mTitle;
	}
}
