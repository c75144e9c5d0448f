package com.jalreto.game.engine;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Links to the maker's pages.
 */
public final class Utils {
	/** The maker's Facebook page (a plain address chosen for this build). */
	private static final String FACEBOOK_PAGE = "https://www.facebook.com/jalreto";
	/** Package of the maker's Car Valet game (a plain name chosen for this build). */
	private static final String CAR_VALET = "com.jalreto.game.carvalet";

	public static void showFacebookPage(Context context) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(FACEBOOK_PAGE)));
	}

	/** The market page of Car Valet. */
	public static void showCarValet(Context context) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + CAR_VALET)));
	}
}
