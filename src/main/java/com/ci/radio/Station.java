/*
 * Holds a station's id, display name and stream URL. Recordings reuse it for a file name and path.
 */
package com.ci.radio;

public class Station {
	String id, name, url;

	public Station() {
	}

	public Station(String id, String nm, String url) {
		this.id = id;
		this.name = nm;
		this.url = url;
	}

	String getId() {
		return id;
	}

	String getName() {
		return name;
	}

	String getUrl() {
		return url;
	}
}
