/*
 * Shows a themed list of recipes. The starting intent's integer extra "ID" picks one of seven
 * themes: its localized label titles the screen, and its fixed uppercase key is passed to a
 * background task that fetches and parses that theme's XML. When parsing ends, each RICETTA
 * element adds a row (name plus a category derived from its content) to catList, and its IDR goes
 * into IDRicette at the same index. Tapping row N starts a second task with IDRicette[N]. That
 * task stores the recipe in shared preferences and an internal file, then opens the Ricetta
 * screen. Ads are requested only when app_ver is "FREE".
 */
package com.quanotra.ricetteveganefree;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class listaSpeciali extends Activity  {

	public String[] values;
	/**
	 * Recipe ids in list order; a clicked row's position indexes this array, so it must stay
	 * aligned with the rows added to catList.
	 */
	public String[] IDRicette;
	LinearLayout layout;
	ListView listView;
	private AdView adView;
	/**
	 * Rows accumulated by onPostExecute and later converted into the adapter's data maps.
	 */
	ArrayList<RigaMenu> catList = new ArrayList<RigaMenu>();


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_lista);
		// The list is built in code and appended to linearLayout1 only after the optional ad
		// setup.
		listView = new ListView(this);
		layout = (LinearLayout) findViewById(R.id.linearLayout1);
		
		String app_ver = getString(R.string.app_ver);
		if (app_ver.equals("FREE")) {
			adView = (AdView) findViewById(R.id.adView);
	        adView.setVisibility(AdView.VISIBLE);
	        AdRequest adRequest = new AdRequest.Builder().build();
	        adView.loadAd(adRequest);
		}
		
		layout.addView(listView);
		// menu and menu_it are parallel arrays indexed by the same ID. For example, ID 2 titles
		// the screen with the localized roma label and requests "ROMA"; an ID outside 0..6 throws
		// ArrayIndexOutOfBoundsException.
		String[] menu = new String[]{
				(String)getResources().getText(R.string.tofu),
				(String)getResources().getText(R.string.dukan),
				(String)getResources().getText(R.string.roma),
				(String)getResources().getText(R.string.sicilia),
				(String)getResources().getText(R.string.sfizioso),
				(String)getResources().getText(R.string.semplice),
				(String)getResources().getText(R.string.bambini)
			};
		String[] menu_it = new String[]{
				"TOFU",
				"DUKAN",
				"ROMA",
				"SICILIA",
				"SFIZIOSO",
				"SEMPLICE",
				"BAMBINI"
			};
		Intent intent = getIntent();
        // The intent must carry extras; Bundle.getInt returns 0 when "ID" is absent, which selects
        // the first theme (tofu).
        int ID = intent.getExtras().getInt("ID");
		
		TextView titolo = (TextView) findViewById(R.id.textView1);
		titolo.setText("Menu " + menu[ID]);
		
		// Network and parsing run off the UI thread; the list is filled in the task's
		// onPostExecute.
		ChiamataHttp task = new ChiamataHttp();
        task.execute(new String[] {menu_it[ID]});

		ActionBar actionbar = getActionBar();
		actionbar.setDisplayShowHomeEnabled(true);
	    actionbar.setDisplayHomeAsUpEnabled(true);
	}	
    
	public void onStart() {
	    super.onStart();
	    EasyTracker.getInstance(this).activityStart(this);
	    }
	 
    public void onStop() {
	    super.onStop();
	    EasyTracker.getInstance(this).activityStop(this);
	    }
    
    @Override
    public void onDestroy() {
        if (adView != null) {
          adView.destroy();
        }
        super.onDestroy();
    }
    @Override
    public void onResume() {
      super.onResume();
     
    }
    

    /**
     * Returns the value of the first child of the first descendant named chiave, e.g. the text
     * inside <NOME>. The tag must exist and contain a node, otherwise a NullPointerException is
     * thrown.
     */
    private String getTextNode(Element elem, String chiave) {
        Node n = elem.getElementsByTagName(chiave).item(0);
        Node nd = n.getFirstChild();
        return nd.getNodeValue();
    }
    /**
     * Replaces the private internal file "ricetta.txt" with data; errors are printed and not
     * propagated, so callers continue even if the write failed.
     */
    public void WriteRicetta(Context context,String data) {
        FileOutputStream fOut = null;
        OutputStreamWriter osw = null;

        try{
              fOut = openFileOutput("ricetta.txt",Context.MODE_PRIVATE);
              osw  = new OutputStreamWriter(fOut);
             osw.write(data);
            osw.flush();
        }catch(Exception e){
              e.printStackTrace();
        }finally{
              try{
                   if (osw != null)
                	   osw.close();
                   if (fOut != null)
                	   fOut.close();
              }catch(IOException e){
                   e.printStackTrace();
              }
        }
 }
    @Override
  	public boolean onCreateOptionsMenu(Menu menu) {
  	    MenuInflater mMenuInflater = getMenuInflater();
  	    String app_market = getString(R.string.app_market);
  		// On the SAMSUNG market nothing is inflated, yet true is returned, so the menu is shown
  		// empty.
  		if (!app_market.equals("SAMSUNG")) {
  	    String app_ver = getString(R.string.app_ver);
  		if (app_ver.equals("FREE")) {
  	    	mMenuInflater.inflate(R.menu.menu_base,menu);
  	    	}
  	    else {
  	    	mMenuInflater.inflate(R.menu.menu_base_pay,menu);
  	    	}
  		}
  	    return true;
  	}

  	 @Override
  	public boolean onOptionsItemSelected(MenuItem item) {
  	    int id = item.getItemId();
  	    switch(id) {
  	       case R.id.votaci:
  	    	   Dialog dialog = new Dialog(this);
 			  varie.creaDialogVotaci(dialog,this);
 			  break;
  	       case R.id.adv:
  	    	   Dialog dialog_adv = new Dialog(this);
 			  varie.creaDialogAdv(dialog_adv,this);
 			  break;
  	       case android.R.id.home:
  	            // app icon in action bar clicked; go home
  	    	   	Intent home_intent = new Intent(this, menu.class);
  	            startActivity(home_intent);
  	            break;
  	    }
		return true;
  	 }

    /**
     * Takes the theme key as its single parameter and returns the parsed document, or whatever
     * XMLfromString yields for a failed download.
     */
    private class ChiamataHttp extends AsyncTask<String, Void, Document> {
    	String categoria;
    	@Override
        protected Document doInBackground(String... parametri) {
    		this.categoria=parametri[0];
            String strXML = XMLUtil.getMenuXML(this.categoria);
    		return XMLUtil.XMLfromString(strXML);
            }

        //Al termine del parsing, i dati vengono utilizzati per riempire la Listview del menu 
        @Override
        protected void onPostExecute(Document doc) {
        		
        		//se non c'è risposta il doc sarà null
                NodeList ricette = doc != null ? doc.getElementsByTagName("RICETTA") : null;
                // Declared outside both loops because the adapter loop below reuses it.
                int i;
                // After this error toast the try block below still runs, binding an adapter over
                // whatever catList already holds.
                if (ricette == null || ricette.getLength() == 0)
                {
                	Toast.makeText(listaSpeciali.this,
                			R.string.errore_connessione,
                			Toast.LENGTH_LONG).show();
                }
                else {
                int nRicette = ricette.getLength();
                
                // Both arrays are sized to the recipe count, so indices 0..nRicette-1 match list
                // positions.
                IDRicette = new String[ nRicette ];
                values = new String[ nRicette ];
                
                for ( i=0; i<nRicette; i++)
                {
                    Element elem = (Element) ricette.item(i);
                    String ID = getTextNode(elem, "IDR");
                    String content = getTextNode(elem, "CONTENT");
                    String nome = getTextNode(elem, "NOME");
             	    	   
    	            	IDRicette[i] = ID;
    	            	// The category label is derived from the CONTENT text; this local hides
    	            	// the task's categoria field.
    	            	String categoria = varie.ricavaCategoria(listaSpeciali.this,content);
            	        RigaMenu cat = new RigaMenu(nome, categoria);
            	        catList.add(cat);
            	       // Inside the loop, so the progress bar is hidden as soon as at least one
            	       // recipe has been parsed.
            	       ProgressBar pb = (ProgressBar)findViewById(R.id.progressBar1);
           			   pb.setVisibility(View.GONE);
                }
            }
                try {
                	// SimpleAdapter needs one map per row; keys "nome" and "categoria" match
                	// entries in from.
                	ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();

            		for (i = 0; i < catList.size(); i++) {
            			RigaMenu p = catList.get(i);

            			HashMap<String, Object> catMap = new HashMap<String, Object>();
            			catMap.put("nome", p.getNome());
            			catMap.put("categoria", p.getCategoria());
     
            			data.add(catMap);
            		}

            		// from and to pair up by index; for example "nome" is shown in textView1 and
            		// "categoria" in txtCategoria.
            		String[] from = { "image", "nome", "categoria" };
            		// Ids of views in riga_menu
            		int[] to = { R.id.imgRiga, R.id.textView1, R.id.txtCategoria };

            		// Instantiating an adapter to store each items
            		// R.layout.riga_menu defines the layout of each item
            		SimpleAdapter adapter = new SimpleAdapter(listaSpeciali.this, data,
            				R.layout.riga_menu, from, to);

            		listView.setAdapter(adapter);

    	            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

    			               @Override
    			               public void onItemClick(AdapterView<?> parent, View view,
    			                       int position, long id) {
    	                        	ChiamataHttpRicetta task = new ChiamataHttpRicetta();
    	                            // Position maps directly to IDRicette because rows and ids
    	                            // were added in the same order.
    	                            task.execute(new String[] {IDRicette[position]});
    			               }
    	            		});
    	            	
                }catch (NullPointerException e){
                	// A NullPointerException during binding is reported with the same
                	// connection-error message.
                	Toast.makeText(listaSpeciali.this,
                			R.string.errore_connessione,
                			Toast.LENGTH_LONG).show();
                }

        }
        
    }
    /**
     * Takes a recipe id, downloads its detail XML and parses it; onPostExecute persists the recipe
     * and opens the Ricetta screen.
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
        		if (doc==null)
        		{
        			Toast.makeText(listaSpeciali.this,
                			R.string.errore_connessione,
                			Toast.LENGTH_LONG).show();
	            }
        		else {
        	
                // The recipe fields come from the first OUTPUT element; ingredients are collected
                // from every INGREDIENTI element in the whole document.
                NodeList ricetta = doc.getElementsByTagName("OUTPUT");
                NodeList ingredienti = doc.getElementsByTagName("INGREDIENTI");
                if (ricetta.getLength() != 0)
                	{
                Element elem = (Element) ricetta.item(0);
                String ID = getTextNode(elem, "ID");
                String foto = getTextNode(elem, "FOTO");
                String nomeRicetta = getTextNode(elem, "NOME");
                String esecuzione = getTextNode(elem, "ESECUZIONE");
                
                // Recipe name and photo go to the "RicetteSiciliane" preferences, while the long
                // execution text goes to the internal file.
                SharedPreferences settings =getSharedPreferences("RicetteSiciliane",MODE_PRIVATE);
    	        SharedPreferences.Editor editor = settings.edit();
    	        editor.putString("NOME", nomeRicetta);
    	        editor.putString("FOTO", foto);
    	        WriteRicetta(listaSpeciali.this,esecuzione);
    	        
    	        // With 3 ingredients the keys INGR0, INGR1 and INGR2 are written and nINGREDIENTI
    	        // is stored as the long 3.
    	        int nIngredienti = ingredienti.getLength();
    	                   	    	
	            for( int k=0; k<ingredienti.getLength() ; k++ )
	            {
	                Element e = (Element)ingredienti.item(k);
	                String txtIngrediente = getTextNode(e, "ELEMENTO");
	                editor.putString("INGR"+k, txtIngrediente);
	            }
	                
	            editor.putLong("nINGREDIENTI", nIngredienti);
	            // commit writes synchronously, so the values are saved before the Ricetta screen
	            // starts.
	            editor.commit();
	            
                Intent intent_ricetta = new Intent(listaSpeciali.this, Ricetta.class);
                // The id travels as a String extra, not an int.
                intent_ricetta.putExtra("ID", ID);
                startActivity(intent_ricetta);
                	}
                else {
                	Toast.makeText(listaSpeciali.this,
                			R.string.errore_connessione,
                			Toast.LENGTH_LONG).show();
                }
        }
            }
        
    }
}
