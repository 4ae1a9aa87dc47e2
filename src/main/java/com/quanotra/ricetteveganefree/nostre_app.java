/*
 * Opens the store's search for the publisher's apps through a market: link, then finishes at once
 * so this screen does not stay behind. If no installed app handles the link, startActivity throws.
 */
package com.quanotra.ricetteveganefree;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/** Opens the store's page of the maker's apps. */
public class nostre_app extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent market_intent = new Intent(Intent.ACTION_VIEW);
		market_intent.setData(Uri.parse("market://search?q=pub:Quanotra"));
		startActivity(market_intent);
		finish();
	}
}
