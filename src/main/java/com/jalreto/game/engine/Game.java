/*
 * Serves as the engine's static hub, used from the main thread. init fills the shared state:
 * preferences, settings, the language's Resources, the fixed-size frame buffer and its Canvas, the
 * SoundPool and the caches. After that, stages draw onto the buffer through the draw helpers, and
 * GameActivity scales the buffer onto the screen using the scale and offset that setScreenSize
 * computes. The bitmap and sound lookups cache their results by id. Settings are written to
 * preferences as they change. The outside actions (ads, market, sharing) need the current
 * activity, which GameActivity sets.
 */
package com.jalreto.game.engine;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.widget.Toast;

import com.jalreto.ads.AdStandIn;
import com.jalreto.mmusia.activities.MMUSIAMoreGamesActivity;

/**
 * The engine's static facade: the frame buffer and its drawing helpers, bitmaps, strings, sounds,
 * preferences and settings, languages, stage switching, and the links to the outside (ads, market,
 * sharing). Game.init(Context) must run first (Application.onCreate).
 */
public final class Game {
	/** Size of the frame buffer the stages draw on, and its centre. */
	public static int mBufferWidth = 320, mBufferHeight = 480;
	/**
	 * Half of the buffer's width and height, for centring.
	 */
	public static int mBufferCW = 160, mBufferCH = 240;
	/** Canvas of the frame buffer. */
	public static Canvas mCanvas;
	/** Frame counter. */
	public static int tick;

	static Context sContext;
	/**
	 * Set by GameActivity when it is created and when it resumes. Calls that start activities or
	 * show ads need it.
	 */
	static Activity sActivity;
	static Bitmap sBuffer;
	static SoundPool sSoundPool;
	/**
	 * Forces one onRender in GameActivity.doFrame even when the render mode skips redraws.
	 * setRenderMode sets it and doFrame clears it.
	 */
	static boolean sRedraw;
	/** Place of the buffer on the screen: scale, offset and size in screen pixels. */
	static float sScale = 1f;
	static int sScreenX, sScreenY, sScreenW, sScreenH;
	/** Paint of the bitmaps drawn by the engine (filtering follows the anti-alias setting). */
	static final Paint sBitmapPaint = new Paint();

	private static final AppParameters sParams = new AppParameters();
	private static final SparseArray<Bitmap> sBitmaps = new SparseArray<Bitmap>();
	private static final SparseArray<GameSound> sSounds = new SparseArray<GameSound>();
	private static final Paint sAlphaPaint = new Paint();
	private static final Rect sRect = new Rect();
	private static final RectF sRectF = new RectF();
	private static Handler sHandler;
	private static SharedPreferences sPrefs;
	private static Resources sRes;
	private static String sLang;
	private static boolean sSound, sVibrate, sAntiAlias;
	private static GameRate sRate = GameRate.normal;
	private static GameRenderMode sRenderMode = GameRenderMode.Realtime;
	/**
	 * The save count returned by clipRect's save, or 0 when no clip is active.
	 */
	private static int sClipSave;

	private Game() {
	}

	/** Sets the engine up: preferences, settings, language, frame buffer, sounds; forgets the stages. */
	public static void init(Context appContext) {
		sContext = appContext;
		// Bound to the main looper, so postRunnable always runs its work on the UI thread,
		// whatever thread calls it.
		sHandler = new Handler(Looper.getMainLooper());
		sPrefs = appContext.getSharedPreferences("game", Context.MODE_PRIVATE);
		sSound = sPrefs.getBoolean("sound", true);
		sVibrate = sPrefs.getBoolean("vibrate", true);
		setPaints(sPrefs.getBoolean("antialias", true));
		// The chosen language is a preference too (set by the application under "lang").
		setLang(sPrefs.getString("lang", null));
		// The buffer is made only once, so a second init keeps the same bitmap and Canvas that
		// GameView draws.
		if (sBuffer == null) {
			sBuffer = Bitmap.createBitmap(mBufferWidth, mBufferHeight, Bitmap.Config.ARGB_8888);
			mCanvas = new Canvas(sBuffer);
		}
		// Drops any clip left by a previous run, so drawing starts unclipped.
		clipClear();
		DisplayMetrics dm = appContext.getResources().getDisplayMetrics();
		setScreenSize(dm.widthPixels, dm.heightPixels);
		// A new init releases the old pool; sound ids from it no longer apply, which is why the
		// sound cache is cleared below.
		if (sSoundPool != null) {
			sSoundPool.release();
		}
		sSoundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
		sSounds.clear();
		// Bitmaps are reloaded on demand after this.
		sBitmaps.clear();
		sRate = GameRate.normal;
		sRenderMode = GameRenderMode.Realtime;
		tick = 0;
		TouchScreen.sQueue.clear();
		Keyboard.sQueue.clear();
		StageManager.clear();
	}

	/** Fits the buffer in a w x h screen, keeping its shape, centred. */
	static void setScreenSize(int w, int h) {
		// Example: a 1080x1920 screen gives scale min(3.375, 4.0) = 3.375, size 1080x1620 and
		// offset (0, 150), so black bars go above and below.
		sScale = Math.min(w / (float) mBufferWidth, h / (float) mBufferHeight);
		sScreenW = Math.round(mBufferWidth * sScale);
		sScreenH = Math.round(mBufferHeight * sScale);
		sScreenX = (w - sScreenW) / 2;
		sScreenY = (h - sScreenH) / 2;
	}

	// STAGES AND LOOP
	// ///////////////////////////////////////////////////////////

	/** Switches to stage number at the start of the next frame. */
	public static void setStage(int number) {
		// Only recorded here; StageManager.update switches at the start of the next frame.
		StageManager.setPending(number);
	}

	/** Leaves the game. */
	public static void Quit() {
		sActivity.finish();
	}

	public static GameRate getRate() {
		return sRate;
	}

	public static void setRate(GameRate rate) {
		sRate = rate;
	}

	static GameRenderMode getRenderMode() {
		return sRenderMode;
	}

	public static void setRenderMode(GameRenderMode mode) {
		sRenderMode = mode;
		sRedraw = true;
	}

	/** The current activity. */
	public static Activity getContext() {
		return sActivity;
	}

	/** Runs r later on the UI thread. */
	public static void postRunnable(Runnable r) {
		sHandler.post(r);
	}

	public static void pushToast(String text) {
		// Falls back to the application context when no activity is set yet.
		Toast.makeText(sActivity != null ? sActivity : sContext, text, Toast.LENGTH_SHORT).show();
	}

	public static AppParameters getParameters() {
		return sParams;
	}

	/** A file in the application's files folder. */
	public static File getFile(String name) {
		return new File(sContext.getFilesDir(), name);
	}

	public static String getAppVersionName() {
		try {
			return sContext.getPackageManager().getPackageInfo(sContext.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** Distribution flags of other builds; false here. */
	public static boolean isiDTGV() {
		return false;
	}

	public static boolean isInstantGame() {
		return false;
	}

	// SIZES
	// ///////////////////////////////////////////////////////////

	public static int getBufferWidth() {
		return mBufferWidth;
	}

	public static int getBufferHeight() {
		return mBufferHeight;
	}

	/** The x at which something width wide is centred; centerX(0) is the buffer's middle. */
	public static int centerX(int width) {
		return (mBufferWidth - width) / 2;
	}

	/** Screen pixels of a buffer length (the stage views lie exactly over the buffer). */
	public static int bufferToScreenY(int y) {
		// Assumes the buffer's place on screen from setScreenSize. With scale 3.375, 100 buffer
		// pixels is 338 screen pixels.
		return Math.round(y * sScale);
	}

	/** Buffer pixels of a screen length. */
	public static int screenTobufferY(float y) {
		return Math.round(y / sScale);
	}

	/** Screen pixels of dp density-independent pixels. */
	public static float dpi(float dp) {
		return dp * sContext.getResources().getDisplayMetrics().density;
	}

	/** Scales a size made for a 320-px-wide buffer to this buffer. */
	public static int scalei(int v) {
		// Multiplies before dividing, so integer rounding happens once. Example: with a 480 buffer
		// width, 50 becomes 75.
		return v * mBufferWidth / 320;
	}

	// RESOURCES
	// ///////////////////////////////////////////////////////////

	/**
	 * A bitmap, loaded once: ids from 0x7f000000 are R.drawable ids, the others pak ids. Returns
	 * null when the pak has no such entry.
	 */
	public static Bitmap getBitmap(int id) {
		Bitmap b = sBitmaps.get(id);
		// A recycled bitmap is reloaded, so callers can recycle bitmaps freely and still get a
		// usable one.
		if (b == null || b.isRecycled()) {
			// Android's own resource ids sit at 0x7f000000 and above, so smaller ids are read from
			// the pak.
			if (id >= 0x7f000000) {
				b = BitmapFactory.decodeResource(sContext.getResources(), id, getBitmapOptions());
			} else {
				try {
					InputStream in = GamePak.open(id);
					b = BitmapFactory.decodeStream(in, null, getBitmapOptions());
					in.close();
				} catch (IOException e) {
					b = null;
				}
			}
			// A failed load stores null, and null counts as not loaded, so the next call tries
			// again.
			sBitmaps.put(id, b);
		}
		return b;
	}

	/** Decoding options: no density scaling, the buffer's pixels are the image's pixels. */
	public static BitmapFactory.Options getBitmapOptions() {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inScaled = false;
		return o;
	}

	public static boolean isBitmapReady(Bitmap b) {
		return b != null && !b.isRecycled();
	}

	/** A string resource in the chosen language. */
	public static String getResString(int resId) {
		return sRes.getString(resId);
	}

	/** The sound of the raw resource rawResId (loaded once), or null for 0. */
	public static GameSound getSound(int rawResId) {
		if (rawResId == 0) {
			return null;
		}
		GameSound s = sSounds.get(rawResId);
		if (s == null) {
			// SoundPool.load returns the id that GameSound keeps. The same raw id then always maps
			// to this one GameSound.
			s = new GameSound(sSoundPool.load(sContext, rawResId, 1));
			sSounds.put(rawResId, s);
		}
		return s;
	}

	// PREFERENCES AND SETTINGS
	// ///////////////////////////////////////////////////////////

	public static int getPrefInt(String key, int def) {
		return sPrefs.getInt(key, def);
	}

	public static void setPrefInt(String key, int value) {
		// commit writes synchronously, so the value is on disk before the call returns.
		sPrefs.edit().putInt(key, value).commit();
	}

	public static String getPrefString(String key, String def) {
		return sPrefs.getString(key, def);
	}

	public static void setPrefString(String key, String value) {
		sPrefs.edit().putString(key, value).commit();
	}

	public static boolean getSoundEnable() {
		return sSound;
	}

	public static void setSoundEnable(boolean v) {
		sSound = v;
		sPrefs.edit().putBoolean("sound", v).commit();
	}

	public static boolean getVibrateEnable() {
		return sVibrate;
	}

	public static void setVibrateEnable(boolean v) {
		sVibrate = v;
		sPrefs.edit().putBoolean("vibrate", v).commit();
	}

	/** Vibrates for ms milliseconds when vibration is enabled. */
	public static void vibrate(int ms) {
		if (sVibrate) {
			Vibrator v = (Vibrator) sContext.getSystemService(Context.VIBRATOR_SERVICE);
			if (v != null) {
				v.vibrate(ms);
			}
		}
	}

	public static boolean getAntiAliasEnabled() {
		return sAntiAlias;
	}

	/** Anti-aliasing and bitmap filtering of all drawing (the paints' own flags can only turn it off). */
	public static void setAntiAliasEnabled(boolean v) {
		setPaints(v);
		sPrefs.edit().putBoolean("antialias", v).commit();
	}

	private static void setPaints(boolean antiAlias) {
		sAntiAlias = antiAlias;
		// Both engine-owned paints follow the setting. Other paints are adjusted per call by aa.
		sBitmapPaint.setAntiAlias(antiAlias);
		sBitmapPaint.setFilterBitmap(antiAlias);
		sAlphaPaint.setAntiAlias(antiAlias);
		sAlphaPaint.setFilterBitmap(antiAlias);
	}

	// LANGUAGES
	// ///////////////////////////////////////////////////////////

	/** Makes getResString read the translation lang (a language code), or the default texts for null. */
	public static void setLang(String lang) {
		sLang = lang;
		Resources r = sContext.getResources();
		if (lang == null) {
			sRes = r;
		} else {
			// A copy of the current configuration with only the locale changed, so other
			// qualifiers such as orientation still apply.
			Configuration c = new Configuration(r.getConfiguration());
			c.setLocale(new Locale(lang));
			sRes = sContext.createConfigurationContext(c).getResources();
		}
	}

	/** The chosen language code, null for the default. */
	public static String getLang() {
		return sLang;
	}

	/**
	 * The language codes of the translations the application ships, listed in its string-array
	 * resource "langs".
	 */
	public static String[] getLangs() {
		Resources r = sContext.getResources();
		int id = r.getIdentifier("langs", "array", sContext.getPackageName());
		// getIdentifier returns 0 when the application has no such array, and the result is then
		// empty rather than an exception.
		return id == 0 ? new String[0] : r.getStringArray(id);
	}

	/** Name of the language getLangs()[index], in that language. */
	public static String getLangDesc(int index) {
		Locale l = new Locale(getLangs()[index]);
		String s = l.getDisplayLanguage(l);
		// Capitalises the first letter in the language's own locale. A code whose display name is
		// empty would throw here.
		return s.substring(0, 1).toUpperCase(l) + s.substring(1);
	}

	// DRAWING ON THE BUFFER
	// ///////////////////////////////////////////////////////////

	/** Clears p's anti-alias and filter flags when anti-aliasing is off; returns the old flags. */
	private static int aa(Paint p) {
		// Every drawing helper that takes a caller's paint calls this first and restores the
		// returned flags afterwards, so turning anti-aliasing off never changes the caller's paint
		// permanently.
		int f = p.getFlags();
		if (!sAntiAlias) {
			p.setFlags(f & ~(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		}
		return f;
	}

	/** Draws b over the whole buffer. */
	public static void drawBitmap(Bitmap b) {
		sRect.set(0, 0, mBufferWidth, mBufferHeight);
		mCanvas.drawBitmap(b, null, sRect, sBitmapPaint);
	}

	public static void drawBitmap(Bitmap b, int x, int y) {
		mCanvas.drawBitmap(b, x, y, sBitmapPaint);
	}

	public static void drawBitmap(Bitmap b, float x, float y) {
		mCanvas.drawBitmap(b, x, y, sBitmapPaint);
	}

	public static void drawBitmap(Bitmap b, int x, int y, Paint p) {
		if (p == null) {
			drawBitmap(b, x, y);
			return;
		}
		int f = aa(p);
		mCanvas.drawBitmap(b, x, y, p);
		p.setFlags(f);
	}

	/** Draws b stretched into the box (x, y, w, h). */
	public static void drawBitmap9(Bitmap b, int x, int y, int w, int h, Paint p) {
		if (p == null) {
			// Without a paint the shared bitmap paint is used, which already follows the
			// anti-alias setting.
			p = sBitmapPaint;
		}
		int f = aa(p);
		sRect.set(x, y, x + w, y + h);
		mCanvas.drawBitmap(b, null, sRect, p);
		p.setFlags(f);
	}

	/**
	 * Draws b centred on (x, y), turned by angle degrees, scaled by scale (1 = natural size), with
	 * the opacity alpha (0-255).
	 */
	public static void drawBitmapAlpha(Bitmap b, int x, int y, int angle, int scale, int alpha) {
		// Clamped so out-of-range values give fully clear or fully opaque instead of wrapping.
		sAlphaPaint.setAlpha(Math.max(0, Math.min(255, alpha)));
		// save and restore keep the translation, rotation and scale from affecting later drawing.
		mCanvas.save();
		mCanvas.translate(x, y);
		mCanvas.rotate(angle);
		// The scale is an int, so only whole-number sizes are possible: 2 doubles the bitmap and 0
		// makes it invisible.
		mCanvas.scale(scale, scale);
		// Drawn around the origin after the translation, so (x, y) is the bitmap's centre and the
		// rotation turns around it.
		mCanvas.drawBitmap(b, -b.getWidth() / 2f, -b.getHeight() / 2f, sAlphaPaint);
		mCanvas.restore();
	}

	public static void drawText(String text, int x, int y, Paint p) {
		int f = aa(p);
		mCanvas.drawText(text, x, y, p);
		p.setFlags(f);
	}

	public static void drawColor(int color) {
		mCanvas.drawColor(color);
	}

	public static void drawPaint(Paint p) {
		mCanvas.drawPaint(p);
	}

	/** Fills the rectangle given by its edges. */
	public static void drawBox(int left, int top, int right, int bottom, Paint p) {
		mCanvas.drawRect(left, top, right, bottom, p);
	}

	/** Fills the rounded rectangle at (x, y) of size w x h, corner radius corner. */
	public static void drawRoundRect(int x, int y, int w, int h, int corner, Paint p) {
		int f = aa(p);
		sRectF.set(x, y, x + w, y + h);
		mCanvas.drawRoundRect(sRectF, corner, corner, p);
		p.setFlags(f);
	}

	/** Limits drawing to the rectangle given by its edges, until clipClear. */
	public static void clipRect(int left, int top, int right, int bottom) {
		// Any earlier clip is removed first, so clips never nest: the new rectangle replaces the
		// old one.
		clipClear();
		sClipSave = mCanvas.save();
		mCanvas.clipRect(left, top, right, bottom);
	}

	/** Removes the clip set by clipRect. */
	public static void clipClear() {
		// A save count of 0 means no clipRect is in effect, so nothing is restored.
		if (sClipSave > 0) {
			mCanvas.restoreToCount(sClipSave);
			sClipSave = 0;
		}
	}

	// OUTSIDE: ADS, LINKS, SHARING
	// ///////////////////////////////////////////////////////////

	public static void showBanner() {
		AdStandIn.showBanner(sActivity);
	}

	public static void hideBanner() {
		AdStandIn.hideBanner(sActivity);
	}

	/** Shows the square ad, AdStandIn.SQUARE_HEIGHT buffer pixels high. */
	public static void showSquare() {
		// The height is given in buffer pixels and converted to screen pixels for the ad view.
		AdStandIn.showSquare(sActivity, bufferToScreenY(AdStandIn.SQUARE_HEIGHT));
	}

	public static void hideSquare() {
		AdStandIn.hideSquare(sActivity);
	}

	/** Shows a video ad; its end and its closing go to the game activity's onUnityAds hooks. */
	public static void showAds() {
		// The callbacks go to GameActivity hooks, so with another kind of activity nothing is
		// shown.
		if (!(sActivity instanceof GameActivity)) {
			return;
		}
		final GameActivity a = (GameActivity) sActivity;
		AdStandIn.showVideo(a, new Runnable() {
			@Override
			public void run() {
				a.onUnityAds_VideoCompleted("video", false);
			}
		}, new Runnable() {
			@Override
			public void run() {
				a.onUnityAds_Hide();
			}
		});
	}

	public static void showMoreGames() {
		sActivity.startActivity(new Intent(sActivity, MMUSIAMoreGamesActivity.class));
	}

	public static void showFacebookPage() {
		Utils.showFacebookPage(sActivity);
	}

	/** Opens this application's page in the market. */
	public static void showMarketUpdate() {
		sActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + sContext.getPackageName())));
	}

	/** Offers to send text (with link) through the apps that share text. */
	public static void share(String text, String subject, String title, String link) {
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("text/plain");
		i.putExtra(Intent.EXTRA_SUBJECT, subject);
		// The link is appended only if the text does not already contain it. Example: "Score 10"
		// with link L becomes "Score 10 L".
		i.putExtra(Intent.EXTRA_TEXT, text.contains(link) ? text : text + " " + link);
		sActivity.startActivity(Intent.createChooser(i, title));
	}
}
