package com.quanotra.ricetteveganefree;

import android.os.Bundle;

/** The favourite recipes: lista on course 0, which DBRicette reads from the favourites. */
public class listaPreferiti extends lista {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// lista adds 1 to the Portata it is given
		getIntent().putExtra("Portata", -1);
		super.onCreate(savedInstanceState);
	}
}
