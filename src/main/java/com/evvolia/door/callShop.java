package com.evvolia.door;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Intents that open a product's page in the store that the game is published to.
 */
public class callShop {

	/**
	 * The product id is appended as is, without encoding.
	 */
	static final String ONESTORE_WEB = "https://m.onestore.co.kr/mobilepoc/apps/appsDetail.omp?prodId=";

	public static Intent shopProductGoogle(String packageName) {
		return view("market://details?id=" + packageName);
	}

	public static Intent shopProductSK(Activity activity, String pid) {
		return storeApp(activity, "com.skt.skaf.A000Z00040", "onestore://tstore/product/" + pid,
				pid);
	}

	/**
	 * No check for an installed app here, so the app link is always used.
	 */
	public static Intent shopProductKT(String pid) {
		return view("onestore://ollehmarket/product/" + pid);
	}

	public static Intent shopProductLG(Activity activity, String pid) {
		return storeApp(activity, "com.lguplus.appstore", "onestore://uplusstore/product/" + pid,
				pid);
	}

	/** The store app's page when that app is installed, else the product's web page. */
	static Intent storeApp(Activity activity, String storePackage, String appUri, String pid) {
		try {
			// Throws NameNotFoundException when the package is not installed, which picks the web
			// page.
			activity.getPackageManager().getPackageInfo(storePackage, 0);
			return view(appUri);
		} catch (PackageManager.NameNotFoundException e) {
			return view(ONESTORE_WEB + pid);
		}
	}

	/**
	 * Nothing checks that some activity can handle the intent.
	 */
	static Intent view(String uri) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
	}
}
