/*
 * Sets up the game once per process. onCreate initialises the engine, fills its parameters,
 * registers each stage under its numeric id, loads the shared sounds, builds the pack and the
 * collection, and starts loading the two music loops into a one-stream SoundPool. The static
 * fields hold the state every stage reads and writes; the world and level go through setWorld and
 * setLevel so the last choice is remembered. playMusic drives the music, and onLoadComplete starts
 * a loop that was asked for before its sample finished loading.
 */
package com.jalreto.game.mousetrap;

import android.app.Application;
import android.media.AudioManager;
import android.media.SoundPool;

import com.jalreto.ads.AdStandIn;
import com.jalreto.game.engine.AppParameters;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameSound;
import com.jalreto.game.engine.StageManager;

/**
 * Application: sets the engine parameters, registers the stages and holds the state the stages
 * share (pack, current world and level, sounds, music).
 */
public final class App extends Application implements SoundPool.OnLoadCompleteListener {

	public static InfoPack curPack;
	public static VipTicket vipTicket;
	/** Cheat flag set from the settings: everything open and free. */
	public static boolean superPow;
	/** 0 plays levels, 1 browses high scores. */
	public static int curViewMode;
	/** High-score board: 1 current world, 2 current level, other values the global one. */
	public static int curViewParam;
	/** x of the point drifting over the menus, shared so it keeps its place. */
	public static float curPoint;

	public static GameSound sndWin, sndSlide, sndCoin, sndClick, sndSqweek1, sndSqweek2, sndMouse, sndBuy;

	private static InfoWorld world;
	private static InfoLevel level;

	// Music: its own pool, loops 0 (menus) and 1 (game).
	private static final int[] MUSICS = { R.raw.music_menu, R.raw.music_game };
	/**
	 * Created in onCreate; until then playMusic returns at once.
	 */
	private static SoundPool pool;
	private static int[] musicIds;
	/**
	 * musicLoaded[i] is set by onLoadComplete for musicIds[i], and is true only when that load
	 * reported status 0 (success).
	 */
	private static boolean[] musicLoaded;
	/**
	 * Index into MUSICS of the loop wanted now; -1 means none, both at start and while the sound
	 * is off.
	 */
	private static int musicIndex = -1;
	/**
	 * Stream id returned by play; 0 means nothing is playing, and 0 is also what play returns when
	 * it fails.
	 */
	private static int musicStream;

	@Override
	public void onCreate() {
		super.onCreate();
		// Must come first, because the parameters, stages and sounds below all go through the
		// engine.
		Game.init(this);

		AppParameters p = Game.getParameters();
		p.GOO_GL_LINK = "https://play.google.com/store/apps/details?id=com.jalreto.game.mousetrap";
		p.SCORELOOP_GAME_ID = "mousetrap";
		p.SCORELOOP_GAME_SECRET = "mousetrap";
		p.MMUSIA_REF_COMPLEMENT = "mousetrap";
		p.DEFAULT_BUTTON_SOUND = R.raw.click;

		StageManager.add(1, new StageMenuHome());
		StageManager.add(2, new StageMenuPlay());
		StageManager.add(3, new StageSelectWorld());
		StageManager.add(4, new StageSelectLevel());
		StageManager.add(5, new StageStore());
		StageManager.add(6, new StageGame());
		StageManager.add(8, new StageEnding());
		StageManager.add(9, new StageSettings());
		StageManager.add(10, new StageCredits());
		StageManager.add(11, new StageCustom());
		StageManager.add(12, new StageCheeses());

		sndWin = Game.getSound(R.raw.win);
		sndSlide = Game.getSound(R.raw.slide);
		sndCoin = Game.getSound(R.raw.coin);
		sndClick = Game.getSound(R.raw.click);
		sndSqweek1 = Game.getSound(R.raw.sqweek1);
		sndSqweek2 = Game.getSound(R.raw.sqweek2);
		sndMouse = Game.getSound(R.raw.mouse);
		sndBuy = Game.getSound(R.raw.buy);

		curPack = new InfoPack(378);
		// Loads the collection (load counts its totals), so the play menu knows of new cheeses from the start.
		CheeseManager.getList();
		vipTicket = new VipTicket();

		// With maxStreams 1 only one loop can sound at a time; playMusic stops the old stream
		// before it starts another.
		pool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		pool.setOnLoadCompleteListener(this);
		musicIds = new int[MUSICS.length];
		musicLoaded = new boolean[MUSICS.length];
		// load is asynchronous: the sample ids are known now, but playing has to wait for
		// onLoadComplete.
		for (int i = 0; i < MUSICS.length; i++)
			musicIds[i] = pool.load(this, MUSICS[i], 1);
	}

	public static InfoWorld getWorld() {
		return world;
	}

	/** Also recorded as the world the world list opens at. */
	public static void setWorld(InfoWorld w) {
		world = w;
		if (w != null)
			RecordWorld.setLastWorldIndex(w.index);
	}

	public static InfoLevel getLevel() {
		return level;
	}

	/** Also recorded as the row (among the visible levels) the world's level list opens at. */
	public static void setLevel(InfoLevel l) {
		level = l;
		// indexOf gives -1 when the level is not among the visible ones, and max turns that into
		// row 0.
		if (l != null && l.world != null)
			RecordWorld.setLastLevelIndex(l.world, Math.max(0, l.world.getVisibleLevel().indexOf(l)));
	}

	/**
	 * 0 the menu loop, 1 the game loop. The loop restarts only when it changes; with the sound
	 * off nothing plays (a later call plays it once the sound is back on).
	 */
	public static void playMusic(int index) {
		// Sound off counts as wanting no loop, so the current loop is stopped. For example,
		// playMusic(1) with the sound off sets musicIndex to -1; a later playMusic(1) with the
		// sound on differs from -1 and so starts the loop.
		if (!Game.getSoundEnable())
			index = -1;
		// If the same loop is asked for again, returning here keeps it playing from where it is
		// instead of restarting it.
		if (index == musicIndex || pool == null)
			return;
		if (musicStream != 0)
			pool.stop(musicStream);
		musicStream = 0;
		musicIndex = index;
		startMusic();
	}

	private static void startMusic() {
		// A loop that has not loaded yet leaves musicStream at 0, which onLoadComplete checks
		// before starting it. Loop -1 makes play repeat the loop until it is stopped.
		if (musicIndex >= 0 && musicLoaded[musicIndex])
			musicStream = pool.play(musicIds[musicIndex], 1f, 1f, 1, -1, 1f);
	}

	@Override
	public void onLoadComplete(SoundPool sp, int sampleId, int status) {
		// Matches the sample to its slot, because a callback comes for each sample and the samples
		// may finish in any order.
		for (int i = 0; i < musicIds.length; i++)
			if (musicIds[i] == sampleId)
				musicLoaded[i] = (status == 0);
		// A loop asked for before it was loaded starts now.
		if (musicIndex >= 0 && musicIds[musicIndex] == sampleId && musicStream == 0)
			startMusic();
	}

	/** Height of the square ad, in buffer pixels. */
	public static int getSquareHeight() {
		return AdStandIn.SQUARE_HEIGHT;
	}
}
