/*
 * Holds per-application values in public fields. The engine hands out one shared instance, and the
 * application fills it in before the values are read.
 */
package com.jalreto.game.engine;

/**
 * Per-application values, set by the application at start (see Game.getParameters()).
 */
public class AppParameters {
	public String GOO_GL_LINK;
	public String SCORELOOP_GAME_ID;
	public String SCORELOOP_GAME_SECRET;
	public String MMUSIA_REF_COMPLEMENT;
	/** Click sound of the buttons (a raw resource id), 0 for none. */
	public int DEFAULT_BUTTON_SOUND;
}
