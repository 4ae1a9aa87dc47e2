/*
 * Main home screen of the recipe app. In onCreate it loads a banner in the FREE build, schedules a
 * daily broadcast to NotificaRicetta and hides the extra button. In onStart it advances two launch
 * counters kept in the "RicetteSiciliane" preferences, and in onResume it builds the ten-row
 * category list, where each row position selects the screen to open. The options menu toggles the
 * AlertRicetta preference, opens dialogs through varie, or sends a suggestion through the inner
 * AsyncTask, which posts the email and text via XMLUtil and picks its toast by whether the reply
 * holds an OUTPUT element. Back asks for confirmation and then moves the task to the background
 * instead of finishing.
 */
package com.quanotra.ricetteveganefree;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.w3c.dom.NodeList;

public class menu extends Activity implements View.OnClickListener {
	ListView listView;
	/**
	 * Ceiling of the banner counter: the start that reads 30 writes 0 back, so the stored value
	 * cycles through 0 to 30.
	 */
	int N_MAX_BANNER=30;
	/**
	 * Launch count that opens the score screen; see onStart for the trace.
	 */
	int N_MAX_SCORE=100;
	/** The view to show the ad. */
	 private  AdView adView;
	 private InterstitialAd interstitial;
	 LinearLayout layout;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu);
		layout = (LinearLayout) findViewById(R.id.linearLayout1);
		if (getString(R.string.app_ver).equals("FREE")) {
		// Look up the AdView as a resource and load a request.
		adView = (AdView)this.findViewById(R.id.adView);
		adView.setVisibility(View.VISIBLE);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    adView.loadAd(adRequest);
	    }
		
        Calendar adesso = Calendar.getInstance();
        int anno = adesso.get(Calendar.YEAR);
        // MONTH is zero-based, so it is raised by one here and lowered again in the set call
        // below, which leaves the same month index.
        int mese = 1+adesso.get(Calendar.MONTH);
        int giorno = adesso.get(Calendar.DAY_OF_MONTH); 	
        // avviso giornaliero della ricetta del giorno, alle 10 da domani
        adesso.set(anno, mese - 1, giorno + 1, 10, 0, 0);
        AlarmManager allarme = (AlarmManager) getSystemService(ALARM_SERVICE);
        // Request code 0 and an identical Intent give the same PendingIntent on every onCreate, so
        // each call replaces the earlier alarm rather than adding another. RTC does not wake a
        // sleeping device, so delivery waits until it is awake.
        allarme.setRepeating(AlarmManager.RTC, adesso.getTimeInMillis(), AlarmManager.INTERVAL_DAY,
                PendingIntent.getBroadcast(this, 0, new Intent(this, NotificaRicetta.class), 0));
		// The listener is registered although the button is set GONE below, so onClick is reached
		// only if that visibility changes.
		Button bt = (Button) findViewById(R.id.button1);
		bt.setOnClickListener(this);
		
		
		SharedPreferences settings = getSharedPreferences("RicetteSiciliane", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		bt.setVisibility(View.GONE);
		editor.commit();
	}
	
	  /**
	   * Logs, then moves the whole task behind other tasks without finishing the activity;
	   * onBackPressed calls it in the FREE build.
	   */
	  public void displayInterstitial() {
		    	Log.d("ADV","display");
		    	this.moveTaskToBack(true);
	  }
	
	@Override
	public void onStart() {
		super.onStart();
	    EasyTracker.getInstance(this).activityStart(this);
	    
		SharedPreferences settings = getSharedPreferences("RicetteSiciliane", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		if (getString(R.string.app_ver).equals("FREE"))
		{
		   // Trace: a stored 0 becomes 1, and each start adds one up to 30; the start that reads
		   // 30 writes 0.
		   int counterBanner=settings.getInt("counterBanner", 0);
		   if (counterBanner>=N_MAX_BANNER)
			  counterBanner=0;
		   else
		      ++counterBanner;
		   editor.putInt("counterBanner", counterBanner);
		}
	    // Defaults to "S", so the score counter runs until some other value is stored under
	    // flagScore.
	    String flagScore= settings.getString("flagScore", "S");
		  if (flagScore.equals("S"))
		  {
		   int counterScore=settings.getInt("counterScore", 0);
		   // Starting from 0, one hundred starts raise the stored value to 100. The 101st start
		   // opens the score activity and writes 0, so the prompt then comes every 101 starts.
		   if (counterScore>=N_MAX_SCORE)
		   {
			  counterScore=0;
			  Intent intent = new Intent(this, score.class);
			  startActivity(intent);
		   }
		   else
		      ++counterScore;
		   editor.putInt("counterScore", counterScore);
		  }
		   // One commit writes both counters. In a non-FREE build with flagScore other than "S",
		   // the commit carries no changes.
		   editor.commit();
	  }

	@Override
	public void onStop() {
	    super.onStop();
	    EasyTracker.getInstance(this).activityStop(this);
	  }

	@Override
	public void onDestroy() {
		// Destroy the AdView.
		if (adView != null) {
			adView.destroy();
		}

		super.onDestroy();
	}
	
	@Override
	public void onResume() {
        

        super.onResume();
        // The CharSequence is cast to String, so these strings must carry no styling spans; a
        // styled resource comes back as a Spanned and the cast fails.
        String ricette_tradizionali = (String) getResources().getText(R.string.ricette_tradizionali);
        String preferiti = (String) getResources().getText(R.string.preferiti);
        String vostre_ricette = (String)getResources().getText(R.string.vostre_ricette);
        String menu_speciali = (String)getResources().getText(R.string.menu_speciali);
        String ricetta_giorno = (String)getResources().getText(R.string.ricetta_giorno);
        String mandaci_ricetta = (String)getResources().getText(R.string.mandaci_ricetta);
        String nostre_app = (String) getResources().getText(R.string.nostre_app);
        String lista_spesa = (String)getResources().getText(R.string.lista_spesa);
        String shopping = (String)getResources().getText(R.string.shopping);
        String piano_dieta = (String)getResources().getText(R.string.piano_dieta);
        
        
        
        // creazione lista categorie funzioni
       ArrayList<Categoria> catList = new ArrayList<Categoria>();
        
       // The array order fixes the row positions used by the click switch below. Reordering
       // entries or skipping an add means renumbering the cases to match.
       Categoria[] categorie={
        		new Categoria(ricette_tradizionali, R.drawable.posate),
        		new Categoria(preferiti, R.drawable.preferiti),
        		
        		new Categoria(ricetta_giorno, R.drawable.calendario),
                new Categoria(vostre_ricette, R.drawable.gruppo), 
                new Categoria(shopping, R.drawable.shopping),
        		new Categoria(lista_spesa, R.drawable.carrello),
                
                new Categoria(menu_speciali, R.drawable.menu_speciali),
                
        		new Categoria(piano_dieta, R.drawable.scheda),
                new Categoria(mandaci_ricetta, R.drawable.ic_collabora),
                new Categoria(nostre_app, R.drawable.nostre_app)};
        
        catList.add(categorie[0]);
        catList.add(categorie[1]);
        catList.add(categorie[2]);
        catList.add(categorie[3]);
        catList.add(categorie[4]);
        catList.add(categorie[5]);
        catList.add(categorie[6]);
        catList.add(categorie[7]);
        catList.add(categorie[8]);
        catList.add(categorie[9]);
        	
        
        // Each row map pairs the drawable id under "image" with the label under "nome".
        // SimpleAdapter binds them index by index through from and to, handing the integer to the
        // ImageView as a resource id.
        ArrayList<HashMap<String, Object>> data= new ArrayList <HashMap<String, Object>>();
        for (int i = 0; i < catList.size(); i++) {
            Categoria p = catList.get(i);
            HashMap<String, Object> catMap = new HashMap<String, Object>();
            catMap.put("image", p.getImgRes());
            catMap.put("nome", p.getNome());
            data.add(catMap);
        }
        String[] from = {"image","nome"};           // string array
        int[] to = {R.id.imgRiga, R.id.txtCategoria};
        SimpleAdapter adapter = new SimpleAdapter(this, data, R.layout.riga, from, to);
       
        ListView listView = (ListView) findViewById(R.id.catListView);
        listView.setAdapter(adapter);
        
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	@Override
        	public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        		Intent lista_intent;
        		
        		switch (position)
        		{
        		case 0:
            		lista_intent = new Intent(menu.this, menu_portata.class);
            		startActivity(lista_intent);
            		break;
        		case 1:
            		lista_intent = new Intent(menu.this, listaPreferiti.class);
            		startActivity(lista_intent);
            		break;
            	case 6:
            		lista_intent = new Intent(menu.this, MenuSpeciali.class);
            		startActivity(lista_intent);
            		break;
            	case 9:
            		lista_intent = new Intent(menu.this, nostre_app.class);
            		startActivity(lista_intent);
            		break;
            	case 2:
            	case 3:	
            		lista_intent = new Intent(menu.this, lista.class);
            		// Position 2 (ricetta_giorno) sends Portata 4 and position 3 (vostre_ricette)
            		// sends 5. These are the indexes menu_portata's categorie array gives the same
            		// two labels.
            		lista_intent.putExtra("Portata", position+2);
            		startActivity(lista_intent);
            		break;
            	case 5:	
            		lista_intent = new Intent(menu.this, lista_spesa.class);
            		lista_intent.putExtra("MSG", "-");
            		startActivity(lista_intent);
            		break;
            	case 4:
            		lista_intent = new Intent(menu.this, shopping.class);
            		startActivity(lista_intent);
            		break;
            	case 7:
            		lista_intent = new Intent(menu.this, scheda.class);
            		startActivity(lista_intent);
            		break;
            	case 8:
            		lista_intent = new Intent(menu.this, collabora.class);
            		startActivity(lista_intent);
            		break;
        		default: 
        		 	break;
                
        		}
  }                                           
       });
		
        
        
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		MenuInflater mMenuInflater = getMenuInflater();
		// Outside the SAMSUNG market, app_ver chooses between the FREE and paid menus; the SAMSUNG
		// menu serves both versions.
		if (!getString(R.string.app_market).equals("SAMSUNG"))
		{
			if (getString(R.string.app_ver).equals("FREE")) {
				   mMenuInflater.inflate(R.menu.menu_home, menu);

				}
				else
				{ 
				mMenuInflater.inflate(R.menu.menu_home_pay, menu);
				}
			} else
			
			mMenuInflater.inflate(R.menu.menu_home_samsung, menu);
		// Runs after inflation because it looks up the alert items in the menu just built.
		this.checkAlert(menu);
		return true;
	}
	
	
	/**
	 * Shows exactly one of the two alert items: alert_on when AlertRicetta is "S" (also the
	 * default), otherwise alert. findItem returns null for an id the menu lacks, so each menu
	 * resource inflated above needs both items.
	 */
	private void checkAlert(Menu menu)
	{   MenuItem  voce_off = menu.findItem(R.id.alert);
		MenuItem  voce_on = menu.findItem(R.id.alert_on);
		SharedPreferences settings = getSharedPreferences("RicetteSiciliane", MODE_PRIVATE);
	    String alert =settings.getString("AlertRicetta", "S");
	    if (alert.equals("S"))
	    {
	    	voce_off.setVisible(false);
	    	voce_on.setVisible(true);
	    }
	    else
	    {
	    	voce_off.setVisible(true);
	    	voce_on.setVisible(false);
	    }
	}
	
	
	
	
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        SharedPreferences settings = getSharedPreferences("RicetteSiciliane", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        String alert =settings.getString("AlertRicetta", "N");
          
        switch (id)
        {
	    case R.id.votaci:
	    	Dialog dialog_votaci = new Dialog(this);
        	varie.creaDialogVotaci(dialog_votaci, this);
	    	break;
	    	
	    case R.id.adv:
	    	Dialog dialog_adv = new Dialog(this);
        	varie.creaDialogAdv(dialog_adv, this);
	    	break;

	    // Stores "S", then finish followed by startActivity with the same intent recreates the
	    // screen. onCreateOptionsMenu therefore runs again and checkAlert shows the other item.
	    // The new instance also passes through onCreate, which reschedules the alarm, and onStart,
	    // which advances the counters.
	    case R.id.alert:
	    	editor.putString("AlertRicetta", "S");
	    	Toast.makeText(this,(getString(R.string.alert))+" ON",Toast.LENGTH_SHORT).show();
	    	editor.commit();
	    	this.finish() ;
	        startActivity(getIntent());
	    	break;
	    // Mirror of the case above, storing "N".
	    case R.id.alert_on:
	    	editor.putString("AlertRicetta", "N");
	    	Toast.makeText(this,(getString(R.string.alert))+" OFF",Toast.LENGTH_SHORT).show();
	    	editor.commit();
	    	this.finish() ;
	        startActivity(getIntent());
	    	break;
	    	
	    
	    case R.id.suggerimenti:
	          AlertDialog.Builder builder_sg = new AlertDialog.Builder(this);
	          LayoutInflater inflater = getLayoutInflater();
	          // Inflated with no parent because the AlertDialog supplies the container. The final
	          // view is captured by the positive listener, which reads the fields when the button
	          // is pressed.
	          final View textEntryView = inflater.inflate(R.layout.dialog_suggerimenti, null);
	          builder_sg.setTitle(R.string.suggerimenti_titolo);
	          builder_sg.setMessage(R.string.suggerimenti_testo);
	          builder_sg.setView(textEntryView);
	          builder_sg.setPositiveButton(R.string.invia, new DialogInterface.OnClickListener() {
	              public void onClick(DialogInterface dialog, int id) {
	              	// Email first and text second, matching the testo[0] and testo[1] order that
	              	// doInBackground passes to XMLUtil.
	              	String email = ((EditText) textEntryView.findViewById(R.id.editText3)).getText().toString();
	            	String testo = ((EditText) textEntryView.findViewById(R.id.editText1)).getText().toString();
	            	ChiamataHttpSuggerimenti task = new ChiamataHttpSuggerimenti();
	  	    		task.execute(email, testo);
	              }
	          });
	          builder_sg.setNegativeButton(R.string.annulla, new DialogInterface.OnClickListener() {
	              public void onClick(DialogInterface dialog, int id) {
	              }
	          });
	          final AlertDialog alert_sg = builder_sg.create();
	          alert_sg.show();
	    	break;
	    
  	}
    
	// Returns true for every item, unmatched ids included, so each selection is reported as
	// consumed.
	return true;
  }
	
	@Override
	   public void onBackPressed() {
		// Not cancelable, so only the two buttons close the dialog. Both yes branches end in
		// moveTaskToBack, which leaves the activity alive instead of finishing it.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		        builder.setMessage(R.string.conferma_uscita)
		               .setCancelable(false)
		               .setPositiveButton(R.string.si, new DialogInterface.OnClickListener() {
						@Override
			               public void onClick(DialogInterface dialog, int id) {
			        		   if (getString(R.string.app_ver).equals("FREE"))
			        		   {
			        			   displayInterstitial();
			        		   }
			        		   else
			        		   {
			            	 moveTaskToBack(true);
			        		   }

			               }
		               })
		              .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
		                   public void onClick(DialogInterface dialog, int id) {
		                        dialog.cancel();
		              			   }
		              			   });
		                   
		        AlertDialog alert = builder.create();
		        alert.show();
		    }
	
	/**
	 * Runs the request off the main thread; onPostExecute reports the outcome as a toast on the
	 * main thread.
	 */
	private class ChiamataHttpSuggerimenti extends AsyncTask<String, Void, NodeList>{ 
	    
	
	    @Override
	    protected NodeList doInBackground(String... testo) {
	        //prepara connessione e recupera stringa XML
	        String strXML = XMLUtil.getXMLSuggerimenti(testo[0], testo[1]);
	        //trasforma la stringa XML in un oggetto NodeList e lo restituisce al metodo onPostExecute
	        return XMLUtil.XMLfromString(strXML).getElementsByTagName("OUTPUT");
	    }
	    
	    @Override
	    protected void onPostExecute(NodeList nodes) {
	        
	        // Any reply without an OUTPUT element counts as a connection error; the content of
	        // OUTPUT is not inspected.
	        if (nodes.getLength() == 0) Toast.makeText(menu.this, R.string.errore_connessione, Toast.LENGTH_LONG).show();
	        else Toast.makeText(menu.this, R.string.suggerimenti_ok, Toast.LENGTH_LONG).show();
	    }
	}

	@Override
	public void onClick(View v) {
	    Intent intent;
		switch(v.getId()){
	    case R.id.button1:
	    	intent = new Intent(menu.this, speciali.class);
	    	startActivity(intent);
	        break;
	    
	    default:
	        break;
	    }
		
	}
}
