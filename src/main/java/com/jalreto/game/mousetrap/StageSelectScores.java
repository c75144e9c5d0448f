/*
 * Menu stage offering three high-score views, sliding its buttons in on entry and out after a
 * choice before it switches stage. onEnter sets framestate to 1, and onAction then steps
 * doAnimation until framestate drops to 0; only then are the buttons polled. A button click or key
 * 0 stores a choice with setChoice and starts the exit slide (framestate 2). When that slide ends,
 * doAnimation reads getChoice, sets App.curViewMode and App.curViewParam, and picks the next
 * stage. All fields are static, so every instance shares them.
 */
package com.jalreto.game.mousetrap;

import android.graphics.Bitmap;

import com.jalreto.game.engine.Button;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameStage;
import com.jalreto.game.engine.Keyboard;
import com.jalreto.game.engine.MathUtils;
import com.jalreto.game.engine.thirdparty.GoogleAnalytics;

public final class StageSelectScores extends GameStage

{
    private static float frame;
    private static int framestate;

    private static Bitmap bmPoint;
    private static Bitmap bmBack;
    private static Bitmap bmLogo;
    private static Bitmap bmBtn;
    private static Bitmap bmBtnDw;

    private static int ofsX;

    private static Button btn1;
    private static Button btn2;
    private static Button btn3;

    public StageSelectScores()
    {
    }

    /*
     * Initialisation de la classe.
     */
    @Override
    public void onInitialize()
    {
        bmPoint = Game.getBitmap(363);
        bmBack = Game.getBitmap(13);
        bmLogo = Game.getBitmap(365);
        bmBtn = Game.getBitmap(356);
        bmBtnDw = Game.getBitmap(355);
        // Offset that centres the logo horizontally in the buffer.
        ofsX = Game.centerX(bmLogo.getWidth());
        // The x of 30 is only a starting value, because the doAnimation call in onEnter moves each
        // button before it is first drawn.
        btn1 = new Button(30, 150, 260, 50, false, Game.getResString(R.string.res_globalhighscore), null, bmBtn, bmBtnDw, null);
        btn2 = new Button(30, 210, 260, 50, false, Game.getResString(R.string.res_worldhighscore), null, bmBtn, bmBtnDw, null);
        btn3 = new Button(30, 270, 260, 50, false, Game.getResString(R.string.res_levelhighscore), null, bmBtn, bmBtnDw, null);
    }

    @Override
    public void onEnter()
    {
        super.onEnter();
        App.playMusic(0);
        Game.showBanner();
        // Starts the entry slide, and the immediate doAnimation call makes the first drawn frame
        // already use frame 0.1.
        framestate = 1;
        frame = 0;
        doAnimation();
        App.vipTicket.onReset();
    }

    @Override
    public boolean enterOnResume()
    {
        return false;
    }

    @Override
    public void onAction()
    {
        // Checked before the animation guard, so key 0 can interrupt either slide and restart the
        // exit slide from frame 0 with choice 0.
        if (Keyboard.isUp(0))
        {
            setChoice(0);
            framestate = 2;
            frame = 0;
            return;
        }
        if (framestate != 0)
        {
            doAnimation();
            return;
        }
        // Each button's onAction must run before its onClick flag is read, and if several flags
        // are set the first in btn1, btn2, btn3 order wins.
        btn1.onAction();
        btn2.onAction();
        btn3.onAction();
        
        if (btn1.onClick)
        {
        	GoogleAnalytics.track("scores/global");
            setChoice(1);
            framestate = 2;
            frame = 0;
            return;
        }
        if (btn2.onClick)
        {
        	GoogleAnalytics.track("scores/world");
            setChoice(2);
            framestate = 2;
            frame = 0;
            return;
        }
        if (btn3.onClick)
        {
        	GoogleAnalytics.track("scores/level");
            setChoice(3);
            framestate = 2;
            frame = 0;
            return;
        }

    }

    /*
     * Dessin de la page.
     */
    @Override
    public void onRender()
    {
        Game.drawBitmap(bmBack);
        App.vipTicket.onRender();

        // Logo
        Game.drawBitmap(bmLogo, ofsX, 10);

        // ----------------------------------------
        // Etoile
        // ----------------------------------------
        App.curPoint += 1;
        // The point moves one unit per render from -100 up to 320, then wraps back to -100.
        if (App.curPoint > 320)
        {
            App.curPoint = -100;
        }
        // The y position follows a sine of the x position, swinging between 0 and 100 around a
        // centre of 50.
        Game.drawBitmap(bmPoint, (int) App.curPoint, (int) (Math.sin(App.curPoint / 100) * 50) + 50);
        btn1.onRender();
        btn2.onRender();
        btn3.onRender();
    }

    private void doAnimation()
    {
        if (framestate == 1)
        {
            // frame grows by 0.1 per action, so a slide takes ten actions before frame passes
            // 1 and is clamped.
            frame += 0.1F;
            if (frame > 1)
            {
                framestate = 0;
                frame = 1;
            }
            // The buttons start at 320, 420 and 520 but all reach x 30 at frame 1, so they arrive
            // one after another.
            btn1.moveTo(MathUtils.lerpDecelerate(320, 30, frame), 150);
            btn2.moveTo(MathUtils.lerpDecelerate(420, 30, frame), 210);
            btn3.moveTo(MathUtils.lerpDecelerate(520, 30, frame), 270);
            App.vipTicket.nextFrame(frame);
            return;
        }
        if (framestate == 2)
        {
            frame += 0.1F;
            if (frame > 1)
            {
                framestate = 0;
                frame = 1;

                // Choice 0 returns to stage 2, and choices 1 to 3 open stage 3 with curViewParam
                // set to the choice minus one (0, 1 or 2).
                switch (getChoice())
                {
                    case 0:
                        Game.setStage(2);
                        break;
                    case 1:
                        App.curViewMode = 1;
                        App.curViewParam = 0;
                        Game.setStage(3);
                        break;
                    case 2:
                        App.curViewMode = 1;
                        App.curViewParam = 1;
                        Game.setStage(3);
                        break;
                    case 3:
                        App.curViewMode = 1;
                        App.curViewParam = 2;
                        Game.setStage(3);
                        break;
                }
            }
            // These moves still run on the tick that switches stage, with frame clamped to 1, so
            // the buttons end at -260, -360 and -460.
            btn1.moveTo(MathUtils.lerpAccelerate(30, -260, frame), 150);
            btn2.moveTo(MathUtils.lerpAccelerate(30, -360, frame), 210);
            btn3.moveTo(MathUtils.lerpAccelerate(30, -460, frame), 270);
            App.vipTicket.prevFrame(frame);
        }

    }

}
