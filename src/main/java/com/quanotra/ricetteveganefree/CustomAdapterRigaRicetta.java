/*
 * Fills each recipe row with the recipe's name and its segnalato text.
 */
package com.quanotra.ricetteveganefree;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.List;

/** riga_ricetta rows: the recipe's name and its segnalato label. */
public class CustomAdapterRigaRicetta extends CustomAdapter<riga_ricetta> {

	public CustomAdapterRigaRicetta(Context context, int layout, List<riga_ricetta> righe) {
		super(context, layout, righe);
	}

	/**
	 * For favourites, DBRicette returns an empty segnalato, so the label is left blank.
	 */
	@Override
	void mostra(View riga, riga_ricetta ricetta) {
		((TextView) riga.findViewById(R.id.tvTitolo)).setText(ricetta.getNome());
		((TextView) riga.findViewById(R.id.tvSegnalatoLabel)).setText(ricetta.getSegnalato());
	}
}
