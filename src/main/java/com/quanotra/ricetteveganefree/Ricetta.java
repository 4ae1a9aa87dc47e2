package com.quanotra.ricetteveganefree;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

/**
 * One recipe, as lista and listaSpeciali leave it in the "RicetteSiciliane" preferences and in
 * ricetta.txt. The "ID" extra (an int from lista, a String from listaSpeciali) names it.
 */
public class Ricetta extends Activity {
	int ID;
	SharedPreferences settings;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ricetta);
		ID = Integer.valueOf(String.valueOf(getIntent().getExtras().get("ID")));
		settings = getSharedPreferences("RicetteSiciliane", MODE_PRIVATE);
		// lista.apriRicetta leaves the whole recipe under its ID; one read from the server brings
		// only name, photo, steps and the ingredients' names
		boolean completa = settings.getString("ID", "-").equals(String.valueOf(ID));
		((TextView) findViewById(R.id.tvNome)).setText(settings.getString("NOME", "-"));
		((ImageView) findViewById(R.id.imgFoto)).setImageBitmap(varie.mostraFoto(settings.getString("FOTO", "-")));
		if (completa)
			((TextView) findViewById(R.id.tvDettagli)).setText(getString(R.string.difficolta) + ": "
					+ settings.getString("DIFFICOLTA", "-") + "\n" + getString(R.string.dosi) + ": "
					+ settings.getString("DOSI", "-") + "\n" + getString(R.string.preparazione) + ": "
					+ settings.getString("PREPARAZIONE", "-"));
		String ingredienti = getString(R.string.ingredienti) + ":";
		for (int k = 0; k < settings.getLong("nINGREDIENTI", 0); k++)
			ingredienti += "\n- " + settings.getString("INGR" + k, "")
					+ (completa ? ": " + settings.getString("QTA" + k, "") : "");
		((TextView) findViewById(R.id.tvIngredienti)).setText(ingredienti);
		String esecuzione = varie.ReadRicetta(this);
		((TextView) findViewById(R.id.tvEsecuzione)).setText(esecuzione == null ? "" : esecuzione.trim());

		getActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_ricetta, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		String nome = settings.getString("NOME", "-");
		switch (item.getItemId()) {
		case android.R.id.home:
			// back to the course's list that lista passed; otherwise to the screen that opened it
			if (getIntent().hasExtra("Portata"))
				startActivity(new Intent(this, lista.class).putExtras(getIntent()));
			else
				finish();
			break;
		case R.id.aggiungiPreferiti:
			DBRicette dbRicette = new DBRicette(this);
			dbRicette.open();
			dbRicette.insertPreferito(ID, nome, settings.getString("FOTO", "-"));
			dbRicette.close();
			Toast.makeText(this, R.string.preferiti_ok, Toast.LENGTH_SHORT).show();
			break;
		case R.id.aggiungiCarrello:
			// the shopping list from a recipe is the paid version's
			if (getString(R.string.app_ver).equals("FREE")) {
				varie.creaDialogCarrello(new Dialog(this), this);
				break;
			}
			DBSpesa dbSpesa = new DBSpesa(this);
			dbSpesa.open();
			for (int k = 0; k < settings.getLong("nINGREDIENTI", 0); k++)
				dbSpesa.insertAlimento(settings.getString("INGR" + k, ""), nome);
			dbSpesa.close();
			Toast.makeText(this, R.string.carrello_ok, Toast.LENGTH_SHORT).show();
			break;
		}
		return true;
	}
}
