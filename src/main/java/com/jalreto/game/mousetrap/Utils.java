/*
 * Static helpers that each open one screen as a new activity on top of the given activity.
 */
package com.jalreto.game.mousetrap;

import android.app.Activity;
import android.content.Intent;

import com.jalreto.mmusia.activities.MMUSIAMoreGamesActivity;
import com.scoreloop.client.android.ui.EntryScreenActivity;
import com.scoreloop.client.android.ui.ProfileScreenActivity;

public final class Utils {

    public final static void showScoreloopSettings(Activity context) {
        Intent intent = new Intent(context, ProfileScreenActivity.class);
        // Every helper passes request code 0, so the caller's result callback cannot tell these
        // screens apart by code.
        context.startActivityForResult(intent, 0);

    }

    public final static void showScoreloop(Activity context) {
        Intent intent = new Intent(context, EntryScreenActivity.class);
        context.startActivityForResult(intent, 0);

    }

    public final static void showOptions(Activity context) {
        Intent intent = new Intent(context, OptionsActivity.class);
        context.startActivityForResult(intent, 0);
    }

    public final static void showMoreGames(Activity context) {
        Intent intent = new Intent(context, MMUSIAMoreGamesActivity.class);
        context.startActivityForResult(intent, 0);
    }
}
