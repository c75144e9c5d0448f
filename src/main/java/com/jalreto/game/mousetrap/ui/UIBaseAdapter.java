/*
 * Adapts an ArrayList to UIAdapter. Positions are list indices, and ids equal positions. Item
 * width and height default to zero, so a subclass must override them before anything can be laid
 * out. getControl reuses the cached control or creates one, then loads it with the item and its
 * position. setList must come first, since _list is used unchecked.
 */
package com.jalreto.game.mousetrap.ui;

import java.util.ArrayList;

public class UIBaseAdapter<T>
  implements UIAdapter
{
  private ArrayList<T> _list;
  
  public ArrayList<T> getList()
  {
    return _list;
  }
  public void setList(ArrayList<T> value) {
    _list = value;
  }
  public int getCount() {
    return _list.size();
  }
  public Object getItem(int position) {
    return _list.get(position);
  }
  public long getItemId(int position) {
    return position;
  }
  public float getItemWidth(int position) {
    return 0.0F;
  }
  public float getItemHeight(int position) {
    return 0.0F;
  }
  /**
   * This is the content height that UIList compares with its own height; e.g. three items of 40
   * give 120.
   */
  public float getMaxHeight() {
    int n = getCount();
    float m = 0.0F;
    for (int i = 0; i < n; i++) {
      m += getItemHeight(i);
    }
    return m;
  }
  public UIListItem getControl(int position, UIListItem cache) {
    UIListItem go = cache;
    if (go == null) {
      go = createControl(position);
    }
    go.setData(getItem(position));
    go.setPosition(position);
    go.onUpdate();
    return go;
  }
  public UIListItem createControl(int position) {
    return new UIListItem();
  }
}
