// Stand-in for MMUSIA, the maker's cross-promotion library: no service here; the "more games"
// offer is a plain local screen (activities.MMUSIAMoreGamesActivity).
package com.jalreto.mmusia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jalreto.mmusia.activities.MMUSIAMoreGamesActivity;

public class MMUSIA {

	/** Nothing to set up without the service. */
	public void Init(Context context, String ref, String refComplement, boolean enabled) {
	}

	/** Opens the more-games screen; from an Activity with code as the request code. */
	public static void launchBeforeExit(Context context, int code) {
		Intent i = new Intent(context, MMUSIAMoreGamesActivity.class);
		if (context instanceof Activity) {
			((Activity) context).startActivityForResult(i, code);
		} else {
			context.startActivity(i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	}
}
