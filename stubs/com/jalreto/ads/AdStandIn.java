/*
 * Stand-in for the ad services (banner, square and video ads). No ad network is reached: each ad is
 * a plain placeholder view marked "Ad", added to the activity's content.
 */
package com.jalreto.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class AdStandIn {
	/** Height of the square ad in buffer pixels. */
	public static final int SQUARE_HEIGHT = 250;

	private static final String BANNER = "ad_banner", SQUARE = "ad_square", VIDEO = "ad_video";

	private AdStandIn() {
	}

	/** Shows a 50-dp banner at the bottom of the screen. */
	public static void showBanner(Activity a) {
		if (content(a).findViewWithTag(BANNER) == null) {
			int h = (int) (50 * a.getResources().getDisplayMetrics().density);
			content(a).addView(placeholder(a, BANNER, 0xFF3060C0), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h, Gravity.BOTTOM));
		}
	}

	public static void hideBanner(Activity a) {
		remove(a, BANNER);
	}

	/** Shows a square of heightPx screen pixels, centred at the bottom, 10 px above the edge. */
	public static void showSquare(Activity a, int heightPx) {
		if (content(a).findViewWithTag(SQUARE) == null) {
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(heightPx, heightPx, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			lp.bottomMargin = 10;
			content(a).addView(placeholder(a, SQUARE, 0xFF30A060), lp);
		}
	}

	public static void hideSquare(Activity a) {
		remove(a, SQUARE);
	}

	/** Shows a full-screen video placeholder; its Close button removes it, then runs onCompleted and onHide. */
	public static void showVideo(Activity a, final Runnable onCompleted, final Runnable onHide) {
		final FrameLayout v = new FrameLayout(a);
		v.setTag(VIDEO);
		v.setBackgroundColor(0xF0202020);
		v.setClickable(true);
		v.addView(placeholder(a, null, 0xFFC06030), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		Button close = new Button(a);
		close.setText("Close");
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View b) {
				((ViewGroup) v.getParent()).removeView(v);
				onCompleted.run();
				onHide.run();
			}
		});
		v.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
		content(a).addView(v, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	private static ViewGroup content(Activity a) {
		return (ViewGroup) a.findViewById(android.R.id.content);
	}

	private static TextView placeholder(Activity a, String tag, int color) {
		TextView t = new TextView(a);
		t.setTag(tag);
		t.setText("Ad");
		t.setTextColor(Color.WHITE);
		t.setGravity(Gravity.CENTER);
		t.setBackgroundColor(color);
		t.setPadding(20, 20, 20, 20);
		return t;
	}

	private static void remove(Activity a, String tag) {
		View v = content(a).findViewWithTag(tag);
		if (v != null) {
			content(a).removeView(v);
		}
	}
}
