/*
 * Checks that progress survives being written out and read back: each record kind on its own, a
 * full restart of the app, and a backup file restored over lost data. makeProgress() stores a
 * known state through the game's own save calls, and checkProgress() asserts it field by field.
 * The restart and restore tests therefore differ only in how the state comes back. backup() drives
 * the same dialog a player uses and returns the toast it gives.
 */
package com.jalreto.game.mousetrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.StageManager;
import com.jalreto.game.mousetrap.backup.Crc32;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Saved progress: the records, a restart of the app, backup and restore (settings). NATIVE
 * graphics for Play (see SettingsTest).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgressTest {

	@Before
	public void caches() {
		BonusManager.clear();
		CheeseManager.clear();
	}

	/**
	 * The level fields a record saves, put in a list so one assertEquals compares them all.
	 */
	private static List<Object> fields(InfoLevel l) {
		return Arrays.asList(l.locked, l.visible, l.done, l.bestMoves, l.bestTime, l.bestScore, l.coinMove, l.coinTime,
				l.coinExit, l.starMove, l.starTime, l.starExit);
	}

	@Test
	public void recordsLoadOnlyWhatWasSaved() throws Exception {
		InfoPack pk = App.curPack;
		InfoWorld w = pk.getWorld(2);
		InfoLevel l = new InfoLevel(w, 3);
		InfoBonus b = new InfoBonus(4242, "t", 5, "d");
		// Nothing is saved yet, so every load returns false and the pack keeps its defaults: 0
		// coins and a rebate of 1.
		assertFalse(RecordPack.load(pk) || RecordWorld.load(w) || RecordLevel.load(l) || RecordBonus.load(b));
		assertFalse(RecordSecret.get(77));
		assertEquals(Arrays.asList(0, 1f), Arrays.asList(pk.coins, pk.rebate));

		pk.coins = 123;
		pk.score = 456;
		pk.rebate = 0.85f;
		pk.saveRec();
		// locked and visible are flipped rather than set, so the check holds whatever their
		// defaults are.
		w.locked = !w.locked;
		w.score = 789;
		w.totalFinished = 5;
		w.totalPlayable = 9;
		w.saveRec();
		l.locked = !l.locked;
		l.visible = !l.visible;
		l.done = true;
		l.bestMoves = 12;
		l.bestTime = 34567;
		l.bestScore = 89;
		l.coinMove = l.coinExit = l.starTime = l.starExit = true;
		l.saveRec();
		b.bought = true;
		RecordBonus.save(b);
		RecordSecret.set(77, true);

		// New objects for the same pack, world and level can only get these values from storage.
		InfoPack pk2 = new InfoPack(378);
		InfoWorld w2 = pk2.getWorld(2);
		assertEquals(Arrays.asList(123, 456L, 0.85f), Arrays.asList(pk2.coins, pk2.score, pk2.rebate));
		assertEquals(Arrays.asList(w.locked, 789, 5, 9), Arrays.asList(w2.locked, w2.score, w2.totalFinished, w2.totalPlayable));
		assertEquals(fields(l), fields(new InfoLevel(w2, 3)));
		assertTrue(new InfoBonus(4242, "t", 5, "d").isBought());
		assertTrue(RecordSecret.get(77));
		RecordSecret.set(77, false);
		assertFalse(RecordSecret.get(77));

		// A damaged record reads as none: the pack takes its defaults.
		Files.write(Game.getFile("pack_0.dat").toPath(), new byte[] { 1, 2 });
		Files.write(Game.getFile("level_" + l.uid + ".dat").toPath(), new byte[] { 1, 0, 1 });
		assertFalse(RecordLevel.load(l));
		InfoPack pk3 = new InfoPack(378);
		assertEquals(Arrays.asList(0, 0L, 1f), Arrays.asList(pk3.coins, pk3.score, pk3.rebate));
	}

	/** Progress as play leaves it: the first level done (score 77), 40 coins after buying Star Master I, a coin, a cheese. */
	private static Cheese makeProgress() {
		InfoLevel l = App.curPack.getWorld(0).getLevels().get(0);
		l.done = true;
		l.bestScore = 77;
		l.saveRec();
		// The world is recalculated first, then the pack; the checks expect 77 in both and one
		// finished level.
		App.curPack.getWorld(0).recalcStats();
		App.curPack.recalcStats();
		App.curPack.coins = 50;
		App.curPack.saveRec();
		BonusManager.getBonus().get(101).buy();
		RecordSecret.set(5, true);
		Cheese c = CheeseManager.getList().valueAt(0);
		// checkProgress() expects this count of 1 back, with hasNew() true.
		c.count++;
		CheeseManager.saveList();
		return c;
	}

	private static void checkProgress(Cheese c) {
		InfoWorld w = App.curPack.getWorld(0);
		assertEquals(Arrays.asList(40, 77L, 1, 77), Arrays.asList(App.curPack.coins, App.curPack.score, w.totalFinished, w.score));
		assertTrue(w.getLevels().get(0).done);
		assertTrue(BonusManager.bn(101));
		assertTrue(RecordSecret.get(5));
		assertEquals(1, CheeseManager.get(c.id).count);
		assertTrue(CheeseManager.hasNew());
	}

	@Test
	public void progressComesBackAfterRestart() {
		Play p = Play.start();
		Cheese c = makeProgress();
		p = p.restart();
		checkProgress(c);
		// With the first level done, Play opens the play menu.
		p.tap(160, 175).frames(15);
		assertEquals(2, StageManager.getStage());
	}

	/** Chooses a button of the backup dialog; returns the toast it gives. */
	private static String backup(Play p, int button) {
		BackupManager.show();
		p.frames(1);
		// BUTTON_POSITIVE writes the backup and BUTTON_NEUTRAL restores it. The frame after each
		// click lets the dialog and the toast appear.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		p.frames(1);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void backupThenRestoreBringsProgressBack() {
		Play p = Play.start();
		Cheese c = makeProgress();
		Game.setPrefInt("color1", 0xFF123456);
		Game.setSoundEnable(false);
		assertTrue(backup(p, DialogInterface.BUTTON_POSITIVE).startsWith("Saved game written to "));

		// All lost, then a coin collected.
		for (File f : Game.getFile("x").getParentFile().listFiles())
			f.delete();
		p = p.restart();
		// Each change made after the backup must be undone by the restore: the color, the sound,
		// secret 6 and the current level.
		Game.setPrefInt("color1", 0);
		Game.setSoundEnable(true);
		RecordSecret.set(6, true);
		InfoWorld w = App.curPack.getWorld(0);
		App.setWorld(w);
		App.setLevel(w.getLevels().get(0));
		assertEquals(0, App.curPack.coins);

		assertEquals("Saved game restored.", backup(p, DialogInterface.BUTTON_NEUTRAL));
		checkProgress(c);
		assertEquals(0xFF123456, Game.getPrefInt("color1", 0));
		assertFalse(Game.getSoundEnable());
		// Secret 6 was set only after the backup, so the restore replaces the secrets rather than
		// adding to them.
		assertFalse(RecordSecret.get(6));
		// The current level is the restored pack's.
		assertSame(App.curPack.getWorld(0).getLevels().get(0), App.getLevel());
	}

	@Test
	public void damagedBackupIsRefusedAndChangesNothing() throws Exception {
		Play p = Play.start();
		App.curPack.coins = 40;
		App.curPack.saveRec();
		backup(p, DialogInterface.BUTTON_POSITIVE);
		File f = new File(p.activity.getExternalFilesDir(null), "mousetrap.bak");
		byte[] good = Files.readAllBytes(f.toPath());
		App.curPack.coins = 7;
		App.curPack.saveRec();
		InfoPack pk = App.curPack;

		// 41 coins in place of 40: the file still reads, its CRC no longer fits.
		byte[] bad = good.clone();
		// ISO-8859-1 maps each byte to one char, so the string index is the byte offset; 10 is the
		// length of "pack_0.dat". Flipping one bit turns 40 into 41.
		bad[new String(good, "ISO-8859-1").indexOf("pack_0.dat") + 10 + 4 + 3] ^= 1;
		Files.write(f.toPath(), bad);
		refused(p, pk);
		// The CRC is right, but the data is cut short.
		byte[] cut = Arrays.copyOfRange(good, 4, good.length - 3);
		DataOutputStream o = new DataOutputStream(new FileOutputStream(f));
		o.writeInt(Crc32.getValue(cut));
		o.write(cut);
		o.close();
		refused(p, pk);
		f.delete();
		// A missing file gets the same refusal.
		refused(p, pk);
	}

	private static void refused(Play p, InfoPack pk) {
		assertEquals("The backup file is missing or damaged.", backup(p, DialogInterface.BUTTON_NEUTRAL));
		// The pack object is not replaced and the saved coins are still 7, so a refused restore
		// writes nothing.
		assertSame(pk, App.curPack);
		assertEquals(7, new InfoPack(378).coins);
	}
}
