/*
 * The player's mouse: it slides like any block with its own sound, flips between two pictures
 * every 8 ticks, and ends the stage when its drag is released over a BlocExit. Double clicks make
 * it squeak and sometimes say a random line through the stage's bubble message.
 */
package com.jalreto.game.mousetrap;

import android.graphics.Bitmap;
import android.os.SystemClock;

import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.MathUtils;
import com.jalreto.game.engine.TextUtils;

public final class BlocMouse extends BlocBase {
	private long nextSqueakTime;
	private int doubleClickCount;
	private int frame;
	private Bitmap[] mousePictures;

	private static final String[] kirbyFaces = new String[] {
		"(>\'-\')>",
		"<(\'-\'<)",
		"^(\'-\')^" };
	private static final String[] expressions = new String[] {
		"Sqweek", 
		"Cheeze", 
		"Help !", 
		"Well..", 
		"Let's go", 
		"Come on", 
		"What's up", 
		"Yeah !" };
	private static final String[] punchlines = new String[] { "!", "?", "?!", "...", "#!#", "Zzz", "Grr", "Bhh" };

	private static final String[] emoticons = new String[] {
		":-)", 
		";-)", 
		":-[", 
		":-<", 
		":-/", 
		":-O", 
		":-$", 
	":-D" };

	private static final String[] digits = new String[] { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9" };
	private static final String[] operators = new String[] { " + ", " - ", " * ", " / " };

	public BlocMouse() {
		mousePictures = CustomMouse.getMousePicture();
	}

	/**
	 * Refetches the pictures from CustomMouse as the constructor does; onRender indexes them with
	 * frame 0 or 1, so the array must hold at least two.
	 */
	public void reloadBitmaps() {
		mousePictures = CustomMouse.getMousePicture();
	}

	@Override
	public void onAction() {
		super.onAction();
		if (Game.tick % 8 == 0) {
			frame = (frame + 1) % 2;
		}
	}

	@Override
	public void onRender() {
		Game.drawBitmap(mousePictures[frame], x, y);
	}

	@Override
	public void onDropOn(BlocBase v) {
		// Other drop targets, such as cheese or mystery blocks, are ignored here.
		if (v.getClass() == BlocExit.class) {
			Game.vibrate(100);
			StageGame.actFinish();
		}
	}

	@SuppressWarnings("ConstantConditions")
	@Override
	public void onDoubleClick() {
		long t = SystemClock.elapsedRealtime();
		// Squeaks are spaced at least 500 ms apart; double clicks inside that window do nothing
		// and are not counted.
		if ((nextSqueakTime < t)) {

			if (MathUtils.randomb())
				App.sndSqweek1.play();
			else
				App.sndSqweek2.play();

			doubleClickCount++;
			nextSqueakTime = 500 + t;

			// The count only ever goes up, so after 20 counted squeaks every later one answers
			// with the same line.
			if (doubleClickCount > 20) {
				say("STOP IT!");
				return;
			}

			// Picks one of 20 outcomes; only 0 to 13 speak, so values 14 and up give just the
			// squeak.
			int i = MathUtils.randomi(20);
			if (i == 0)
				say("Hello Sam");
			else if (i == 1)
				say(randomPunchline());
			else if (i == 2)
				say(randomEmoticon());
			else if (i == 3)
				say(randomPunchline());
			else if (i == 4)
				say(randomExpression());
			else if (i == 5)
				say(randomKirbyFace());
			else if (i == 6)
				say(randomExpression());
			else if (i == 7)
				say(randomPunchline());
			else if (i == 8)
				say(randomExpression());
			else if (i == 9)
				say(randomEmoticon());
			else if (i == 10)
				say(randomKirbyFace());
			else if (i == 11)
				say(TextUtils.getNowDate());
			else if (i == 12)
				say(TextUtils.getNowTime());
			else if (i == 13)
				say(randomEquation());
		}
	}

	public void say(String t) {
		StageGame.bubbleMsg.show(this, t);
	}

	private static final String randomKirbyFace() {
		return kirbyFaces[MathUtils.randomi(kirbyFaces.length)];
	}

	private static final String randomExpression() {
		return expressions[MathUtils.randomi(expressions.length)];
	}

	private static final String randomPunchline() {
		return punchlines[MathUtils.randomi(punchlines.length)];
	}

	private static final String randomEmoticon() {
		return emoticons[MathUtils.randomi(emoticons.length)];
	}

	private static final String randomEquation() {
		// Builds n digit terms joined by random operators and ends with " = ?", for example "3 * 7
		// = ?".
		final int n = MathUtils.randomi(2, 4);
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < n; i++) {
			s.append(digits[MathUtils.randomi(1, digits.length)]);
			if (i < n - 1) {
				s.append(operators[MathUtils.randomi(operators.length)]);
			}
		}
		s.append(" = ?");
		return s.toString();
	}

	@Override
	public void onSlideSound() {
		App.sndMouse.play();
	}
}
