/*
 * Edits the diet settings kept in the DietaDukan preferences. onCreate fills the form with the
 * stored values, and with today's date in the app's date format when no date is saved. onClick
 * checks the values, saves them all in one commit and closes the screen.
 */
package com.quanotra.ricetteveganefree;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The diet card's starting and goal weight, days of phase 1 and start date ("DietaDukan"). */
public class configurazione extends Activity implements View.OnClickListener {
	SharedPreferences settings;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_configurazione);
		settings = getSharedPreferences("DietaDukan", MODE_PRIVATE);
		((EditText) findViewById(R.id.etPesoIniziale)).setText(varie.filtraPeso(settings.getString("PesoIniziale", "-")));
		((EditText) findViewById(R.id.etPesoObiettivo)).setText(varie.filtraPeso(settings.getString("PesoObiettivo", "-")));
		((EditText) findViewById(R.id.etDurata)).setText(varie.filtraPeso(settings.getString("Durata", "-")));
		// Data is "-" only while nothing has been saved yet, because onClick always writes it.
		String data = settings.getString("Data", "-");
		if (data.equals("-"))
			data = new SimpleDateFormat(getString(R.string.formatoData)).format(new Date());
		((EditText) findViewById(R.id.etData)).setText(data);
		findViewById(R.id.btnSalva).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String PI = varie.arrotonda(varie.testo(this, R.id.etPesoIniziale));
		String PO = varie.arrotonda(varie.testo(this, R.id.etPesoObiettivo));
		String durata = varie.testo(this, R.id.etDurata);
		// A weight that arrotonda turns into "-" rejects the form. So does a duration containing
		// anything but digits, such as "" or "7.5".
		if (PI.equals("-") || PO.equals("-") || !durata.matches("[0-9]+")) {
			Toast.makeText(this, R.string.dati_non_validi, Toast.LENGTH_LONG).show();
			return;
		}
		settings.edit().putString("PesoIniziale", PI).putString("PesoObiettivo", PO).putString("Durata", durata)
				.putLong("nDurata", Long.valueOf(durata)).putString("Data", varie.testo(this, R.id.etData)).commit();
		finish();
	}
}
