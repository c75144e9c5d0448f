/*
 * Bonus store stage that shows an Android view instead of canvas drawing. onCreateView inflates
 * the shopping layout, whose ListView is fed by InfoBonusAdapter. While the stage is active the
 * engine renders on demand at the slowest rate, and the canvas draws only the background and
 * title. Tapping an item shows a toast if it is already bought or cannot be afforded; otherwise a
 * dialog asks for confirmation, and Buy purchases the item and refreshes the coin label and the
 * list. Back plays a slide-out animation, and its end callback switches to stage 2.
 */
package com.jalreto.game.mousetrap;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalreto.game.engine.AdMask;
import com.jalreto.game.engine.AnimationUtils;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameRate;
import com.jalreto.game.engine.GameRenderMode;
import com.jalreto.game.engine.GameStage;
import com.jalreto.game.engine.Label;

public final class StageStore extends GameStage implements AdapterView.OnItemClickListener, Animation.AnimationListener {

	private Paint _paint;
	private String _title;
	private boolean _quit;
	private ListView _list;

	public StageStore() {
	}
	
	@Override
    public View onCreateView(){
		View vw = LayoutInflater.from(Game.getContext()).inflate(R.layout.shopping, null);
		_list = (ListView) vw.findViewById(R.id.list);
		_list.setAdapter(new InfoBonusAdapter());
		_list.setOnItemClickListener(this);
		// The top padding converts buffer y 70 to screen pixels to clear the title, and the bottom
		// padding leaves room for the ad mask.
		vw.setPadding(0, Game.bufferToScreenY(70), 0, (int)Game.dpi(AdMask.getHeight()));
		return vw;
	}
	
	@Override
	public void onShowView() {
		Animation an = AnimationUtils.createAnimationLeftIn(1000);
		getContentView().setAnimation(an);
		an.start();
		// The coin count is refreshed each time the view is shown.
		updateMoney(getContentView());
	}
	
	@Override
    public boolean useView(){
    	return true;
    }

	@Override
	public boolean enterOnResume() {
		return false;
	}

	@Override
	public void onInitialize() {
		super.onInitialize();
		_title = Game.getResString(R.string.res_bonusstore);
		_paint = Label.createLabelPaint(20, 0xFFFFF600, true, true, true);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		_paint = null;
	}
	
	private void updateMoney(View v){
		((TextView)v.findViewById(R.id.money)).setText(String.valueOf(App.curPack.coins));
	}

	@Override
	public void onEnter() {
		super.onEnter();
		App.playMusic(0);
		// _list is null until the view is first created. After that, each entry posts a swap to a
		// fresh adapter through Game.postRunnable so the items reload.
		if(_list != null){
	    	Game.postRunnable(new Runnable() {
	            @Override
	            public void run() {
	    			_list.setAdapter(new InfoBonusAdapter());
	            }
	        });
		}
		Game.setRenderMode(GameRenderMode.OnDemand);
		Game.setRate(GameRate.slowest);
		Game.showBanner();
		_quit = false;
	}

	@Override
	public void onLeave() {
		// Undoes the rate and render mode set in onEnter.
		Game.setRate(GameRate.normal);
		Game.setRenderMode(GameRenderMode.Realtime);
		super.onLeave();
	}

	@Override
	public void onBackButton() {
		// _quit keeps repeated back presses from restarting the exit animation, and onEnter clears
		// it.
		if (!_quit) {
			startAnimation(AnimationUtils.createAnimationLeftOut(1000), this);
			setChoice(0);
			_quit = true;
		}
	}

	@Override
	public void onAction() {
	}

	/*
	 * Dessin de la page.
	 */
	@Override
	public void onRender() {
		Game.drawBitmap(Game.getBitmap(13));
		Game.drawText(_title, Game.centerX(0), 40, _paint);
	}
	
	@Override
	public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
		
		final InfoBonus item = (InfoBonus)((Adapter)parent.getAdapter()).getItem(position);
		if(item.isBought()){
			Toast.makeText(view.getContext(), R.string.res_bought, Toast.LENGTH_SHORT).show();
		}else if(item.canBuy()){
			AlertDialog.Builder ad = new AlertDialog.Builder(view.getContext());
			ad.setCancelable(true);
			ad.setIcon(android.R.drawable.ic_dialog_alert);
			ad.setTitle(R.string.res_purchase);
			ad.setPositiveButton(R.string.res_buy, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// After a purchase, the coin label and the adapter are updated so the list
					// shows the new bought state.
					item.buy();
					updateMoney(getContentView());
					((InfoBonusAdapter)parent.getAdapter()).update();
				}
			});
			ad.setNegativeButton(R.string.res_cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			ad.show();
		}else{
			Toast.makeText(view.getContext(), R.string.res_nomoney, Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Runs when the slide-out from onBackButton finishes.
		Game.setStage(2);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
