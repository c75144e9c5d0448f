/*
 * Shows the options preference screen with the app version as the version entry's summary. Taps on
 * the version entry are counted. A changelog click then either shows the change log or, after
 * exactly twelve version taps, sets a static flag that superPow() reports. The tap count restarts
 * after every changelog click.
 */
package com.jalreto.game.mousetrap;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.Toast;

import com.jalreto.game.engine.ChangeLog;
import com.jalreto.game.engine.Game;

public final class OptionsActivity extends PreferenceActivity implements Preference.OnPreferenceClickListener {

	/**
	 * Static, so once set it stays true for the life of the process, across new instances of this
	 * activity.
	 */
	private static boolean sp = false;
	private int count;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.options);
		findPreference("version").setSummary(Game.getAppVersionName());
		findPreference("version").setOnPreferenceClickListener(this);		
		findPreference("changelog").setOnPreferenceClickListener(this);
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference) {
		if ("scoreloop".equals(preference.getKey())) {
			Utils.showScoreloop(this);
		} else if ("version".equals(preference.getKey())) {
			count++;
		} else if ("changelog".equals(preference.getKey())) {
			// The taps must be exactly twelve: thirteen taps fall through to the change log, and
			// the count is cleared either way.
			if (count==12) {
				sp = true;		
				Toast.makeText(this, "Yeah", Toast.LENGTH_SHORT).show();
			} else {
				new ChangeLog(this, 87).show(true);
			}
			count = 0;
		}
		return true;
	}

	public static boolean superPow() {
		return sp;
	}
}
