/*
 * Runs one level of a block puzzle: it reads a level record from the game pak into a list of
 * blocs, updates and draws them each tick, replays a stored solution on request and scores the run
 * when the level ends. Almost all state is static, so blocs, managers and dialogs can read the
 * current level, counters and play mode directly. Control moves through playMode. loadLevel holds
 * LOADING while it rebuilds and then sets PLAY, doSolution switches to SOLUTION until every stored
 * move is replayed, and actFinish switches to FINISH, where the retry and next-level buttons call
 * back into loadLevel. onRender and onAction both branch on that mode, and the enabled dialogs
 * take input ahead of the board.
 */
package com.jalreto.game.mousetrap;

import android.graphics.Bitmap;
import android.graphics.Paint;

import com.jalreto.game.engine.BitmapUtils;
import com.jalreto.game.engine.BufferedInt;
import com.jalreto.game.engine.BufferedTime;
import com.jalreto.game.engine.Button;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameArray;
import com.jalreto.game.engine.GamePak;
import com.jalreto.game.engine.GameStage;
import com.jalreto.game.engine.GradientTextPainter;
import com.jalreto.game.engine.InputStreamEx;
import com.jalreto.game.engine.Label;
import com.jalreto.game.engine.MathUtils;
import com.jalreto.game.engine.Painter;
import com.jalreto.game.engine.TextUtils;
import com.jalreto.game.engine.thirdparty.GoogleAnalytics;

import java.util.ArrayList;

public final class StageGame extends GameStage {
	/**
	 * START_Y is the height in pixels of the band kept above the grid for the header; lvOfsY
	 * centers the grid in the space below it.
	 */
	public static final int START_X = 0;
    public static final int START_Y = 98;
    /**
     * Pixel size of one grid cell; every bloc position and size given in cells is multiplied by
     * these, so a 2 by 1 bloc is 100 by 50 pixels.
     */
    public static final int SIZE_X = 50;
    public static final int SIZE_Y = 50;

    /**
     * Values of playMode, which selects what onRender draws and what onAction runs; within this
     * class only loadLevel, doSolution, actFinish and the solution replay change it.
     */
    public static final int PLAYMODE_LOADING = 1;
    public static final int PLAYMODE_PLAY = 2;
    public static final int PLAYMODE_FINISH = 3;
    public static final int PLAYMODE_SOLUTION = 4;

    public static BufferedInt movecounter;
    public static BufferedTime timecounter;
    /**
     * Blocs of the current level in file order. Solution moves address them by one-based position,
     * and the cheese is held in lvCheese rather than here, so those positions match the file.
     */
    public static ArrayList<BlocBase> leaves;

    /**
     * Set by getNext when the finished level was the last visible one in its world; while set,
     * loadLevel switches stage instead of loading.
     */
    public static boolean lvEnding;
    public static int lvCoinAnim;
    public static boolean lvHooked;
    /**
     * Created only for the first level of the first world and null otherwise, which onRender and
     * onAction check before use.
     */
    public static Finger lvFinger;
    public static Bitmap backmenu;

    public static Button btn1;
    public static Button btn2;
    public static Button btn3;

    public static BubbleMessage bubbleMsg;
    public static Paint pText1;
    public static GradientTextPainter pText2;
    public static Painter pText3;

    public static GameArray<StarBling> lvStarBling;
    public static int lvStars;
    public static int lvCoins;
    public static int lvScore;

    public static String txtMove;
    public static String txtTime;
    public static String resMove;
    public static String resTime;
    public static String resScore;

    /**
     * SLI of the last level parsed to the end; a cheese is placed only when the level being loaded
     * differs from it, so a retry or replay of the same level gets none.
     */
    public static int lvLastLevelSLI;
    public static Paint tpaint;

    public static Bitmap background;
    public static int playMode;
    public static InfoLevel level;
    public static boolean lvSolocked;
    /**
     * Solution replay state: lvSolIndex is the next move, lvSolBloc the bloc being slid or null
     * between moves, lvSolAnim its progress from 0 to 1, and lvSolX and lvSolY its start position.
     */
    public static int lvSolIndex;
    public static BlocBase lvSolBloc;
    public static float lvSolAnim;
    public static float lvSolX;
    public static float lvSolY;
    /**
     * Checked at the end of each play tick; when true, doSolution starts the replay.
     */
    public static boolean lvSolFlag;
    public static InfoLevel nextLevel;
    public static BlocCheese lvCheese;

    public static int lvSizeX;
    public static int lvSizeY;
    public static int lvOfsX;
    public static int lvOfsY;
    /**
     * Top and bottom pixel rows of the exit, taken from the exit's row only, so they always span
     * one cell height.
     */
    public static int lvExitY1;
    public static int lvExitY2;
    public static int lvPixelX;
    public static int lvPixelY;

    public static DialogAction dialog2;
    public static QuitDialog dialog;

    /**
     * Stored solution moves: i is the one-based position in leaves, x and y the slide distance in
     * cells.
     */
    public static InfoMove[] lvSolution;

    public StageGame() {
        super();
    }

    @Override
    public void onInitialize() {
        txtMove = "";

        HintManager.onInitialize();

        // Each prefix ends with a space because the finish screen joins it directly to the counter
        // text.
        resMove = Game.getResString(R.string.res_movedot) + " ";
        resTime = Game.getResString(R.string.res_timedot) + " ";
        resScore = Game.getResString(R.string.res_scoredot) + " ";
        timecounter = new BufferedTime();
        movecounter = new BufferedInt();
        bubbleMsg = new BubbleMessage();

        leaves = new ArrayList<BlocBase>();
        backmenu = Game.getBitmap(13);
        
        pText1 = Label.createLabelPaint(18, 0xFFffffff, false, false, true);
        
        pText2 = new GradientTextPainter();
        pText2.setSize(48);
        pText2.setColor1(0xFF28EB4F);
        pText2.setColor2(0xFF28BF46);
        pText2.setFillColor(0xFF28EB4F);
        pText2.setStrokeColor(0xFF1C8A32);
        pText2.setStrokeWidth(2f);
        pText2.setText(Game.getResString(R.string.res_goodjob));
        pText2.setAlign(Paint.Align.CENTER);
        
        pText3 = new Painter();
        pText3.setFontSize(38);
        pText3.setUseGradient(true);
        pText3.setGradient1(0xffffffff);
        pText3.setGradient2(0xffbbbbbb);
        pText3.setStrokeColor(0xff32435b);
        pText3.setStrokeWidth(2f);
        pText3.setFontAlign(Paint.Align.CENTER);
        
        // Pool of 32 star effects, cleared on every level load.
        lvStarBling = StarBling.createArray(32);
        tpaint = Label.createLabelPaint(38, 0xFFFFF600, true, true, true);
        dialog2 = new DialogAction();
        dialog = new QuitDialog();

        btn1 = new Button(10, 320 + 20, 140, 50, false, Game.getResString(R.string.res_retry),
                null,
                Game.getBitmap(356), Game.getBitmap(355), null);
        btn2 = new Button(170, 320 + 20, 140, 50, false, Game.getResString(R.string.res_nextlevel),
                null,
                Game.getBitmap(356), Game.getBitmap(355), null);
        // btn3 opens the action dialog during play; btn1 and btn2 act only on the finish screen.
        btn3 = new Button(320 - 60, 20, 40, 40, false, null,
                Game.getBitmap(362), null, null, null);
    }

    @Override
    public boolean enterOnResume() {
        return false;
    }

    @Override
    public void onEnter() {
        super.onEnter();
        App.playMusic(1);
        // Cleared before loading, because a value left from the last finish would make loadLevel
        // switch stage instead of loading App.getLevel().
        lvEnding = false;
        loadLevel(App.getLevel());

    }

    @Override
    public void onLeave() {
        Game.hideSquare();
        super.onLeave();

    }

    /**
     * Converts cells to pixels as cell times SIZE plus the grid offset, so with lvOfsX 10 the cell
     * x 2 lands at 110; lvOfsX and lvOfsY must be set before any call. The low two bits of dir
     * give the move type, and types not listed in the switch add nothing.
     */
    private static void addBloc(int x, int y, int sizeX, int sizeY, int type, int dir, int id, int pic) {
        Bitmap bt;
        BlocBase b;

        switch (type) {
            case 0: // bloc mur
                bt = null;
                int ri = BlocBase.TILES[pic];
                // A TILES entry of 0 leaves the wall without a bitmap; a wall taller than wide
                // gets the tile rotated by 90 degrees.
                if (ri != 0) {
                    if (sizeX == sizeY || sizeX > sizeY) {
                        bt = Game.getBitmap(ri);
                    } else {
                    	bt = BitmapUtils.createBitmap90(Game.getBitmap(ri)); 
                    }
                }
                BlocWall m = new BlocWall();
                m.setSize(sizeX * SIZE_X, sizeY * SIZE_Y);
                // The bit of value 8 in dir marks a breakable wall, apart from the two move bits.
                m.setBreakable((dir & 8) != 0);
                m.setX((x * SIZE_X) + lvOfsX);
                m.setY((y * SIZE_Y) + lvOfsY);
                m.setMoveType(dir & 3);
                m.show();
                m.iTag = id;
                m.bmp = bt;
                leaves.add(m);
                break;
            case 1: // mouse
                BlocMouse s = new BlocMouse();
                s.setSize(sizeX * SIZE_X, sizeY * SIZE_Y);
                s.setMoveType(dir & 3);
                s.setX((x * SIZE_X) + lvOfsX);
                s.setY((y * SIZE_Y) + lvOfsY);
                s.show();
                s.iTag = id;
                leaves.add(s);
                break;
            case 2: // coin
                BlocCoin c = new BlocCoin();
                c.setSize(sizeX * SIZE_X, sizeY * SIZE_Y);
                c.setMoveType(dir & 3);
                c.setX((x * SIZE_X) + lvOfsX);
                c.setY((y * SIZE_Y) + lvOfsY);
                c.show();
                c.iTag = id;
                leaves.add(c);
                // A coin whose id RecordSecret reports is drawn hollow.
                if (RecordSecret.get(id)) {
                    c.hollow = true;
                }
                break;
            case 4: // Exit
                b = new BlocExit();
                b.setSize(sizeX * SIZE_X, sizeY * SIZE_Y);
                b.setX((x * SIZE_X) + lvOfsX);
                b.setY((y * SIZE_Y) + lvOfsY);
                b.show();
                b.iTag = id;
                leaves.add(b);
                // Only the exit's row is kept; with several exits the last one read wins.
                lvExitY1 = (y * SIZE_Y) + lvOfsY;
                lvExitY2 = (y * SIZE_Y) + lvOfsY + SIZE_Y;
                break;
            case 5: // Decalc
                BlocDecalc d = new BlocDecalc();
                d.setSize(sizeX * SIZE_X, sizeY * SIZE_Y);
                d.setX((x * SIZE_X) + lvOfsX);
                d.setY((y * SIZE_Y) + lvOfsY);
                d.setImage(pic);
                d.show();
                d.iTag = id;
                leaves.add(d);
                break;
            case 6: // Mystery
                BlocMystery mb = new BlocMystery();
                mb.setSize(sizeX * SIZE_X, sizeY * SIZE_Y);
                mb.setMoveType(dir & 3);
                mb.setX(x * SIZE_X + lvOfsX);
                mb.setY(y * SIZE_Y + lvOfsY);
                mb.show();
                mb.iTag = id;
                leaves.add(mb);
                // BonusManager.bn(id) picks the image: pic while not collected, pic plus 1 once
                // collected.
                if (!BonusManager.bn(id)) {
                    mb.setImage(pic);
                    mb.collected = false;
                } else {
	                mb.setImage(pic + 1);
                    mb.collected = true;
                }
                break;
             case 7: // Cheese
                 // The cheese is kept out of leaves, so it draws and acts on its own and does not
                 // shift solution indices.
                 lvCheese = new BlocCheese(id);
                 lvCheese.setSize(sizeX * SIZE_X, sizeY * SIZE_Y);
                 lvCheese.setMoveType(dir & 3);
                 lvCheese.setX(x * SIZE_X + lvOfsX);
                 lvCheese.setY(y * SIZE_Y + lvOfsY);
                 lvCheese.show();
                 break;
        }
    }

    @Override
    public void onRender() {


        // An exception while drawing ends this frame's drawing quietly; the next frame starts
        // over.
        try {
        	// While loading only the menu backdrop is drawn, and in other modes nothing is drawn
        	// until the background bitmap is ready.
        	if (playMode == PLAYMODE_LOADING) {
        		Game.drawBitmap(backmenu);
        	} else {
	            if (Game.isBitmapReady(background)) {
	                Game.drawBitmap(background);
	                
	                // The shared paint is set white for labels, then yellow for the live counters,
	                // and reset on each frame.
	                pText1.setColor(0xFFffffff);
		            Game.drawText(level.name, 20, 35, pText1);
		            Game.drawText(resMove, 20, 60, pText1);
		            Game.drawText(txtMove, 170, 60, pText1);
		            Game.drawText(resTime, 20, 80, pText1);
		            Game.drawText(txtTime, 170, 80, pText1);
		            pText1.setColor(0xFFFFF600);
		            Game.drawText(movecounter.toString(), 100, 60, pText1);
		            Game.drawText(timecounter.toString(), 100, 80, pText1);
		
		            btn3.onRender();
	
		            // Draw order sets the layering: cheese under the blocs, then star effects,
		            // bubble, finger and any overlay on top.
		            if (lvCheese != null) lvCheese.onRender();
		
		            int n = leaves.size();
		            for (int i = 0; i < n; i++) {
		                leaves.get(i).onRender();
		            }
	
		            lvStarBling.onRender();
		            bubbleMsg.onRender();
		
		            if (lvFinger != null) {
		                lvFinger.onRender();
		            }
		
		
		            // Finish screen: darken the board, then draw the wobbling banner, stats,
		            // stars, coins and buttons.
		            if (playMode == PLAYMODE_FINISH) {
		                Game.drawColor(0xB0000000);
	
		                tpaint.setColor(0xffFFF600);
		                tpaint.setTextAlign(Paint.Align.CENTER);
	
		                // Bravo
		                factor += 0.01f;
		                // factor grows by 0.01 per frame and wraps to 0 once past 1, so one wobble
		                // cycle lasts about 100 frames; it is not reset between levels.
		                if (factor > 1) factor = 0;
		                float angle = MathUtils.lerpBackAndForth(-3, 3, factor);
		                float scale = MathUtils.lerpBackAndForth(0.9f, 1.1f, factor);
		                // save and restore keep the scale and rotation about point 160, 40 to the
		                // banner text alone.
		                Game.mCanvas.save();
		                Game.mCanvas.scale(scale, scale, 160, 40);
		                Game.mCanvas.rotate(angle, 160, 40);
	
		                pText2.draw(Game.mBufferCW, 70);
	
		                Game.mCanvas.restore();
		                tpaint.setColor(0xFFFFFFFF);
		                pText3.draw(resMove + movecounter.toString(), Game.mBufferCW,  120);
		                pText3.draw(resTime + timecounter.toString(), Game.mBufferCW,  160);
		                pText3.draw(resScore + String.valueOf(lvScore), Game.mBufferCW,  200);
	
		                tpaint.setTextAlign(Paint.Align.LEFT);
	
		                // Slots sit at x 124, 148 and 172; slot j uses bitmap 335 when lvStars is
		                // at least j plus 1, else 334, so 2 stars draws two of 335 and one of 334.
		                // Zero stars draws no slots.
		                if (lvStars > 0) {
		                    for (int j = 0; j < 3; j++) {
		                        if (lvStars < (j + 1)) {
		                            Game.drawBitmap(Game.getBitmap(334), 124 + (24 * j), 220);
		                        } else {
		                            Game.drawBitmap(Game.getBitmap(335), 124 + (24 * j), 220);
		                        }
		                    }
		                }
	
		                if (lvCoins > 0) {
		                    // lvCoinAnim counts through length times 8 values and is divided by 8,
		                    // so each coin frame shows for eight renders; with 4 frames it runs 0
		                    // to 31.
		                    lvCoinAnim = ((lvCoinAnim + 1) % (BlocCoin.coins.length * 8));
		                    Game.drawBitmap(Game.getBitmap(BlocCoin.coins[lvCoinAnim / 8]), 95, 270);
		                    Game.drawText(String.valueOf(lvCoins), 150, 295, tpaint);
		                }
	
		                btn1.onRender();
		                btn2.onRender();
		            } else {
		                // Hints and dialogs are drawn only outside the finish screen, and each
		                // dialog dims the board first.
		                HintManager.onRender();
	
		                if (dialog2.visible) {
		                    Game.drawColor(0x80000000);
		                    dialog2.onRender();
		                }
		
		                if (dialog.visible) {
		                    Game.drawColor(0x80000000);
		                    dialog.onRender();
		                }
	            	}
	            }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onAction() {

        // No updates or input while a level is being built.
        if (playMode == PLAYMODE_LOADING) return;

        // Dialogs take the tick first: while the action dialog is enabled the quit dialog is
        // skipped, and either enabled dialog keeps the board idle.
        if (!doActionDialog() && !doQuitDialog()) {
            if (playMode == PLAYMODE_PLAY) {
                // playmode = jeu
                btn3.onAction();
                // The board updates only when btn3 was not clicked this tick; a click opens the
                // action dialog instead.
                if (!btn3.onClick) {	
                    if (lvFinger != null) {
                        lvFinger.onAction();
                    }
                    // Cleared before the blocs run, so its value afterwards comes from this tick.
                    lvHooked = false;
                    timecounter.capture();
                    // Blocs act in reverse of render order, so the bloc drawn last acts first.
                    for (int i = leaves.size() - 1; i >= 0; i--) {
                    	leaves.get(i).onAction();
                    }
                    if (lvCheese != null) lvCheese.onAction();
                    lvStarBling.onAction();
                    bubbleMsg.onAction();

                } else {
                    dialog2.show();
                }
                // Checked after the board update, so a request raised during this tick restarts
                // the level into replay right away.
                if (lvSolFlag) {
                    doSolution();
                }
            } else if (playMode == PLAYMODE_SOLUTION) {
                // Each move has two phases: the first tick picks the bloc and its start point,
                // later ticks add 0.05 to lvSolAnim until it passes 1, about 21 ticks.
                if (lvSolution.length > 0) {
                    InfoMove info  = lvSolution[lvSolIndex];
                    if (lvSolBloc == null) {
                    	lvSolAnim = 0;
                        // info.i is one-based, so 1 is the first bloc read from the file.
                        lvSolBloc = leaves.get(info.i - 1);
                        lvSolX = lvSolBloc.getX();
                        lvSolY = lvSolBloc.getY();
                        lvSolBloc.onSlideSound();
                    } else {
                        lvSolAnim += 0.05f;
                    	if (lvSolAnim > 1) {
                    		// The bloc is settled before the next move starts, and every replayed
                    		// move counts toward the move counter.
                    		lvSolBloc.adjustXY();
                            lvSolBloc = null;
                            lvSolIndex++;
                            movecounter.inc();
                            if (lvSolIndex >= lvSolution.length) {
                                playMode = PLAYMODE_PLAY;
                            }
                        } else {
                        	// The target is the start plus cells times cell size: from x 110 with
                        	// info.x of -2 the bloc eases toward 10.
                        	float x = MathUtils.lerpDecelerate(lvSolX, lvSolX + info.x * SIZE_X, lvSolAnim);
                        	float y = MathUtils.lerpDecelerate(lvSolY, lvSolY + info.y * SIZE_Y, lvSolAnim);
                        	lvSolBloc.moveTo(x, y);
                        }
                    }
                } else {
                    // An empty solution returns straight to play.
                    playMode =  PLAYMODE_PLAY;
                }
            } else if (playMode == PLAYMODE_FINISH) {
                // btn2 is checked only when btn1 was not clicked.
                btn1.onAction();
                if (btn1.onClick) {
                    actRetry();
                } else {
                    btn2.onAction();
                    if (btn2.onClick) {
                    	actPlayNextLevel();
                    }
                }
            }
        }
    }

    @Override
    public void onBackButton() {
        // In play, back closes the action dialog if it is open, otherwise toggles the quit dialog;
        // in loading and solution modes it does nothing.
        if (playMode == PLAYMODE_PLAY) {
            if (dialog2.isVisible()) dialog2.dissmiss();
            else
                if (dialog.isVisible()) dialog.dissmiss();
                else dialog.show();
        } else if (playMode == PLAYMODE_FINISH) {
            Game.setStage(4);
        }
    }


    private static float factor = 0.0f;

    /**
     * Restarts the current level and replays its stored solution. loadLevel ends by setting PLAY
     * and clearing the solution fields, so SOLUTION must be set after it returns.
     */
    public static void doSolution() {
        lvEnding = false;
        lvSolFlag = false;
        lvSolBloc = null;
        lvSolIndex = 0;
        loadLevel(level);
        playMode = PLAYMODE_SOLUTION;
        // The request time is recorded by SolutionManager against the level uid.
        SolutionManager.setAskedSolutionDate(level.uid);
    }
	
    @Override
    public void onCall(int cmdID) {
	    // Command 0 is the one doActionDialog issues when the level has no stored solution;
	    // SolutionManager picks which dialog to show.
	    switch (cmdID) {
	    case 0:
	        if (SolutionManager.canAskSolution()) {
	            SolutionManager.doSolutionDialog();
	        } else {
	            SolutionManager.doNoSolutionDialog();
	        }
	    }
	}
	
    /**
     * Returns true while the action dialog is enabled, which keeps the board idle. Reset reloads
     * the level; solution replays when SolutionManager has one for this level's uid, else issues
     * command 0.
     */
    private boolean doActionDialog() {
        if (dialog2.enabled) {
            dialog2.onAction();
            switch (dialog2.getResult()) {
                case DialogAction.BTN_RESET: // retry
                    lvEnding = false;
                    loadLevel(level);
                    break;
                case DialogAction.BTN_SOLUTION: // solution
                	if (SolutionManager.hasSolution(level.uid)) {
                		doSolution();
                    } else {
                        call(0);
                    }
                    break;
            }
            return true;
        }
        return false;
    }
    
    /**
     * Returns true while the quit dialog is enabled; only the quit button leaves the stage.
     */
    private boolean doQuitDialog() {
        if (dialog.enabled) {
            dialog.onAction();
            if (dialog.getResult() == QuitDialog.BTN_QUIT) {
                Game.setStage(4);
            }
            return true;
        }
        return false;
    }
    
    
    /**
     * lvEnding keeps the value getNext gave it, so after a world's last level, or with no next
     * level, loadLevel switches stage instead of loading.
     */
    public static void actPlayNextLevel() {
        loadLevel(nextLevel);
    }

    public static void actRetry() {
        // Cleared so that retrying a world's last level reloads it rather than switching stage.
        lvEnding = false;
        loadLevel(level);
    }
    
    /**
     * Stars are counted on every finish for each goal met, but a coin is added only the first time
     * its flag is set on the level, and the double-coin bonus then doubles that count. The moves
     * and time goals hold when the run is no worse than the level's leastMoves or leastTime.
     */
    public static void actFinish() {
        playMode = PLAYMODE_FINISH;
        Game.showBanner();
        App.sndWin.play();

        long statTime = timecounter.getTime();
        int statMoves = movecounter.getValue();

        InfoLevel lv = level;
        // The level is marked unlocked and done before its record is saved.
        lv.locked = false;

        lvStars = 0;
        lvCoins = 0;
        lvScore = 0;

        lv.done = true;

        // BONUS STAR
        if (BonusManager.bnExitStar()) {
        	lvStars++;
            if (lv.starExit == false) {
                lv.starExit = true;
            }
            // Coin checks sit inside the star checks, so no coin is earned for a goal whose star
            // bonus fails.
            if (BonusManager.bnExitCoin()) {
                if (lv.coinExit == false) {
                    lv.coinExit = true;
                    lvCoins++;
                }
            }
        }
        if (lv.leastMoves >= statMoves) {
            if (BonusManager.bnMoveStar()) {
            	lvStars++;
                if (lv.starMove == false) {
                    lv.starMove = true;
                }
                if (BonusManager.bnMoveCoin()) {
                    if (lv.coinMove == false) {
                        lv.coinMove = true;
                        lvCoins++;
                    }
                }
            }
        }
        if (lv.leastTime >= statTime) {
            if (BonusManager.bnTimeStar()) {
            	lvStars++;
                if (lv.starTime == false) {
                    lv.starTime = true;
                }
                if (BonusManager.bnTimeCoin()) {
                    if (lv.coinTime == false) {
                        lv.coinTime = true;
                        lvCoins++;
                    }
                }
            }
        }
        if (BonusManager.bnDoubleCoin()) {
            lvCoins *= 2;
        }

        // BONUS SCORE

        long span = lv.maxTime - lv.leastTime;
        // Score is 100 times the time left under maxTime over the span maxTime minus leastTime,
        // using 1000 when the span is not positive. With maxTime 120000, leastTime 30000 and a
        // 60000 run: 100 times 60000 over 90000 gives 66; finishing at leastTime gives 100, faster
        // runs more.
        if (span <= 0) span = 1000;
        lvScore = (int) ((float) (100L * (lv.maxTime - statTime)) / span);
        // A run slower than maxTime gives a negative score, which becomes 1.
        if (lvScore < 0) lvScore = 1;

        // Only the highest bonus applies, and the compound assignment truncates back to int, so 66
        // with the 1.5 bonus becomes 99.
        if (BonusManager.bnScore100()) {
            lvScore *= 2.0f;
        } else if (BonusManager.bnScore75()) {
            lvScore *= 1.75f;
        } else if (BonusManager.bnScore50()) {
            lvScore *= 1.5f;
        } else if (BonusManager.bnScore25()) {
            lvScore *= 1.25f;
        } else if (BonusManager.bnScore10()) {
            lvScore *= 1.1f;
        }

        // Bests change only when the level's own checks accept them, then the record is saved
        // once.
        if (lv.isBestMove(statMoves)) lv.bestMoves = statMoves;
        if (lv.isBestTime(statTime)) lv.bestTime = statTime;
        if (lv.isBestScore(lvScore)) lv.bestScore = lvScore;
        lv.saveRec();

        // Coins go to the current pack, which is saved only when some were earned.
        if (lvCoins > 0) {
            App.curPack.coins += lvCoins;
            App.curPack.saveRec();
        }

        InfoWorld lp = App.getWorld();
        InfoPack pk = lp.pack;
        // World and pack totals are recalculated after the level record changes and before their
        // scores are sent.
        lp.recalcStats();
        pk.recalcStats();

        sendScore(lv.getSLI(), lvScore);
        sendScore(lp.getSLI(), lp.score);
        sendScore(pk.getSLI(), pk.score);
        
		GoogleAnalytics.trackPackAndLevelFinishedStar(lv.world.index, lv.index, lvScore, lvStars);
        
        // getNext unlocks the next level and sets nextLevel and lvEnding before the rating prompt
        // reads lvEnding.
        getNext(level);

        // At the end of a world the rating prompt gets true; otherwise it gets false, and it is
        // skipped in world 0.
        if (lvEnding) {
        	// Derniere stage
    		AskForRateManager.showAsk4Rate(Game.getContext(), true);
        } else if (level != null && level.world != null && level.world.index != 0) {
        	AskForRateManager.showAsk4Rate(Game.getContext(), false);        	
        }
    }

    private static void sendScore(int sli, long score) {
    	
    }
    
    /**
     * The next-level button target is the next visible level in this world, else the first level
     * of the next visible world, which is unlocked and saved even when not visible. lvEnding is
     * set whenever this world has no later visible level, even if a next world was found.
     */
    private static void getNext(InfoLevel lvl) {
        nextLevel = getNextLevel(lvl);
        if (nextLevel == null) {
            InfoWorld lw = getNextWorld(lvl.world);
            if (lw != null) {
                nextLevel = lw.getLevels().get(0);
                nextLevel.locked = false;
                nextLevel.saveRec();
            }
            lvEnding = true;
        }
    }

    /**
     * Scans forward from the following index and unlocks and saves the first visible level; null
     * if there is none.
     */
    private static InfoLevel getNextLevel(InfoLevel lvl) {
        InfoLevel lv;
        InfoWorld lw = lvl.world;
        int nextIndex = lvl.index + 1;
        int n = lw.getLevels().size();
        for (int i = nextIndex; i < n; i++) {
            lv = lw.getLevels().get(i);
            if (lv.visible) {
                lv.locked = false;
                lv.saveRec();
                return lv;
            }
        }
        return null;
    }

    /**
     * Scans forward from the following world index and unlocks the first visible world; null if
     * there is none.
     */
    private static InfoWorld getNextWorld(InfoWorld wrl) {
        InfoWorld lp;
        InfoPack pk = wrl.pack;
        int nextIndex = wrl.index + 1;
        int n = pk.getWorlds().size();
        for (int i = nextIndex; i < n; i++) {
            lp = pk.getWorlds().get(i);
            if (lp.visible) {
            	lp.unlock();
                return lp;
            }
        }
        return null;
    }
    
    
    /**
     * Rebuilds the board for lvl from its record in the game pak at lvl.offset. playMode stays
     * LOADING throughout, so onRender and onAction skip the half-built board, and becomes PLAY
     * only at the end. A null level or a set lvEnding switches stage and loads nothing.
     */
    private static void loadLevel(InfoLevel lvl) {
        playMode = PLAYMODE_LOADING;
        Game.hideBanner();

        if (lvEnding || lvl == null) {
            Game.setStage(8);
            return;
        }

        GoogleAnalytics.trackPackAndLevel(lvl.world.index, lvl.index);

        // The finger is shown only on world 0, level 0.
        if (lvl.index == 0 && lvl.world.index == 0) {
            lvFinger = new Finger();
        } else {
            lvFinger = null;
        }
        App.setWorld(lvl.world);
        App.setLevel(lvl);

        level = lvl;
        nextLevel = null;

        lvCheese = null;
        // Old blocs, cheese and star effects are cleared before parsing, so a failed read leaves
        // nothing from the previous level.
        leaves.clear();
        lvStarBling.clear();

        int bi = 0;
        try {
            InputStreamEx is = GamePak.getStreamEx(378, level.offset);

            // Header fields not used here are read and dropped to reach the flags, background
            // index and size.
            is.readLString();
            is.readInt();
            int flags = is.readUnsignedByte();
            
            lvSolocked = ((flags & 4) == 4);	// lock bit for solution feature
            is.readInt();
            is.readByte();
            is.readInt();
            is.readByte();
            bi = is.readUnsignedByte();
            // Low nibble is width and high nibble height in cells, so 0x86 gives 6 columns and 8
            // rows; each is at most 15.
            int sizeByte = is.readUnsignedByte();
            lvSizeX = sizeByte & 0x0F;
            lvSizeY = sizeByte >>> 4;
            
            lvPixelX = lvSizeX * SIZE_X;
            lvPixelY = lvSizeY * SIZE_Y;

            // The grid is centered horizontally, and vertically in the space below START_Y: with a
            // 600 pixel high buffer and 8 rows of 400 pixels, lvOfsY is (600 - 400 - 98) / 2 + 98
            // = 149.
            lvOfsX = (Game.mBufferWidth - lvPixelX) / 2;
            lvOfsY = ((Game.mBufferHeight - lvPixelY - START_Y) / 2) + START_Y;

            int type;
            int id;
            int direction;
            int sx, sy;
            int px, py;
            int image;

            // Marks the top-left cell of each bloc of type 2 and above, so the cheese avoids them;
            // walls and the mouse are not marked.
            boolean[][] map = new boolean[lvSizeX][lvSizeY];

            int n = is.readByte();
            for (int i = 0; i < n; i++) {
                // Position and size bytes use the same nibble split as the grid size.
                int xyByte = is.readUnsignedByte();
                px = xyByte & 0x0F;
                py = xyByte >>> 4;
                int whByte = is.readUnsignedByte();
                sx = whByte & 0x0F;
                sy = whByte >>> 4;
                type = is.readUnsignedByte();
                direction = is.readUnsignedByte();
                image = is.readShort();
                id = is.readShort();

                if (type >= 2) {
	                map[px][py] = true;
                }
                
                // The arguments are passed in the order addBloc declares them: the `direction`
                // byte becomes dir, the second short (`id`) becomes the bloc id, and `image`
                // becomes pic.
                addBloc(px, py, sx, sy, type, direction, id, image);
            }
            
            // Cheese is placed only when a different level is loaded than last time.
            if (lvLastLevelSLI != lvl.getSLI()) {
            	// Adding cheese
            	Cheese cheese = CheeseManager.getRandom(lvl);
            	
            	if (cheese != null) {
	            	// Up to ten random cells are tried and the first unmarked one is used; if all
	            	// ten are marked, the last cell drawn is used.
	            	int tries = 10;
	            	int cx = 0, cy = 0;
					while (tries-- > 0) {
						cx = MathUtils.randomi(lvSizeX);
						cy = MathUtils.randomi(lvSizeY);
						if (!map[cx][cy]) break;
					}
					addBloc(cx, cy, 1, 1, 7, 0, cheese.id, 0);
            	}
            }

            // The solution count is read unsigned, up to 255 moves of three signed bytes each.
            n = is.readUnsignedByte();

            lvSolution = new InfoMove[n];
            for (int i = 0; i < n; i++) {
                InfoMove move = new InfoMove();
                move.i = is.readByte();
                move.x = is.readByte();
                move.y = is.readByte();
                lvSolution[i] = move;
            }

            // The hint string follows the solution moves.
            HintManager.setHint(is.readLString());

            // Set only after a full parse, so a failed read keeps the previous value.
            lvLastLevelSLI = lvl.getSLI();
            is.close();

        } catch (Exception ex) {
            // A read error is printed and loading goes on: blocs read so far stay and play still
            // starts with the values set before the error.
            ex.printStackTrace();
        }

        // These resets run even after a read error, so the background, targets, counters and
        // solution state always match the new level.
        background = BackgroundBuilder.getBackground(bi, lvSizeX, lvSizeY);
        // The header shows the level's leastTime and leastMoves as targets beside the live
        // counters.
        txtTime = TextUtils.formatmmss(level.leastTime);
        txtMove = String.valueOf(level.leastMoves);
        timecounter.fromNow();
        movecounter.setValue(0);
        bubbleMsg.hide();
        // Solution fields are reset here, so a replay must set SOLUTION after this call, as
        // doSolution does.
        lvSolFlag = false;
        lvSolBloc = null;
        lvSolIndex = 0;
        lvSolAnim = 0;
        playMode = PLAYMODE_PLAY;
    }

}
