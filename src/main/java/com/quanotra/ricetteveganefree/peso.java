/*
 * Saves the typed weight as today's weighing in DBPeso and updates the summary in the DietaDukan
 * preferences. The current weight is always updated. The highest and lowest weights change only
 * when beaten, each with today's date in the app's display format. A weight that arrotonda turns
 * into "-" is rejected with a toast.
 */
package com.quanotra.ricetteveganefree;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Logs today's weight in DBPeso and keeps PesoAttuale, PesoMax and PesoMin with their dates. */
public class peso extends Activity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_peso);
		findViewById(R.id.btnSalva).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String PA = varie.arrotonda(varie.testo(this, R.id.etPeso));
		if (PA.equals("-")) {
			Toast.makeText(this, R.string.dati_non_validi, Toast.LENGTH_LONG).show();
			return;
		}
		float fPA = Float.valueOf(PA);
		Date oggi = new Date();
		DBPeso dbHelper = new DBPeso(this);
		dbHelper.open();
		// The stored date uses a fixed year-month-day pattern, separate from the display format
		// below, so DBPeso's ORDER BY data stays in date order.
		dbHelper.insertPeso(new SimpleDateFormat("yyyy-MM-dd").format(oggi), fPA);
		dbHelper.close();

		SharedPreferences settings = getSharedPreferences("DietaDukan", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		String data = new SimpleDateFormat(getString(R.string.formatoData)).format(oggi);
		editor.putString("PesoAttuale", PA);
		if (fPA > varie.leggiFloat(settings.getString("PesoMax", "-")))
			editor.putString("PesoMax", PA).putString("DataPesoMax", data);
		String PMin = settings.getString("PesoMin", "-");
		// The explicit "-" check makes the first weighing the minimum, whatever leggiFloat gives
		// for an unset value.
		if (PMin.equals("-") || fPA < varie.leggiFloat(PMin))
			editor.putString("PesoMin", PA).putString("DataPesoMin", data);
		// commit writes all the changed keys together, before the screen closes.
		editor.commit();
		finish();
	}
}
