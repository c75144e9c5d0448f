package com.jalreto.game.mousetrap;

import com.jalreto.game.engine.SplashActivity;

/**
 * Classe de l'Activity de démarrage : lance le splash screen puis l'Activity GameActivity
 */
public final class MainActivity extends SplashActivity {

	/**
	 * Splash screen activity that hands over to GameActivity.
	 */
	public MainActivity() {
		super(GameActivity.class);
	}
}
