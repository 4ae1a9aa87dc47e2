/*
 * Robolectric checks of the launcher menu. They cover its ten rows and the screen each one opens,
 * the option that switches the daily recipe alert, the rating and remove-ads dialogs, the exit
 * confirmation, and how back returns from the courses screen. Each test starts its own menu
 * through avvia and reads started intents from the activity's shadow.
 */
package com.quanotra.ricetteveganefree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

/** The launcher `menu` (also the command that starts the app here: mvn test -Dtest=MenuTest). */
public class MenuTest extends TestBase {

	@Test
	public void menuMostraLeDieciRigheEOgnunaApreLaSuaSchermata() {
		menu m = avvia(menu.class, new Intent());
		ListView lista = m.findViewById(R.id.catListView);
		// Indexed by row position. Rows 2 and 3 both open lista and differ only in their Portata
		// extra.
		Class<?>[] schermate = { menu_portata.class, listaPreferiti.class, lista.class, lista.class, shopping.class,
				lista_spesa.class, MenuSpeciali.class, scheda.class, collabora.class, nostre_app.class };
		// Expected titles, in the same row order as schermate.
		int[] titoli = { R.string.ricette_tradizionali, R.string.preferiti, R.string.ricetta_giorno, R.string.vostre_ricette,
				R.string.shopping, R.string.lista_spesa, R.string.menu_speciali, R.string.piano_dieta,
				R.string.mandaci_ricetta, R.string.nostre_app };
		// The count must equal the length of both arrays, or the loop below would miss rows or
		// overrun them.
		assertEquals(10, lista.getAdapter().getCount());
		for (int i = 0; i < 10; i++) {
			// A null convertView makes the adapter build a new row, so its text and icon are
			// checked freshly.
			View riga = lista.getAdapter().getView(i, null, lista);
			assertEquals(m.getString(titoli[i]), ((TextView) riga.findViewById(R.id.txtCategoria)).getText().toString());
			assertNotNull(((ImageView) riga.findViewById(R.id.imgRiga)).getDrawable());
			// Each click queues one started intent, and getNextStartedActivity consumes it, so
			// every turn reads only its own row's target.
			lista.performItemClick(riga, i, i);
			Intent intent = shadowOf(m).getNextStartedActivity();
			assertEquals(schermate[i].getName(), intent.getComponent().getClassName());
			// Row 2 carries Portata 4 (the recipe of the day, as in NotificaTest), and row 3
			// carries Portata 5.
			if (i == 2 || i == 3)
				assertEquals(i + 2, intent.getIntExtra("Portata", -1));
		}
	}

	@Test
	public void ilMenuMostraUnSoloAvvisoESceglierloCambiaAlertRicetta() {
		menu m = avvia(menu.class, new Intent());
		// A fresh RoboMenu lets the activity's onCreateOptionsMenu decide which alert item is
		// visible.
		Menu opzioni = new RoboMenu(m);
		m.onCreateOptionsMenu(opzioni);
		// With default preferences only alert_on shows, and choosing it stores AlertRicetta "N".
		assertFalse(opzioni.findItem(R.id.alert).isVisible());
		assertTrue(opzioni.findItem(R.id.alert_on).isVisible());
		shadowOf(m).clickMenuItem(R.id.alert_on);
		assertEquals("N", m.getSharedPreferences("RicetteSiciliane", Context.MODE_PRIVATE).getString("AlertRicetta", ""));
		// After the choice, menu starts itself again, so the visibility check uses that new
		// instance.
		menu riaperto = avvia(menu.class, shadowOf(m).getNextStartedActivity());
		opzioni = new RoboMenu(riaperto);
		riaperto.onCreateOptionsMenu(opzioni);
		assertTrue(opzioni.findItem(R.id.alert).isVisible());
		assertFalse(opzioni.findItem(R.id.alert_on).isVisible());
		shadowOf(riaperto).clickMenuItem(R.id.alert);
		// m and riaperto share the RicetteSiciliane preferences, so reading through m sees
		// riaperto's write.
		assertEquals("S", m.getSharedPreferences("RicetteSiciliane", Context.MODE_PRIVATE).getString("AlertRicetta", ""));
	}

	@Test
	public void votaciTogliPubblicitaEUscita() {
		menu m = avvia(menu.class, new Intent());
		// The rating dialog's button opens this package's store page.
		shadowOf(m).clickMenuItem(R.id.votaci);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(m.getString(R.string.votaci_text), testo(dialog, R.id.tvMessaggio));
		dialog.findViewById(R.id.btnVota).performClick();
		assertEquals("market://details?id=com.quanotra.ricetteveganefree",
				shadowOf(m).getNextStartedActivity().getData().toString());

		// The ads dialog's button opens the paid edition's store page instead.
		shadowOf(m).clickMenuItem(R.id.adv);
		dialog = ShadowDialog.getLatestDialog();
		assertEquals(m.getString(R.string.togli_adv_text), testo(dialog, R.id.tvMessaggio));
		dialog.findViewById(R.id.btnScarica).performClick();
		assertEquals("market://details?id=com.quanotra.ricetteveganepay",
				shadowOf(m).getNextStartedActivity().getData().toString());

		// Back does not close menu directly; it shows a confirmation dialog.
		m.onBackPressed();
		AlertDialog uscita = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(uscita.isShowing());
		assertEquals(m.getString(R.string.conferma_uscita), shadowOf(uscita).getMessage().toString());
	}

	@Test
	public void indietroDalleRicetteTradizionaliTornaAlMenuGiaAperto() throws Exception {
		menu m = avvia(menu.class, new Intent());
		// Row 0 opens menu_portata, whose back starts menu rather than finishing.
		menu_portata portate = (menu_portata) tocca(m, m.findViewById(R.id.catListView), 0);
		portate.onBackPressed();
		Intent intent = shadowOf(portate).getNextStartedActivity();
		assertEquals(menu.class.getName(), intent.getComponent().getClassName());
		// The flags must be exactly these two, so the menu already open is brought forward instead
		// of a second one being stacked.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, intent.getFlags());
	}

	/**
	 * Text of a TextView inside a dialog; RicetteTest reuses it.
	 */
	static String testo(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}
}
