// Stand-in for the Google Play billing helper (billing is not rebuilt): a purchase of one SKU.
package com.android.util;

public class Purchase {
	private final String sku;

	public Purchase(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}
}
