/*
 * A shop stage that shows the available bonuses in an inflated list view and draws the shop title
 * over the shared background. Clicking an entry either reports that it is already owned, reports
 * too few coins, or asks for confirmation before buying. After a purchase the coin label and the
 * list refresh. Back plays a slide-out animation, and when it finishes the game moves to stage 1.
 */
package com.jalreto.game.mousetrap;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalreto.game.engine.AnimationUtils;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameRate;
import com.jalreto.game.engine.GameRenderMode;
import com.jalreto.game.engine.GameStage;
import com.jalreto.game.engine.Label;

public final class StageBonus extends GameStage implements AdapterView.OnItemClickListener, Animation.AnimationListener {
	private Paint _paint;
	private String _title;
	private boolean _quit;

	@Override
	public View onCreateView() {
		Animation an = AnimationUtils.createAnimationLeftIn(1000);
		View vw = LayoutInflater.from(Game.getContext()).inflate(R.layout.shopping, null);
		ListView l = (ListView)vw.findViewById(R.id.list);
		l.setOnItemClickListener(this);
		l.setAdapter(new InfoBonusAdapter(BonusManager.getAvailableBonus()));
		// Top padding converts buffer y 70 to screen pixels so the list starts below the title
		// drawn at y 40. The bottom padding is 50 dp.
		vw.setPadding(0, Game.bufferToScreenY(70), 0, (int)Game.dpi(50));
		vw.setAnimation(an);
		an.start();
		updateMoney(vw);
		return vw;
	}

	@Override
	public boolean useView() {
		return true;
	}
	
	@Override
	public void onInitialize() {
		super.onInitialize();
		_title = Game.getResString(R.string.res_bonusstore);
		this._paint = Label.createLabelPaint(20.0f, -2560, true, true, true); 
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
		this._paint = null;
	}
	

	/**
	 * Shows the coin count of App.curPack; call again after any purchase so the label matches.
	 */
	private void updateMoney(View v) {
		((TextView)v.findViewById(R.id.money)).setText(String.valueOf(App.curPack.coins));
	}
	
	@Override
	public void onEnter() {
		super.onEnter();
		// The stage is a mostly static view, so it renders on demand at the slowest rate. onLeave
		// restores realtime rendering and the normal rate.
		Game.setRenderMode(GameRenderMode.OnDemand);
		Game.setRate(GameRate.slowest);
		Game.showAds();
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
		// _quit makes a second back press during the slide-out do nothing, so the animation and
		// stage change run once.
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
		Game.drawText(_title, Game.centerX(0), 40, this._paint);
	}
	
	@Override
	public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
		// Already bought items are checked first, so an owned bonus never opens the buy dialog
		// even if canBuy would allow it.
		final InfoBonus item = (InfoBonus)parent.getAdapter().getItem(position);
		if (item.isBought()) {
			Toast.makeText(view.getContext(), R.string.res_bought, Toast.LENGTH_SHORT).show();
		} else {
			if (item.canBuy()) {
				AlertDialog.Builder ad = new AlertDialog.Builder(view.getContext());
				ad.setCancelable(true);
				ad.setIcon(android.R.drawable.ic_dialog_alert);
				ad.setTitle(R.string.res_purchase);		
				ad.setPositiveButton(R.string.res_buy, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						item.buy();
						// After buy(), the coin label and the adapter are refreshed so the price
						// change and bought state appear at once.
						updateMoney(getContentView());
						((BaseAdapter)parent.getAdapter()).notifyDataSetChanged();					
					}
				});
				ad.setNegativeButton(R.string.res_cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				ad.show();
			} else {
				Toast.makeText(view.getContext(), R.string.res_nomoney, Toast.LENGTH_SHORT).show();			
			}
		}		
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Runs when the back slide-out ends; the stage switch waits until the animation has
		// played.
		Game.setStage(1);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	
}
