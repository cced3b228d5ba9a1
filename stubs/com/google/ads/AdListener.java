// Stand-in for AdMob's com.google.ads (the ad service is not rebuilt): what an ad view answers to.
package com.google.ads;

public interface AdListener {
	void onReceiveAd(Ad ad);

	void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error);
}
