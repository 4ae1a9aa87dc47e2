/*
 * Covers the screens and options off the launcher beyond recipes and diet: the special menus and
 * the occasion page, the book list, suggestions and readers' recipes sent to the server, the store
 * search for the publisher's apps, and the rating prompt. Before each test the server is started,
 * its recorded suggestions are cleared and a fresh menu is opened. Each test then counts only what
 * it sent itself.
 */
package com.quanotra.ricetteveganefree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.ServerRicette;

/** Special menus, the occasion page, the book shop, suggestions, readers' recipes, our apps, rating. */
public class SpecialiTest extends TestBase {
	menu m;

	@Before
	public void avvio() throws Exception {
		avviaServer();
		ServerRicette.suggerimenti.clear();
		m = avvia(menu.class, new Intent());
	}

	/**
	 * Taps a menu row and returns the screen it started.
	 */
	Activity riga(int posizione) throws Exception {
		return tocca(m, m.findViewById(R.id.catListView), posizione);
	}

	/**
	 * Text of one view inside a freshly built row of a list.
	 */
	static String riga(ListView lista, int posizione, int id) {
		return ((TextView) lista.getAdapter().getView(posizione, null, lista).findViewById(id)).getText().toString();
	}

	@Test
	public void ilMenuTofuElencaLeSueRicetteEUnaSiApre() throws Exception {
		Activity speciali = riga(6);
		// Seven special menus; the first, tapped next, has three recipes.
		assertEquals(7, ((ListView) speciali.findViewById(R.id.catListView)).getAdapter().getCount());
		listaSpeciali tofu = (listaSpeciali) tocca(speciali, speciali.findViewById(R.id.catListView), 0);
		aspetta(() -> tofu.listView.getAdapter() != null && tofu.listView.getAdapter().getCount() == 3);
		assertEquals("Menu Tofu", testo(tofu, R.id.textView1));
		assertEquals("Hummus di ceci", riga(tofu.listView, 0, R.id.textView1));
		// Each row shows the recipe's course along with its name.
		assertEquals("Antipasto", riga(tofu.listView, 0, R.id.txtCategoria));
		assertEquals("Secondo", riga(tofu.listView, 1, R.id.txtCategoria));
		Activity ricetta = tocca(tofu, tofu.listView, 2);
		assertEquals("Torta di mele", testo(ricetta, R.id.tvNome));
		assertTrue(testo(ricetta, R.id.tvIngredienti).contains("- latte di soia\n- mele"));
	}

	@Test
	public void laPaginaDiNataleApreLeSueRicette() throws Exception {
		// SPECIALE in the shared preferences picks which occasion's texts the page shows.
		m.getSharedPreferences("RicetteSiciliane", Context.MODE_PRIVATE).edit().putString("SPECIALE", "natale").commit();
		speciali natale = avvia(speciali.class, new Intent());
		assertEquals(natale.getString(R.string.speciale_natale), testo(natale, R.id.textView1));
		assertEquals(natale.getString(R.string.testo_natale), testo(natale, R.id.textView7));
		natale.findViewById(R.id.btnInvia).performClick();
		// The page's button opens a listaSpeciali under its own title.
		Activity ricette = segui(natale);
		assertTrue(ricette instanceof listaSpeciali);
		assertEquals("Menu Dukan", testo(ricette, R.id.textView1));
	}

	@Test
	public void ilNegozioElencaILibriEUnoApreIlSuoIndirizzo() throws Exception {
		Activity negozio = riga(4);
		ListView libri = negozio.findViewById(R.id.catListView);
		aspetta(() -> libri.getAdapter() != null && libri.getAdapter().getCount() == 2);
		assertEquals("Cucina vegana di casa", riga(libri, 0, R.id.tvTitolo));
		assertEquals("Torte, biscotti e creme", riga(libri, 1, R.id.tvSottotitolo));
		// Tapping position 1 opens that book's link through ACTION_VIEW.
		libri.performItemClick(null, 1, 1);
		Intent browser = shadowOf(negozio).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("https://libri.example.org/dolci-senza-latte", browser.getDataString());
	}

	@Test
	public void unSuggerimentoArrivaAlServerESenzaServerSiDiceErrore() throws Exception {
		// The first pass has the server running and expects success. fermaServer ends each pass,
		// so the second pass expects a connection error.
		for (String atteso : new String[] { "suggerimenti_ok", "errore_connessione" }) {
			shadowOf(m).clickMenuItem(R.id.suggerimenti);
			AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
			((EditText) dialog.findViewById(R.id.editText3)).setText("anna@example.org");
			((EditText) dialog.findViewById(R.id.editText1)).setText("Più dolci!");
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// Turns the resource name into an id so the toast text can be compared.
			int id = m.getResources().getIdentifier(atteso, "string", m.getPackageName());
			aspetta(() -> m.getString(id).equals(ShadowToast.getTextOfLatestToast()));
			fermaServer();
		}
		// Only the first pass reached the server; it is recorded as "email: message".
		assertEquals(List.of("anna@example.org: Più dolci!"), ServerRicette.suggerimenti);
	}

	@Test
	public void unaRicettaDelLettoreArrivaAlServerMaSenzaNomeNonParte() throws Exception {
		Activity collabora = riga(8);
		// With no recipe name, a toast is shown and nothing is sent.
		collabora.findViewById(R.id.btnInvia).performClick();
		assertEquals(m.getString(R.string.ricetta_vuota), ShadowToast.getTextOfLatestToast());
		((EditText) collabora.findViewById(R.id.etNome)).setText("Arancine");
		((EditText) collabora.findViewById(R.id.etIngredienti)).setText("riso, piselli");
		((EditText) collabora.findViewById(R.id.etPassi)).setText("Friggere.");
		((EditText) collabora.findViewById(R.id.etEmail)).setText("luca@example.org");
		collabora.findViewById(R.id.btnInvia).performClick();
		aspetta(() -> m.getString(R.string.suggerimenti_ok).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, ServerRicette.suggerimenti.size());
		assertTrue(ServerRicette.suggerimenti.get(0).startsWith("luca@example.org: "));
		// The sent text puts the name first, then one "Ingredienti:" and one "Esecuzione:" line.
		assertTrue(ServerRicette.suggerimenti.get(0).contains("Arancine\nIngredienti: riso, piselli\nEsecuzione: Friggere."));
	}

	@Test
	public void leNostreAppApronoLoStore() throws Exception {
		Activity app = riga(9);
		// The row opens the store's search for the publisher and finishes at once.
		assertEquals("market://search?q=pub:Quanotra", shadowOf(app).getNextStartedActivity().getDataString());
		assertTrue(app.isFinishing());
	}

	@Test
	public void alCentunesimoAvvioSiChiedeIlVotoCheNonSiRichiede() throws Exception {
		SharedPreferences settings = m.getSharedPreferences("RicetteSiciliane", Context.MODE_PRIVATE);
		// Starting from 99, the second of the next two starts opens score.
		settings.edit().putInt("counterScore", 99).commit();
		avvia(menu.class, new Intent());
		menu centunesimo = avvia(menu.class, new Intent());
		Activity voto = segui(centunesimo);
		assertTrue(voto instanceof score);
		voto.onBackPressed();
		// Leaving with back keeps flagScore reading "S", so the prompt can come back.
		assertEquals("S", settings.getString("flagScore", "S"));
		voto = avvia(score.class, new Intent());
		voto.findViewById(R.id.btnVota).performClick();
		assertEquals("market://details?id=com.quanotra.ricetteveganefree", shadowOf(voto).getNextStartedActivity().getDataString());
		// Voting sets flagScore to "N", and after that even a start with the counter at 100 opens
		// nothing.
		assertEquals("N", settings.getString("flagScore", "S"));
		settings.edit().putInt("counterScore", 100).commit();
		assertNull(shadowOf(avvia(menu.class, new Intent())).getNextStartedActivity());
	}
}
