package com.jalreto.game.mousetrap;

public final class BuildConfig {
	public final static boolean DEBUG = false;
	
}
