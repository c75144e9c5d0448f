/*
 * Shows an Android view after a pack is finished; the view slides in from the left, and its title
 * and text depend on whether StageGame.nextLevel is set. Continue moves to the next level when
 * there is one, and Rate opens the market page; both are tracked in analytics. Back starts a
 * slide-out animation, and the stage only changes in onAnimationEnd. _quit makes sure back starts
 * the animation only once per visit. While the stage is shown it renders on demand at the slowest
 * rate, and onLeave restores real-time rendering at the normal rate.
 */
package com.jalreto.game.mousetrap;

import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.jalreto.game.engine.AnimationUtils;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameRate;
import com.jalreto.game.engine.GameRenderMode;
import com.jalreto.game.engine.GameStage;
import com.jalreto.game.engine.thirdparty.GoogleAnalytics;

public final class StageEnding extends GameStage implements Animation.AnimationListener, View.OnClickListener {

	private boolean _quit;

	@Override
	public View onCreateView() {
		Animation an = AnimationUtils.createAnimationLeftIn(1000);
		View vw = LayoutInflater.from(Game.getContext()).inflate(R.layout.endingstage, null);
		// The top padding is a buffer y converted to screen pixels, and the bottom padding is 50
		// density-scaled pixels.
		vw.setPadding(0, Game.bufferToScreenY(30), 0, (int) Game.dpi(50));
		vw.findViewById(R.id.btnContinue).setOnClickListener(this);
		vw.findViewById(R.id.btnRate).setOnClickListener(this);
		vw.setAnimation(an);
		an.start();
		return vw;
	}

	@Override
	public void onShowView() {
		super.onShowView();
		View vw = getContentView();
		TextView txtLocked = (TextView) vw.findViewById(R.id.txtLocked);
		TextView txtTitle = (TextView) vw.findViewById(R.id.txtTitle);
		// A null next level means every pack is finished, so the next-pack text and Continue are
		// hidden. Otherwise the title names the current world and the text names the next world.
		if (StageGame.nextLevel == null) {
			txtTitle.setText(Game.getResString(R.string.res_finishedall));
			txtLocked.setVisibility(View.GONE);
			vw.findViewById(R.id.btnContinue).setVisibility(View.GONE);
		} else {
			txtTitle.setText(String.format(Game.getResString(R.string.res_finishedpack), App.getWorld().name));
			txtLocked.setText(String.format(Game.getResString(R.string.res_finishedline3), StageGame.nextLevel.world.name));
			txtLocked.setVisibility(View.VISIBLE);
			vw.findViewById(R.id.btnContinue).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean useView() {
		return true;
	}

	@Override
	public void onInitialize() {
		super.onInitialize();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	@Override
	public boolean enterOnResume() {
		return false;
	}

	@Override
	public void onEnter() {
		super.onEnter();
		App.playMusic(0);
		// Only the background bitmap is drawn on the canvas and the content is an Android view, so
		// on-demand rendering at the slowest rate is enough.
		Game.setRenderMode(GameRenderMode.OnDemand);
		Game.setRate(GameRate.slowest);
		Game.showBanner();
		_quit = false;
	}

	@Override
	public void onLeave() {
		Game.setRate(GameRate.normal);
		Game.setRenderMode(GameRenderMode.Realtime);
		super.onLeave();
	}

	@Override
	public void onBackButton() {
		// Repeated back presses during the slide-out start no second animation; onEnter sets the
		// flag back to false.
		if (!_quit) {
			startAnimation(AnimationUtils.createAnimationLeftOut(1000), this);
			setChoice(0);
			_quit = true;
		}
	}

	@Override
	public void onAction() {

	}

	@Override
	public void onRender() {
		Game.drawBitmap(Game.getBitmap(13));
	}

	// ANIMATION
	// ///////////////////////////////////////////////////////////
	@Override
	public void onAnimationEnd(Animation animation) {
		// The stage changes only after the slide-out has finished, so the animation plays through.
		Game.setStage(1);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	// VIEW
	// //////////////////////////////////////////////////////////
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnContinue:
			// Continue is hidden when there is no next level, and this check also stops any click
			// from moving on without one.
			if (StageGame.nextLevel != null) {
				GoogleAnalytics.track("nextpack");
				App.setLevel(StageGame.nextLevel);
				Game.setStage(6);
			}
			break;
		case R.id.btnRate:
			GoogleAnalytics.track("rate");
			Game.showMarketUpdate();
			break;
		}
	}
}
