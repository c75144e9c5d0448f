/*
 * Base for list widgets. It maps x, y, width and height onto the entity's pos and size, and runs
 * input only when enabled and drawing only when enabled and visible. Subclasses put their work in
 * onInnerAction and onInnerRender. When clipped is set, drawing is limited to the control's
 * rectangle and the clip is cleared right after.
 */
package com.jalreto.game.mousetrap.ui;

import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.ex.BaseEntity;

public class UIControl extends BaseEntity
{
  public boolean selected;
  public boolean clipped;

  public float getX()
  {
    return pos.x;
  }
  public void setX(float value) {
    pos.x = value;
  }
  public float getY() {
    return pos.y;
  }
  public void setY(float value) {
    pos.y = value;
  }
  public float getWidth() {
    return size.x;
  }
  public void setWidth(float value) {
    size.x = value;
  }
  public float getHeight() {
    return size.y;
  }
  public void setHeight(float value) {
    size.y = value;
  }
  public boolean isSelected() {
    return selected;
  }
  public void setSelected(boolean value) {
    selected = value;
  }
  public boolean isClipped() {
    return clipped;
  }
  public void setClipped(boolean value) {
    clipped = value;
  }

  @Override
  public void onAction() {
    if (enabled) {
      onInnerAction();
    }
  }
  @Override
  public void onRender() {
    if (enabled && visible) {
      // The clip is given as the top-left and bottom-right corners, truncated to int.
      if (clipped) {
        Game.clipRect((int)pos.x, (int)pos.y, (int)(pos.x + size.x), (int)(pos.y + size.y));
      }
      onInnerRender();
      if (clipped) {
        Game.clipClear();
      }
    }
  }
  
  public void onInnerRender() {}
  
  public void onInnerAction() {}
}
