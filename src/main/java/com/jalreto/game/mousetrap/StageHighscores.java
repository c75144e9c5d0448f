/*
 * A highscore stage that picks a score mode in onEnter from App.curViewParam. The mode is the
 * world's or level's SLI value, or 0 for the global board. A subtitle names the chosen board.
 * onCreateView starts a 100-entry Scoreloop fetch for that mode and shows a loading view. The
 * three listener callbacks swap it for the list or a message. Back plays a slide-out and then
 * moves to stage 8.
 */
package com.jalreto.game.mousetrap;

import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ListView;
import android.widget.TextView;

import com.jalreto.game.engine.AnimationUtils;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameRate;
import com.jalreto.game.engine.GameRenderMode;
import com.jalreto.game.engine.GameStage;
import com.jalreto.game.engine.Label;
import com.jalreto.game.engine.ScoreItem;

public final class StageHighscores extends GameStage implements Animation.AnimationListener, ScoreloopManager.OnActionListener {
	private Paint _paint;
	private Paint _paint2;
	private String _title;
	private String _subtitle;
	private boolean _quit;
	private ScoreloopManager.HighScoreRetreiver _scores;
	/**
	 * Scoreloop mode for the fetch. onCreateView reads whatever onEnter last stored here.
	 */
	private int _sli;

	@Override
	public View onCreateView() {
		Animation an = AnimationUtils.createAnimationLeftIn(1000);
		View vw = LayoutInflater.from(Game.getContext()).inflate(R.layout.highscorestage, null);
		// A new retriever per view, asking for the first 100 scores of mode _sli with this stage
		// as listener.
		_scores = new ScoreloopManager.HighScoreRetreiver(_sli, 100, this);
		_scores.retreive();
		vw.setPadding(0, Game.bufferToScreenY(70), 0, (int)Game.dpi(50));
		vw.setAnimation(an);
		an.start();
		return vw;
	}
	@Override
	public boolean useView() {
		return true;
	}
	
	@Override
	public void onInitialize() {
		super.onInitialize();
		_subtitle = "";
		_title = Game.getResString(R.string.res_highscores);
		_paint = Label.createLabelPaint(20.0f, -2560, true, true, true); 
		// Second, smaller white paint for the subtitle drawn below the title.
		_paint2 = Label.createLabelPaint(18.0f, Color.WHITE, true, true, true); 
	}
	@Override
	public void onTerminate() {
		super.onTerminate();
		_paint = null;
		_paint2 = null;
	}

	@Override
	public void onEnter() {
		super.onEnter();
		Game.setRenderMode(GameRenderMode.OnDemand);
		Game.setRate(GameRate.slowest);
		Game.showAds();
		// 1 shows the current world's board and 2 the current level's. Any other value falls back
		// to the global board with mode 0.
		switch(App.curViewParam) {
		case 1:
			_subtitle = App.getWorld().name;
			_sli = App.getWorld().getSLI();
			break;
		case 2:
			_subtitle = App.getLevel().name;
			_sli = App.getLevel().getSLI();
			break;
		default:
			_subtitle = Game.getResString(R.string.res_global);
			_sli = 0;
			break;
		}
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
		// Guarded like the shop stage: only the first back press starts the slide-out.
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
		Game.drawBitmap(Game.getBitmap(11));

		Game.drawText(_title, Game.centerX(0), 30, this._paint);
		Game.drawText(_subtitle, Game.centerX(0), 60, this._paint2);
	}
	@Override
	public void onAnimationEnd(Animation animation) {
		// Stage 8 is entered only once the exit animation has finished.
		Game.setStage(8);
	}
	@Override
	public void onAnimationRepeat(Animation animation) {
	}
	@Override
	public void onAnimationStart(Animation animation) {
	}
	@Override
	public void onData(Object sender, ScoreItem[] data) {
		// Results arrive asynchronously and may come after the stage was left. They only touch the
		// view while the stage is enabled.
		if (isEnabled()) {
			View vw = getContentView();
			ListView l = (ListView)vw.findViewById(R.id.list);
			// Replaces the loading indicator with the list built from the received rows.
			l.setAdapter(new InfoScoreAdapter(l.getContext(), data));
			vw.findViewById(R.id.loading).setVisibility(View.GONE);
			vw.findViewById(R.id.list).setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void onNoData(Object sender) {
		// No-data and error results share one message layout and differ only in the text shown.
		if (isEnabled()) {
			View vw = getContentView();
			TextView v = (TextView)vw.findViewById(R.id.text);
			v.setText(Game.getResString(R.string.res_nodata));
			vw.findViewById(R.id.loading).setVisibility(View.GONE);
			vw.findViewById(R.id.message).setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void onError(Object sender, Exception e) {
		if (isEnabled()) {
			View vw = getContentView();
			TextView v = (TextView)vw.findViewById(R.id.text);
			v.setText(Game.getResString(R.string.res_sl_network_err));
			vw.findViewById(R.id.loading).setVisibility(View.GONE);
			vw.findViewById(R.id.message).setVisibility(View.VISIBLE);
		}
	}


}
