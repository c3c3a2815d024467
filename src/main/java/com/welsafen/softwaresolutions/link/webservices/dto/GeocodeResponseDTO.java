/*
 * Mirrors a geocoding response nested as results, geometry, then location. A coordinate is read as
 * getResults().get(i).getGeometry().getLocation().getLatitude(). The nested classes are non-static
 * inner classes.
 */
package com.welsafen.softwaresolutions.link.webservices.dto;

import java.util.List;

public class GeocodeResponseDTO {
	public class GeometryDTO {
		LocationDTO location;

		public LocationDTO getLocation() {
			return location;
		}
	}
	public class LocationDTO {
		double lat;
		double lng;

		/**
		 * lat and lng are exposed as getLatitude and getLongitude.
		 */
		public double getLatitude() {
			return lat;
		}

		public double getLongitude() {
			return lng;
		}
	}

	public class Result {
		GeometryDTO geometry;

		public GeometryDTO getGeometry() {
			return geometry;
		}
	}
	List<Result> results;

	public List<Result> getResults() {
		return results;
	}

}
