package com.jalreto.game.engine;

/**
 * Fixed pool of objects made once by createObject(). An object is in use while it is enabled;
 * it frees itself by disabling itself.
 */
public abstract class GameArray<T extends GameObject> {
	private final T[] items;

	public GameArray(int size) {
		items = createArray(size);
		for (int i = 0; i < size; i++)
			items[i] = createObject();
	}

	public abstract T[] createArray(int size);

	public abstract T createObject();

	/** A free object, reset and shown, or null when every object is in use. */
	public T allocate() {
		for (T o : items) {
			if (!o.enabled) {
				o.onReset();
				o.show();
				return o;
			}
		}
		return null;
	}

	/** Frees every object. */
	public void clear() {
		for (T o : items)
			o.hide();
	}

	public void onAction() {
		for (T o : items)
			if (o.enabled)
				o.onAction();
	}

	public void onRender() {
		for (T o : items)
			if (o.enabled)
				o.onRender();
	}
}
