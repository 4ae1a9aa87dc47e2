/*
 * Shows the diet plan as one text view, built from the DietaDukan preferences. It prints the
 * current phase, then the date range of each phase. Phase 1's end and phase 2's start are computed
 * here from the start date and the duration, while the later phases' dates are read as stored.
 */
package com.quanotra.ricetteveganefree;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/** The diet's plan: each phase with its dates, as scheda.aggiornaFase keeps them, and the current one. */
public class trofei extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences settings = getSharedPreferences("DietaDukan", MODE_PRIVATE);
		// The pattern comes from a string resource, so Data must have been stored in that same
		// pattern or parsing fails.
		SimpleDateFormat formatter = new SimpleDateFormat(getString(R.string.formatoData));
		// With no start date stored, Data is "-", parse throws, and both phase dates stay "-".
		String data = settings.getString("Data", "-");
		String fineFase1 = "-";
		String inizioFase2 = "-";
		try {
			// phase 1 lasts nDurata days after Data, as aggiornaFase counts them
			Calendar cal = Calendar.getInstance();
			cal.setTime(formatter.parse(data));
			// For example, a start of today with nDurata 5 ends phase 1 five days from today, and
			// phase 2 starts the day after (today plus 6). The stored long is cast to int before
			// adding.
			cal.add(Calendar.DAY_OF_MONTH, (int) settings.getLong("nDurata", 0));
			fineFase1 = formatter.format(cal.getTime());
			cal.add(Calendar.DAY_OF_MONTH, 1);
			inizioFase2 = formatter.format(cal.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		TextView testo = new TextView(this);
		testo.setPadding(20, 20, 20, 20);
		testo.setTextSize(18);
		// Phase 3 takes two stored dates and phase 4 one; any that are absent print as "-".
		testo.setText(getString(R.string.fase_attuale, settings.getString("Fase", "-")) + "\n\n"
				+ getString(R.string.fase1, data, fineFase1) + "\n"
				+ getString(R.string.fase2, inizioFase2) + "\n"
				+ getString(R.string.fase3, settings.getString("dataFase3", "-"), settings.getString("dataFase3-2", "-")) + "\n"
				+ getString(R.string.fase4, settings.getString("dataFase4", "-")));
		setContentView(testo);
	}
}
