// Stand-in for the Scoreloop library's Session: one session with the local player.
package com.scoreloop.client.android.core.model;

public class Session {
	private static final Session current = new Session();
	private final User user = new User("Player");

	public static Session getCurrentSession() {
		return current;
	}

	public User getUser() {
		return user;
	}
}
