/*
 * Runs a second menu of four buttons with the same slide-in, idle, slide-out cycle as the home
 * menu: framestate 1 and 2 animate, and 0 accepts input. A click or the back key records a choice
 * and starts the slide-out, and doAnimation opens the matching stage when frame passes 1. A star
 * particle array tied to the cheeses button is advanced both while idle and during the slides.
 */
package com.jalreto.game.mousetrap;

import android.graphics.Bitmap;

import com.jalreto.game.engine.Button;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameStage;
import com.jalreto.game.engine.Keyboard;
import com.jalreto.game.engine.MathUtils;
import com.jalreto.game.engine.thirdparty.GoogleAnalytics;

public final class StageMenuPlay extends GameStage {

	private static int ofsX;
	private static Button btn1;
	private static Button btn2;
	private static Button btn3;
	private static Button btn4;
	private static float frame;
	private static int framestate;
	private static Bitmap bmPoint;
	private static Bitmap bmLogo;
	private static Bitmap bmBtn;
	private static Bitmap bmBtnDw;
	private static SafeBitmap bmBack;
	private static BlingStarArray particule;

	@Override
	public void onInitialize() {
		bmBack = new SafeBitmap(13);
		bmPoint = Game.getBitmap(363);
		bmLogo = Game.getBitmap(365);
		bmBtn = Game.getBitmap(356);
		bmBtnDw = Game.getBitmap(355);
		ofsX = Game.centerX(bmLogo.getWidth());

		btn1 = new Button(30, 150, 260, 50, false, Game.getResString(R.string.res_selectlevel), null, bmBtn, bmBtnDw, null);
		btn2 = new Button(30, 210, 260, 50, false, Game.getResString(R.string.res_bonusstore), null, bmBtn, bmBtnDw, null);
		btn3 = new Button(30, 270, 260, 50, false, Game.getResString(R.string.res_mouseselector), null, bmBtn, bmBtnDw, null);
		btn4 = new Button(30, 330, 260, 50, false, Game.getResString(R.string.res_cheeses), null, bmBtn, bmBtnDw, null);
		particule = new BlingStarArray(btn4);
		btn4.setIconAlign(1);
		btn4.setIconPadding(10);

	}

	@Override
	public void onEnter() {
		super.onEnter();
		App.playMusic(0);
		Game.showBanner();

		framestate = 1;
		frame = 0;
		doAnimation();

		// mark the cheeses button when new cheeses are available
		if (CheeseManager.hasNew()) {
			// The icon is set on every entry; passing null removes an icon left from an earlier
			// visit once no new cheeses remain.
			btn4.setIcon(Game.getBitmap(82));
		} else {
			btn4.setIcon(null);
		}

		App.vipTicket.onReset();
	}

	@Override
	public boolean enterOnResume() {
		return false;
	}

	@Override
	public void onAction() {
		// Back is checked first but only when idle, so pressing it mid-slide is ignored; it
		// records choice 0 and slides out like a button does.
		if (Keyboard.isKeyBack() && framestate == 0) {
			setChoice(0);
			framestate = 2;
			frame = 0;
		} else if (framestate != 0) {
			doAnimation();
		} else {
			btn1.onAction();
			btn2.onAction();
			btn3.onAction();
			btn4.onAction();

			// Every button here leaves through the slide-out; the choice number picks the target
			// stage in doAnimation.
			if (btn1.onClick) {
				GoogleAnalytics.track("play");
				setChoice(1);
				framestate = 2;
				frame = 0;
			} else if (btn2.onClick) {
				GoogleAnalytics.track("store");
				setChoice(2);
				framestate = 2;
				frame = 0;
			} else if (btn3.onClick) {
				GoogleAnalytics.track("custom");
				setChoice(3);
				framestate = 2;
				frame = 0;
			} else if (btn4.onClick) {
				GoogleAnalytics.track("cheeses");
				setChoice(4);
				framestate = 2;
				frame = 0;
			}
			particule.onAction();
		}
	}

	@Override
	public void onRender() {
		bmBack.draw();

		App.vipTicket.onRender();

		Game.drawBitmap(bmLogo, ofsX, 10);
		// Same shared point as the home menu: one unit per render, wrapping from past 320 to -100,
		// drawn with y between 0 and 100.
		App.curPoint += 1;
		if (App.curPoint > 320)
			App.curPoint = -100;
		Game.drawBitmap(bmPoint,
				(int) (App.curPoint),
				50 + (int) (50 * Math.sin(App.curPoint / 100)));

		btn1.onRender();
		btn2.onRender();
		btn3.onRender();
		btn4.onRender();

		particule.onRender();
	}

	private void doAnimation() {
		if (framestate == 1) {
			frame += 0.1f;
			if (frame > 1) {
				framestate = 0;
				frame = 1;
			}
			btn1.setX(MathUtils.lerpDecelerate(320, 30, frame));
			btn2.setX(MathUtils.lerpDecelerate(420, 30, frame));
			btn3.setX(MathUtils.lerpDecelerate(520, 30, frame));
			btn4.setX(MathUtils.lerpDecelerate(620, 30, frame));
			App.vipTicket.nextFrame(frame);
		} else if (framestate == 2) {
			frame += 0.1f;
			if (frame > 1) {
				framestate = 0;
				frame = 1;
				switch (getChoice()) {
					case 0:
						Game.setStage(1);
						break;
					case 1:
						// View mode 0 is the value StageSelectLevel checks before it starts a
						// chosen level.
						App.curViewMode = 0;
						Game.setStage(3);
						break;
					case 2:
						Game.setStage(5);
						break;
					case 3:
						Game.setStage(11);
						break;
					case 4:
						Game.setStage(12);
						break;
				}
			}
			btn1.setX(MathUtils.lerpAccelerate(30, -260, frame));
			btn2.setX(MathUtils.lerpAccelerate(30, -360, frame));
			btn3.setX(MathUtils.lerpAccelerate(30, -460, frame));
			btn4.setX(MathUtils.lerpAccelerate(30, -560, frame));
			App.vipTicket.prevFrame(frame);
		}
		// Running the particles here keeps them moving during the slides, when onAction does not
		// reach its own call.
		particule.onAction();
	}
}
