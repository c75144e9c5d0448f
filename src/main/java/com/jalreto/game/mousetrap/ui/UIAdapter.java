package com.jalreto.game.mousetrap.ui;

/**
 * Returns the control for a position; UIList keeps whatever comes back, even a different object
 * from cache.
 */
public interface UIAdapter
{
  public abstract int getCount();
  public abstract Object getItem(int paramInt);
  public abstract long getItemId(int paramInt);
  public abstract float getItemWidth(int paramInt);
  public abstract float getItemHeight(int paramInt);
  public abstract float getMaxHeight();
  public abstract UIListItem getControl(int paramInt, UIListItem paramUIListItem);
}
