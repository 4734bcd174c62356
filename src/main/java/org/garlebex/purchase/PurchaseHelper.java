/*
 * Appends each granted product id to a process-wide list, keeping duplicates, and logs it under
 * PURCHASE_HELPER so the grant shows in the log.
 */
package org.garlebex.purchase;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class PurchaseHelper{

	private static final String PURCHASE_TAG = "PURCHASE_HELPER";
	private static final List<String> purchases = new ArrayList<String>();

	public static void addPurchase(String productId){
		purchases.add(productId);
		Log.d(PURCHASE_TAG, "addPurchase{"+productId+"}");
	}
}
