/*
 * Takes an item name and the recipe text from the form, stores them in the shopping list through
 * DBSpesa, then closes the screen. An empty item name stops with a toast before the database is
 * opened, so nothing is written; the recipe text is not checked.
 */
package com.quanotra.ricetteveganefree;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

/** Adds an item, and what it is for, to the shopping list, not yet bought. */
public class AggiungiAlimento extends Activity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aggiungi_alimento);
		findViewById(R.id.btnSalva).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String alimento = varie.testo(this, R.id.etAlimento);
		if (alimento.length() == 0) {
			Toast.makeText(this, R.string.alimento_vuoto, Toast.LENGTH_LONG).show();
			return;
		}
		DBSpesa dbHelper = new DBSpesa(this);
		// open() comes first because insertAlimento writes through the db that open() sets.
		dbHelper.open();
		dbHelper.insertAlimento(alimento, varie.testo(this, R.id.etRicetta));
		dbHelper.close();
		finish();
	}
}
