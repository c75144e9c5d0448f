package com.jalreto.game.engine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

/**
 * Start activity: shows the application's name for a moment, then starts the next activity and
 * finishes.
 */
public class SplashActivity extends Activity {
	/** How long the splash shows, in ms. */
	private static final int DELAY = 1000;

	private final Class<?> mNext;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Runnable mStart = new Runnable() {
		@Override
		public void run() {
			startActivity(new Intent(SplashActivity.this, mNext));
			finish();
		}
	};

	public SplashActivity(Class<?> next) {
		mNext = next;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Game.sActivity = this;
		TextView v = new TextView(this);
		v.setText(getApplicationInfo().loadLabel(getPackageManager()));
		v.setTextColor(Color.WHITE);
		v.setTextSize(28);
		v.setGravity(Gravity.CENTER);
		v.setBackgroundColor(Color.BLACK);
		setContentView(v);
		mHandler.postDelayed(mStart, DELAY);
	}

	@Override
	protected void onDestroy() {
		// Leaving the splash early does not start the game.
		mHandler.removeCallbacks(mStart);
		super.onDestroy();
	}
}
