/*
 * The main menu stage. It slides its three text buttons and three icon buttons in from the right,
 * waits for a click, then slides them out to the left and acts on the choice. framestate tracks
 * the phase: 1 sliding in, 2 sliding out, 0 idle. frame runs from 0 to 1 by 0.1 per doAnimation
 * call. Choices 1 and 2 switch stage, while 3 to 6 open an outside screen and replay the slide-in.
 * All state is static, shared by every instance.
 */
package com.jalreto.game.mousetrap;

import android.graphics.Bitmap;

import com.jalreto.game.engine.Button;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameStage;
import com.jalreto.game.engine.ImageButton;
import com.jalreto.game.engine.Keyboard;
import com.jalreto.game.engine.MathUtils;
import com.jalreto.game.engine.thirdparty.GoogleAnalytics;

public final class StageMenu extends GameStage {
	private static Bitmap bmLogo, bmBtn, bmBtnDw, bmPoint, bmBack;
	/**
	 * Left offset that centres the logo horizontally.
	 */
	private static int ofsX;
	private static Button btn1, btn2, btn3;
	private static ImageButton btnic1, btnic2, btnic3;
	/**
	 * Animation progress from 0 to 1, clamped to exactly 1 when a phase ends.
	 */
	private static float frame;
	private static int framestate;
	
	public void onInitialize() {
		bmPoint = Game.getBitmap(80);
		bmBack = Game.getBitmap(11);
		bmLogo = Game.getBitmap(81);
		bmBtn = Game.getBitmap(77);
		bmBtnDw = Game.getBitmap(76);		
		
		// Needs bmLogo loaded first, which the order of the lines above ensures.
		ofsX = Game.centerX(bmLogo.getWidth());

		btn1 = new Button(20 + 10, 150, 260, 50, false, Game.getResString(R.string.res_play), null, bmBtn, bmBtnDw, null);
		btn2 = new Button(20 + 10, 210, 260, 50, false, Game.getResString(R.string.res_bonusstore), null, bmBtn, bmBtnDw, null);
		btn3 = new Button(20 + 10, 270, 260, 50, false, Game.getResString(R.string.res_otherapps), null, bmBtn, bmBtnDw, null);

		btnic1 = new ImageButton(20 + 10, 335, 48, 48, Game.getResString(R.string.res_joinus), Game.getBitmap(84));
		btnic2 = new ImageButton(136, 335, 48, 48, Game.getResString(R.string.res_scoreloop), Game.getBitmap(86));
		btnic3 = new ImageButton(242, 335, 48, 48, Game.getResString(R.string.res_options), Game.getBitmap(85));
	}
	
	public void onEnter() {
		super.onEnter();
		Game.showAds();
		// Starting at phase 1 with frame 0 makes every entry to the menu replay the slide-in. The
		// immediate doAnimation call places the buttons off-screen right at once.
		framestate = 1;
		frame = 0.0f;
		doAnimation();
		App.vipTicket.onReset();
	}

	public void onAction() {
		// Releasing key 0 quits at any time, even mid-animation.
		if (Keyboard.isUp(0)) {
			Game.Quit();
		} else if (framestate != 0) {
			doAnimation();
		} else {
			btn1.onAction();
			btn2.onAction();
			btn3.onAction();
			btnic1.onAction();
			btnic2.onAction();
			btnic3.onAction();
			// Checked in order, so if several buttons report a click in the same frame only the
			// first one counts. Each click stores its choice and starts the slide-out.
			if (btn1.onClick) {
				GoogleAnalytics.track("start");
				setChoice(1);
				framestate = 2;
				frame = 0.0f;
			} else if (btn2.onClick) {
				GoogleAnalytics.track("bonus");
				setChoice(2);
				framestate = 2;
				frame = 0.0f;
			} else if (btn3.onClick) {
				GoogleAnalytics.track("othergames");
				setChoice(3);
				framestate = 2;
				frame = 0.0f;				
			} else if (btnic1.isClicked()) {
				GoogleAnalytics.track("facebook");
				setChoice(6);
				framestate = 2;
				frame = 0.0f;					
			} else if (btnic2.isClicked()) {
				GoogleAnalytics.track("scoreloop");
				setChoice(5);
				framestate = 2;
				frame = 0.0f;	
			} else if (btnic3.isClicked()) {
				GoogleAnalytics.track("options");
				setChoice(4);
				framestate = 2;
				frame = 0.0f;					
			} 			
		}
	}

	public void onRender() {
		Game.drawBitmap(bmBack);
		App.vipTicket.onRender();
		Game.drawBitmap(bmLogo, ofsX, 10);

		// Moving point along a sine wave, wrapping past the right edge
		App.curPoint += 1;
		if (App.curPoint > 320) App.curPoint = -100;
		// Since sine stays between -1 and 1, the y position stays within 0 to 100.
		Game.drawBitmap(bmPoint, (int)App.curPoint, 50 + (int)(50*Math.sin(App.curPoint/100)));
		
		btn1.onRender();
		btn2.onRender();
		btn3.onRender();
		btnic1.onRender();
		btnic2.onRender();
		btnic3.onRender();
	}

	private void doAnimation() {
		// Slide-in: each button eases from off-screen right (x 320 to 620) to its resting x. After
		// about ten calls frame passes 1, is clamped and the phase ends.
		if (framestate == 1) {
			frame = frame + 0.1f;
			if (frame > 1) {
				framestate = 0;
				frame = 1;
			}
			btn1.moveTo(MathUtils.lerpDecelerate(320, 30, frame), 150);
			btn2.moveTo(MathUtils.lerpDecelerate(420, 30, frame), 210);
			btn3.moveTo(MathUtils.lerpDecelerate(520, 30, frame), 270);
			btnic1.moveTo(MathUtils.lerpDecelerate(620, 30, frame), 335);
			btnic2.moveTo(MathUtils.lerpDecelerate(620, 136, frame), 335);
			btnic3.moveTo(MathUtils.lerpDecelerate(620, 242, frame), 335);
			App.vipTicket.nextFrame(frame);
		} else if (framestate == 2) {
			frame = frame + 0.1f;
			if (frame > 1) {
				framestate = 0;
				frame = 1;
				// Choice is acted on only after the slide-out completes.
				switch(getChoice()) {
				case 1: Game.setStage(2); break;
				case 2: Game.setStage(5); break;
				case 3: 
					Utils.showMoreGames(Game.getContext());
					// The menu stays current while the outside screen shows, so the slide-in
					// restarts to bring the buttons back.
					framestate = 1;
					frame = 0.0f;					
					break;
				case 4: 
					Utils.showOptions(Game.getContext());
					framestate = 1;
					frame = 0.0f;
					break;
				case 5: 
					Utils.showScoreloop(Game.getContext());
					framestate = 1;
					frame = 0.0f;
					break;
				case 6:
					com.jalreto.game.engine.Utils.showFacebookPage(Game.getContext());
					framestate = 1;
					frame = 0.0f;
					break;
				}
			}
			// Slide-out: the text buttons accelerate and the icon buttons decelerate off to the
			// left. When frame is 1 the text buttons sit at -260, -360 and -460, and the icons at
			// -560.
			btn1.moveTo(MathUtils.lerpAccelerate(30, -260, frame), 150);
			btn2.moveTo(MathUtils.lerpAccelerate(30, -360, frame), 210);
			btn3.moveTo(MathUtils.lerpAccelerate(30, -460, frame), 270);
			btnic1.moveTo(MathUtils.lerpDecelerate(30, -560, frame), 335);						
			btnic2.moveTo(MathUtils.lerpDecelerate(136, -560, frame), 335);						
			btnic3.moveTo(MathUtils.lerpDecelerate(242, -560, frame), 335);
			App.vipTicket.prevFrame(frame);
		}
	}
	
}
