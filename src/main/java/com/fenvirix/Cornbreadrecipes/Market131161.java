/*
 * Opens the store page named by the Market131161_sublink resource, picking the Amazon store, a
 * custom store or Google Play by device. Each choice passes an app URL and a web fallback to
 * UrlHelper.openWithFallback.
 */
package com.fenvirix.Cornbreadrecipes;

import android.content.Context;
import android.widget.Toast;

public class Market131161 {
	public void runIntent(Context context) {
		String sublink = context.getApplicationContext().getResources().getString(R.string.Market131161_sublink);
		if(UrlHelper.isAmazonDevice()) {
			String amazonStoreId=UrlHelper.extractPackageName(sublink);
			// An empty package name makes a store link impossible, so the user only sees a toast.
			if(amazonStoreId.length()>0) {
				UrlHelper.openWithFallback(context, "amzn://apps/"+amazonStoreId, "http://www.amazon.com/gp/mas/dl/"+amazonStoreId);
			} else {
				Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
			}
		} else if(UrlHelper.usesCustomStore()) {
			String customStoreUrl=UrlHelper.getCustomStoreUrl(context, sublink);
			if(customStoreUrl!=null && customStoreUrl.equals("")==false) UrlHelper.openWithFallback(context, customStoreUrl, customStoreUrl);
		} else {
			UrlHelper.openWithFallback(context, "market://"+sublink, (sublink.startsWith("details?") || sublink.startsWith("developer?"))?"http://play.google.com/store/apps/"+sublink:"http://play.google.com/store/"+sublink);
		}
	}
}
