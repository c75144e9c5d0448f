package com.jalreto.game.mousetrap.ui;

/**
 * Returns the control for a position; UIList keeps whatever comes back, even a different object
 * from cache.
 */
public interface UIAdapter
{
  public abstract int getCount();
  public abstract Object getItem(int position);
  public abstract long getItemId(int position);
  public abstract float getItemWidth(int position);
  public abstract float getItemHeight(int position);
  public abstract float getMaxHeight();
  public abstract UIListItem getControl(int position, UIListItem cache);
}
