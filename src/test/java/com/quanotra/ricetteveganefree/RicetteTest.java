/*
 * Exercises recipe browsing against the recipe server started before each test. It covers course
 * lists fetched from the server and from storage on the phone, the recipe screen's fields, a long
 * recipe inserted straight into DBRicette, the recipe of the day, and the free edition's
 * favourites and cart. Lists fill after loading, so each check first waits until the adapter
 * exists and holds the expected count.
 */
package com.quanotra.ricetteveganefree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Lists by course from the server and the phone, the recipe screen, recipe of the day, favourites. */
public class RicetteTest extends TestBase {

	@Before
	public void server() throws Exception {
		avviaServer();
	}

	/** menu, then its first row, then the course's row: the course's lista once it has its rows. */
	lista portata(int riga, int righe) throws Exception {
		menu m = avvia(menu.class, new Intent());
		Activity portate = tocca(m, m.findViewById(R.id.catListView), 0);
		lista l = (lista) tocca(portate, portate.findViewById(R.id.catListView), riga);
		// The adapter can still be null right after opening, so the condition checks it before
		// counting.
		aspetta(() -> l.listView.getAdapter() != null && l.listView.getAdapter().getCount() == righe);
		return l;
	}

	/**
	 * The adapter's items are riga_ricetta objects, and only their names are collected.
	 */
	static List<String> nomi(ListView lista) {
		List<String> nomi = new ArrayList<>();
		for (int i = 0; i < lista.getAdapter().getCount(); i++)
			nomi.add(((riga_ricetta) lista.getAdapter().getItem(i)).getNome());
		return nomi;
	}

	@Test
	public void antipastiScaricatiRestanoSenzaServerEPrimiSoloPrimi() throws Exception {
		lista antipasti = portata(0, 2);
		assertEquals(List.of("Bruschette al pomodoro", "Hummus di ceci"), nomi(antipasti.listView));
		// With the server stopped, both courses still list their rows, so these come from storage
		// on the phone, each course showing only its own rows.
		fermaServer();
		assertEquals(nomi(antipasti.listView), nomi(portata(0, 2).listView));
		assertEquals(List.of("Pasta alla Norma", "Risotto ai funghi"), nomi(portata(1, 2).listView));
	}

	@Test
	public void unaRigaApreLaRicettaConIngredientiQuantitaEPassi() throws Exception {
		lista antipasti = portata(0, 2);
		Activity ricetta = tocca(antipasti, antipasti.listView, 0);
		assertEquals("Bruschette al pomodoro", testo(ricetta, R.id.tvNome));
		// Ingredients appear as "name: quantity" lines separated by newline and "- ".
		assertTrue(testo(ricetta, R.id.tvIngredienti).contains("pane casereccio: 8 fette\n- pomodori: 3"));
		assertTrue(testo(ricetta, R.id.tvEsecuzione).startsWith("Tostare il pane."));
		assertTrue(testo(ricetta, R.id.tvDettagli).contains("facile"));
		assertNotNull(((BitmapDrawable) ((ImageView) ricetta.findViewById(R.id.imgFoto)).getDrawable()).getBitmap());
		// the action bar's home goes back to the course
		shadowOf(ricetta).clickMenuItem(android.R.id.home);
		// Portata 0 is the course the recipe was opened from.
		assertEquals(0, shadowOf(ricetta).getNextStartedActivity().getIntExtra("Portata", -1));
	}

	@Test
	public void ricettaSenzaFotoConPassiLunghiSiApreConTuttiIPassi() throws Exception {
		// The text is 200 copies of a 17-character sentence, 3400 characters in all. The screen
		// must show the whole text, with only the trailing space trimmed.
		String passi = "Mescolare piano. ".repeat(200);
		DBRicette db = new DBRicette(RuntimeEnvironment.getApplication());
		db.open();
		// The recipe is stored before the list opens, so course 0 shows just this one row rather
		// than the server's two.
		db.insertRicetta(11, "Crema di avocado", "1", "facile", "2 persone", "5 minuti", "-", "Novità", passi);
		db.close();
		lista antipasti = portata(0, 1);
		assertEquals(passi.trim(), testo(tocca(antipasti, antipasti.listView, 0), R.id.tvEsecuzione));
	}

	@Test
	public void ricettaDelGiornoSenzaRicetteInMemoriaSiApreDalServer() throws Exception {
		// The expected name is computed before opening the menu, from the same server call the app
		// uses for the recipe of the day.
		String oggi = XMLUtil.XMLfromString(XMLUtil.getRicetteNuoveXML("0", 5)).getElementsByTagName("NOME").item(0)
				.getTextContent();
		menu m = avvia(menu.class, new Intent());
		lista giorno = (lista) tocca(m, m.findViewById(R.id.catListView), 2);
		aspetta(() -> giorno.listView.getAdapter() != null && giorno.listView.getAdapter().getCount() == 1);
		assertEquals(List.of(oggi), nomi(giorno.listView));
		Activity ricetta = tocca(giorno, giorno.listView, 0);
		assertEquals(oggi, testo(ricetta, R.id.tvNome));
		// A body longer than 10 characters shows the recipe's steps were loaded, not just its
		// name.
		assertTrue(testo(ricetta, R.id.tvEsecuzione).length() > 10);
	}

	@Test
	public void preferitiECarrelloDellaVersioneFree() throws Exception {
		lista antipasti = portata(0, 2);
		Activity ricetta = tocca(antipasti, antipasti.listView, 1);
		// Adding a favourite shows no dialog; adding to the cart opens the paid-edition dialog
		// checked next.
		shadowOf(ricetta).clickMenuItem(R.id.aggiungiPreferiti);
		shadowOf(ricetta).clickMenuItem(R.id.aggiungiCarrello);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(ricetta.getString(R.string.testo_versione_pay), MenuTest.testo(dialog, R.id.tvMessaggio));
		dialog.findViewById(R.id.btnScarica).performClick();
		assertEquals("market://details?id=com.quanotra.ricetteveganepay",
				shadowOf(ricetta).getNextStartedActivity().getData().toString());

		menu m = avvia(menu.class, new Intent());
		// Menu row 1 lists only the recipe just marked, the second starter.
		lista preferiti = (lista) tocca(m, m.findViewById(R.id.catListView), 1);
		aspetta(() -> preferiti.listView.getAdapter() != null && preferiti.listView.getAdapter().getCount() == 1);
		assertEquals(List.of("Hummus di ceci"), nomi(preferiti.listView));
		assertEquals("Hummus di ceci", testo(tocca(preferiti, preferiti.listView, 0), R.id.tvNome));
	}

	@Test
	public void xmlAssenteONonValidoDaUnDocumentoVuoto() {
		// A null or malformed string yields an empty document rather than an exception.
		assertEquals(0, XMLUtil.XMLfromString(null).getElementsByTagName("RICETTA").getLength());
		assertEquals(0, XMLUtil.XMLfromString("<RICETTA>").getElementsByTagName("RICETTA").getLength());
		fermaServer();
		// With the server stopped, getLibri returns null.
		assertEquals(null, XMLUtil.getLibri());
	}
}
