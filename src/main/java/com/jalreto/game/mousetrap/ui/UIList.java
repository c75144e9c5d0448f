/*
 * Scrollable vertical list fed by a UIAdapter and driven by repeated onAction and onRender calls.
 * onInnerAction reads the shared TouchScreen state. A press inside the list hooks the gesture, and
 * movement past a small threshold turns it into a drag that moves _scrollY. Release either selects
 * the tapped item or starts a fling whose velocity decays by friction. onInnerRender lays items
 * out from the top minus _scrollY, reusing controls kept in _cache by position, and places a
 * scroll bar that fades after scrolling stops. Taps are matched against the item rectangles set by
 * the last render.
 */
package com.jalreto.game.mousetrap.ui;

import android.graphics.Color;
import android.graphics.Paint;
import android.util.SparseArray;

import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.MathUtils;
import com.jalreto.game.engine.TouchScreen;
import com.jalreto.game.engine.VelocityTracker;

public class UIList extends UIControl
{
  private UIAdapter _adapter;
  /**
   * True from a press inside the list until its release; only a hooked gesture can drag, fling or
   * select.
   */
  private boolean _hook;
  /**
   * Touch y used as the reference for the tap threshold and for drag deltas.
   */
  private float _ly;
  private float _scrollY;
  private boolean _scrolling;
  /**
   * Distance in pixels the finger must move in y before a press stops counting as a tap and
   * becomes a drag.
   */
  private int _deltaClick;
  /**
   * Countdown of onInnerAction calls, restarted at 60 when a drag begins; the bar fades over its
   * last 20 steps.
   */
  private int _idle;
  /**
   * Change added to _scrollY on each onInnerAction call during a fling; positive values move
   * toward the end of the list.
   */
  private float _velocity;
  private float _friction;
  private int _units;
  /**
   * Item controls keyed by position, handed back to the adapter as the cache argument so controls
   * are reused across frames.
   */
  private SparseArray<UIListItem> _cache;
  private VelocityTracker _tracker;
  private UIListItem _selection;
  private OnItemClickListener _onItemClicklistener;
  private OnScrollListener _onScrolllistener;
  private ScrollBar _scrollBar;
  
  public UIList()
  {
    setClipped(true);
    _cache = new SparseArray<UIListItem>();
    _tracker = VelocityTracker.obtain();
    _scrollBar = new ScrollBar();
    _scrollBar.setWidth(Game.scalei(10));
    _scrollBar.setHeight(Game.scalei(50));
    // The bar starts fully transparent and turns opaque only when a drag begins.
    _scrollBar.setAlpha(0);
    _deltaClick = 6;
    _friction = 0.95F;
    _units = 60;
    _idle = 0;

    visible = true;
    enabled = true;
  }
  
  public float getFriction() {
    return _friction;
  }
  public void setFriction(float v) {
	_friction = v;  
  }
  
  public int getUnits() {
  	return _units;  
  }
  public void setUnits(int v) {
  	_units = v;  
  }
  

  public UIAdapter getAdapter() {
    return _adapter;
  }
  public void setAdapter(UIAdapter value) {
    _adapter = value;
  }
  
  public void setOnItemClickListener(OnItemClickListener v) {
    _onItemClicklistener = v;
  }
  public OnItemClickListener getOnItemClickListener() {
    return _onItemClicklistener;
  }
  
  public void setOnScrollListener(OnScrollListener v) {
    _onScrolllistener = v;
  }
  public OnScrollListener getOnScrollListener() {
    return _onScrolllistener;
  }
  
  public void setScrollBar(ScrollBar v) {
    _scrollBar = v;
  }
  public ScrollBar getScrollBar() {
    return _scrollBar;
  }
  
  /**
   * Returns to the top and cancels any drag or fling.
   */
  public void clearScroll() {
    _scrolling = false;
    _scrollY = 0.0F;
    _velocity = 0.0F;
    _ly = 0.0F;
  }
  public void stopScrolling() {
    _scrolling = false;
    _velocity = 0.0F;
  }
  public float getScroll() {
    return _scrollY;
  }
  /**
   * No clamping happens here; the next onInnerAction clamps the value when the content is taller
   * than the list.
   */
  public void setScroll(float v) {
    _velocity = 0;
    _scrollY = v;
  }
  
  
  /**
   * Selects the item at position and scrolls so its top meets the list top, clamped at the end.
   * With items 100 tall in a 300-high list holding 500: item 3 has top 300, mh is 200, so the
   * scroll becomes 200. A position with no item only deselects the old selection.
   */
  public void setPosition(int position) {
    if (_selection != null) {
      _selection.selected = false;
    }
    if (_adapter != null) {
      int mh = (int)(_adapter.getMaxHeight() - getHeight());
      int n = _adapter.getCount();
      UIListItem ch;
      int dy = 0;
      for (int i = 0; i < n; i++) {
        UIListItem go = _cache.get(i);
        if (i == position) {
          if (go != null) {
            // If the adapter returns a different control than the cached one, the new control
            // replaces it under the same key.
            ch = _adapter.getControl(i, go);
            if (ch != go) {
              _cache.setValueAt(_cache.indexOfKey(i), ch);
            }
          } else {
            ch = _adapter.getControl(i, null);
            _cache.put(i, ch);
          }
          ch.selected = true;
          _selection = ch;
          _scrollY = dy;
          if (_scrollY > mh) {
            // If the content is shorter than the list, mh is negative and the scroll is pinned to
            // 0.
            _scrollY = Math.max(mh, 0);
          }
        } else if (go != null) {
          go.selected = false;
        }
        // After this step dy holds the top of the next item, measured from the top of the content.
        dy = (int)(dy + _adapter.getItemHeight(i));
      }
    }
  }
  
  public void onInnerAction()
  {
    if (_adapter == null) {
      return;
    }
    int mx = (int) _adapter.getMaxHeight();
    int gh = (int) getHeight();
    // Drags and flings move the content only when this is true, that is, when the content is
    // taller than the list.
    boolean cs = mx > gh;

    if (TouchScreen.eventDown) {
      if ((TouchScreen.isInRect((int)getX(), (int)getY(), (int)getWidth(), (int)getHeight()))) {
        _tracker.addMovement(TouchScreen.x, TouchScreen.y);
        _ly = TouchScreen.y;
        _scrolling = false;
        _hook = true;
        // A new press cancels any running fling and resets the state so the gesture may still
        // count as a tap.
        _velocity = 0.0F;
      }
    } else if (TouchScreen.eventUp) {
      if (_hook) {
        _tracker.addMovement(TouchScreen.x, TouchScreen.y);
        _tracker.computeCurrentVelocity(_units);
        _hook = false;
        // A release without a drag is a tap. The first item whose last rendered rectangle holds
        // the touch is selected, state 1 is reported, and then the click listener runs.
        if (!_scrolling) {
          if (_selection != null) {
            _selection.setSelected(false);
          }
          int n = _adapter.getCount();
          for (int i = 0; i < n; i++) {
            // Passing the cached control also refreshes each item's data and position during the
            // tap search.
            UIListItem go = _adapter.getControl(i, _cache.get(i));
            if (TouchScreen.isInRect((int)go.getX(), (int)go.getY(), (int)go.getWidth(), (int)go.getHeight() - 1)) {
              go.setSelected(true);
              _selection = go;
              
              if (_onScrolllistener != null) {
                _onScrolllistener.onScrollStateChanged(this, 1);
              }
              if (_onItemClicklistener != null) {
                _onItemClicklistener.onItemClick(_selection, this);
              }
              break;
            }
          }
        } else {
          _scrolling = false;
          // Negated to match the drag rule _scrollY += _ly - y: a downward flick gives a positive
          // y velocity and so lowers _scrollY. State 0 is reported at once only if no fling
          // follows.
          _velocity = (-_tracker.getYVelocity());
          if (_onScrolllistener != null && _velocity == 0.0F) {
            _onScrolllistener.onScrollStateChanged(this, 0);
          }
        }
      }
    } else if ((TouchScreen.eventMoving) && 
      (_hook)) {
      _tracker.addMovement(TouchScreen.x, TouchScreen.y);
      // Crossing _deltaClick starts the drag, shows the bar and restarts the fade countdown.
      if ((Math.abs(_ly - TouchScreen.y) > _deltaClick) && 
        (!_scrolling)) {
        // Resetting _ly here keeps the threshold distance itself from jumping the content.
        _ly = TouchScreen.y;
        if (_scrollBar != null) {
          _scrollBar.setAlpha(255);
        }
        _scrolling = true;
        _idle = 60;
      }
      if ((_scrolling) && (cs)) {
        // Moving the finger up (y decreasing) raises _scrollY, which moves the content up.
        _scrollY += _ly - TouchScreen.y;
        _ly = TouchScreen.y;
      }
    }

    if (cs) {
      if (_scrollBar != null) {
        _scrollBar.setVisible(true);
        // fade the scroll bar out once the list has come to rest
        if (!_hook && _velocity == 0.0F && _idle > 0) {
          _idle -= 1;
          if (_idle <= 20) {
            // The fraction _idle/20 falls from 1 toward 0, so the fade covers the last 20 of the
            // 60 steps.
            _scrollBar.setAlpha((int)MathUtils.lerpLinear(0.0F, 255.0F, _idle / 20.0F));
          }
        }
      }
      _scrollY += _velocity;
      // This is the largest scroll; e.g. content 500 in a 300-high list gives 200. Reaching either
      // end stops the fling and reports state 0.
      int m = mx - gh;
      if (_scrollY < 0.0F) {
        _scrollY = 0.0F;
        _velocity = 0.0F;
        if (_onScrolllistener != null)
          _onScrolllistener.onScrollStateChanged(this, 0);
      }
      else if (_scrollY > m) {
        _scrollY = m;
        _velocity = 0.0F;
        if (_onScrolllistener != null) {
          _onScrolllistener.onScrollStateChanged(this, 0);
        }
      }
      if (_velocity != 0.0F) {
        // Starting at 10 with friction 0.95, the velocity drops below 1 after 45 steps and is then
        // zeroed.
        _velocity *= _friction;
        if (Math.abs(_velocity) < 1.0F) {
          _velocity = 0.0F;
          if (_onScrolllistener != null) {
            _onScrolllistener.onScrollStateChanged(this, 0);
          }
        }
      }
    } else if (_scrollBar != null) {
      _scrollBar.setVisible(false);
    }
  }

  public void onInnerRender()
  {
    if (_adapter == null) {
      return;
    }
    int n = _adapter.getCount();
    int btm = (int)(pos.y + getHeight());
    // btm is the list's bottom on screen. dy starts _scrollY above the list top, so items scrolled
    // past the top are still drawn and then hidden by the clip.
    int dy = (int)(pos.y - _scrollY);

    for (int i = 0; i < n; i++) {
      UIListItem go = _cache.get(i);
      UIListItem ch;
      if (go != null) {
        ch = _adapter.getControl(i, go);
        if (ch != go) {
          _cache.setValueAt(_cache.indexOfKey(i), ch);
        }
      }
      else {
        ch = _adapter.getControl(i, null);
        _cache.put(i, ch);
      }
      // Position and size are set on every render, and the tap search in onInnerAction reads these
      // values.
      ch.setX(pos.x);
      ch.setY(dy);
      ch.setWidth(_adapter.getItemWidth(i));
      ch.setHeight(_adapter.getItemHeight(i));
      ch.onRender();
      dy = (int)(dy + _adapter.getItemHeight(i));
      // The loop stops after the first item whose bottom passes the list bottom, and later items
      // keep their old coordinates.
      if (dy > btm) {
        break;
      }
    }
    if (_scrollBar != null) {
      int m = (int)(_adapter.getMaxHeight() - (int) getHeight());
      // The bar moves over the list height minus its own height, in proportion to scrollY/m.
      // Example: scroll 100 of m 200, list 300 high, bar 50 high puts the bar's top 125 below the
      // list top.
      int range = (int)(_scrollY / m * (getHeight() - _scrollBar.getHeight()));
      // This aligns the bar with the list's right edge.
      _scrollBar.setX((int)(pos.x + getWidth() - _scrollBar.getWidth()));
      _scrollBar.setY((int)(pos.y + range));
      _scrollBar.onRender();
    }
  }
  
  /**
   * A filled bar drawn with a Paint: rounded when corner is nonzero, a plain box otherwise. Its
   * alpha lives in the Paint, so setColor with a color that carries alpha also changes the alpha.
   */
  public static class ScrollBar extends UIControl
  {
    private int corner;
    private Paint paint;

    public ScrollBar() {
      corner = 0;
      paint = new Paint();
      paint.setColor(Color.WHITE);
    }
    public ScrollBar(int corner) {
      this.corner = corner;
      paint = new Paint();
      paint.setColor(Color.WHITE);
    }

    public void setColor(int c) {
      paint.setColor(c);
    }
    public int getColor() {
      return paint.getColor();
    }
    public void setCorner(int corner) {
      this.corner = corner;
    }
    public int getCorner() {
      return corner;
    }
    public void setAlpha(int v) {
      paint.setAlpha(v);
    }
    public int getAlpha() {
      return paint.getAlpha();
    }

    @Override
    public void onRender() {
      // This overrides UIControl.onRender, so only visible is checked here, and neither enabled
      // nor clipping applies.
      if (visible) {
        if (corner != 0)
          Game.drawRoundRect((int)pos.x, (int)pos.y, (int)size.x, (int)size.y, corner, paint);
        else
          Game.drawBox((int)pos.x, (int)pos.y, (int)(pos.x + size.x), (int)(pos.y + size.y),paint);
      }
    }
  }

  public static interface OnScrollListener
  {
    /**
     * UIList sends 1 when a tap selects an item, and 0 when scrolling comes to rest or reaches an
     * end.
     */
    void onScrollStateChanged(UIList view, int scrollState);
  }

  public static interface OnItemClickListener
  {
    /**
     * Called after the selection has been updated, with the tapped item.
     */
    void onItemClick(UIListItem selectedView, UIList view);
  }
}
