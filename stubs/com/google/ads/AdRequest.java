// Stand-in for AdMob's com.google.ads (the ad service is not rebuilt): a request for an ad.
package com.google.ads;

import java.util.HashSet;
import java.util.Set;

public class AdRequest {
	public enum ErrorCode { NETWORK_ERROR }

	final Set<String> testDevices = new HashSet<String>();

	public void addTestDevice(String deviceId) {
		testDevices.add(deviceId);
	}
}
