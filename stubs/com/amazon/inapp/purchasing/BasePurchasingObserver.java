// Stand-in for Amazon in-app purchasing, version 1 API (billing is not rebuilt): the app's observer.
package com.amazon.inapp.purchasing;

import android.content.Context;

public abstract class BasePurchasingObserver {
	public BasePurchasingObserver(Context context) {
	}

	public void onPurchaseResponse(PurchaseResponse response) {
	}
}
