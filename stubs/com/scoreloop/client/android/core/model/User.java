// Stand-in for the Scoreloop library's User: the local player, with a name and no picture.
package com.scoreloop.client.android.core.model;

public class User {
	private final String name;

	User(String name) {
		this.name = name;
	}

	public String getDisplayName() {
		return name;
	}

	/** No picture here. */
	public String getImageUrl() {
		return null;
	}
}
