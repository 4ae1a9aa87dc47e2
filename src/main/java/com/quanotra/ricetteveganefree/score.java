package com.quanotra.ricetteveganefree;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/** Asks for a rating (menu opens it every 100 starts): rating sets flagScore "N" and it is not asked again. */
public class score extends Activity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_votaci);
		setTitle(R.string.votaci);
		((TextView) findViewById(R.id.tvMessaggio)).setText(R.string.votaci_text);
		findViewById(R.id.btnVota).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent market_intent = new Intent(Intent.ACTION_VIEW);
		market_intent.setData(Uri.parse("market://details?id=" + getPackageName()));
		startActivity(market_intent);
		getSharedPreferences("RicetteSiciliane", MODE_PRIVATE).edit().putString("flagScore", "N").commit();
		finish();
	}
}
