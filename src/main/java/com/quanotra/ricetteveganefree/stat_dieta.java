/*
 * Shows the diet's weight figures as one padded text view, built from the DietaDukan preferences
 * that the diet card also uses. Each missing value prints as "-". Kilos lost and left are derived
 * from the start, current and goal weights, using the start weight as current until a weighing
 * exists.
 */
package com.quanotra.ricetteveganefree;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

/** The diet's figures: start, goal and current weight, kg lost and left, heaviest and lightest. */
public class stat_dieta extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences settings = getSharedPreferences("DietaDukan", MODE_PRIVATE);
		// Unit suffix with its leading space, appended after every weight.
		String kg = " " + varie.getKg(this);
		String PI = settings.getString("PesoIniziale", "-");
		String PO = settings.getString("PesoObiettivo", "-");
		String PA = settings.getString("PesoAttuale", "-");
		// with no weighing yet nothing is lost
		float fPA = varie.leggiFloat(PA.equals("-") ? PI : PA);
		TextView testo = new TextView(this);
		testo.setPadding(20, 20, 20, 20);
		testo.setTextSize(18);
		// Lost is start minus current and left is current minus goal. For example, start 90,
		// current 86 and goal 70 give 4.0 kg lost and 16.0 kg left, as SchedaTest expects. Max and
		// min are each shown with the date they were reached.
		testo.setText(getString(R.string.peso_iniziale) + ": " + PI + kg + "\n"
				+ getString(R.string.peso_obiettivo) + ": " + PO + kg + "\n"
				+ getString(R.string.peso_attuale) + ": " + PA + kg + "\n"
				+ getString(R.string.kg_persi) + ": " + varie.arrotonda(varie.leggiFloat(PI) - fPA) + kg + "\n"
				+ getString(R.string.kg_mancanti) + ": " + varie.arrotonda(fPA - varie.leggiFloat(PO)) + kg + "\n"
				+ getString(R.string.peso_max) + ": " + settings.getString("PesoMax", "-") + kg + " ("
				+ settings.getString("DataPesoMax", "-") + ")\n"
				+ getString(R.string.peso_min) + ": " + settings.getString("PesoMin", "-") + kg + " ("
				+ settings.getString("DataPesoMin", "-") + ")");
		setContentView(testo);
	}
}
