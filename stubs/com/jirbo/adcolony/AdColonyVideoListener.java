// Stand-in for AdColony (the video ad service is not rebuilt): what a video ad answers to.
package com.jirbo.adcolony;

public interface AdColonyVideoListener {
	void onAdColonyVideoStarted();

	void onAdColonyVideoFinished();
}
