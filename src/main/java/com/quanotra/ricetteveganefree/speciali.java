/*
 * Shows the title and text of one special occasion, picked by the "SPECIALE" value stored in the
 * "RicetteSiciliane" preferences, with a banner ad in the free build. The ad view is kept in a
 * field so that onDestroy can release it. The send button opens listaSpeciali with an ID extra of
 * 1.
 */
package com.quanotra.ricetteveganefree;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class speciali extends Activity implements View.OnClickListener
{
	/**
	 * Set only in the free build, so it stays null otherwise, which is why onDestroy checks it.
	 */
	private AdView adView;


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_speciale);
		

		String sVER = getString(R.string.app_ver);
		//solo nella versione free visualizza gli annunci
		if (sVER.equals("FREE"))
		{
			//AdView
			adView = (AdView) findViewById(R.id.adView);
			//rendi visibile l'adView
			adView.setVisibility(View.VISIBLE);
			//richiedi un nuovo annuncio
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}
		
		Button btn = (Button) findViewById(R.id.btnInvia);
		btn.setOnClickListener(this);
		
		//recupero il parametro specificato nelle SharedPref
		SharedPreferences settings = getSharedPreferences("RicetteSiciliane", MODE_PRIVATE);
		// "-" is the default when nothing is stored, and like any unknown key it falls through to
		// the last branch, which blanks both texts.
		String speciale = settings.getString("SPECIALE", "-");
		TextView titolo_speciale = (TextView) findViewById(R.id.textView1);
		TextView testo_speciale = (TextView) findViewById(R.id.textView7);
		// Each known key picks a matching pair of title and text resources; for example, "natale"
		// loads speciale_natale and testo_natale.
		if(speciale.equals("2nov"))
		{
			//scrivi 2 novembre
			titolo_speciale.setText(R.string.speciale_2novembre);
			testo_speciale.setText(R.string.testo_2novembre);
			
		}
		else if(speciale.equals("s_martino"))
		{
			//scrivi San Martino
			titolo_speciale.setText(R.string.speciale_sanmartino);
			testo_speciale.setText(R.string.testo_sanmartino);
		}
		else if(speciale.equals("s_lucia"))
		{
			//scrivi Santa Lucia
			titolo_speciale.setText(R.string.speciale_santalucia);
			testo_speciale.setText(R.string.testo_santalucia);
		}
		else if(speciale.equals("natale"))
		{
			//scrivi Natale
			titolo_speciale.setText(R.string.speciale_natale);
			testo_speciale.setText(R.string.testo_natale);
		}
		else if(speciale.equals("pasqua"))
		{
			//scrivi Pasqua
			titolo_speciale.setText(R.string.speciale_pasqua);
			testo_speciale.setText(R.string.testo_pasqua);
		}
		else
		{
			//cancella i testi
			titolo_speciale.setText("-");
			testo_speciale.setText("-");
		}
		
	}

	@Override
	public void onStart()
	{
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop()
	{
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
	
	@Override
	public void onDestroy() {
		// The null check covers builds where the ad view was never looked up.
		if (adView != null)
		{
			adView.destroy();
		}
		// The ad is destroyed before the superclass teardown runs.
		super.onDestroy();
	}


	
		// Apre la lista degli eventi speciali
		@Override
		public void onClick(View v)
		{
				// The clicked view is not checked, because btnInvia is the only view registered
				// with this listener.
				Intent lista_intent = new Intent(this, listaSpeciali.class);
				lista_intent.putExtra("ID", 1);
				startActivity(lista_intent);
		}

	
}
