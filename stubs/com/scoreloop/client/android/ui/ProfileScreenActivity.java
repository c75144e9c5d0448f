// Stand-in for the Scoreloop library's profile screen: a plain screen with the local player's name.
package com.scoreloop.client.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.scoreloop.client.android.core.model.Session;

public class ProfileScreenActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView t = new TextView(this);
		t.setText(Session.getCurrentSession().getUser().getDisplayName());
		setContentView(t);
	}
}
