/*
 * Adapts an Android SparseArray to UIAdapter. A position is an index into the array's key-sorted
 * entries, not a key, so gaps between keys leave no empty rows. Item sizes default to zero and
 * must be overridden. getControl fills a reused or new control with the item at that index and its
 * position.
 */
package com.jalreto.game.mousetrap.ui;

import android.util.SparseArray;

public class UISparseAdapter
  implements UIAdapter
{
  private SparseArray<?> _list;
  
  public SparseArray<?> getList()
  {
    return _list;
  }
  public void setList(SparseArray<?> value) {
    _list = value;
  }
  public int getCount() {
    return _list.size();
  }
  public Object getItem(int position) {
    return _list.valueAt(position);
  }
  /**
   * The id is the index, so it shifts when a smaller key is added or removed.
   */
  public long getItemId(int position) {
    return position;
  }
  public float getItemWidth(int position) {
    return 0.0F;
  }
  public float getItemHeight(int position) {
    return 0.0F;
  }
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
