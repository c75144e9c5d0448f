/*
 * Plays a coin popup showing "+v". startAnimAt places the coin at the horizontal center, 50 below
 * the bottom edge, and onAction moves it through three phases driven by sequence and factor. Phase
 * 0 eases up to the vertical center, phase 1 holds, phase 2 accelerates back down, and after phase
 * 2 the coin hides itself.
 */
package com.jalreto.game.mousetrap;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.Label;
import com.jalreto.game.engine.MathUtils;
import com.jalreto.game.engine.ex.BaseEntity;

public final class Coin extends BaseEntity {
	public static final int[] coins = new int[] { 66, 67, 69, 68 };
	private int coinAnim;
	private Paint font;
	private Paint stroke;
	private String value;
	private int sequence;
	private float factor;
	
	public Coin() {
		super();
		font = Label.createLabelPaint(25.0f, Color.WHITE, true, false, true);
		font.setTypeface(Typeface.DEFAULT);
		font.setTextAlign(Paint.Align.RIGHT);
		
		stroke = Label.createLabelPaint(25.0f, Color.BLACK, true, false, true);
		stroke.setStyle(Paint.Style.FILL_AND_STROKE);
		stroke.setTypeface(Typeface.DEFAULT);
		stroke.setTextAlign(Paint.Align.RIGHT);
		stroke.setStrokeWidth(3.0f);
	}

	@Override
	public void onAction() {
		if (!enabled)return;
		// bottom - in
		if (sequence==0)
		{
			pos.y = MathUtils.lerpDecelerate(Game.mBufferHeight+50, Game.mBufferCH, factor);
			// Steps of 0.05 take about 20 onAction calls per moving phase, while the hold phase's
			// 0.01 step takes about 100.
			factor+=0.05;
		} else
		// timeout
		if (sequence==1)
		{
			factor+=0.01;
		} else 	
		// bottom - out
		if (sequence==2)
		{
			pos.y = MathUtils.lerpAccelerate(Game.mBufferCH, Game.mBufferHeight+50, factor);
			factor+=0.05;
		}
		if (factor >= 1.0f) {
			factor = 0f;
			sequence++;
			if (sequence>=3) {
				visible = false;
				enabled = false;
			}
		}
	}

	@Override
	public void onRender() {
		if (!visible || !enabled)return;
		// coinAnim cycles from 0 to 31, so each of the four coin bitmaps shows for 8 renders.
		coinAnim = (coinAnim+1)%(coins.length*8);
		Game.drawBitmap(Game.getBitmap(coins[coinAnim / 8]), (int) pos.x, (int) pos.y);
		if (value != null) {
			// Drawing the stroked black copy first, under the white fill, gives the value an
			// outline.
			Game.drawText(value, (int) pos.x, (int) pos.y + 25, stroke);
			Game.drawText(value, (int) pos.x, (int) pos.y + 25, font);
		}
		
	}
	
	public void clear() {
		value = null;
		visible = false;
		enabled = false;
	}
	
	public void startAnimAt(int x, int y, int v) {
		value = "+"+v;
		factor = 0;
		sequence = 0;
		pos.x = Game.mBufferCW;
		pos.y = Game.mBufferHeight+50;
		visible = true;
		enabled = true;
	}
}
