/*
 * Horizontal slider whose value stays in 0..1. A press inside its box hooks it, and each move
 * until release sets the value from the touch x, even outside the box. hasChanged reports such
 * input once and then clears it. The handle's centre sits at x + _xOfs + value × _innerWidth,
 * where _innerWidth is the background bitmap's width and _xOfs centres that track in the box.
 */
package com.jalreto.game.mousetrap.ui;

import android.graphics.Bitmap;

import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameObject;
import com.jalreto.game.engine.TouchScreen;

public class UISlideBar extends GameObject
{
  private Bitmap _imBackground = Game.getBitmap(351);
  private Bitmap _imHandle = Game.getBitmap(352);

  private int _innerWidth = _imBackground.getWidth();
  private int _xOfs;
  private boolean _changeFlag;
  private boolean _hooked;
  private float _value;

  public UISlideBar()
  {
    visible = true;
    enabled = true;
  }

  public void onRender() {
    if (visible) {
      Game.drawBitmap(_imBackground, x + (w - _imBackground.getWidth()) / 2, y + (h - _imBackground.getHeight()) / 2);
      Game.drawBitmap(_imHandle, x + _xOfs + _value * _innerWidth - _imHandle.getWidth() / 2, y + (h - _imHandle.getHeight()) / 2);
    }
  }

  public void setWidth(int v)
  {
    super.setWidth(v);
    // For example, w 300 and a 200-wide track give _xOfs 50; until setWidth runs, _xOfs stays 0.
    _xOfs = ((w - _innerWidth) / 2);
  }

  public void onAction() {
    if ((visible) && (enabled)) {
      if (TouchScreen.eventDown) {
        if ((TouchScreen.isInRect((int)x, (int)y, w, h))) {
          _hooked = true;
          _changeFlag = true;
          setValueFromScreen(TouchScreen.x);
        }
      }
      else if (_hooked) {
        if (TouchScreen.eventUp) {
          _hooked = false;
        } else if (TouchScreen.eventMoving) {
          _changeFlag = true;
          setValueFromScreen(TouchScreen.x);
        }
      }
    }
  }
  
  private void setValueFromScreen(int v) {
    // This inverts the handle placement in onRender: with x 0, _xOfs 50 and track 200, a touch at
    // 150 gives 0.5. Touches past either end clamp to 0 or 1.
    float lx = (v - _xOfs - x) / _innerWidth;
    if (lx < 0.0F) {
      lx = 0.0F;
    }
    if (lx > 1.0F) {
      lx = 1.0F;
    }
    _value = lx;
  }

  /**
   * Clamps the same way as touch input, but leaves the change flag alone.
   */
  public void setValue(float v)
  {
    if (v < 0.0F)
      _value = 0.0F;
    else if (v > 1.0F)
      _value = 1.0F;
    else
      _value = v;
  }

  public float getValue()
  {
    return _value;
  }

  public boolean hasChanged() {
    if (_changeFlag) {
      _changeFlag = false;
      return true;
    }
    return false;
  }
}
