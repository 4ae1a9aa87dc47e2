/*
 * Fills each shopping-list row with the item's name, its recipe and a checkbox image chosen from
 * the item's barrato flag.
 */
package com.quanotra.ricetteveganefree;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/** riga_carrello rows: the item, its recipe and the checkbox for barrato. */
public class CustomAdapterCarrello extends CustomAdapter<riga_spesa> {

	public CustomAdapterCarrello(Context context, int layout, List<riga_spesa> righe) {
		super(context, layout, righe);
	}

	/**
	 * Only a barrato of exactly "N" shows the empty box; any other value, such as "S", shows the
	 * ticked one. getBarrato() must not be null, because equals is called on it.
	 */
	@Override
	void mostra(View riga, riga_spesa alimento) {
		((TextView) riga.findViewById(R.id.tvAlimento)).setText(alimento.getNome());
		((TextView) riga.findViewById(R.id.tvRicetta)).setText(alimento.getRicetta());
		((ImageView) riga.findViewById(R.id.imageView1))
				.setImageResource(alimento.getBarrato().equals("N") ? R.drawable.checkbox_off : R.drawable.checkbox);
	}
}
