/*
 * Main game activity. On creation it starts the rating prompt manager, the MMUSIA library and the
 * change log, restores the saved language and loads UnlockView. It builds a three-item options
 * menu whose ids 0, 1 and 2 map to more games, quit and about. The titles are refreshed each time
 * the menu is prepared, so a language change shows up. The static chooseLanguages and setLanguages
 * pair lets the player pick a language and stores the choice in preferences.
 */
package com.jalreto.game.mousetrap;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import com.jalreto.game.engine.ChangeLog;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.StageManager;
import com.jalreto.game.engine.menus.MenuEx;
import com.jalreto.game.engine.menus.MenuItemEx;
import com.jalreto.mmusia.MMUSIA;

/**
 * Classe de l'Activité principale, gère le menu et le choix de la langue.
 */
public final class GameActivity extends com.jalreto.game.engine.GameActivity {
	/**
	 * @see android.app.Activity#onCreate(Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AskForRateManager.start(this);
		// The last argument is true only when not running as an instant game.
		new MMUSIA().Init(this, getString(R.string.res_mmusia), Game.getParameters().MMUSIA_REF_COMPLEMENT, !Game.isInstantGame());
		new ChangeLog(this, 375).show();
		
		// A missing preference yields null, which is passed straight to Game.setLang.
		Game.setLang(Game.getPrefString("lang", null));
		UnlockView.load(this);
	}

	@Override
	public final boolean onCreateOptionsMenu(MenuEx pMenu) {
		pMenu.add(0, 0, 0, R.string.res_mmusia_menu).setIcon(R.drawable.mmusiaicon);
		pMenu.add(0, 1, 0, R.string.res_quit).setIcon(android.R.drawable.ic_menu_revert);
		pMenu.add(0, 2, 0, R.string.res_about).setIcon(android.R.drawable.ic_menu_info_details);
		return true;
	}

	@Override
	public final boolean onPrepareOptionsMenu(MenuEx pMenu) {
		// On the isiDTGV build the more-games item is hidden, though its title is still refreshed
		// below.
		if (Game.isiDTGV()) {
			pMenu.getItem(0).setVisible(false);
		}
		pMenu.getItem(0).setTitle(Game.getResString(R.string.res_mmusia_menu));
		pMenu.getItem(1).setTitle(Game.getResString(R.string.res_quit));
		pMenu.getItem(2).setTitle(Game.getResString(R.string.res_about));
		return true;
	}
	
	@Override
	protected void onUnityAds_Hide() {
		Toast.makeText(this, "Whoush", Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onUnityAds_VideoCompleted(String itemKey, boolean skipped) {
		Toast.makeText(this, "Ouech", Toast.LENGTH_SHORT).show();
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItemEx pItem) {
		switch (pItem.getItemId()) {
		case 0:
			Game.showMoreGames();
			break;

		case 1:
			// From any stage other than 1, quit first returns to stage 1. It only quits the game
			// when already on stage 1.
			if (StageManager.getStage() != 1) {
				Game.setStage(1);
			} else {	
				Game.Quit();
			}
			break;

		case 2:
			new ChangeLog(Game.getContext(), 375).show(true);
			break;
		}
		return true;
	}
	
	public final static void chooseLanguages() {
		Game.postRunnable(new Runnable() {
			@Override
			public void run() {
				String[] langs = Game.getLangs();
				// Slot 0 is reserved for the default entry, so language i appears at items[i + 1].
				String[] items = new String[langs.length + 1];
				for (int i = 0; i < langs.length; i++) {
					items[i + 1] = Game.getLangDesc(i);
				}
				items[0] = "Default";
				AlertDialog.Builder b = new AlertDialog.Builder(Game.getContext());
				b.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// OR-ing in 0x100 tags the dialog index, so dialog index 0 becomes 256.
						setLanguages(which | 0x100);
					}
				});
				b.show();
			}
		});
	}

	public final static void setLanguages(int which) {
		// A value of 256 selects the default, null. Otherwise the low byte minus one indexes the
		// language list. For example, dialog item 2 gives 258, and (258 - 1) & 255 = 1, matching
		// items[2], which was built from language 1.
		Game.setLang(which == 256 ? null : Game.getLangs()[(which - 1) & 255]);
		Game.setPrefString("lang", Game.getLang());
		// Runs only after the new language is set and saved, so anything reset rebuilds reads the
		// new value.
		StageManager.reset();
	}
}
