/*
 * Builds a suggestion text from the recipe form and sends it, with the e-mail, to the server's
 * suggerimenti page in a background task. An empty name stops with a toast before any call is
 * made. Success is judged by whether the reply holds an OUTPUT element. Without one, as with no
 * connection or invalid XML, the screen shows a connection error and keeps the form. Otherwise it
 * confirms and closes.
 */
package com.quanotra.ricetteveganefree;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import org.w3c.dom.NodeList;

/** A reader's recipe (name, ingredients, steps, e-mail), sent to the server as a suggestion. */
public class collabora extends Activity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collabora);
		findViewById(R.id.btnInvia).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String nome = varie.testo(this, R.id.etNome);
		if (nome.length() == 0) {
			Toast.makeText(this, R.string.ricetta_vuota, Toast.LENGTH_LONG).show();
			return;
		}
		String ricetta = getString(R.string.mandaci_ricetta) + ": " + nome + "\n" + getString(R.string.ingredienti)
				+ ": " + varie.testo(this, R.id.etIngredienti) + "\n" + getString(R.string.esecuzione) + ": "
				+ varie.testo(this, R.id.etPassi);
		// The e-mail is passed first and the text second, the order in which doInBackground reads
		// them as testo[0] and testo[1].
		new ChiamataHttpRicetta().execute(varie.testo(this, R.id.etEmail), ricetta);
	}

	private class ChiamataHttpRicetta extends AsyncTask<String, Void, NodeList> {

		@Override
		protected NodeList doInBackground(String... testo) {
			String strXML = XMLUtil.getXMLSuggerimenti(testo[0], testo[1]);
			// Only the presence of OUTPUT elements is used; their content is not read.
			return XMLUtil.XMLfromString(strXML).getElementsByTagName("OUTPUT");
		}

		@Override
		protected void onPostExecute(NodeList nodes) {
			if (nodes.getLength() == 0)
				Toast.makeText(collabora.this, R.string.errore_connessione, Toast.LENGTH_LONG).show();
			else {
				Toast.makeText(collabora.this, R.string.suggerimenti_ok, Toast.LENGTH_LONG).show();
				finish();
			}
		}
	}
}
