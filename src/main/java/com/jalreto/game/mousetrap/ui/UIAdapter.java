/*
 * Supplies a UIList with the item count, item sizes and the reusable item controls it draws.
 */
package com.jalreto.game.mousetrap.ui;

public interface UIAdapter
{
  int getCount();
  Object getItem(int position);
  long getItemId(int position);
  float getItemWidth(int position);
  float getItemHeight(int position);
  float getMaxHeight();
  UIListItem getControl(int position, UIListItem cache);
}
