/*
 * Shows the recipes of one course in a list, first from the local database and then, when online,
 * from an XML feed of recipes newer than the highest stored id, which are appended to the same
 * list. Tapping a row copies the recipe and its ingredients into shared preferences under fixed
 * keys and starts the Ricetta screen. If the recipe is not stored, its detail is downloaded first.
 * The shared list, adapter, idmax, portata and dbHelper fields tie these steps together, and
 * caricaRicetteDB must run before verificaNuoveRicette because it sets idmax and creates dbHelper.
 * In the FREE build a banner and a native ad row sit above the list.
 */
package com.quanotra.ricetteveganefree;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class lista extends Activity {
	public String[] IDRicette;
	public String[] values;
	ListView listView;
	List list ;
	CustomAdapterRigaRicetta adapter;
	private DBRicette dbHelper;
	Cursor c;
	int idmax;
	LinearLayout layout;
	int portata;
	private AdView adView;
	View rView;
	private NativeAd nativeAd;
	String titleForAd;
	String textForAdBody;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lista);
		Intent intent = getIntent();
		// The incoming course is shifted up by one and kept that way for all database and feed
		// queries. apriRicetta subtracts one before starting Ricetta, so an extra of 2 becomes
		// portata 3 here and Ricetta again receives 2.
		portata = intent.getExtras().getInt("Portata");
		portata = portata+1;
		listView = new ListView(this);
		listView.setDividerHeight(0);
		listView.setPadding(5, 5, 5, 5);
		layout = (LinearLayout) findViewById(R.id.linearLayout1);
		list = new LinkedList();

		adapter = new CustomAdapterRigaRicetta(this,R.layout.riga_ricetta,list);
		
		// The ad views are set up only when the app_ver string is FREE. The native ad row reuses
		// the recipe row layout, starts with empty texts, and is added before the list so it
		// appears above it.
		if(getString(R.string.app_ver).equals("FREE")){
			adView = (AdView)this.findViewById(R.id.adView);
		    adView.setVisibility(View.VISIBLE);
		    AdRequest adRequest = new AdRequest.Builder().build();
		    adView.loadAd(adRequest);
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rView = inflater.inflate(R.layout.riga_ricetta, null);
			setAdv("","");
		    layout.addView(rView);
			showNativeAd();
		    }
		layout.addView(listView);

		// attività facoltativa, dà il fume supporto indietro
		ActionBar actionbar = getActionBar();
        actionbar.setDisplayShowHomeEnabled(true);
        actionbar.setDisplayHomeAsUpEnabled(true);
		
		// Questo Deve verificare Se ci sono ricette nuove da scaricare
		// Du deve ultima ricetta Ricevuta che l'app conserva in locale
		// Quindi Carica il DB e recupera Lastnew
		
		caricaRicetteDB();
		// Qui Controlla se esistono nuove ricette
		if (varie.isOnline(this)){
			// The download task reads idmax, so it must run after caricaRicetteDB has filled it.
			verificaNuoveRicette();
		}
    }
	/**
	 * The listener fills the ad row only for the ad object held in nativeAd. The body text joins
	 * the ad body, social context and call to action on separate lines. registerViewForInteraction
	 * makes the row respond as the ad. Load errors and clicks are ignored.
	 */
	private void showNativeAd(){
		nativeAd = new NativeAd(this, "YOUR_PLACEMENT_ID");
		nativeAd.setAdListener(new AdListener() {
		    public void onError(Ad ad, AdError error) {
		        // Ad error callback
		    }
		 
		    public void onAdLoaded(Ad ad) {
		        // Ad loaded callback
		        if (ad == nativeAd){
		        	titleForAd = nativeAd.getAdTitle();
		         textForAdBody = nativeAd.getAdBody() + "\n" +
		        		 		nativeAd.getAdSocialContext() + "\n" +
		        		 		nativeAd.getAdCallToAction();
		         setAdv(titleForAd, textForAdBody);
		         nativeAd.registerViewForInteraction(rView);
		        }
		    }
		 
		    public void onAdClicked(Ad ad) {
		        // Ad clicked callback
		    }
		});
		nativeAd.loadAd();
	}
	/**
	 * Writes into the inflated ad row's title and label views. rView exists only in the FREE path,
	 * so this must not be called otherwise.
	 */
	private void setAdv(String titolo,String testo){
		TextView tvTitolo = (TextView)rView.findViewById(R.id.tvTitolo);
	    TextView tvTesto = (TextView)rView.findViewById(R.id.tvSegnalatoLabel);
	    tvTitolo.setText(titolo);
	    tvTesto.setText(testo);
	    
	}
	/**
	 * The task receives idmax as a string, so only recipes above the highest locally stored id are
	 * requested.
	 */
	private void verificaNuoveRicette(){
		ChiamataHttp task = new ChiamataHttp();
		task.execute(String.valueOf(idmax));
	}
	
	/**
	 * Opens the database, reads the current course's recipes and the highest id, and adds one
	 * riga_ricetta per row to the shared list. The adapter and click listener are attached here
	 * only when the cursor has at least one row; otherwise the download task attaches them later.
	 * The local IDRicette array hides the field of the same name, so the field is not filled here.
	 */
	private void caricaRicetteDB(){
		// carica le ricette dal DB
		dbHelper = new DBRicette(this);
		dbHelper.open();
		Log.d("Portata","portata: "+portata);
		c = dbHelper.getAllRicette(portata); // Mi restituisce le Ricette del DB
		idmax = dbHelper.getIDMax();
		int nRicette,i;
		if (c != null) {
			if (c.moveToFirst()) {
				// Mi conto quante ricette ci sono
				nRicette = c.getCount();
				String IDRicette[] = new String[nRicette];
				i=0;
	    		do {
	    			// Provo con listView Invece che con l'ArrayList
	    			String nome = c.getString(c.getColumnIndex("nome"));
	    			IDRicette[i] = c.getString(c.getColumnIndex("_id"));	
	    			String foto = c.getString(c.getColumnIndex("foto"));
	    			String segnalato = c.getString(c.getColumnIndex("segnalato"));
	    			Log.d("ID",IDRicette[i]);
	    			// The _id text is parsed back to an int to serve as the row's id, which the
	    			// click listener later passes to apriRicetta.
	    			list.add(new riga_ricetta(nome,segnalato,foto,Integer.valueOf(IDRicette[i])));
	    			i++;
	    			
	    		} while (c.moveToNext());
	    		listView.setAdapter(adapter);
	    		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent,
							View view, int position, long id) {
						riga_ricetta riga = (riga_ricetta)parent.getItemAtPosition(position);
						int IDRicetta = riga.getId();
						apriRicetta(IDRicetta);
					}
				});

			}
		}
		c.close();
		dbHelper.close();
	}
	/**
	 * When the recipe row exists, its fields go into the "RicetteSiciliane" preferences and the
	 * long execution text is written through varie.WriteRicetta. Otherwise the recipe is fetched
	 * from the server by ChiamataHttpRicetta.
	 */
	void apriRicetta(int IDRicetta) { // APRO LA RICETTA
		DBRicette dbHelper = new DBRicette(this);
		dbHelper.open();
		Cursor mCursor = dbHelper.getRicetta(IDRicetta);
		Cursor mCursorAlimenti = dbHelper.getAllAlimenti(IDRicetta);
		if (mCursor != null) {
			mCursor.moveToFirst();
			if (!mCursor.isAfterLast()) {
				// Aggiorno l'IDMAX
				idmax = mCursor.getInt(mCursor.getColumnIndex("_id"));
				
				// Gli passo le informazioni della ricetta tramite SharedPreferences
				SharedPreferences settings = getSharedPreferences("RicetteSiciliane", MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putString("ID", String.valueOf(mCursor.getInt(mCursor.getColumnIndex("_id"))));
				editor.putString("NOME", mCursor.getString(mCursor.getColumnIndex("nome")));
				editor.putString("FOTO", mCursor.getString(mCursor.getColumnIndex("foto")));
				editor.putString("DIFFICOLTA", mCursor.getString(mCursor.getColumnIndex("difficolta")));
				editor.putString("DOSI", mCursor.getString(mCursor.getColumnIndex("dosi")));
				editor.putString("PREPARAZIONE", mCursor.getString(mCursor.getColumnIndex("preparazione")));
				varie.WriteRicetta(this, mCursor.getString(mCursor.getColumnIndex("esecuzione")));
				int k=0;				
				if(mCursorAlimenti != null) {
					mCursorAlimenti.moveToFirst();
					// On an empty ingredient cursor, moveToFirst leaves it after the last row, so
					// the isAfterLast check keeps k at 0. Three rows yield keys INGR0 to INGR2 and
					// QTA0 to QTA2, with nINGREDIENTI set to 3.
					do{
						if (!mCursorAlimenti.isAfterLast()) {
						editor.putString("INGR"+k, mCursorAlimenti.getString(mCursorAlimenti.getColumnIndex("elemento")));
						editor.putString("QTA"+k, mCursorAlimenti.getString(mCursorAlimenti.getColumnIndex("quantita")));
						k++;
						}
					}while (mCursorAlimenti.moveToNext());

				}
				
				editor.putLong("nINGREDIENTI", k);
		        // commit is synchronous, so the values are saved before Ricetta starts and reads
		        // them.
		        editor.commit();
				// Qui parte la nuova Activity LA RICETTA vera e propria
		        Intent intent_ricetta = new Intent(this, Ricetta.class);
		        intent_ricetta.putExtra("ID", IDRicetta);
		        intent_ricetta.putExtra("Portata", portata-1);
				startActivity(intent_ricetta);
					
				
			}
			else // not stored, as the recipe of the day: read it from the server
				new ChiamataHttpRicetta().execute(String.valueOf(IDRicetta));
		}
		mCursor.close();
		mCursorAlimenti.close();
		dbHelper.close();
		
	}
	
    @Override
    public void onStart() {
    	super.onStart();
    	// Starting and stopping the tracker in onStart and onStop marks when this screen is
    	// visible for analytics.
    	EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    public void onStop() {
    	super.onStop();
    	EasyTracker.getInstance(this).activityStop(this);
    }
	@Override
	public void onDestroy() {
	  // adView stays null outside the FREE build, hence the guard.
	  if (adView != null)
	    adView.destroy();
	  super.onDestroy();
	}
	@Override
	public void onResume(){
		super.onResume();
		
	}
	/**
	 * Downloads and parses the feed off the main thread. onPostExecute then runs on the UI thread,
	 * where it can touch the views and the shared list. Its own idmax field hides the activity's
	 * field.
	 */
	private class ChiamataHttp extends AsyncTask<String, Void, Document> {
		String idmax;
		@Override
		protected Document doInBackground(String... parametri) {
			idmax = parametri[0];
			String strXML = XMLUtil.getRicetteNuoveXML(idmax, portata);
			return XMLUtil.XMLfromString(strXML);
			
		}
		@SuppressWarnings("null")
		@Override		
		protected void onPostExecute(Document doc) {
			int i;
			NodeList ricette,ingredienti;
			ricette = doc.getElementsByTagName("RICETTA");
			ingredienti = doc.getElementsByTagName("INGREDIENTI");
			
			ProgressBar pbi = (ProgressBar)findViewById(R.id.progressBar1);
			pbi.setVisibility(View.GONE);
				// With at least one recipe, it reopens the helper closed by caricaRicetteDB,
				// stores each recipe, and shows a horizontal progress dialog that advances once
				// per element.
				if (ricette.getLength()!=0){
					int nRicette = ricette.getLength();
					IDRicette = new String[nRicette];
					values = new String[nRicette];
					dbHelper.open();
					ProgressDialog pb = new ProgressDialog(lista.this);
					pb.setMessage(getString(R.string.nuove_ricette));
					pb.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			    	pb.setProgress(0);
			    	pb.setMax(nRicette);
			    	pb.show();
					for(i=0;i<nRicette;i++)
					{
						// NOVITA': quiun dialog che bisogna caricare le Ricette, mi conto quante sono;
						
						Element a = (Element) ricette.item(i);
						String ID = getTextNode(a,"ID");
						String nome = getTextNode(a,"NOME");
						String difficolta = getTextNode(a,"DIFFICOLTA");
						String dosi = getTextNode(a,"DOSI");
						String preparazione = getTextNode(a,"PREPARAZIONE");
						String segnalato = getTextNode(a,"SEGNALATO");
						String foto = getTextNode(a,"FOTO");
						String id_portata = getTextNode(a,"PORTATA");
						String esecuzione = getTextNode(a,"ESECUZIONE");
						IDRicette[i] = ID;
						values[i] = nome;
						// Only the second character of the course value is kept. For example,
						// "a3b" becomes "3", which is then compared with portata as an integer.
						id_portata=id_portata.substring(1,2);
	
						// getTextNode returns "-" for an empty NOME, so such entries are neither
						// stored nor listed.
						if (!nome.equals("-")){
							// When portata is 5, nothing is written to the database and every
							// downloaded recipe is listed whatever its course. Otherwise only
							// recipes matching the course are listed.
							if (portata!=5)
								dbHelper.insertRicetta(Integer.valueOf(ID),nome,id_portata,difficolta,dosi,preparazione,foto,segnalato,esecuzione);
							if ((portata == Integer.valueOf(id_portata)) | (portata == 5)) 
								list.add(new riga_ricetta(nome,segnalato,foto,Integer.valueOf(ID)));
							}
						pb.setProgress(i+1);
					}
					pb.dismiss();
					// Inserisci nel DB
					
					int nIngredienti = ingredienti.getLength();
					// The same dialog is reused for the ingredient phase, so its message, progress
					// and maximum are reset before it is shown again.
					pb.setMessage(getString(R.string.nuovi_ingredienti));
			    	pb.setProgress(0);
			    	pb.setMax(nIngredienti);
					pb.show();
					for(i=0;i<nIngredienti;i++)
					{
						Element a = (Element) ingredienti.item(i);
						String ID = getTextNode(a,"IDRICETTA");
						String elemento = getTextNode(a,"ELEMENTO");
						String quantita = getTextNode(a,"QUANTITA");
						// As with recipes, ingredients are saved only when portata is not 5.
						if (portata!=5)
							dbHelper.insertIngrediente(Integer.valueOf(ID),elemento,quantita);
						pb.setProgress(i+1);
						}
					pb.dismiss();
					dbHelper.close();
					}
				else{
					String text =(String) getResources().getText(R.string.errore_connessione);
				}
				try{
					// The adapter is attached again after the download, so rows appended to the
					// list are displayed. A NullPointerException here leads to a connection-error
					// toast and a return to the main menu.
					listView.setAdapter(adapter);
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							riga_ricetta riga = (riga_ricetta)parent.getItemAtPosition(position);
							int IDRicetta = riga.getId();
							apriRicetta(IDRicetta);
						}
					});
				}
				catch (NullPointerException e){
					Toast.makeText(lista.this, getResources().getText(R.string.errore_connessione), Toast.LENGTH_LONG).show();
					Intent intent = new Intent(lista.this, menu.class);
			        startActivity(intent);
				}
			}
		
	}
	/**
	 * Used when a tapped recipe is not in the database. It downloads that recipe's detail and
	 * hands it to Ricetta through the same preference keys, but stores only ingredient names, not
	 * QTA quantities.
	 */
	private class ChiamataHttpRicetta extends AsyncTask<String, Void, Document> {
		@Override
		protected Document doInBackground(String... testo) {
			String idRicetta = testo[0];
			String strXML = XMLUtil.getXMLDettaglio(idRicetta);
			return XMLUtil.XMLfromString(strXML);
		}
		@Override
		protected void onPostExecute(Document doc) {
			// A null document, meaning nothing could be parsed, ends with a connection-error
			// toast.
			if (doc == null)
				Toast.makeText(lista.this, R.string.errore_connessione, Toast.LENGTH_LONG).show();
			else {
				NodeList ricetta,ingredienti;
				ricetta = doc.getElementsByTagName("OUTPUT");
				ingredienti = doc.getElementsByTagName("INGREDIENTI");
				String ID;
				if (ricetta.getLength()!=0){
						Element a = (Element) ricetta.item(0);
						ID = getTextNode(a,"ID");
						String foto = getTextNode(a,"FOTO");
						String nomeRicetta = getTextNode(a,"NOME");
						String esecuzione = getTextNode(a,"ESECUZIONE");
						SharedPreferences settings = getSharedPreferences("RicetteSiciliane", MODE_PRIVATE);
		                SharedPreferences.Editor editor = settings.edit();
						// prima compongo un po' di cose
						editor.putString("NOME",nomeRicetta);
						editor.putString("FOTO", foto);
						varie.WriteRicetta(lista.this, esecuzione);
						int nIngredienti = ingredienti.getLength();
						for (int k=0;k<ingredienti.getLength();k++)
						{
							Element e = (Element) ingredienti.item(k);
							String txtIngrediente = getTextNode(e,"ELEMENTO");
							editor.putString("INGR"+k, txtIngrediente);	
						}
						editor.putLong("nINGREDIENTI", nIngredienti);
		                editor.commit();
		                Intent intent_ricetta = new Intent(lista.this, Ricetta.class);
		                // The ID extra is passed here as the String read from XML, while
		                // apriRicetta passes an int, and no Portata extra is added.
		                intent_ricetta.putExtra("ID", ID);
		                
		                //^^^^^^Qui bisogna fare qualcosa per impedire di ricaricare tutti i dati
						startActivity(intent_ricetta);
				}
				else{
					Toast.makeText(lista.this, R.string.errore_connessione, Toast.LENGTH_LONG).show();
				}
				}
				
		}
	}
    /**
     * Returns the text of the first child of the first element with the given tag. It falls back
     * to "-" when that element has no child node. The tag itself must be present, because the
     * catch covers only the missing child.
     */
    private String getTextNode(Element elem,String chiave) {
        Node n = elem.getElementsByTagName(chiave).item(0);
        Node nd = n.getFirstChild();
       
        String risposta="-";
        try{
        risposta = nd.getNodeValue();
        }
        catch (NullPointerException e){}      
        return risposta;
    }
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater mMenuInflater = getMenuInflater();
		// No menu is inflated for the SAMSUNG market string. Otherwise the FREE or paid menu is
		// chosen by app_ver, and true is returned in every case.
		if(!getString(R.string.app_market).equals("SAMSUNG")){
			if(getString(R.string.app_ver).equals("FREE"))
				mMenuInflater.inflate(R.menu.menu_base, menu);
			else
				mMenuInflater.inflate(R.menu.menu_base_pay, menu);
		}
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id){
		// Home goes to the menu screen, while the votaci and adv items open dialogs built by
		// varie. Every item, handled or not, is reported as consumed.
		case android.R.id.home: Intent home_intent =
        new Intent(lista.this, menu.class);
			startActivity(home_intent);
			break;
		case R.id.votaci: Dialog dialog = new Dialog(lista.this);
		varie.creaDialogVotaci(dialog, this);
			break;
		case R.id.adv: Dialog dialog_adv = new Dialog(lista.this);
		varie.creaDialogAdv(dialog_adv, this);
			break;
		}
		return true;	
	}
	@Override
	public void onBackPressed() {
        // Back opens menu_portata, returning to the existing one if it is below this screen.
        Intent home_intent =new Intent(lista.this, menu_portata.class);
        home_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(home_intent);

    }

}
