/*
 * Shows the current world's visible levels in a scrolling list and starts the one the player taps.
 * onEnter rebuilds the adapter from App.getWorld() on each visit, positions the list at the last
 * level index recorded for that world, then slides the list in. ListInfo supplies row heights and
 * text, Element draws each row with paints shared by all rows, and onItemClick either shows the
 * locked-level dialog or stores the level and slides the list out. afterChoice then switches stage
 * once that slide finishes.
 */
package com.jalreto.game.mousetrap;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.jalreto.game.engine.AdMask;
import com.jalreto.game.engine.Dialog;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameRate;
import com.jalreto.game.engine.GameStage;
import com.jalreto.game.engine.Label;
import com.jalreto.game.engine.MathUtils;
import com.jalreto.game.engine.TextUtils;
import com.jalreto.game.mousetrap.ui.UIAdapter;
import com.jalreto.game.mousetrap.ui.UIList;
import com.jalreto.game.mousetrap.ui.UIListItem;

import java.util.ArrayList;

public final class StageSelectLevel extends GameStage implements UIList.OnItemClickListener {

	private static Dialog _dialog;
	private static String _title;
	private static String _txtUnlock;
	private static Paint _paint;
	private static Paint _pntTitle;
	private static Paint _pntSubTitle;
	private static Paint _pntHighLight;
	private static UIList _list;
	private static int _framestate;
	private static float _frame;

	private static Bitmap _bmUnlocked;
	private static Bitmap _bmLocked;
	private static Bitmap _bmDone;
	private static Bitmap _bmDivider;
	private static Bitmap _bmStarOn;
	private static Bitmap _bmStarOff;
	private static String _txtMoves;
	private static String _txtTime;
	private static String _txtScore;

	@Override
	public boolean enterOnResume() {
		return false;
	}

	@Override
	public void onInitialize() {
		super.onInitialize();
		_title = Game.getResString(R.string.res_selectlevel);
		_txtMoves = Game.getResString(R.string.res_movedot);
		_txtTime = Game.getResString(R.string.res_timedot);
		_txtScore = Game.getResString(R.string.res_scoredot);
		_txtUnlock = Game.getResString(R.string.res_unlocklevel);
		_bmUnlocked = Game.getBitmap(340);
		_bmLocked = Game.getBitmap(337);
		_bmDone = Game.getBitmap(341);
		_bmDivider = Game.getBitmap(333);
		_bmStarOn = Game.getBitmap(335);
		_bmStarOff = Game.getBitmap(334);
		_dialog = new Dialog(Game.getResString(R.string.res_levellocked), Game.getResString(R.string.res_ok), null, true, null, Game.getBitmap(356), Game.getBitmap(355));
		_paint = Label.createLabelPaint(20, 0xFFFFF600, true, true, true);
		_pntTitle = new Paint();
		_pntTitle.setTextSize(18);
		_pntTitle.setTypeface(Typeface.DEFAULT_BOLD);
		_pntTitle.setColor(0xFFFABA2B);
		_pntTitle.setShadowLayer(1, 1, 1, 0xBB000000);
		_pntSubTitle = new Paint();
		_pntSubTitle.setTextSize(14);
		_pntSubTitle.setTypeface(Typeface.DEFAULT);
		_pntSubTitle.setColor(0xFFBBBBBB);
		_pntSubTitle.setShadowLayer(1, 1, 1, 0xBB000000);
		_pntHighLight = new Paint();
		_pntHighLight.setTypeface(Typeface.DEFAULT);
		_pntHighLight.setColor(0x30FFFFFF);

		// The list is built once; its top at 60 leaves room for the title drawn at y 50, and its
		// height stops 100 short of the buffer.
		_list = new UIList();
		UIList.ScrollBar sb = new UIList.ScrollBar();
		sb.setColor(0x00808080);
		sb.setCorner(2);
		sb.setWidth(6);
		sb.setHeight(60);
		_list.setScrollBar(sb);
		_list.setX(0);
		_list.setY(60);
		_list.setWidth((Game.mBufferWidth));
		_list.setHeight((Game.mBufferHeight - 100));
		_list.setFriction(0.97f);
		_list.setOnItemClickListener(this);
		_list.show();
	}

	@Override
	public void onEnter() {
		super.onEnter();
		App.playMusic(0);
		// Scroll is cleared before the new adapter is set, then the list is positioned at the
		// index RecordWorld reports for this world.
		_list.clearScroll();
		_list.setAdapter(new ListInfo(App.getWorld().getVisibleLevel()));
		_list.setPosition(RecordWorld.getLastLevelIndex(App.getWorld()));
		// The faster rate lasts for the whole stay and onLeave puts it back to normal, so the two
		// calls must stay paired.
		Game.setRate(GameRate.faster);
		Game.showBanner();
		animStart(1);
	}

	@Override
	public void onLeave() {
		super.onLeave();
		Game.setRate(GameRate.normal);
	}

	@Override
	public void onBackButton() {
		// Back is ignored mid-animation; when idle it first closes an open dialog, and only a
		// second press leaves for the world list.
		if (_framestate == 0) {
			if (_dialog.visible) {
				_dialog.dissmiss();
			} else {
				setChoice(1);
				animStart(2);
			}
		}
	}

	@Override
	public void onAction() {
		// Input goes to one target per tick: the running animation, else the dialog, else the
		// list, so the list cannot be scrolled behind an open dialog.
		if (_framestate != 0) {
			animProcess();
		} else if (_dialog.visible) {
			_dialog.onAction();
		} else {
			_list.onAction();
		}
	}

	@Override
	public void onRender() {
		Game.drawBitmap(Game.getBitmap(13));
		Game.drawText(_title, Game.centerX(0), 50, _paint);
		_list.onRender();
		_dialog.onRender();
		AdMask.onRender();
	}

	@Override
	public void onItemClick(UIListItem item, @SuppressWarnings("rawtypes") UIList list) {
		InfoLevel lv = ((InfoLevel) item.getData());
		// A locked level opens only the dialog unless App.superPow is set, which lets any level
		// through.
		if (lv.locked && !App.superPow) {
			_dialog.show();
		} else {
			App.setLevel(lv);
			setChoice(2);
			animStart(2);
		}
	}

	// choice 1: back to the world list, choice 2: start the selected level
	private void afterChoice() {
		if (getChoice() == 1) {
			Game.setStage(3);
		} else if (getChoice() == 2) {
			// With any view mode other than 0 no stage change happens here.
			if (App.curViewMode == 0) {
				Game.setStage(6);
			}
		}
	}

	// Animation
	private final void animStart(int state) {
		// The first step runs at once, so the list is already at frame 0.1 the next time the stage
		// is drawn.
		_framestate = state;
		_frame = 0;
		animProcess();
	}

	/**
	 * Returns true only on the call that pushes _frame past 1, after resetting the state to idle
	 * and clamping _frame to 1; that single true is what lets animProcess call afterChoice exactly
	 * once.
	 */
	private final boolean animNextFrame() {
		boolean finished = false;
		_frame += 0.1f;
		if (_frame > 1) {
			_framestate = 0;
			_frame = 1;
			finished = true;
		}
		return finished;
	}

	/**
	 * Returns false only when idle. State 1 slides the list from x 320 to 0, state 2 from 0 to
	 * -320; in state 2 afterChoice runs before the final setX, so the stage switch happens on the
	 * same tick the slide ends.
	 */
	private final boolean animProcess() {
		boolean animating = true;
		if (_framestate == 0) {
			animating = false;
		} else if (_framestate == 1) {
			animNextFrame();
			_list.setX(MathUtils.lerpDecelerate(320, 0, _frame));
		} else if (_framestate == 2) {
			if (animNextFrame())
				afterChoice();
			_list.setX(MathUtils.lerpAccelerate(0, -320, _frame));
		}
		return animating;
	}

	// data
	private class ListInfo implements UIAdapter {

		private ArrayList<InfoLevel> pack;

		public ListInfo(ArrayList<InfoLevel> pack) {
			this.pack = pack;
		}

		@Override
		public int getCount() {
			return pack.size();
		}

		@Override
		public InfoLevel getItem(int position) {
			return pack.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public float getItemWidth(int position) {
			return Game.mBufferWidth;
		}

		/**
		 * Locked rows are 60 pixels and all others 80, which leaves room for the moves, time and
		 * score lines Element draws only for unlocked levels.
		 */
		@Override
		public float getItemHeight(int position) {
			InfoLevel level = getItem(position);
			return level.locked ? 60 : 80;
		}

		@Override
		public float getMaxHeight() {
			// Total height is the sum of row heights; for example two unlocked levels and one
			// locked level give 80 + 80 + 60 = 220.
			int res = 0;
			int count = getCount();
			for (int i = 0; i < count; i++) {
				res += getItemHeight(i);
			}
			return res;
		}

		@Override
		public UIListItem getControl(int position, UIListItem convertView) {
			// A recycled row is reused as an Element; all its text is rebuilt here, so a reused
			// row never keeps values from the level it showed before.
			Element el = (Element) convertView;
			if (el == null) {
				el = new Element();
			}
			InfoLevel level = getItem(position);
			el.data = level;
			// Best values appear only for completed levels; the others show dashes in the same
			// label layout.
			if(level.done){
				el.time = _txtTime + "  " + TextUtils.formatmmss(level.bestTime);
				el.moves = _txtMoves + "  " + level.bestMoves;
				el.score = _txtScore + "  " + level.bestScore;
			}else{
				el.time = _txtTime + "  --:--";
				el.moves = _txtMoves + "  --";
				el.score = _txtScore + "  --";
			}
			// One star for each of the three flags, giving 0 to 3.
			el.stars = (level.starExit ? 1 : 0) + (level.starMove ? 1 : 0) + (level.starTime ? 1 : 0);
			return el;
		}

	}

	// view
	private class Element extends UIListItem {
		public int stars;
		public String time;
		public String moves;
		public String score;

		@Override
		public void onRender() {
			InfoLevel level = (InfoLevel) getData();
			int x = (int) getX();
			int y = (int) getY();
			int w = (int) getWidth();
			int h = (int) getHeight();
			// The divider sits on the row's last pixel line.
			Game.drawBitmap(_bmDivider, x, y + h - 1);
			if (isSelected()) {
				// The colour is set just before drawing because this paint is a shared static.
				_pntHighLight.setColor(0x80FEC500);
				Game.drawBox(x, y, x + w, y + h, _pntHighLight);
			}
			// Title and subtitle paints are shared by every row, so each branch sets its own
			// colours; otherwise grey from a locked row would carry over to the next unlocked one.
			if (level.locked) {
				_pntTitle.setColor(0xFFBBBBBB);
				_pntSubTitle.setColor(0xFFBBBBBB);
				Game.drawText(_txtUnlock, x + 85, y + 45, _pntSubTitle);
				Game.drawText(level.name, x + 85, y + 25, _pntTitle);
				Game.drawBitmap(_bmLocked, x + 4, y + 4);
			} else {
				_pntTitle.setColor(0xFFFABA2B);
				_pntSubTitle.setColor(0xFFFFFFFF);
				Game.drawText(level.name, x + 85, y + 20, _pntTitle);
				if(level.done){
					Game.drawBitmap(_bmDone, x + 4, y + 0);
				}else{
					Game.drawBitmap(_bmUnlocked, x + 4, y + 4);
				}
				Game.drawText(moves, x + 85, y + 37, _pntSubTitle);
				Game.drawText(time, x + 85, y + 52, _pntSubTitle);
				Game.drawText(score, x + 85, y + 67, _pntSubTitle);
				// Three star slots 24 pixels apart; with stars = 2 the slots at x+4 and x+28 are
				// filled and the one at x+52 is empty.
				for (int i = 0; i < 3; i++) {
					if (stars > i) {
						Game.drawBitmap(_bmStarOn, x + 4 + i * 24, y + 54);
					} else {
						Game.drawBitmap(_bmStarOff, x + 4 + i * 24, y + 54);
					}
				}
			}
		}
	}

}
