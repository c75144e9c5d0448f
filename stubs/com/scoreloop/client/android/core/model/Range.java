// Stand-in for the Scoreloop library's Range (a start and a length; the stand-in client needs
// neither).
package com.scoreloop.client.android.core.model;

public class Range {
	public Range(int location, int length) {
	}
}
