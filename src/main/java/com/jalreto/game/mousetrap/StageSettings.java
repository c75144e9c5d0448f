/*
 * Settings stage built on the frmSettings layout. It toggles sound, vibration and anti-aliasing,
 * and opens credits, language choice or the backup screen. Each toggle flips the stored setting,
 * and then boundChecked redraws the checkbox icons and the version label. backupTapCount counts
 * sound toggles and is reset by the vibrate and anti-alias toggles and by a normal backup tap.
 */
package com.jalreto.game.mousetrap;

import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameStage;
import com.jalreto.game.mousetrap.layouts.frmSettings;

public final class StageSettings extends GameStage 

{
	private static frmSettings _layout;
	private static int backupTapCount = 0;

	public StageSettings() {
	}
	
	@Override
	public void onInitialize() {
		_layout = new frmSettings();
	}

	@Override
	public void onEnter() {
		super.onEnter();
		App.playMusic(0);
		Game.showBanner();
		_layout.onEnter();
		// The backup button is hidden when Game.isiDTGV() is true.
		if(Game.isiDTGV()){
			_layout.btnBackup.visible = false;
		}
		boundChecked();
	}

	@Override
	public boolean enterOnResume() {
		return false;
	}

	@Override
	public void onBackButton(){
		Game.setStage(1);
	}

	private void boundChecked(){
		_layout.lblVersion.setText(Game.getResString(R.string.res_version) + " " + Game.getAppVersionName());
		// Icon 359 marks an enabled option and 358 a disabled one.
		_layout.chkSound.setIcon(Game.getSoundEnable() ? Game.getBitmap(359) : Game.getBitmap(358));
		_layout.chkVibrate.setIcon(Game.getVibrateEnable() ? Game.getBitmap(359) : Game.getBitmap(358));
		_layout.chkAlias.setIcon(Game.getAntiAliasEnabled() ? Game.getBitmap(359) : Game.getBitmap(358));
	}

	@Override
	public void onAction() {
		_layout.onAction();
		// Clicks are handled only once the layout is ready, and the else-if chain handles at most
		// one control per action.
		if(_layout.isReady()){
			if(_layout.chkSound.onClick()){
				Game.setSoundEnable(!Game.getSoundEnable());
				App.playMusic(0); // the menu loop stops or starts with the sound
				boundChecked();
				backupTapCount++;
			}else if(_layout.chkVibrate.onClick()){
				Game.setVibrateEnable(!Game.getVibrateEnable());
				boundChecked();
				backupTapCount = 0;
			}else if(_layout.chkAlias.onClick()){
				Game.setAntiAliasEnabled(!Game.getAntiAliasEnabled());
				boundChecked();
				backupTapCount = 0;
			}else if(_layout.btnCredits.onClick){
				Game.setStage(10);
			}else if(_layout.btnLanguages.onClick){
				GameActivity.chooseLanguages();
			}else if(_layout.btnBackup.onClick){
				// Backup
				if(backupTapCount == 12){
					App.superPow = true;
					Game.pushToast("Yeah!");
				}else{
					BackupManager.show();
					backupTapCount = 0;
				}
			}
		}
	}

	@Override
	public void onRender() {
		_layout.onRender();
	}
}
