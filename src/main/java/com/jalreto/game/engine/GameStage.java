package com.jalreto.game.engine;

import android.view.View;
import android.view.animation.Animation;

/**
 * A screen of the game, registered by number in StageManager. Life cycle: onInitialize once before
 * the first entry (again after onTerminate), onEnter / onLeave around each stay, and each frame
 * onAction then onRender. A stage whose useView() is true also shows the view made by
 * onCreateView() over the game while it is current.
 */
public abstract class GameStage {
	boolean mInitialized;
	boolean mLeft = true;
	View mContentView;
	private int mChoice;

	/** Builds the stage's resources; called once before the first entry. */
	public void onInitialize() {
	}

	/** Frees what onInitialize built. */
	public void onTerminate() {
	}

	/** Called each time the stage becomes current. */
	public void onEnter() {
	}

	/** Called when another stage becomes current. */
	public void onLeave() {
	}

	/** Per-frame logic and input. */
	public abstract void onAction();

	/** Per-frame drawing on the buffer. */
	public abstract void onRender();

	/** Called when the back key is released. */
	public void onBackButton() {
	}

	/** True to enter the stage again when the activity resumes. */
	public boolean enterOnResume() {
		return false;
	}

	/** True when the stage shows an Android view (made by onCreateView) over the game. */
	public boolean useView() {
		return false;
	}

	/** Makes the stage's view; called on each entry of a stage whose useView() is true. */
	public View onCreateView() {
		return null;
	}

	/** Called once the view made by onCreateView is shown. */
	public void onShowView() {
	}

	/** The view shown by this stage, or null. */
	public View getContentView() {
		return mContentView;
	}

	/** Runs the animation on the stage's view and reports its progress to listener. */
	public void startAnimation(Animation animation, Animation.AnimationListener listener) {
		animation.setAnimationListener(listener);
		if (mContentView != null) {
			mContentView.startAnimation(animation);
		}
	}

	public void setChoice(int choice) {
		mChoice = choice;
	}

	public int getChoice() {
		return mChoice;
	}

	/** True while the stage is current (entered and not left). */
	public boolean isEnabled() {
		return !mLeft && StageManager.current() == this;
	}

	/** Runs onCall(cmdID) later on the UI thread. */
	public void call(final int cmdID) {
		Game.postRunnable(new Runnable() {
			@Override
			public void run() {
				onCall(cmdID);
			}
		});
	}

	/** Command sent by call(cmdID). */
	public void onCall(int cmdID) {
	}
}
