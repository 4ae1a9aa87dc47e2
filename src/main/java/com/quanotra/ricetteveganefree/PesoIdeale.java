/*
 * Reads weight, height and age as text, together with the selected sex, and shows ideal weight,
 * body mass index and daily need in one text. The values are passed to varie's formulas unparsed.
 * A NumberFormatException from any of the formulas shows an invalid-data toast instead of a
 * result.
 */
package com.quanotra.ricetteveganefree;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

/** Ideal weight, body mass index and daily need from weight, height in cm, age and sex. */
public class PesoIdeale extends Activity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_peso_ideale);
		findViewById(R.id.btnCalcola).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String peso = varie.testo(this, R.id.etPeso);
		String altezza = varie.testo(this, R.id.etAltezza);
		String eta = varie.testo(this, R.id.etEta);
		// varie's formulas take sesso 0 for a man
		int sesso = ((RadioButton) findViewById(R.id.rbMaschio)).isChecked() ? 0 : 1;
		// The whole string is built before setText is called, so on a bad number the previous
		// result stays on screen unchanged.
		try {
			((TextView) findViewById(R.id.tvRisultato)).setText(getString(R.string.peso_ideale) + ": "
					+ varie.calcolaPesoIdeale(peso, altezza, sesso) + " " + varie.getKg(this) + "\n"
					+ getString(R.string.imc) + ": " + varie.calcolaIMC(peso, altezza) + "\n"
					+ getString(R.string.fabbisogno) + ": " + varie.calcolaFabbisogno(peso, altezza, eta, sesso));
		} catch (NumberFormatException e) {
			Toast.makeText(this, R.string.dati_non_validi, Toast.LENGTH_LONG).show();
		}
	}
}
