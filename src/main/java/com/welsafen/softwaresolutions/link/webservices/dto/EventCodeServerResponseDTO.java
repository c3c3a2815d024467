/*
 * Wraps an event_codes array; Gson fills mEventCodeDTOList from that key and leaves it null when
 * the key is absent.
 */
package com.welsafen.softwaresolutions.link.webservices.dto;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class EventCodeServerResponseDTO {
	@SerializedName("event_codes")
	private List<EventCodeDTO> mEventCodeDTOList;

	public List<EventCodeDTO> getEventCodeDTOList() {
		return mEventCodeDTOList;
	}
}
