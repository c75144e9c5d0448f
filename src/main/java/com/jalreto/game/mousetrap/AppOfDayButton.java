/*
 * Shows the more-games icon on the home menu and opens more games when clicked.
 */
package com.jalreto.game.mousetrap;

import android.graphics.Bitmap;

import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.ImageButton;

/**
 * Icon button of the home menu showing the more-games icon; a click opens more games.
 */
public final class AppOfDayButton extends ImageButton {

	public AppOfDayButton(int x, int y, int w, int h, int iconW, int iconH) {
		// The icon is scaled only once, here, to iconW by iconH with filtering.
		super(x, y, w, h, null, Bitmap.createScaledBitmap(Game.getBitmap(R.drawable.mmusiaicon), iconW, iconH, true));
	}

	@Override
	public void onAction() {
		// Runs first, because isClicked is read after it.
		super.onAction();
		if (isClicked())
			Game.showMoreGames();
	}
}
