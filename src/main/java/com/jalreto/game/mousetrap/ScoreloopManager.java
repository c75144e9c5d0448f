/*
 * Wraps the Scoreloop client for the game. start() builds a static client and a Handler, and
 * stop() drops the client. While a client exists, submit() posts score uploads through that
 * Handler. HighScoreRetreiver fetches one page of scores for a mode and turns them into ScoreItem
 * rows. It reports them to an OnActionListener as data, no data or an error.
 */
package com.jalreto.game.mousetrap;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.jalreto.game.engine.AppParameters;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.ScoreItem;
import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;
import com.scoreloop.client.android.core.controller.ScoreController;
import com.scoreloop.client.android.core.controller.ScoresController;
import com.scoreloop.client.android.core.model.Client;
import com.scoreloop.client.android.core.model.Range;
import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.User;
import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;

import java.util.List;

public final class ScoreloopManager {

	private static Client _client;
	private static Handler _handler;

	/**
	 * Must run before submit; until then, and after stop, _client is null and submissions are
	 * skipped.
	 */
	public static void start(final Context context) {
		Log.d("","plop");
		AppParameters ap = Game.getParameters();
		ScoreloopManagerSingleton.init(context, ap.SCORELOOP_GAME_SECRET);
		_client = new Client(context,ap.SCORELOOP_GAME_ID,ap.SCORELOOP_GAME_SECRET,null);
		_client.setGameLevels(new Range(0,1000));
		_client.setGameModes(new Range(0,1000));
		// A no-argument Handler binds to the calling thread's Looper, so posted uploads later run
		// on the thread that called start.
		_handler = new Handler();
	}

	/**
	 * Only the client is released; the Handler is kept, but submit checks _client before using it.
	 */
	public static void stop() {
		Log.d("","plip");
		_client= null;
	}	
	
	/**
	 * Each instance owns one ScoresController with itself as observer. Every call to retreive asks
	 * for the next range of the given length and mode.
	 */
	public static class HighScoreRetreiver implements RequestControllerObserver  {

        private ScoresController _controller = new ScoresController(this);
        private ScoreItem[] _data;
        private OnActionListener _listener;
        private int _pageSize;
        private int _mode;
        /**
         * Set while a request is in flight so repeated retreive calls are ignored. Either callback
         * clears it.
         */
        private boolean _loading;

        public HighScoreRetreiver(int mode, int pageSize, OnActionListener listener) {
        	this._listener = listener;
        	this._pageSize = pageSize;
        	this._mode = mode;
        }
        
        @Override
        public void requestControllerDidFail(final RequestController aRequestController, Exception e) {
        	this._loading = false;
        	if (this._listener != null) this._listener.onError(this, e);
        }

        @Override
        public void requestControllerDidReceiveResponse(final RequestController aRequestController) {

        	this._loading = false;
			List<Score> l = ((ScoresController) aRequestController).getScores();

			// An empty result leaves _data null, since retreive cleared it, so the listener gets
			// onNoData instead of an empty array.
			if (l.size() > 0) {
				this._data = new ScoreItem[l.size()];
				User currentUser = Session.getCurrentSession().getUser();
				int n = l.size();
				Score s;
				ScoreItem item;

				for (int i = 0; i < n; i++) {
					item = new ScoreItem();
					s = l.get(i);
					item.score = s.getResult();
		            item.imageUrl = s.getUser().getImageUrl();
		            item.user = s.getUser().getDisplayName();
					// The label is the 1-based row position plus the name, so the third score of
					// player Bob reads "3 Bob".
					item.sUser = String.valueOf(i+1).concat(" ").concat(item.user);
					// Casting to long drops any fraction: a result of 1234.9 shows as "1234".
					item.sScore = String.valueOf((long)item.score);
					if (s.getUser().equals(currentUser)) item.mine = true;
					this._data[i] = item;
				}
			}
			if (this._listener != null) {
				if (this._data != null) {
					this._listener.onData(this,this._data);
				} else {
					this._listener.onNoData(this);
				}
			}
        }

		/**
		 * Clearing _data first makes sure a response never reports rows from the previous page.
		 */
		public void retreive() {
			if (!this._loading) {
				this._data = null;
				this._loading = true;
				this._controller.setRangeLength(this._pageSize);
	            this._controller.setMode(this._mode);
	            this._controller.loadNextRange();
			}
		}
	}

    public static interface OnActionListener {
    	void onData(Object sender, ScoreItem[] data);
    	void onNoData(Object sender);
    	void onError(Object sender, Exception e);
    }
    
	/**
	 * Observer for fire-and-forget submissions; success and failure are both ignored.
	 */
	private static class BaseObserver implements RequestControllerObserver {        
        public BaseObserver() {
        }
        
        public void requestControllerDidFail(final RequestController aRequestController, Exception e) {
        }

        public void requestControllerDidReceiveResponse(final RequestController aRequestController) {
        }
    }
	    
	
	public static String getUserName() {
		return Session.getCurrentSession().getUser().getDisplayName();
	}
	
	/**
	 * The upload is posted rather than run inline, and any exception while building or sending it
	 * is only printed.
	 */
	public static void submit(final int mode, final double score) {
		if (_client != null) {
			_handler.post(new Runnable(){
				@Override
				public void run() {			
					try {
						Score sc = new Score(score, null);						
						ScoreController cc = new ScoreController(new BaseObserver());
						sc.setMode(mode);
						cc.submitScore(sc);
					} catch(Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

}
