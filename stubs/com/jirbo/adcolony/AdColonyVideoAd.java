// Stand-in for AdColony (the video ad service is not rebuilt): there is no video to play,
// so a shown ad starts and finishes at once.
package com.jirbo.adcolony;

public class AdColonyVideoAd {
	public void show(AdColonyVideoListener listener) {
		listener.onAdColonyVideoStarted();
		listener.onAdColonyVideoFinished();
	}
}
