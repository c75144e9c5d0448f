/*
 * Robolectric tests that drive the game's bonus store through the Play harness and check coins,
 * list prices, toasts, confirm dialogs and the records read back afterwards. The helpers find a
 * bonus's row by uid, scroll it into view, read its price column, click it, and answer the dialog
 * the click opened. BonusManager, CheeseManager, CustomMouse and App.curPack hold static state
 * that the tests share, so it is reset before each test. Each test must call playMenu first and
 * then tap the store open before the list helpers have anything to find.
 */
package com.jalreto.game.mousetrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.StageManager;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The bonus store, and the bonuses' effects. NATIVE: the menus draw bitmaps off the buffer's edge. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StoreTest {

	@Before
	public void fresh() {
		// The managers are static and survive from one test to the next, so unlocks and cheeses
		// bought in an earlier test would change this test's catalogue and prices.
		BonusManager.clear();
		CheeseManager.clear();
		CustomMouse.restore();
	}

	/** Starts with world 0's first level done and the coins given, opens the play menu. */
	static Play playMenu(int coins) {
		Play p = Play.start();
		// The level and coins are set after Play.start and before the tap, so the menu that opens
		// is built from these values.
		App.curPack.getWorld(0).getLevels().get(0).done = true;
		App.curPack.coins = coins;
		return p.tap(160, 175).frames(20);
	}

	private static ListView list(Play p) {
		return p.activity.findViewById(R.id.list);
	}

	private static String money(Play p) {
		return ((TextView) p.activity.findViewById(R.id.money)).getText().toString();
	}

	private static int row(ListView l, int uid) {
		for (int i = 0; i < l.getCount(); i++) {
			if (((InfoBonus) l.getItemAtPosition(i)).uid == uid) {
				return i;
			}
		}
		// Gives -1 when no listed item has the uid; the tests pass only uids they expect to be in
		// the catalogue.
		return -1;
	}

	/** The bonus's row, scrolled into sight. */
	private static ViewGroup view(ListView l, int uid) {
		l.setSelection(row(l, uid));
		// setSelection only posts the scroll, so the looper must run before the children match the
		// new position; without this, getChildAt could still return the rows shown before.
		shadowOf(l.getHandler().getLooper()).idle();
		// The ListView holds views only for visible rows, so the child index is the position minus
		// the first visible one: row 7 with row 5 at the top is child 2.
		return (ViewGroup) l.getChildAt(row(l, uid) - l.getFirstVisiblePosition());
	}

	/** The price column of the bonus's row. */
	private static String price(ListView l, int uid) {
		return ((TextView) view(l, uid).getChildAt(1)).getText().toString();
	}

	private static void click(Play p, int uid) {
		ListView l = list(p);
		l.performItemClick(view(l, uid), row(l, uid), 0);
		p.frames(2);
	}

	/** Taps the bonus and answers the confirm dialog. */
	private static void buy(Play p, int uid, int button) {
		click(p, uid);
		// This takes the newest dialog, so it only works when the click above opened a new one; a
		// click that gives a toast instead would answer an older dialog.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		p.frames(2);
	}

	@Test
	public void bonusStore() {
		Play p = playMenu(60).tap(160, 235).frames(20);
		assertEquals(5, StageManager.getStage());
		ListView l = list(p);
		assertEquals("60", money(p));
		// At first the catalogue holds only bonus 400.
		assertEquals(1, l.getCount());
		assertEquals("50", price(l, 400));

		// 60 coins less the price of 50 leaves the 10 checked below.
		buy(p, 400, AlertDialog.BUTTON_POSITIVE);
		assertEquals(10, App.curPack.coins);
		assertEquals("10", money(p));
		assertEquals("Secret Store", ShadowToast.getTextOfLatestToast());
		assertEquals(Game.getResString(R.string.res_bought), price(l, 400));
		// Buying 400 puts 401 into the catalogue.
		assertEquals("20", price(l, 401));

		// Kept so the checks below can prove that neither click opened another confirm dialog.
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// 401 costs 20 and only 10 coins are left, so a toast shows and no dialog opens.
		click(p, 401);
		assertEquals(Game.getResString(R.string.res_nomoney), ShadowToast.getTextOfLatestToast());
		click(p, 400);
		assertEquals(Game.getResString(R.string.res_bought), ShadowToast.getTextOfLatestToast());
		assertSame(confirm, ShadowAlertDialog.getLatestAlertDialog());
		// Kept: the coins and the bonus read back from their records.
		assertEquals(10, new InfoPack(378).coins);
		// After the clear, bn(400) can only be true if the unlock was read back from its record.
		BonusManager.clear();
		assertTrue(BonusManager.bn(400));

		p.back().frames(40);
		assertEquals(2, StageManager.getStage());
	}

	@Test
	public void storeRebuildsItsCatalogueAndSellsSecretLevels() {
		Play p = playMenu(50);
		// Unlocked directly, so the store shows the later items without the earlier purchases.
		BonusManager.getBonus().get(400).unlock();
		BonusManager.getBonus().get(401).unlock();
		// World 1 is completed after the play menu built the catalogue.
		InfoWorld w = App.curPack.getWorld(1);
		// Counted before the levels are completed, to check below that the purchase adds exactly
		// one visible level.
		int visible = w.getVisibleLevel().size();
		for (InfoLevel lv : w.getLevels()) {
			if (lv.visible) {
				lv.done = true;
				lv.saveRec();
			}
		}
		w.recalcStats();
		// Opening the store rebuilds the catalogue, which now includes the secret level with uid
		// 10001.
		p.tap(160, 235).frames(20);
		ListView l = list(p);
		assertEquals("Secret S02-1", ((InfoBonus) l.getItemAtPosition(row(l, 10001))).getTitle());

		// Refusing spends nothing and leaves the level hidden.
		buy(p, 10001, AlertDialog.BUTTON_NEGATIVE);
		assertEquals(50, App.curPack.coins);
		assertEquals("50", price(l, 10001));
		assertFalse(w.getLevels().get(100).visible);

		buy(p, 10001, AlertDialog.BUTTON_POSITIVE);
		assertEquals(0, App.curPack.coins);
		// Built fresh, so its locked and visible flags come from the saved record.
		InfoLevel secret = new InfoLevel(w, 100);
		assertFalse(secret.locked);
		assertTrue(secret.visible);
		assertEquals(visible + 1, new InfoPack(378).getWorld(1).getVisibleLevel().size());
	}

	@Test
	public void boughtBonusesTakeEffect() throws Exception {
		Play p = playMenu(8000);
		// These unlocks put 501, 701, 702 and 804 into the catalogue.
		for (int uid : new int[] { 500, 700, 800, 801, 802, 803 }) {
			BonusManager.getBonus().get(uid).unlock();
		}
		int gold = 0xFFFFD700;
		// Before the VIP ticket, the menu pixel is not gold.
		assertNotEquals(gold, Play.buffer().getPixel(215, 135));
		p.tap(160, 235).frames(20);
		ListView l = list(p);

		// The rebate lowers every price, and is kept.
		assertEquals("1000", price(l, 701));
		// 8000 less 7900 shows that the rebate cost 100.
		buy(p, 501, AlertDialog.BUTTON_POSITIVE);
		assertEquals(7900, App.curPack.coins);
		// 50 × 0.95 is 47.5, and the row shows 47, so the fraction is dropped; 1000 × 0.95 gives
		// the 950 for 701.
		assertEquals("47", price(l, 400));
		assertEquals("950", price(l, 701));
		assertEquals(0.95f, new InfoPack(378).rebate, 0);

		buy(p, 701, AlertDialog.BUTTON_POSITIVE);
		buy(p, 702, AlertDialog.BUTTON_POSITIVE);
		// 7900 − 950 = 6950, and 1250 is left after 702, so 702 cost 5700 with the rebate.
		assertEquals(1250, App.curPack.coins);
		// The supa mouse is the default mouse now.
		assertSame(Game.getBitmap(78), CustomMouse.getMouseBitmap(0));

		// A cheese bought; it stays for sale.
		buy(p, 804, AlertDialog.BUTTON_POSITIVE);
		// 1250 − 1203 = 47, the rebated price; after the purchase the row still shows the price
		// and not the bought text.
		assertEquals(1203, App.curPack.coins);
		assertEquals("47", price(l, 804));
		assertTrue(CheeseManager.hasNew());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith(Game.getResString(R.string.res_cheeses) + " '"));

		// The VIP ticket shows on the menus.
		p.back().frames(60);
		// After 60 frames back on the menus, the VIP ticket is drawn in gold at this pixel.
		assertEquals(gold, Play.buffer().getPixel(215, 135));
	}
}
