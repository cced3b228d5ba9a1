/*
 * Maps an Amazon purchase status to a dialog on the game activity. A completed or already-owned
 * purchase also makes the native call that unlocks full mode, and any other status only logs and
 * shows an error.
 */
package com.garreza.golf;

import android.content.Context;
import android.util.Log;

import com.amazon.inapp.purchasing.BasePurchasingObserver;
import com.amazon.inapp.purchasing.PurchaseResponse;

// Amazon's answer to MainBridge.upgrade(), handled as mPurchaseFinishedListener handles Google's
public class GolfPurchasingObserver extends BasePurchasingObserver {

	public GolfPurchasingObserver(Context context) {
		super(context);
	}

	@Override
	public void onPurchaseResponse(PurchaseResponse response) {
		Log.d(MainBridge.TAG, "onPurchaseResponse: " + response.getPurchaseRequestStatus());

		switch (response.getPurchaseRequestStatus()) {
		case SUCCESSFUL:
			MainBridge.mainActivity.showDialog("Purchase Completed", "Thank you for your support!");
			Log.d(MainBridge.TAG, "activate full mode");
			MainBridge.nativeActivateFullMode();
			break;
		case ALREADY_ENTITLED:
			MainBridge.mainActivity.showDialog("Alert", "You already own the full version. Restoring your purchase.");
			// An earlier purchase unlocks full mode just as a new one does.
			MainBridge.nativeActivateFullMode();
			break;
		// Any other status, such as FAILED, leaves full mode as it is.
		default:
			Log.d(MainBridge.TAG, "Error purchasing: " + response.getPurchaseRequestStatus());
			MainBridge.mainActivity.showDialog("Error", "The purchase could not be completed.");
		}
	}
}
