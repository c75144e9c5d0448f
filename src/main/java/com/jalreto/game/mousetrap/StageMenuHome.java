/*
 * Drives the home menu: buttons slide in from the right when the stage is entered, and only after
 * that does the stage read clicks. framestate selects the mode (1 sliding in, 2 sliding out, 0
 * idle), and frame runs from 0 to 1 in steps of 0.1 per action tick. onAction hands control to
 * doAnimation until framestate returns to 0. Play and the options icon start the slide-out and
 * record a choice that doAnimation acts on once the slide ends, while the other buttons open their
 * target at once.
 */
package com.jalreto.game.mousetrap;

import android.graphics.Bitmap;

import com.jalreto.game.engine.AdMask;
import com.jalreto.game.engine.Button;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameStage;
import com.jalreto.game.engine.ImageButton;
import com.jalreto.game.engine.MathUtils;
import com.jalreto.game.engine.Utils;
import com.jalreto.game.engine.thirdparty.GoogleAnalytics;

public final class StageMenuHome extends GameStage {

	/**
	 * Left offset that centres the logo horizontally, computed once from the logo width.
	 */
	private static int ofsX;
	private static Button btn1;
	private static Button btn2;
	private static Button btn3;
	private static ImageButton btnic1;
	private static ImageButton btnic2;
	private static ImageButton btnic3;
	private static AppOfDayButton btnic4;
	private static float frame;
	private static int framestate;
	private static Bitmap bmPoint;

	private static Bitmap bmLogo;
	private static Bitmap bmBtn;
	private static Bitmap bmBtnDw;
	private static SafeBitmap bmBack;

	@Override
	public void onInitialize() {
		bmBack = new SafeBitmap(13);
		bmPoint = Game.getBitmap(363);
		bmLogo = Game.getBitmap(365);
		bmBtn = Game.getBitmap(356);
		bmBtnDw = Game.getBitmap(355);
		ofsX = Game.centerX(bmLogo.getWidth());

		btn1 = new Button(30, 150, 260, 50, false, Game.getResString(R.string.res_play), null, bmBtn, bmBtnDw, null);
		btn2 = new Button(30, 210, 260, 50, false, Game.getResString(R.string.res_carvalet), null, bmBtn, bmBtnDw, null);
		btn3 = new Button(30, 270, 260, 50, false, Game.getResString(R.string.res_otherapps), null, bmBtn, bmBtnDw, null);
		// Bottom row of four 57-pixel icons spaced 68 pixels apart (30, 98, 166, 234); doAnimation
		// slides them to these same x values, so both places must change together.
		btnic4 = new AppOfDayButton(30, 350, 57, 57, 48, 48);
		btnic1 = new ImageButton(98, 350, 57, 57, null, Game.getBitmap(369), Game.getBitmap(370));
		btnic2 = new ImageButton(166, 350, 57, 57, null, Game.getBitmap(373), Game.getBitmap(374));
		btnic3 = new ImageButton(234, 350, 57, 57, null, Game.getBitmap(371), Game.getBitmap(372));
		btn2.setIcon(Game.getBitmap(361));
		btn2.setIconAlign(1);
		btn2.setIconPadding(20);

		// Under isiDTGV only Play and the options icon stay visible, and Play moves down to the
		// 210 row; doAnimation changes only x, so this y holds through every slide.
		if (Game.isiDTGV()) {
			btn1.setY(210);
			btn2.visible = false;
			btn3.visible = false;
			btnic1.visible = false;
			btnic2.visible = false;
			btnic4.visible = false;
		}
	}

	@Override
	public void onEnter() {
		super.onEnter();
		App.playMusic(0);
		Game.showBanner();

		// Starting in state 1 and stepping once right away means the first drawn frame already
		// uses frame 0.1 rather than the constructor coordinates.
		framestate = 1;
		frame = 0;
		doAnimation();

		App.vipTicket.onReset();
	}

	@Override
	public boolean enterOnResume() {
		return false;
	}

	@Override
	public void onBackButton() {
		Game.Quit();
	}

	@Override
	public void onAction() {
		// Clicks are ignored while either slide runs, so a tap during the slide-out cannot start a
		// second transition.
		if (framestate != 0) {
			doAnimation();
		} else {
			btn1.onAction();
			btn2.onAction();
			btn3.onAction();
			btnic1.onAction();
			btnic2.onAction();
			btnic3.onAction();
			btnic4.onAction();

			// The else-if chain acts on at most one click per tick, in this order; only Play and
			// options leave the stage, and they do it through the slide-out rather than at once.
			if (btn1.onClick) {
				GoogleAnalytics.track("start");
				setChoice(1);
				framestate = 2;
				frame = 0;
			} else if (btn2.onClick) {
				GoogleAnalytics.track("carvalet");
				Utils.showCarValet(Game.getContext());
			} else if (btn3.onClick) {
				GoogleAnalytics.track("othergames");
				Game.showMoreGames();
			} else if (btnic1.isClicked()) {
				GoogleAnalytics.track("facebook");
				Game.showFacebookPage();
			} else if (btnic2.isClicked()) {
				GoogleAnalytics.track("share");
				// The share text has its {0} placeholder replaced with the GOO_GL_LINK parameter,
				// which is also passed on its own as the link.
				Game.share(Game.getResString(R.string.res_share_app).replace("{0}", Game.getParameters().GOO_GL_LINK),
						Game.getResString(R.string.res_recommend), Game.getResString(R.string.res_recommend), Game.getParameters().GOO_GL_LINK);
			} else if (btnic3.isClicked()) {
				GoogleAnalytics.track("options");
				setChoice(4);
				framestate = 2;
				frame = 0;
			}
		}
	}

	@Override
	public void onRender() {
		bmBack.draw();

		App.vipTicket.onRender();

		Game.drawBitmap(bmLogo, ofsX, 10);
		// App.curPoint is shared with the other menu stage, so the drifting point continues from
		// where it was; it moves one unit per render and wraps from past 320 back to -100.
		App.curPoint += 1;
		if (App.curPoint > 320)
			App.curPoint = -100;
		// The y position swings between 0 and 100 around 50; at curPoint 0 the sine is 0 and the
		// point is drawn at y 50.
		Game.drawBitmap(bmPoint,
				(int) (App.curPoint),
				50 + (int) (50 * Math.sin(App.curPoint / 100)));

		btn1.onRender();
		btn2.onRender();
		btn3.onRender();
		btnic1.onRender();
		btnic2.onRender();
		btnic3.onRender();
		btnic4.onRender();
		AdMask.onRender();
	}

	private void doAnimation() {
		if (framestate == 1) {
			// Each call adds 0.1, so the slide takes about ten ticks; once past 1 the value is
			// clamped so the last positions land exactly on the targets.
			frame += 0.1f;
			if (frame > 1) {
				framestate = 0;
				frame = 1;
			}
			// Each button starts 100 pixels farther right than the one above (320, 420, 520, 620),
			// yet all reach x 30 at frame 1, so the lower ones travel faster and arrive in a
			// fanned sweep.
			btn1.setX(MathUtils.lerpDecelerate(320, 30, frame));
			btn2.setX(MathUtils.lerpDecelerate(420, 30, frame));
			btn3.setX(MathUtils.lerpDecelerate(520, 30, frame));
			btnic4.setX(MathUtils.lerpDecelerate(620, 30, frame));
			btnic1.setX(MathUtils.lerpDecelerate(620, 98, frame));
			btnic2.setX(MathUtils.lerpDecelerate(620, 166, frame));
			btnic3.setX(MathUtils.lerpDecelerate(620, 234, frame));
			App.vipTicket.nextFrame(frame);
		} else if (framestate == 2) {
			frame += 0.1f;
			// The stage switch happens on the tick that completes the slide-out, with framestate
			// already back at 0.
			if (frame > 1) {
				framestate = 0;
				frame = 1;

				switch (getChoice()) {
					case 1:
						// Play goes to stage 2 once the first level of world 0 is done; otherwise
						// that level is loaded and stage 6 opens directly.
						if (App.curPack.getWorld(0).getLevels().get(0).done) {
							Game.setStage(2);
						} else {
							App.setLevel(App.curPack.getWorld(0).getLevels().get(0));
							Game.setStage(6);
						}
						break;
					case 4:
						Game.setStage(9);
						break;
				}
			}
			// Slide-out targets are negative x, moving everything left; the icons use the
			// decelerating curve while the wide buttons accelerate.
			btn1.setX(MathUtils.lerpAccelerate(30, -260, frame));
			btn2.setX(MathUtils.lerpAccelerate(30, -360, frame));
			btn3.setX(MathUtils.lerpAccelerate(30, -460, frame));
			btnic4.setX(MathUtils.lerpDecelerate(30, -560, frame));
			btnic1.setX(MathUtils.lerpDecelerate(98, -560, frame));
			btnic2.setX(MathUtils.lerpDecelerate(166, -560, frame));
			btnic3.setX(MathUtils.lerpDecelerate(234, -560, frame));
			App.vipTicket.prevFrame(frame);
		}
	}
}
