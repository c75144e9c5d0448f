/*
 * Drives the app under Robolectric as a player would, and gives tests one object to chain actions
 * on. start() builds the splash, follows the intent it started into GameActivity, and keeps that
 * activity and its controller. Every input helper then dispatches to the game view and moves time
 * on with frames(), which idles the main looper so the game loop runs. Touches are given in buffer
 * pixels and scaled to the view's size. buffer() reads the engine's static frame buffer by
 * reflection so tests can compare pixels.
 */
package com.jalreto.game.mousetrap;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.StageManager;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Runs the game under Robolectric the way a player does: the launcher, then frames, taps and drags
 * in buffer coordinates, back and menu presses.
 */
final class Play {
	final ActivityController<GameActivity> controller;
	final GameActivity activity;

	private Play(ActivityController<GameActivity> controller) {
		this.controller = controller;
		this.activity = controller.get();
	}

	/** Starts MainActivity (the splash), follows it to GameActivity and runs the first frames. */
	static Play start() {
		MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Idling two seconds lets the splash's delayed hand-off run, so the next started activity
		// is on record.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		Intent next = shadowOf(splash).getNextStartedActivity();
		// GameActivity is built from the recorded intent, so it gets whatever the splash put in
		// that intent.
		Play p = new Play(Robolectric.buildActivity(GameActivity.class, next).setup());
		p.frames(30);
		return p;
	}

	/**
	 * Closes the game and starts it again as a new process would: the static caches go, the
	 * application's onCreate runs again, then start().
	 */
	Play restart() {
		controller.pause().stop().destroy();
		BonusManager.clear();
		CheeseManager.clear();
		// Running onCreate again with the caches cleared makes saved state load from storage
		// rather than from memory.
		RuntimeEnvironment.getApplication().onCreate();
		return start();
	}

	/** Runs n frames of the game loop. */
	Play frames(int n) {
		for (int i = 0; i < n; i++) {
			// Each frame idles 33 ms of looper time, so n frames cover about n × 33 ms, and 30
			// frames are about one second.
			ShadowLooper.idleMainLooper(33, TimeUnit.MILLISECONDS);
		}
		return this;
	}

	private static final String[] NAMES = { "", "home menu", "play menu", "world list", "level list", "bonus store",
			"level", "", "end of world", "settings", "credits", "mouse selector", "cheeses" };

	/** What the current stage shows, in words. */
	static String stageName() {
		return NAMES[StageManager.getStage()];
	}

	Play tap(int x, int y) {
		// Down and up are a few frames apart, so the game loop sees each in a frame of its own.
		touch(MotionEvent.ACTION_DOWN, x, y);
		frames(2);
		touch(MotionEvent.ACTION_UP, x, y);
		return frames(2);
	}

	Play drag(int x1, int y1, int x2, int y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		frames(2);
		for (int i = 1; i <= 10; i++) {
			// Ten integer steps along the line, one frame apart: from (0, 0) to (100, 50) the
			// moves land on (10, 5), (20, 10) and so on up to (100, 50).
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
			frames(1);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
		return frames(2);
	}

	Play back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		frames(1);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		return frames(2);
	}

	/** Chooses options menu item id, as the menu key and a touch on the item do. */
	Play menu(int id) {
		shadowOf(activity).clickMenuItem(id);
		return frames(2);
	}

	/** The game view: the first child of the activity's layout, over the buffer's place. */
	View gameView() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		return ((ViewGroup) content.getChildAt(0)).getChildAt(0);
	}

	private void touch(int action, int x, int y) {
		View v = gameView();
		long t = SystemClock.uptimeMillis();
		// The point aims at the middle of the buffer pixel, scaled by view size over buffer size;
		// with a view half the buffer's width, x = 10 becomes 10.5 × 0.5 = 5.25.
		MotionEvent e = MotionEvent.obtain(t, t, action, (x + 0.5f) * v.getWidth() / Game.mBufferWidth,
				(y + 0.5f) * v.getHeight() / Game.mBufferHeight, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	/** The frame buffer. */
	static Bitmap buffer() throws Exception {
		// sBuffer is a private static field, so it is read with get(null).
		Field f = Game.class.getDeclaredField("sBuffer");
		f.setAccessible(true);
		return (Bitmap) f.get(null);
	}

	void png(String file) throws Exception {
		try (FileOutputStream out = new FileOutputStream(file)) {
			buffer().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
