package com.quanotra.ricetteveganefree;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Weight-tracking card. All state lives in the "DietaDukan" preferences, where "-" always means
 * "not set". The weight log is kept in DBPeso.
 */
public class scheda extends Activity implements View.OnClickListener
{
	private AdView adView;
	private DBPeso dbHelper;
	private static final int DIALOG_CONFERMA = 0;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scheda);
		
		//controlla se la scheda è stata già configurata.
		SharedPreferences settings = getSharedPreferences("DietaDukan", MODE_PRIVATE);
		// "-" is the same marker that resetScheda writes, so after a reset the next launch goes
		// straight to the configuration screen.
		String PesoIniziale = settings.getString("PesoIniziale", "-");
		//la scheda non è ancora configurata
		if (PesoIniziale.equals("-"))
		{
			//va alla configurazione
			Intent intent = new Intent(this, configurazione.class);
			// This activity keeps building its own screen under the configuration screen. onResume
			// refreshes the values when the user comes back.
			startActivity(intent);
		}

		String sVER = getString(R.string.app_ver);
		//solo nella versione free visualizza gli annunci
		if (sVER.equals("FREE"))
		{
			//AdView
			AdView adView = (AdView) findViewById(R.id.adView);
			//rendi visibile l'adView
			adView.setVisibility(View.VISIBLE);
			//richiedi un nuovo annuncio
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}

		//gestione bottoni
		ImageButton button_piano = (ImageButton) findViewById(R.id.imageButton1);
		button_piano.setOnClickListener(this);
		ImageButton button_stat = (ImageButton) findViewById(R.id.imageButton2);
		button_stat.setOnClickListener(this);
		ImageButton button_graph = (ImageButton) findViewById(R.id.imageButton3);
		button_graph.setOnClickListener(this);

		// GESTIONE ACTIONBAR - Mostra il tasto home
		final ActionBar actionbar = getActionBar();
		actionbar.setDisplayShowHomeEnabled(true);
		// Abilita il tasto per tornare indietro
		actionbar.setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// onStart and onResume both refresh the screen, so values edited in the screens this one
		// opens show up on return.
		updateScheda();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		
		//aggiorna la scheda
		updateScheda();
		
		SharedPreferences settings = getSharedPreferences("DietaDukan", MODE_PRIVATE);
		settings.getString("Fase", "0");

	}

	//gestione bottoni della barra di navigazione
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			Intent intent = new Intent(this, menu.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
		}
		// super still receives the key, so the default back handling still runs after the menu is
		// started.
		return super.onKeyDown(keyCode, event);
	}

	// Carica il menu dell'action bar
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_scheda, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Gestisce le azioni dell'ActionBar
		int id = item.getItemId();
		switch (id)
		{
		case android.R.id.home:
			Intent home_intent = new Intent(this, menu.class);
			startActivity(home_intent);

			break;
		case R.id.addPeso:
			Intent intent = new Intent(this, peso.class);
			startActivity(intent);

			break;
		case R.id.elencoPesate:
			Intent elencoPesate_intent = new Intent(this, elenco_pesate.class);
			startActivity(elencoPesate_intent);
			break;
		case R.id.pesoIdeale:
			Intent pesoIdeale_intent = new Intent(this, PesoIdeale.class);
			startActivity(pesoIdeale_intent);
			break;
		case R.id.configScheda:
			Intent scheda_intent = new Intent(this, configurazione.class);
			startActivity(scheda_intent);
			break;
		case R.id.resetScheda:
			// showDialog builds the dialog through onCreateDialog once per id and reuses it
			// afterwards.
			showDialog(DIALOG_CONFERMA);
			break;
		}
		// Returns true for every item, including ids the switch does not match.
		return true;
	}

	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog = null;
		switch (id)
		{
		case DIALOG_CONFERMA:
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.titolo_reset);
			builder.setCancelable(true);
			builder.setPositiveButton(R.string.conferma, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int id)
				{

					// Clears the data, then refreshes at once so the card shows "-" and an empty
					// progress bar.
					resetScheda();
					updateScheda();

				}
			});

			builder.setNegativeButton(R.string.annulla, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int id)
				{
					dialog.cancel();
				}
			});

			AlertDialog alert = builder.create();
			alert.show();
			dialog = alert;
			break;
		}
		return dialog;
	}

	/*
	 * verifica se è stato raggiunto il peso obiettivo o meno
	 * e salva nelle sharedpreference la fase corrispondente
	 */
	public void aggiornaFase()
	{
		dbHelper = new DBPeso(this);
		dbHelper.open();
		float PMin = dbHelper.getPesoMin();
		dbHelper.close();
		// ottieni le SharedPreferences della scheda
		SharedPreferences settings = getSharedPreferences("DietaDukan", MODE_PRIVATE);

		// DATE
		String formatoData = (String) getResources().getText(R.string.formatoData);
		String data = settings.getString("Data", "-");
		if (data.equals("-"))
		{
			updateFase("0", "-");
		} else
		// data inizio impostata
		{
			SimpleDateFormat formatter = new SimpleDateFormat(formatoData);
			Date d1 = null;
			try
			{
				// If the date cannot be parsed, d1 stays null and cal1 stays at today. days is
				// then 0, so the card reports phase 1.
				d1 = formatter.parse(data);
			} catch (ParseException e)
			{
				e.printStackTrace();
			}
			// Calendar continuativo
			Calendar today = Calendar.getInstance();
			// Calendar data scheda
			Calendar cal1 = Calendar.getInstance();
			if (d1 != null)
			{
				cal1.setTime(d1);
			}

			// giorni trascorsi dalla data di inizio scheda
			long days = ((today.getTimeInMillis() - cal1.getTimeInMillis()) / (1000 * 60 * 60 * 24 * 1));
			Long nDurata = settings.getLong("nDurata", 0);
			// The +1 includes the last day. With nDurata 5, days 0 to 5 are phase 1 and the weight
			// check starts on day 6.
			nDurata = nDurata + 1;
			// se i giorni della prima fase non sono finiti
			if (days < nDurata)
			{
				updateFase("1", "-");
			} else
			// prima fase terminata: verifica se il peso obiettivo
			// è stato raggiunto o meno
			{
				String PO = settings.getString("PesoObiettivo", "-");
				String PA = settings.getString("PesoAttuale", "-");
				String fase = settings.getString("Fase", "-");
				// peso attuale non ancora segnato
				if (PA.equals("-"))
				{
					updateFase("2", "-");
				} else
				// il peso attuale è stato segnato
				{
					float fPA = Float.valueOf(PA);
					float fPO = Float.valueOf(PO);
					// fase 1 finita e fase 2, 3 o 4 non ancora salvata ("0", "-" o "1")
					boolean fase1 = !fase.equals("2") && !fase.equals("3") && !fase.equals("4");
					// se il peso attuale è superiore al peso obiettivo e la
					// fase è la fase 1
					if ((fPA > fPO) & fase1)
					{
						updateFase("2", "-");
					} else if ((fPA > fPO) & (fase.equals("2")))
					{
						// il peso non è sceso ancora, resta fase = 2
					} else if (fase.equals("2") || fase1)
					// FASE CROCIERA (o fase 1 finita col peso obiettivo già raggiunto)
					{
						// passa alla fase 3 a partire da oggi
						SimpleDateFormat sdf = new SimpleDateFormat(formatoData);
						Date date = new Date();
						updateFase("3", sdf.format(date));
						// avvisa di aver raggiunto il peso obiettivo
						String complimenti = (String) getResources().getText(R.string.complimenti);
						Toast.makeText(this, complimenti, Toast.LENGTH_LONG).show();
					} else if (fase.equals("3") && fPA > fPO)
					{
						// l'utente è tornato sopra il peso obiettivo
						updateFase("2", "-");
					} else // CONSOLIDAMENTO
					{
						String dataFase3 = settings.getString("dataFase3", "-");
						Date dFase3 = null;
						try
						{
							dFase3 = formatter.parse(dataFase3);
						} catch (ParseException e)
						{
							e.printStackTrace();
						}
						// data di inizio della fase 3
						Calendar calFase3 = Calendar.getInstance();
						if (dFase3 != null)
						{
							calFase3.setTime(dFase3);
						}
						String PI = settings.getString("PesoIniziale", "-");
						cal1.add(Calendar.DAY_OF_MONTH, nDurata.intValue());
						// Example: PA 72.5 and PO 70 give 2.5 × 7 = 17.5, which rounds to 18 days.
						int durataCrociera = Math.round((Float.valueOf(PA) - Float.valueOf(PO)) * 7);
						cal1.add(Calendar.DAY_OF_MONTH, durataCrociera);
						// calcola la durata del consolidamento in giorni
						int durataConsolidamento = Math.round((Float.valueOf(PI) - Float.valueOf(PO)) * 10);
						cal1.add(Calendar.DAY_OF_MONTH, durataConsolidamento);
						// Days since phase 3 began, truncated the same way as days.
						long days1 = ((today.getTimeInMillis() - calFase3.getTimeInMillis()) / (1000 * 60 * 60 * 24 * 1));
	
						if (days1 > durataConsolidamento)
						{
							// passa alla fase 4 a partire da oggi
							SimpleDateFormat sdf = new SimpleDateFormat(formatoData);
							Date date = new Date();
							updateFase("4", sdf.format(date));
						} else
						{
							//si trova ancora nella fase di consolidamento
							updateFase("3", dataFase3);
						}
					}
				}
			}
		}
	}

	/*
	 * valorizza la sharedpreference per indicare la fase attuale
	 */
	public void updateFase(String fase, String data)
	{
		SharedPreferences settings = getSharedPreferences("DietaDukan", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		String formatoData = (String) getResources().getText(R.string.formatoData);
		editor.putString("Fase", fase);
		// Going back to phase 2 clears every phase-3/4 date, so a later phase 3 starts a fresh
		// schedule.
		if (fase.equals("2"))
		{
			editor.putString("dataFase3", "-");
			editor.putString("dataFase3-2", "-");
			editor.putString("dataFase4", "-");
		}
		if (fase.equals("3"))
		{
			// The date must be in the formatoData pattern, because it is parsed with that same
			// pattern just below.
			editor.putString("dataFase3", data);
			SimpleDateFormat formatter = new SimpleDateFormat(formatoData);
			Date d1 = null;
			try
			{
				d1 = formatter.parse(data);
			} catch (ParseException e)
			{
				e.printStackTrace();
			}
			// Calendar data scheda
			Calendar cal1 = Calendar.getInstance();
			cal1.setTime(d1);
			String PI = settings.getString("PesoIniziale", "-");
			String PO = settings.getString("PesoObiettivo", "-");
			float diffPeso = Float.valueOf(PI) - Float.valueOf(PO);
			// calcola la durata del consolidamento in giorni
			diffPeso = diffPeso * 5;
			int durataConsolidamento = Math.round(diffPeso);
			cal1.add(Calendar.DAY_OF_MONTH, durataConsolidamento);
			// salva la data di fine del primo periodo
			editor.putString("dataFase3-2", formatter.format(cal1.getTimeInMillis()));
			cal1.add(Calendar.DAY_OF_MONTH, durataConsolidamento);
			// salva la data di inizio della fase 4
			editor.putString("dataFase4", formatter.format(cal1.getTimeInMillis()));

		}
		// commit writes synchronously, so anything that reads the preferences afterwards sees the
		// new phase.
		editor.commit();
		aggiornaImgFasi(fase);
	}

	/*
	 * imposta l'immagine della fase nella quale ci troviamo
	 */
	public void aggiornaImgFasi(String fase)
	{
		int[] immagini = { R.drawable.fase0, R.drawable.fase1, R.drawable.fase2, R.drawable.fase3, R.drawable.fase4 };
		((ImageView) findViewById(R.id.imgFase)).setImageResource(immagini[Integer.valueOf(fase)]);
	}

	/*
	 * carica i dati della scheda nella schermata
	 */
	public void updateScheda()
	{
		// la fase segue le date e i pesi
		aggiornaFase();
		// ottieni le SharedPreferences della scheda
		SharedPreferences settings = getSharedPreferences("DietaDukan", MODE_PRIVATE);
		String kg = varie.getKg(this);
		TextView tvPI = (TextView) findViewById(R.id.tvPI);
		String PI = settings.getString("PesoIniziale", "-");
		tvPI.setText(PI + " " + kg);

		TextView tvPO = (TextView) findViewById(R.id.tvPO);
		String PO = settings.getString("PesoObiettivo", "-");
		tvPO.setText(PO + " " + kg);

		TextView tvPA = (TextView) findViewById(R.id.tvPA);
		String PA = settings.getString("PesoAttuale", "-");
		String peso_attuale = (String) getResources().getText(R.string.peso_attuale_2);
		tvPA.setText(PA + " " + kg);

		// The bar shows the share of the planned loss already lost, from 0 to 100.
		ProgressBar pbPeso = (ProgressBar) findViewById(R.id.pbPeso);
		float fPI = 0;
		float fPO = 0;
		float fPA = 0;
		if (!PI.equals("-"))
		{
			fPI = Float.valueOf(PI);
		}
		if (!PO.equals("-"))
		{
			fPO = Float.valueOf(PO);
		}
		if (!PA.equals("-"))
		{
			fPA = Float.valueOf(PA);
		} else
		{
			// With no current weight, the starting weight is used, so progress is 0.
			fPA = fPI;
		}

		int progresso = 0;
		// At or above the starting weight the bar shows 0. Below the target it shows 100.
		if (fPA > fPI)
		{
			progresso = 0;
		} else if (fPA < fPO)
		{
			progresso = 100;
		} else
		{
			float tot = fPI - fPO;
			float attuale = fPI - fPA;
			// Example: PI 90, PO 70 and PA 80 give 10 × 100 / 20 = 50. The cast truncates, so 33.3
			// becomes 33. With nothing configured all three are 0. 0 × 100 / 0 is NaN, and the int
			// cast turns it into 0.
			float posizione = attuale * 100 / tot;
			progresso = (int) posizione;
		}

		pbPeso.setProgress(progresso);
	}

	public void resetScheda()
	{
		// azzera var Sharedpref e banca dati
		SharedPreferences settings = getSharedPreferences("DietaDukan", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();

		// Every key is set back to "-" (nDurata to 0), the markers the readers treat as empty.
		editor.putString("PesoIniziale", "-");
		editor.putString("PesoObiettivo", "-");
		editor.putString("PesoAttuale", "-");
		editor.putLong("nDurata", 0);
		editor.putString("Durata", "-");
		editor.putString("Data", "-");
		editor.putString("PesoMax", "-");
		editor.putString("DataPesoMax", "-");
		editor.putString("PesoMin", "-");
		editor.putString("DataPesoMin", "-");
		editor.putString("Fase", "-");
		editor.putString("dataFase3", "-");
		editor.putString("dataFase3-2", "-");
		editor.putString("dataFase4", "-");
		editor.commit();

		DBPeso dbHelper = new DBPeso(this);
		dbHelper.open();
		// The weight log is deleted too, so the lowest weight read in aggiornaFase starts over.
		dbHelper.deleteAll();
		dbHelper.close();
	}

	@Override
	public void onClick(View v)
	{

		switch (v.getId())
		{
		case R.id.imageButton1:
			Intent trofei_intent = new Intent(this, trofei.class);
			startActivity(trofei_intent);
			break;
		case R.id.imageButton2:
			Intent stat_intent = new Intent(this, stat_dieta.class);
			startActivity(stat_intent);
			break;
		case R.id.imageButton3:
			Intent grafico_intent = new Intent(this, graph.class);
			startActivity(grafico_intent);
			break;
		}
	}
}
