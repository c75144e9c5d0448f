/*
 * Radio-style mark that a press inside its w×h box turns on. Touch never turns it off; only
 * setValue can. hasChanged reports a press once and then resets. Both bitmaps are centred in the
 * box, and the mark is drawn only while the value is true.
 */
package com.jalreto.game.mousetrap.ui;

import android.graphics.Bitmap;

import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameObject;
import com.jalreto.game.engine.TouchScreen;

public class UIRadioButton extends GameObject
{
  private boolean _changeFlag;
  private boolean _value;
  private Bitmap _imBackground = Game.getBitmap(349);
  private Bitmap _imRadio = Game.getBitmap(350);

  public UIRadioButton() {
    visible = true;
    enabled = true;
  }

  public void onAction() {
    if ((visible) && (enabled) && (TouchScreen.eventDown) && 
      (TouchScreen.isInRect((int)x, (int)y, w, h))) {
      _changeFlag = true;
      // Pressing an already-on button still raises the change flag.
      _value = true;
    }
  }

  public void onRender()
  {
    if (visible) {
      Game.drawBitmap(_imBackground, x + (w - _imBackground.getWidth()) / 2, y + (h - _imBackground.getHeight()) / 2);
      if (_value)
        Game.drawBitmap(_imRadio, x + (w - _imRadio.getWidth()) / 2, y + (h - _imRadio.getHeight()) / 2);
    }
  }

  public void setValue(boolean v)
  {
    _value = v;
  }

  public boolean getValue() {
    return _value;
  }

  public boolean hasChanged() {
    // Reading clears the flag, so each press is reported once; setValue never raises it.
    if (_changeFlag) {
      _changeFlag = false;
      return true;
    }
    return false;
  }
}
