/*
 * World-selection stage that lists the worlds of an InfoPack in a scrolling UIList, with ListInfo
 * supplying the rows and Element drawing them. Entering scrolls to the last world index, raises
 * the game rate and slides the list in from the right, and leaving restores the normal rate.
 * Tapping an unlocked world, or any world while App.superPow is set, calls App.setWorld, stores
 * position + 1 as the choice and slides the list out. Tapping a locked world opens a dialog
 * instead. When the exit slide ends, afterChoice uses the choice and App.curViewMode/curViewParam
 * to pick the next stage. Paints, strings and bitmaps are static, built once in onInitialize and
 * shared with the row renderer.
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
import com.jalreto.game.mousetrap.ui.UIAdapter;
import com.jalreto.game.mousetrap.ui.UIList;
import com.jalreto.game.mousetrap.ui.UIListItem;

public final class StageSelectWorld extends GameStage implements UIList.OnItemClickListener {
    private static Bitmap _bmDivider;
    private static Bitmap _bmUnlocked;
    private static Bitmap _bmLocked;
    private static Bitmap _bmDone;
    private static UIList _list;

    private static Paint _paint;
    private static Paint _pntTitle;
    private static Paint _pntSubTitle;
    private static Paint _pntHighLight;

    private static String _title;
    private static String _txtFinished;
    private static String _txtScore;
    private static String _txtUnlock;

    private static Dialog _dialog;

    private static float _frame;
    private static int _framestate;

    public StageSelectWorld() {
    }

    /*
     * Initialisation de la classe.
     */
    @Override
    public void onInitialize() {
        super.onInitialize();
        _title = Game.getResString(R.string.res_selectworld);
        _txtFinished = Game.getResString(R.string.res_finished);
        _txtScore = Game.getResString(R.string.res_scoredot);
        _txtUnlock = Game.getResString(R.string.res_unlockworld);

        _bmUnlocked = Game.getBitmap(338);
        _bmLocked = Game.getBitmap(337);
        _bmDone = Game.getBitmap(339);
        _bmDivider = Game.getBitmap(333);
        _dialog = new Dialog(Game.getResString(R.string.res_worldlocked), Game.getResString(R.string.res_ok), null, true, null, Game.getBitmap(356), Game.getBitmap(355));

        _paint = Label.createLabelPaint(20, 0xFFFFF600, true, true, true);

        _pntTitle = new Paint();
        _pntTitle.setTextSize(18);
        _pntTitle.setTypeface(Typeface.DEFAULT_BOLD);
        _pntTitle.setColor(0xFFFABA2B);
        _pntTitle.setShadowLayer(1.0f, 1, 1, 0xBB000000);

        _pntSubTitle = new Paint();
        _pntSubTitle.setTextSize(14);
        _pntSubTitle.setTypeface(Typeface.DEFAULT);
        _pntSubTitle.setColor(0xFFBBBBBB);
        _pntSubTitle.setShadowLayer(1.0f, 1, 1, 0xBB000000);

        _pntHighLight = new Paint();
        _pntHighLight.setTypeface(Typeface.DEFAULT);
        _pntHighLight.setColor(0x30FFFFFF);

        _list = new UIList();
        UIList.ScrollBar scrollBar = new UIList.ScrollBar();
        scrollBar.setColor(0x808080);
        scrollBar.setCorner(2);
        scrollBar.setWidth(6);
        scrollBar.setHeight(60);
        _list.setScrollBar(scrollBar);
        _list.setX(0);
        _list.setY(60);
        _list.setWidth(Game.mBufferWidth);
        // The list starts at y 60 and is 100 pixels shorter than the buffer, which leaves 40
        // pixels free below it.
        _list.setHeight(Game.mBufferHeight - 100);
        // The adapter keeps the InfoPack that App.curPack refers to at initialisation.
        _list.setAdapter(new ListInfo(App.curPack));
        _list.setFriction(0.97f);
        _list.setOnItemClickListener(this);
        _list.show();
    }

    @Override
    public boolean enterOnResume() {
        return false;
    }

    @Override
    public void onEnter() {
        super.onEnter();
        App.playMusic(0);
        _list.clearScroll();
        // The scroll state is cleared first, and then the list jumps to the world index that
        // RecordWorld reports as the last one.
        _list.setPosition(RecordWorld.getLastWorldIndex());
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
        // Back is ignored while a slide runs. Otherwise the first press closes an open dialog, and
        // a later press stores choice 0 and starts the exit slide.
        if (_framestate == 0) {
            if (_dialog.visible) {
                _dialog.dissmiss();
                return;
            } else {
                setChoice(0);
                animStart(2);
            }
        }
    }

    @Override
    public void onAction() {
        // Input is blocked while a slide runs, because the frame only advances here.
        if (_framestate != 0) {
            animProcess();
            return;
        }
        // While the dialog is visible it takes all input and the list gets none.
        if (_dialog.visible) {
            _dialog.onAction();
        } else {
            _list.onAction();
        }

    }

    /*
     * Dessin de la page.
     */
    @Override
    public void onRender() {
        Game.drawBitmap(Game.getBitmap(13));
        Game.drawText(_title, Game.centerX(0), 50, _paint);
        _list.onRender();
        // The dialog is drawn after the list so it sits on top, and the ad mask is drawn last.
        _dialog.onRender();
        AdMask.onRender();
    }

    @Override
    public void onItemClick(UIListItem item, UIList list) {
        InfoWorld iw = (InfoWorld) item.getData();
        if (iw.isLocked() && !App.superPow) {
            _dialog.show();
        } else {
            App.setWorld(iw);
            // Choice 0 is kept for back, so world positions are shifted by one. For example, the
            // third row (position 2) gives choice 3.
            setChoice(item.getPosition() + 1);
            animStart(2);
        }
    }

    private void afterChoice() {
        // Choice 0 goes to stage 2. A world choice goes to stage 4 when curViewMode is 0, or when
        // curViewMode is 1 and curViewParam is not 1.
        if (getChoice() == 0) {
            Game.setStage(2);
        } else {
            if (App.curViewMode == 0) {
                Game.setStage(4);
            } else if (App.curViewMode == 1) {
                if (App.curViewParam != 1) {
                    Game.setStage(4);
                }
            }
        }
    }

    /**
     * Resets the frame and runs one step at once, so the list moves on the same tick the slide
     * starts.
     */
    private final void animStart(int state) {
        _framestate = state;
        _frame = 0;
        animProcess();
    }

    /**
     * Adds 0.1 per call and returns false only on the call that clamps the frame to 1 and clears
     * _framestate.
     */
    private final boolean animNextFrame() {
        boolean active = true;
        _frame += 0.1F;
        if (_frame > 1.0f) {
            _framestate = 0;
            _frame = 1;
            active = false;
        }
        return active;
    }

    /**
     * The entry slide ignores animNextFrame's result. The exit slide calls afterChoice exactly
     * once, on the step that finishes, because _framestate is 0 afterwards.
     */
    private final boolean animProcess() {
        boolean active = true;
        if (_framestate == 0) {
            active = false;
        } else if (_framestate == 1) {
            animNextFrame();
            // The list slides from x 320 to 0.
            _list.setX(MathUtils.lerpDecelerate(320, 0, _frame));
        } else if (_framestate == 2) {
            if (!animNextFrame()) {
                afterChoice();
            }
            // This runs after afterChoice with _frame at 1, so the list ends at x -320.
            _list.setX(MathUtils.lerpAccelerate(0, -320, _frame));
        }
        return active;
    }

    /**
     * Draws one 60-pixel world row: a divider at its bottom edge, a highlight box when selected,
     * and either a grey locked layout or the name with progress and score.
     */
    private class Element extends UIListItem {

        @Override
        public void onRender() {
            InfoWorld world = (InfoWorld) getData();
            int x = (int) getX();
            int y = (int) getY();
            int w = (int) getWidth();
            int h = (int) getHeight();
            Game.drawBitmap(_bmDivider, x, y + 59);
            // A selected row gets a translucent yellow box across its whole area.
            if (isSelected()) {
                _pntHighLight.setColor(0x80FEC500);
                Game.drawBox(x, y, x + w, y + h, _pntHighLight);
            } else if (!alt) {
                _pntHighLight.setColor(0x30FFFFFF);
            }
            if (world.locked) {
                // The paints are shared by all rows, so each branch sets both colours before
                // drawing.
                _pntTitle.setColor(0xFFBBBBBB);
                _pntSubTitle.setColor(0xFFBBBBBB);
                Game.drawText(_txtUnlock, x + 85, y + 45, _pntSubTitle);
                // The locked title sits at y + 25, while the unlocked title sits higher at y + 20
                // to make room for its two text lines.
                Game.drawText(world.name, x + 85, y + 25, _pntTitle);
                Game.drawBitmap(_bmLocked, x + 4, y + 4);
            } else {
                _pntTitle.setColor(0xFFFABA2B);
                _pntSubTitle.setColor(0xFFFFFFFF);
                Game.drawText(world.name, x + 85, y + 20, _pntTitle);
                // Completed worlds show the done icon in place of the unlocked one.
                if (world.isCompleted()) {
                    Game.drawBitmap(_bmDone, x + 4, y + 4);
                } else {
                    Game.drawBitmap(_bmUnlocked, x + 4, y + 4);
                }
                Game.drawText(finished, x + 85, y + 37, _pntSubTitle);
                Game.drawText(score, x + 85, y + 52, _pntSubTitle);
            }

        }

        public boolean alt;
        public String finished;
        public String score;
    }

    /**
     * Adapter over the InfoPack: each item is a world, each row spans the buffer width and is 60
     * pixels tall, and each id is the row position.
     */
    private class ListInfo implements UIAdapter {
        private InfoPack pack;

        public ListInfo(InfoPack pack) {
            this.pack = pack;
        }

        @Override
        public int getCount() {
            return pack.getSize();
        }

        @Override
        public InfoWorld getItem(int position) {
            return pack.getWorld(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public float getItemWidth(int position) {
            return Game.mBufferWidth;
        }

        @Override
        public float getItemHeight(int position) {
            return 60;
        }

        /**
         * Sums the row heights, so a pack of 8 worlds gives 480.
         */
        @Override
        public float getMaxHeight() {
            int n = getCount();
            int m = 0;
            for (int i = 0; i < n; i++) {
                m += getItemHeight(i);
            }
            return m;
        }

        @Override
        public UIListItem getControl(int position, UIListItem cache) {
            // A cached row is reused when one is passed in, and the cast expects that cache to be
            // an Element made here.
            Element o = (Element) cache;
            if (o == null) {
                o = new Element();
            }
            InfoWorld world = getItem(position);
            o.data = world;
            // Odd positions are marked as alternate rows.
            o.alt = ((position & 1) != 0);
            // Both text lines are rebuilt on every call, for example the finished label, two
            // spaces, then the accomplishment and "%".
            o.finished = _txtFinished + "  " + world.getAccomplishment() + "%";
            o.score = _txtScore + "  " + world.score;
            return o;
        }
    }

}
