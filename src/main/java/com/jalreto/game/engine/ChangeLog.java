/*
 * Shows the change log text, read from a pak entry, in a system alert dialog titled with the app's
 * label and version name. The version last shown is stored in the preferences and compared with
 * the current one, so an unforced call shows the dialog once after each version change.
 */
package com.jalreto.game.engine;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Dialog showing the change log, the text of a pak entry. show() shows it only once per new app
 * version (the last version shown is kept in the preferences); show(true) always shows it.
 */
public final class ChangeLog {
	private static final String PREF_VERSION = "changelog_version";
	private final Context context;
	private final int pakId;

	public ChangeLog(Context context, int pakId) {
		this.context = context;
		this.pakId = pakId;
	}

	public void show() {
		show(false);
	}

	public void show(boolean force) {
		String version = Game.getAppVersionName();
		// If both the stored and current version are null they also count as equal, so nothing is
		// shown.
		if (!force && android.text.TextUtils.equals(version, Game.getPrefString(PREF_VERSION, null)))
			return;
		// The version is recorded before the dialog appears, including on a forced show, so a
		// later unforced call stays silent for this version.
		Game.setPrefString(PREF_VERSION, version);
		CharSequence app = context.getApplicationInfo().loadLabel(context.getPackageManager());
		new AlertDialog.Builder(context).setTitle(app + " " + version).setMessage(GamePak.getText(pakId))
				.setPositiveButton(android.R.string.ok, null).show();
	}
}
