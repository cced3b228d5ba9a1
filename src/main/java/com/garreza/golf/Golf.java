/*
 * Starts the game activity and hands its lifecycle to MainBridge. onCreate publishes the activity,
 * lays the ad layout over the game view and calls MainBridge.init. onStart registers the Amazon
 * purchase observer on Amazon builds, and onPause and onDestroy call MainBridge.
 */
package com.garreza.golf;

import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;

import com.amazon.inapp.purchasing.PurchasingManager;

import org.cocos2dx.lib.Cocos2dxActivity;

public class Golf extends Cocos2dxActivity {

	// the app's settings: placeholders, no real keys
	static final String BILLING_KEY = "";
	static final String ADMOB_ID = "admob-publisher-id";
	static final String ADCOLONY_ID = "adcolony-app-id";
	static final String ADCOLONY_ZONE = "adcolony-zone-id";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be set before any purchase answer arrives, since GolfPurchasingObserver shows its
		// dialogs through MainBridge.mainActivity.
		MainBridge.mainActivity = this;

		// the ad layer lies over the game view
		addContentView(getLayoutInflater().inflate(R.layout.adlayout, null),
				new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		MainBridge.init(BILLING_KEY, ADMOB_ID, ADCOLONY_ID, ADCOLONY_ZONE);
	}

	@Override
	protected void onStart() {
		super.onStart();
		if ( MainBridge.TARGET_AMAZON ) {
			PurchasingManager.registerObserver(new GolfPurchasingObserver(this));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MainBridge.pause();
	}

	@Override
	protected void onDestroy() {
		MainBridge.destroy();
		super.onDestroy();
	}
}
