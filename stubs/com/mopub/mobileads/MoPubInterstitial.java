/*
 * Stand-in for the MoPub ads SDK's interstitial, which no package registry serves. It serves no ad
 * content: load reports "loaded" once the call has returned (posted on the main looper) and makes
 * the ad ready; show on a ready ad reports shown, then dismissed (posted), after which it is no
 * longer ready. destroy stops further reports.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class MoPubInterstitial {

	public interface InterstitialAdListener {
		void onInterstitialLoaded(MoPubInterstitial interstitial);

		void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

		void onInterstitialShown(MoPubInterstitial interstitial);

		void onInterstitialClicked(MoPubInterstitial interstitial);

		void onInterstitialDismissed(MoPubInterstitial interstitial);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private InterstitialAdListener listener;
	private boolean ready, destroyed;

	public MoPubInterstitial(Activity activity, String adUnitId) {
	}

	public void setInterstitialAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public void load() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (destroyed)
					return;
				ready = true;
				if (listener != null)
					listener.onInterstitialLoaded(MoPubInterstitial.this);
			}
		});
	}

	public boolean isReady() {
		return ready && !destroyed;
	}

	public void show() {
		if (!isReady())
			return;
		ready = false;
		if (listener != null)
			listener.onInterstitialShown(this);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!destroyed && listener != null)
					listener.onInterstitialDismissed(MoPubInterstitial.this);
			}
		});
	}

	public void destroy() {
		destroyed = true;
	}
}
