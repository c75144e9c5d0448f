package com.jalreto.game.engine;

/**
 * Realtime draws every frame; OnDemand draws only when asked (stage entry, mode change), for
 * stages whose content is an Android view over a still background.
 */
public enum GameRenderMode {
	Realtime, OnDemand
}
