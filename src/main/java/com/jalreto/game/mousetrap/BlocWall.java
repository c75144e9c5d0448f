/*
 * A plain block drawn from bmp at its top-left corner; being hurtable, it stops other blocks
 * sliding into it.
 */
package com.jalreto.game.mousetrap;

import android.graphics.Bitmap;

import com.jalreto.game.engine.Game;

public final class BlocWall extends BlocBase {

	public Bitmap bmp;
	
	public BlocWall() {
		
	}

	@Override
	public boolean isHurtable() {
		return true;
	}

	@Override
	public void onRender() {
		Game.drawBitmap(bmp,(int)x,(int)y);
	}
}
