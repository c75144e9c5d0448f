/*
 * Runs a menu stage whose two buttons slide in on entry and slide out before the stage changes.
 * onEnter starts the slide-in. onAction then either steps the running animation or polls the back
 * key and the buttons. When the slide-out ends, doAnimation picks the next stage from the stored
 * choice. All fields are static, so every instance shares them.
 */
package com.jalreto.game.mousetrap;

import android.graphics.Bitmap;

import com.jalreto.game.engine.Button;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameStage;
import com.jalreto.game.engine.Keyboard;
import com.jalreto.game.engine.MathUtils;
import com.jalreto.game.engine.thirdparty.GoogleAnalytics;

public final class StageSubMenu extends GameStage {
    private static Bitmap bmBack;
    private static Button btn1;
    private static Button btn2;
    private static Bitmap bmBtn;
    private static Bitmap bmBtnDw;
    private static Bitmap bmLogo;
    private static Bitmap bmPoint;
    /**
     * Logo x position, computed once in onInitialize from the logo width.
     */
    private static int ofsX;

    @Override
    public void onInitialize() {
        bmPoint = Game.getBitmap(80);
        bmBack = Game.getBitmap(11);
        bmLogo = Game.getBitmap(81);
        bmBtn = Game.getBitmap(77);
        bmBtnDw = Game.getBitmap(76);
        ofsX = Game.centerX(bmLogo.getWidth());
        btn1 = new Button(30, 150, 260, 50, false, Game.getResString(R.string.res_selectlevel), null, bmBtn, bmBtnDw, null);
        btn2 = new Button(30, 210, 260, 50, false, Game.getResString(R.string.res_viewhighscore), null, bmBtn, bmBtnDw, null);
    }

    /**
     * 0 means idle and accepting input, 1 means the slide-in is running, 2 means the slide-out is
     * running.
     */
    private static int framestate;
    /**
     * Animation progress, raised by 0.1 per doAnimation call and clamped to 1.
     */
    private static float frame;

    @Override
    public void onEnter() {
        super.onEnter();
        Game.showAds();
        framestate = 1;
        frame = 0;
        // Runs the first intro step at once, so the buttons leave their constructor positions
        // before the first render.
        doAnimation();
        App.vipTicket.onReset();
    }

    @Override
    public void onAction() {

        // Back only counts when idle; during either animation, all input is ignored, buttons
        // included.
        if (Keyboard.isKeyBack() && framestate == 0) {
            setChoice(0);
            framestate = 2;
            frame = 0;
        } else if (framestate != 0) {
            doAnimation();
        } else {
            btn1.onAction();
            btn2.onAction();
            if (btn1.onClick) {
                GoogleAnalytics.track("play");
                setChoice(1);
                framestate = 2;
                frame = 0;

            } else if (btn2.onClick) {
                GoogleAnalytics.track("scores");
                setChoice(2);
                framestate = 2;
                frame = 0;

            }
        }
    }

    @Override
    public void onRender() {
        Game.drawBitmap(bmBack);
        App.vipTicket.onRender();
        // title
        Game.drawBitmap(bmLogo, ofsX, 10);

        // moving dotted line
        App.curPoint++;
        // Wraps the dot from just past 320 back to -100, so it re-enters off the left edge.
        if (App.curPoint > 320)
            App.curPoint = -100;
        // Y follows a sine of x: at x 0 it is 50, and near x 157 it peaks at about 100.
        Game.drawBitmap(bmPoint, (int) App.curPoint, (int) (Math.sin(App.curPoint / 100.0F) * 50) + 50);

        // buttons
        btn1.onRender();
        btn2.onRender();

    }

    /**
     * After about ten calls, frame passes 1, is clamped, and framestate returns to 0.
     */
    private void doAnimation() {
        if (framestate == 1) {
            frame += .1f;
            if (frame > 1) {
                framestate = 0;
                frame = 1;
            }
            // Decelerating slide to x 30; the second button starts 100 further right, so it
            // arrives later.
            btn1.moveTo(MathUtils.lerpDecelerate(320, 30, frame), 150);
            btn2.moveTo(MathUtils.lerpDecelerate(420, 30, frame), 210);
            App.vipTicket.nextFrame(frame);

        } else if (framestate == 2) {
            frame += .1f;
            if (frame > 1) {
                framestate = 0;
                frame = 1;
                // The stage changes only here, after the slide-out, using the choice stored in
                // onAction.
                switch (getChoice()) {
                case 0:
                    Game.setStage(1);
                    break;
                case 1:
                    App.curViewMode = 0;
                    Game.setStage(3);
                    break;
                case 2:
                    Game.setStage(8);
                    break;
                }
            }
            // Accelerating slide off the left edge, with the second button again offset by 100.
            btn1.moveTo(MathUtils.lerpAccelerate(30, -260, frame), 150);
            btn2.moveTo(MathUtils.lerpAccelerate(30, -360, frame), 210);
            App.vipTicket.prevFrame(frame);
        }

    }

}
