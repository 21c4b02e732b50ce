/*
 * Acts as a process-wide event hub: game code registers listener objects in one list per event
 * kind, and each notify method calls every listener in that list in registration order.
 * getInstance creates the shared instance lazily, but the public constructor can still make
 * separate hubs whose lists are not shared. Some interfaces take an OnResponseListener so the
 * implementer can answer the caller later with ok or cancel. GameApplicationListener and
 * OnResponseListener have no list here.
 */
package com.evrono.skatingsheep.notification;

import java.util.ArrayList;

public class NotificationCenter {
	/**
	 * Holds the hub that getInstance returns; it is null until the first call.
	 */
	private static NotificationCenter instance;

	// called when velocity changes
	public interface OnVelocityChangeListener {
		public void velocityChanged(float velocity);
	}

	public interface OnGameStateChangedListener {
		public void playState();

		public void pauseState(boolean isTutorial);

	}

	public interface OnGameResumedListener {

		public void onResume();

	}

	public interface OnGameOverListener {

		public void gameOver();

	}

	public interface ShowAdListener {
		public void showAd();
	}

	public interface OnGoogleLoggedInSuccess {
		public void onSuccess();
	}

	/**
	 * These methods take a callback instead of returning a value, so each result arrives whenever
	 * the implementer chooses to call it.
	 */
	public interface FacebookLoginListener {
		public void facebookLogin(OnResponseListener callback);

		public void checkInternetConnection(OnResponseListener callback);

		public void IsFacebookLoggedIn(OnResponseListener isFacebookLoggedIn);

		public void postRequest(int points, boolean openShare, OnResponseListener callback);
		
		public void twitterPost(int points);
	}
	
	public interface GameApplicationListener {
		
		public void rate();
	}
	
	/**
	 * Reply channel passed into the Facebook requests; the hub itself never calls ok or cancel.
	 */
	public interface OnResponseListener {
		public void ok();
		
		public void cancel();
	}

	private ArrayList<OnVelocityChangeListener> onVelocityChangeListeners;
	private ArrayList<OnGameStateChangedListener> onGameStateChangedListeners;
	private ArrayList<OnGameResumedListener> onGameResumedListeners;
	private ArrayList<OnGameOverListener> onGameOverListeners;
	private ArrayList<FacebookLoginListener> facebookLoginListeners;
	private ArrayList<ShowAdListener> showAdListeners;
	private ArrayList<OnGoogleLoggedInSuccess> onGoogleSuccess;

	/**
	 * Each list starts empty, and the add methods check neither for duplicates nor for null, so a
	 * listener added twice is notified twice.
	 */
	public NotificationCenter() {
		onVelocityChangeListeners = new ArrayList<OnVelocityChangeListener>();
		onGameStateChangedListeners = new ArrayList<NotificationCenter.OnGameStateChangedListener>();
		onGameResumedListeners = new ArrayList<NotificationCenter.OnGameResumedListener>();
		onGameOverListeners = new ArrayList<NotificationCenter.OnGameOverListener>();
		facebookLoginListeners = new ArrayList<NotificationCenter.FacebookLoginListener>();
		showAdListeners = new ArrayList<NotificationCenter.ShowAdListener>();
		onGoogleSuccess = new ArrayList<NotificationCenter.OnGoogleLoggedInSuccess>();
	}

	public static NotificationCenter getInstance() {
		if (instance == null) {
			instance = new NotificationCenter();
		}
		return instance;
	}

	/**
	 * Clears only the four game-event lists; Facebook, ad and Google listeners stay registered.
	 */
	public void removeAllGameListeners() {
		onVelocityChangeListeners.clear();
		onGameStateChangedListeners.clear();
		onGameResumedListeners.clear();
		onGameOverListeners.clear();
	}

	public void addOnVelocityChangeListener(OnVelocityChangeListener listener) {
		onVelocityChangeListeners.add(listener);
	}

	/**
	 * Matching is by reference (==), not equals(), and every registration of the listener goes.
	 * Removing a listener that isn't registered does nothing.
	 */
	public void removeOnVelocityChangeListener(OnVelocityChangeListener listener) {
		for (int i = 0; i < onVelocityChangeListeners.size(); i++) {
			if (listener == onVelocityChangeListeners.get(i)) {
				// The post-decrement steps back so that, after the loop's i++, the element shifted
				// down into slot i is checked next; without it, adjacent duplicates would be
				// skipped.
				onVelocityChangeListeners.remove(i--);
			}
		}
	}

	/**
	 * Indexes by position and re-reads size() on every pass, so a listener added during dispatch
	 * is called in the same pass and no iterator ConcurrentModificationException can arise;
	 * removing an earlier entry mid-dispatch shifts the rest down by one.
	 */
	public void notifyVelocityChanged(float velocity) {
		for (int i = 0; i < onVelocityChangeListeners.size(); i++) {
			onVelocityChangeListeners.get(i).velocityChanged(velocity);
		}
	}

	public void addOnGameStateChangedListener(OnGameStateChangedListener listener) {
		onGameStateChangedListeners.add(listener);
	}

	public void removeOnGameStateChangedListener(OnGameStateChangedListener listener) {
		for (int i = 0; i < onGameStateChangedListeners.size(); i++) {
			if (listener == onGameStateChangedListeners.get(i)) {
				onGameStateChangedListeners.remove(i--);
			}
		}
	}

	/**
	 * play and pause share one list, so any object registered here must handle both playState and
	 * pauseState.
	 */
	public void play() {
		for (int i = 0; i < onGameStateChangedListeners.size(); i++) {
			onGameStateChangedListeners.get(i).playState();
		}
	}

	public void pause(boolean isTutorial) {
		for (int i = 0; i < onGameStateChangedListeners.size(); i++) {
			onGameStateChangedListeners.get(i).pauseState(isTutorial);
		}
	}

	public void addOnGameResumedListener(OnGameResumedListener listener) {
		onGameResumedListeners.add(listener);
	}

	public void removeOnGameResumedListener(OnGameResumedListener listener) {
		for (int i = 0; i < onGameResumedListeners.size(); i++) {
			if (listener == onGameResumedListeners.get(i)) {
				onGameResumedListeners.remove(i--);
			}
		}
	}

	public void notifyGameResumed() {
		for (int i = 0; i < onGameResumedListeners.size(); i++) {
			onGameResumedListeners.get(i).onResume();
		}
	}

	public void addOnGameOverListener(OnGameOverListener listener) {
		onGameOverListeners.add(listener);
	}

	public void removeOnGameOverListener(OnGameOverListener listener) {
		for (int i = 0; i < onGameOverListeners.size(); i++) {
			if (listener == onGameOverListeners.get(i)) {
				onGameOverListeners.remove(i--);
			}
		}
	}

	public void notifyGameOver() {
		for (int i = 0; i < onGameOverListeners.size(); i++) {
			onGameOverListeners.get(i).gameOver();
		}
	}
	
	/**
	 * Every registered Facebook listener receives the same callback object; with none registered,
	 * the callback is handed to nobody.
	 */
	public void checkInternetConnection(OnResponseListener callback) {
		for (int i = 0; i < facebookLoginListeners.size(); i++) {
			facebookLoginListeners.get(i).checkInternetConnection(callback);
		}
	}
	
	public void isFacebookLoggedIn(OnResponseListener isFacebookLoggedIn) {
		for (int i = 0; i < facebookLoginListeners.size(); i++) {
			facebookLoginListeners.get(i).IsFacebookLoggedIn(isFacebookLoggedIn);
		}
	}

	public void addFacebookLoginListener(FacebookLoginListener listener) {
		facebookLoginListeners.add(listener);
	}

	public void removeFacebookLoginListener(FacebookLoginListener listener) {
		for (int i = 0; i < facebookLoginListeners.size(); i++) {
			if (listener == facebookLoginListeners.get(i)) {
				facebookLoginListeners.remove(i--);
			}
		}
	}

	/**
	 * Like the connection check, the login fans out to every FacebookLoginListener, and the
	 * listener, not this hub, decides when to call ok or cancel.
	 */
	public void notifyFacebookLogin(OnResponseListener callback) {
		for (int i = 0; i < facebookLoginListeners.size(); i++) {
			facebookLoginListeners.get(i).facebookLogin(callback);
		}
	}

	public void notifyFacebookRequest(int points, boolean openShare, OnResponseListener callback) {
		for (int i = 0; i < facebookLoginListeners.size(); i++) {
			facebookLoginListeners.get(i).postRequest(points, openShare, callback);
		}
	}
	
	/**
	 * Twitter posting reuses the Facebook list, so only objects added through
	 * addFacebookLoginListener receive it.
	 */
	public void notifyTwitterRequest(int points) {
		for (int i = 0; i < facebookLoginListeners.size(); i++) {
			facebookLoginListeners.get(i).twitterPost(points);
		}
	}

	public void addShowAdListener(ShowAdListener listener) {
		showAdListeners.add(listener);
	}

	public void removeShowAdListener(ShowAdListener listener) {
		for (int i = 0; i < showAdListeners.size(); i++) {
			if (listener == showAdListeners.get(i)) {
				showAdListeners.remove(i--);
			}
		}
	}

	public void notifyShowAd() {
		for (int i = 0; i < showAdListeners.size(); i++) {
			showAdListeners.get(i).showAd();
		}
	}
	
	public void addGoogleSuccess(OnGoogleLoggedInSuccess listener) {
		onGoogleSuccess.add(listener);
	}

	public void removeGoogleSuccess(OnGoogleLoggedInSuccess listener) {
		for (int i = 0; i < onGoogleSuccess.size(); i++) {
			if (listener == onGoogleSuccess.get(i)) {
				onGoogleSuccess.remove(i--);
			}
		}
	}

	/**
	 * Listeners stay registered after they are called, so each later notifyGoogleSuccess calls
	 * them again.
	 */
	public void notifyGoogleSuccess() {
		for (int i = 0; i < onGoogleSuccess.size(); i++) {
			onGoogleSuccess.get(i).onSuccess();
		}
	}
}
