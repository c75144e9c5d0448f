/*
 * Runs the game in one activity. The frame buffer is shown in a view scaled to fit and centred,
 * and stage views are stacked over the same rectangle. A Runnable on the main looper drives the
 * frame loop, reposting itself at the delay given by the current rate while the activity is
 * resumed. Each frame applies a pending stage switch, advances the touch and key queues, gives the
 * back key to the stage, runs onAction, and renders and invalidates when needed. Touches are
 * scaled to buffer coordinates, the back key goes into the Keyboard queue, and the options menu is
 * wrapped in MenuEx for subclasses.
 */
package com.jalreto.game.engine;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.jalreto.game.engine.menus.MenuEx;
import com.jalreto.game.engine.menus.MenuItemEx;

/**
 * The activity that runs the game: it shows the frame buffer scaled to fit the screen and runs the
 * frame loop on the main thread. Each frame: the asked stage switch, the touch and back key events,
 * the stage's onAction then onRender, and the redraw of the screen. The view of a view stage lies
 * over the buffer's place on the screen while the stage is current.
 */
public class GameActivity extends Activity {
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private GameView mView;
	private FrameLayout mStageViews;
	private boolean mRunning;

	private final Runnable mFrame = new Runnable() {
		@Override
		public void run() {
			// Checked on each run so a frame already posted does nothing after onPause, and the
			// loop stops reposting.
			if (mRunning) {
				doFrame();
				// The rate's delay, in milliseconds, is the gap between frames. The time spent in
				// doFrame adds to it.
				mHandler.postDelayed(this, Game.getRate().delay);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Set before any stage runs, so Game calls that need the activity work during the first
		// frame.
		Game.sActivity = this;
		BufferLayout root = new BufferLayout(this);
		mView = new GameView(this);
		mStageViews = new FrameLayout(this);
		root.addView(mView);
		// Stage views are added after the game view, so they draw on top and receive touches
		// first.
		root.addView(mStageViews);
		setContentView(root);
		// Stage 1 starts the game; a stage already current enters again so that its view comes here.
		Game.setStage(StageManager.getStage() == 0 ? 1 : StageManager.getStage());
	}

	@Override
	protected void onResume() {
		super.onResume();
		Game.sActivity = this;
		GameStage s = StageManager.current();
		// The stage decides whether it is entered again after a resume. Entering again goes
		// through the same pending switch as any other stage change.
		if (s != null && s.enterOnResume()) {
			Game.setStage(StageManager.getStage());
		}
		mRunning = true;
		// Removing before posting keeps a single frame loop running even if onResume runs twice
		// without onPause.
		mHandler.removeCallbacks(mFrame);
		mHandler.post(mFrame);
	}

	@Override
	protected void onPause() {
		mRunning = false;
		mHandler.removeCallbacks(mFrame);
		super.onPause();
	}

	/** One frame of the game. */
	private void doFrame() {
		// The switch runs first, so the rest of the frame already uses the new stage.
		StageManager.update();
		Game.tick++;
		// The touch and key queues advance once per frame, before the stage reads them, and
		// nextFrame reports whether the back key was pressed.
		TouchScreen.nextFrame();
		boolean back = Keyboard.nextFrame();
		GameStage s = StageManager.current();
		if (s == null) {
			// With no stage, input is still consumed but nothing runs or draws.
			return;
		}
		if (back) {
			s.onBackButton();
		}
		s.onAction();
		// In Realtime mode every frame renders. In other modes only a frame after setRenderMode
		// (sRedraw) renders, and the screen keeps the last buffer otherwise.
		if (Game.sRedraw || Game.getRenderMode() == GameRenderMode.Realtime) {
			Game.sRedraw = false;
			s.onRender();
			// invalidate makes GameView.onDraw copy the updated buffer to the screen.
			mView.invalidate();
		}
	}

	/** Lays the view of a view stage over the game. */
	void showStageView(View v) {
		mStageViews.addView(v, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	// BACK KEY
	// ///////////////////////////////////////////////////////////

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Auto-repeats are ignored, so holding the key counts as a single press.
			if (event.getRepeatCount() == 0) {
				Keyboard.push(true);
			}
			// Consuming back here keeps the system from finishing the activity; the stage decides
			// in onBackButton.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Keyboard.push(false);
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	/** A back press that comes without key events counts as a press and a release. */
	@Override
	public void onBackPressed() {
		// Both events are queued so the Keyboard sees a complete press, as with real key events.
		Keyboard.push(true);
		Keyboard.push(false);
	}

	// OPTIONS MENU
	// ///////////////////////////////////////////////////////////

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Each call wraps the platform menu in a MenuEx, which is passed to the overload that
		// subclasses override.
		return onCreateOptionsMenu(new MenuEx(menu));
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return onPrepareOptionsMenu(new MenuEx(menu));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return onOptionsItemSelected(new MenuItemEx(item));
	}

	/** Fills the options menu; true to show it. */
	public boolean onCreateOptionsMenu(MenuEx menu) {
		return false;
	}

	/** Updates the options menu before it shows; true to show it. */
	public boolean onPrepareOptionsMenu(MenuEx menu) {
		return true;
	}

	/** An options item was chosen; true when handled. */
	public boolean onOptionsItemSelected(MenuItemEx item) {
		return false;
	}

	// ADS
	// ///////////////////////////////////////////////////////////

	/** The video ad was closed. */
	protected void onUnityAds_Hide() {
	}

	/** The video ad itemKey ended (skipped when cut short). */
	protected void onUnityAds_VideoCompleted(String itemKey, boolean skipped) {
	}

	// VIEWS
	// ///////////////////////////////////////////////////////////

	/** Gives each child the buffer's place on the screen: scaled to fit, centred. */
	private static final class BufferLayout extends ViewGroup {
		BufferLayout(Context context) {
			super(context);
			setBackgroundColor(Color.BLACK);
		}

		@Override
		protected void onMeasure(int widthSpec, int heightSpec) {
			int w = MeasureSpec.getSize(widthSpec), h = MeasureSpec.getSize(heightSpec);
			// The screen placement is recomputed from the space the layout actually gets, so any
			// system bars are taken into account.
			Game.setScreenSize(w, h);
			int cw = MeasureSpec.makeMeasureSpec(Game.sScreenW, MeasureSpec.EXACTLY);
			int ch = MeasureSpec.makeMeasureSpec(Game.sScreenH, MeasureSpec.EXACTLY);
			for (int i = 0; i < getChildCount(); i++) {
				// Every child gets exactly the buffer's scaled size, so the game view and stage
				// views always match.
				getChildAt(i).measure(cw, ch);
			}
			setMeasuredDimension(w, h);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			for (int i = 0; i < getChildCount(); i++) {
				// All children share the same rectangle, centred by the offsets from
				// setScreenSize.
				getChildAt(i).layout(Game.sScreenX, Game.sScreenY, Game.sScreenX + Game.sScreenW, Game.sScreenY + Game.sScreenH);
			}
		}
	}

	/** Shows the frame buffer stretched over the view, and turns touches into buffer points. */
	private static final class GameView extends View {
		private final Rect mDst = new Rect();

		GameView(Context context) {
			super(context);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			mDst.set(0, 0, getWidth(), getHeight());
			// The whole buffer is stretched to the view. Its filtering follows the anti-alias
			// setting through the shared bitmap paint.
			canvas.drawBitmap(Game.sBuffer, null, mDst, Game.sBitmapPaint);
		}

		@Override
		public boolean onTouchEvent(MotionEvent e) {
			int type;
			switch (e.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				type = TouchScreen.DOWN;
				break;
			case MotionEvent.ACTION_MOVE:
				type = TouchScreen.MOVE;
				break;
			case MotionEvent.ACTION_UP:
			// A cancelled gesture is treated as a release, so a button that was pressed can still
			// report a click.
			case MotionEvent.ACTION_CANCEL:
				type = TouchScreen.UP;
				break;
			default:
				// Other actions, such as extra pointers, are consumed without being queued.
				return true;
			}
			// Maps view pixels to buffer pixels. Example: a 1080-wide view with x 540 gives 540 *
			// 320 / 1080 = 160, the buffer's centre.
			TouchScreen.push(type, (int) (e.getX() * Game.mBufferWidth / getWidth()), (int) (e.getY() * Game.mBufferHeight / getHeight()));
			return true;
		}
	}
}
