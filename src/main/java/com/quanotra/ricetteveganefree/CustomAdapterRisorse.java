/*
 * Fills each book row of the shop list with the book's title and subtitle.
 */
package com.quanotra.ricetteveganefree;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.List;

/** riga_risorsa rows: a book's title and subtitle. */
public class CustomAdapterRisorse extends CustomAdapter<Risorsa> {

	public CustomAdapterRisorse(Context context, int layout, List<Risorsa> righe) {
		super(context, layout, righe);
	}

	/**
	 * Only the title and subtitle are shown; the url stays on the Risorsa for whoever handles the
	 * tap.
	 */
	@Override
	void mostra(View riga, Risorsa risorsa) {
		((TextView) riga.findViewById(R.id.tvTitolo)).setText(risorsa.getTitolo());
		((TextView) riga.findViewById(R.id.tvSottotitolo)).setText(risorsa.getSottotitolo());
	}
}
