/*
 * Drives the diet card, opened from menu's eighth row before each test, through the screens its
 * options and buttons start. These cover configuration, weighings and their list, statistics, the
 * phase plan and the graph. They also cover phase changes driven by the start date and the goal,
 * resetting, rejected input, and the ideal-weight calculator. State is read back from the
 * DietaDukan preferences.
 */
package com.quanotra.ricetteveganefree;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The diet card, reached from menu's eighth row, and the screens it opens. */
public class SchedaTest extends TestBase {
	scheda card;
	SharedPreferences dieta;
	/**
	 * The pattern must match the app's date format, since dates are typed into and compared with
	 * its screens in this form.
	 */
	SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy");

	@Before
	public void primaVisita() throws Exception {
		menu m = avvia(menu.class, new Intent());
		// With no configuration yet, scheda starts its configuration screen. Tests take it with
		// segui(card) or leave it unused.
		card = (scheda) tocca(m, m.findViewById(R.id.catListView), 7);
		dieta = card.getSharedPreferences("DietaDukan", Context.MODE_PRIVATE);
	}

	/** Fills the fields of the screen with the texts, in order, and taps the button. */
	Activity compila(Activity a, int bottone, int[] campi, String... testi) {
		for (int i = 0; i < campi.length; i++)
			((EditText) a.findViewById(campi[i])).setText(testi[i]);
		a.findViewById(bottone).performClick();
		return a;
	}

	/**
	 * Picks an option of the card and returns the screen it started.
	 */
	Activity opzione(int voce) throws Exception {
		shadowOf(card).clickMenuItem(voce);
		return segui(card);
	}

	Activity configura(String data) throws Exception {
		int[] campi = { R.id.etPesoIniziale, R.id.etPesoObiettivo, R.id.etDurata, R.id.etData };
		// Start 90 kg, goal 70 kg, phase 1 lasting 5 days, and the given start date.
		return compila(opzione(R.id.configScheda), R.id.btnSalva, campi, "90", "70", "5", data);
	}

	void pesa(String peso) throws Exception {
		// A valid weight finishes the weighing screen; the test then returns to card before the
		// next step.
		assertTrue(compila(opzione(R.id.addPeso), R.id.btnSalva, new int[] { R.id.etPeso }, peso).isFinishing());
		torna(card);
	}

	@Test
	public void configuraPesaEMostraSchedaElencoStatistichePianoEGrafico() throws Exception {
		Activity configurazione = segui(card);
		// The date field is prefilled with today, so the next fill leaves it as it is.
		assertEquals(formato.format(Calendar.getInstance().getTime()), testo(configurazione, R.id.etData));
		compila(configurazione, R.id.btnSalva, new int[] { R.id.etPesoIniziale, R.id.etPesoObiettivo, R.id.etDurata }, "90", "70", "5");
		torna(card);
		pesa("88");
		pesa("86");
		assertEquals("86.0 kg", testo(card, R.id.tvPA));
		// 20 matches 4 kg lost out of the 20 kg between 90 and 70.
		assertEquals(20, ((ProgressBar) card.findViewById(R.id.pbPeso)).getProgress());
		assertEquals("1", dieta.getString("Fase", ""));
		assertEquals(R.drawable.fase1, shadowOf(((ImageView) card.findViewById(R.id.imgFase)).getDrawable()).getCreatedFromResId());

		ListView pesate = (ListView) contenuto(opzione(R.id.elencoPesate));
		// Dates are formatted as yyyy-MM-dd and converted by formatoDataDB for display. Each entry
		// is "date   weight kg" with three spaces, oldest first.
		String oggi = varie.formatoDataDB(new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime()));
		assertEquals(oggi + "   88.0 kg", pesate.getAdapter().getItem(0));
		assertEquals(oggi + "   86.0 kg", pesate.getAdapter().getItem(1));

		card.findViewById(R.id.imageButton2).performClick();
		String stat = ((TextView) contenuto(segui(card))).getText().toString();
		String data = formato.format(Calendar.getInstance().getTime());
		// 90 minus 86 gives 4.0 kg lost, and 86 minus 70 gives 16.0 kg left. The max and min are
		// the two weighings, both dated today.
		assertTrue(stat.contains("Kg persi: 4.0 kg\nKg all'obiettivo: 16.0 kg\nPeso massimo: 88.0 kg (" + data
				+ ")\nPeso minimo: 86.0 kg (" + data + ")"));

		card.findViewById(R.id.imageButton1).performClick();
		String piano = ((TextView) contenuto(segui(card))).getText().toString();
		Calendar fine = Calendar.getInstance();
		fine.add(Calendar.DAY_OF_MONTH, 5);
		// Phase 1 runs from today to today plus the 5 days configured.
		assertTrue(piano.startsWith("Fase attuale: 1\n\nFase 1, attacco: dal " + data + " al " + formato.format(fine.getTime())));

		card.findViewById(R.id.imageButton3).performClick();
		graph.Grafico grafico = (graph.Grafico) contenuto(segui(card));
		// Weights are plotted in weighing order, with the goal as a separate value.
		assertArrayEquals(new float[] { 88, 86 }, grafico.pesi, 0);
		assertEquals(70, grafico.obiettivo, 0);
	}

	@Test
	public void dieciGiorniDopoLInizioSiPassaAllaFase2EAzzerareSvuotaLaScheda() throws Exception {
		Calendar inizio = Calendar.getInstance();
		configura(formato.format(inizio.getTime()));
		pesa("86");
		assertEquals("1", dieta.getString("Fase", ""));
		// Moving the start 10 days back puts today past the 5-day phase 1, so Fase reads 2 after
		// returning to card.
		inizio.add(Calendar.DAY_OF_MONTH, -10);
		configura(formato.format(inizio.getTime()));
		torna(card);
		assertEquals("2", dieta.getString("Fase", ""));
		assertEquals(R.drawable.fase2, shadowOf(((ImageView) card.findViewById(R.id.imgFase)).getDrawable()).getCreatedFromResId());

		shadowOf(card).clickMenuItem(R.id.resetScheda);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("- kg", testo(card, R.id.tvPI));
		assertEquals("- kg", testo(card, R.id.tvPA));
		// After the reset, Fase is "0" and no weighings remain.
		assertEquals("0", dieta.getString("Fase", ""));
		assertEquals(0, ((ListView) contenuto(opzione(R.id.elencoPesate))).getAdapter().getCount());
	}

	@Test
	public void fase1FinitaColPesoObiettivoGiaRaggiuntoPassaAllaFase3DaOggiERisalendoTornaAllaFase2() throws Exception {
		Calendar inizio = Calendar.getInstance();
		String oggi = formato.format(inizio.getTime());
		configura(oggi);
		// 69 kg is already below the 70 kg goal, but the phase stays 1 while phase 1 lasts.
		pesa("69");
		assertEquals("1", dieta.getString("Fase", ""));
		inizio.add(Calendar.DAY_OF_MONTH, -20);
		configura(formato.format(inizio.getTime()));
		torna(card);
		// Once the start is 20 days back, phase 3 begins today, with a congratulation toast.
		assertEquals("3", dieta.getString("Fase", ""));
		assertEquals(oggi, dieta.getString("dataFase3", ""));
		assertEquals(card.getString(R.string.complimenti), ShadowToast.getTextOfLatestToast());
		// Going back above the goal returns to phase 2 and clears dataFase3 to "-".
		pesa("72");
		assertEquals("2", dieta.getString("Fase", ""));
		assertEquals("-", dieta.getString("dataFase3", ""));
	}

	@Test
	public void pesiNonNumericiNonSiSalvano() throws Exception {
		// "9o" has a letter in it, so it is rejected with a toast and the start weight stays
		// unset.
		compila(segui(card), R.id.btnSalva, new int[] { R.id.etPesoIniziale, R.id.etPesoObiettivo, R.id.etDurata }, "9o", "70", "5");
		assertEquals(card.getString(R.string.dati_non_validi), ShadowToast.getTextOfLatestToast());
		assertEquals("-", dieta.getString("PesoIniziale", "-"));
		// An empty weight is not saved either.
		compila(opzione(R.id.addPeso), R.id.btnSalva, new int[] { R.id.etPeso }, "");
		assertEquals("-", dieta.getString("PesoAttuale", "-"));
	}

	@Test
	public void pesoIdealeIMCEFabbisognoEUnaLetteraDaUnMessaggio() throws Exception {
		int[] campi = { R.id.etPeso, R.id.etAltezza, R.id.etEta };
		Activity ideale = compila(opzione(R.id.pesoIdeale), R.id.btnCalcola, campi, "70", "175", "30");
		// With these inputs, IMC is 70 / 1.75² = 22.857, shown as 22.9.
		assertEquals("Peso ideale: 75.0 kg\nIMC: 22.9\nFabbisogno (kcal): 1704.1", testo(ideale, R.id.tvRisultato));
		// A letter in the height gives the invalid-data toast instead of a result.
		compila(ideale, R.id.btnCalcola, campi, "70", "17x", "30");
		assertEquals(card.getString(R.string.dati_non_validi), ShadowToast.getTextOfLatestToast());
	}
}
