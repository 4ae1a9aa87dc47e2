/*
 * Drives the shopping list opened from menu's sixth row. Items are added through the floating
 * button's screen, and tapping a row strikes it through. Two buttons clear the struck items or the
 * whole list, each restarting the list. Sharing sends the list as text, and the row and barrato
 * helpers read the adapter back for the checks.
 */
package com.quanotra.ricetteveganefree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The shopping list, reached from menu's sixth row. */
public class SpesaTest extends TestBase {

	lista_spesa apri() throws Exception {
		menu m = avvia(menu.class, new Intent());
		return (lista_spesa) tocca(m, m.findViewById(R.id.catListView), 5);
	}

	void aggiungi(lista_spesa spesa, String alimento, String ricetta) throws Exception {
		spesa.fabButton.performClick();
		// The floating button starts the add screen.
		Activity aggiungi = segui(spesa);
		((EditText) aggiungi.findViewById(R.id.etAlimento)).setText(alimento);
		((EditText) aggiungi.findViewById(R.id.etRicetta)).setText(ricetta);
		aggiungi.findViewById(R.id.btnSalva).performClick();
		// With a name the screen finishes; with an empty name it may stay open, which is why the
		// check allows both.
		assertTrue(aggiungi.isFinishing() || alimento.isEmpty());
	}

	/**
	 * Each row reads as "name barrato", for example "pane N".
	 */
	static List<String> righe(lista_spesa spesa) {
		List<String> righe = new ArrayList<>();
		for (int i = 0; i < spesa.listView.getAdapter().getCount(); i++) {
			riga_spesa riga = (riga_spesa) spesa.listView.getAdapter().getItem(i);
			righe.add(riga.getNome() + " " + riga.getBarrato());
		}
		return righe;
	}

	@Test
	public void aggiungiBarraEliminaBarratiPoiTutti() throws Exception {
		lista_spesa spesa = apri();
		FrameLayout.LayoutParams posto = (FrameLayout.LayoutParams) spesa.fabButton.getLayoutParams();
		// The floating button is anchored at the bottom right of the frame.
		assertEquals(Gravity.BOTTOM | Gravity.RIGHT, posto.gravity);
		aggiungi(spesa, "pane", "bruschette");
		aggiungi(spesa, "sale", "panelle");
		// Returning to the list reloads the two new items, both "N".
		torna(spesa);
		assertEquals(List.of("pane N", "sale N"), righe(spesa));

		View pane = spesa.listView.getAdapter().getView(0, null, spesa.listView);
		// Tapping a row strikes it through, turning "N" into "S", and its image becomes the
		// checkbox.
		spesa.listView.performItemClick(pane, 0, 0);
		assertEquals(List.of("pane S", "sale N"), righe(spesa));
		ImageView spunta = pane.findViewById(R.id.imageView1);
		assertEquals(R.drawable.checkbox, shadowOf(spunta.getDrawable()).getCreatedFromResId());
		// button1 deletes only the struck items and restarts the list with a toast.
		spesa.findViewById(R.id.button1).performClick();
		lista_spesa dopo = (lista_spesa) segui(spesa);
		assertEquals(spesa.getString(R.string.msg_elimina), ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("sale N"), righe(dopo));
		// Reopening from menu shows the same row, so the deletion was stored.
		assertEquals(List.of("sale N"), righe(apri()));

		// button2 deletes every item.
		dopo.findViewById(R.id.button2).performClick();
		assertEquals(List.of(), righe((lista_spesa) segui(dopo)));
	}

	@Test
	public void condividiMandaIlTestoDellaLista() throws Exception {
		lista_spesa spesa = apri();
		aggiungi(spesa, "a", "x");
		aggiungi(spesa, "b", "y");
		shadowOf(spesa).clickMenuItem(R.id.condividi);
		Intent scelta = shadowOf(spesa).getNextStartedActivity();
		Intent invio = scelta.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, invio.getAction());
		// Items are written as "name - recipe", joined by ";" and a newline, with a final ".".
		assertEquals("a - x;\nb - y.", invio.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void senzaNomeNonSiAggiungeNulla() throws Exception {
		lista_spesa spesa = apri();
		// An empty name gives a toast and adds nothing.
		aggiungi(spesa, "", "torta");
		assertEquals(spesa.getString(R.string.alimento_vuoto), ShadowToast.getTextOfLatestToast());
		torna(spesa);
		assertEquals(List.of(), righe(spesa));
	}
}
