/*
 * Item control that UIList draws for a position. Adapters store the item and its position here and
 * then call onUpdate, which subclasses override to refresh from data.
 */
package com.jalreto.game.mousetrap.ui;

public class UIListItem extends UIControl {
  public Object data;
  public int position;

  public Object getData() {
    return data;
  }
  public void setData(Object value) {
    data = value;
  }
  public int getPosition() {
    return position;
  }
  public void setPosition(int value) {
    position = value;
  }
  
  public void onUpdate(){}
}
