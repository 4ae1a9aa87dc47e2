/*
 * Shows a list of books fetched as XML in the background; tapping a row opens its URL in a
 * browser. When the device is online, onCreate builds the adapter over the shared list and starts
 * ChiamataHttp. Its doInBackground gets the XML string from XMLUtil and parses it. Its
 * onPostExecute, on the UI thread, turns each LIBRO element into a Risorsa, hides the spinner and
 * binds the list view. Analytics tracking is started and stopped with the activity's visible
 * lifetime.
 */
package com.quanotra.ricetteveganefree;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class shopping extends Activity
{
	public String[] values;
	private AdView adView;
	LinearLayout layout;
	ListView listView;
	CustomAdapterRisorse adapter;
	/**
	 * Rows for the adapter: the same list object is passed to the adapter in onCreate and is
	 * filled only later, in onPostExecute.
	 */
	List list = new LinkedList();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopping);
		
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
		
		TextView tvTitolo = (TextView) findViewById(R.id.textView1);
		//titolo della pagina
		tvTitolo.setText(R.string.shopping);
		// When offline, no adapter is built and no request is started.
		if (varie.isOnline(this))
		{
			//costruisci l'oggetto adapter
			adapter = new CustomAdapterRisorse(this, R.layout.riga_risorsa, list);
			//avvio chiamata in background
			ChiamataHttp task = new ChiamataHttp();
			task.execute(); 
		}
	

		// GESTIONE ACTIONBAR - Mostra il tasto home
		final ActionBar actionbar = getActionBar();
		actionbar.setDisplayShowHomeEnabled(true);
		// Abilita il tasto per tornare indietro
		actionbar.setDisplayHomeAsUpEnabled(true);

	}
	
	 /**
	  * Returns the text of the first child of the first descendant tagged chiave. An element that
	  * exists but has no children gives "": the null first child makes getNodeValue throw, and the
	  * catch keeps the empty default. For example, <SOTTOTITOLO/> yields "".
	  */
	 private String getTextNode(Element elem, String chiave)
	 {
	    	Node n = elem.getElementsByTagName(chiave).item(0);
	    	Node nd = n.getFirstChild();
	    	String valore = "";
	    	try
	    	{
	    		valore = nd.getNodeValue();
	    	}
	    	catch(NullPointerException e)
	    	{
	    		//nodo senza testo: resta la stringa vuota
	    	}
	    	return valore;   	
	 }

	/**
	 * No menu items are inflated, so the only action reachable from the action bar is the home
	 * button enabled in onCreate.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return true;
	}

	/**
	 * Every selection, in practice the home button, opens the menu activity.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		Intent home_intent = new Intent(this, menu.class);
		startActivity(home_intent);

		return true;
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// Pairs with activityStop in onStop, so tracking covers the time the screen is visible.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop()
	{
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
	
	/**
	 * Runs the network fetch and the XML parsing off the UI thread; the resulting Document is
	 * handled back on the UI thread in onPostExecute.
	 */
	private class ChiamataHttp extends AsyncTask<Void,Void,Document>
	{
		@Override
		protected Document doInBackground(Void... v)
		{
			String strXML = XMLUtil.getLibri();
			return XMLUtil.XMLfromString(strXML);
		}

		@Override
		protected void onPostExecute(Document doc)
		{
			NodeList libri = doc.getElementsByTagName("LIBRO");
			//nascondi spinner
			ProgressBar pb = (ProgressBar) findViewById(R.id.progressBar1);
			pb.setVisibility(View.GONE);
			
			// Finding no LIBRO elements counts as a connection failure: only the toast is shown,
			// and the list view is still bound below with an empty list.
			if (libri.getLength() == 0)
			{
				//dati assenti per problemi di connessione
				String avviso = (String) getResources().getText(R.string.errore_connessione);
				Toast.makeText(shopping.this, avviso, Toast.LENGTH_LONG).show();
			}
			else
			{
				
				int nLibri = libri.getLength();
				for (int i= 0; i < nLibri; i++)
				{
					// Reads each book field by field through getTextNode; a field with no text
					// becomes "", and the fifth Risorsa argument is left empty for every book.
					Element libro = (Element) libri.item(i);		
					String titolo = getTextNode(libro, "TITOLO");
					String sottotitolo = getTextNode(libro, "SOTTOTITOLO");
					String url = getTextNode(libro, "URL");
					String foto = getTextNode(libro, "FOTO");
					//aggiungi l'oggetto alla lista
					list.add(new Risorsa(titolo, sottotitolo, url, foto, ""));
				}
			}
			

			// Any NullPointerException while finding and wiring the list view is reported with the
			// same connection error toast.
			try
			{
				// prepara i dati per la listview
				ListView listView = (ListView) findViewById(R.id.catListView);
				listView.setAdapter(adapter);
				listView.setOnItemClickListener( new AdapterView.OnItemClickListener()
				{

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id)
					{
						// richiamo l'oggetto Risorsa
						Risorsa p = (Risorsa) listView.getItemAtPosition(position);

						// avvia il browser al link richiamato
						Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(p.getUrl()));
						// Opens the tapped Risorsa's URL with ACTION_VIEW, so the system picks an
						// app able to show it.
						startActivity(browser);

					}

				});
			} catch (NullPointerException e)
			{
				// mostra il messaggio di errore di connessione
				Toast.makeText(shopping.this, getResources().getText(R.string.errore_connessione), Toast.LENGTH_LONG).show();
			}
		}
	}
}
