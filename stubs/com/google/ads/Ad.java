// Stand-in for AdMob's com.google.ads (the ad service is not rebuilt): an ad.
package com.google.ads;

public interface Ad {
}
