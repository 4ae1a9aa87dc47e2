/*
 * Second-level screen that lists recipe courses. It reuses the home layout with its own title and
 * the extra button hidden, shows a banner only in the FREE build, and turns on the action-bar up
 * arrow. onResume builds the rows from Categoria entries, and a click opens lista with the row
 * position as the Portata code. Up and Back both lead back to menu, in different ways.
 */
package com.quanotra.ricetteveganefree;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;

public class menu_portata extends Activity {
	ListView listView;
	
	/** The view to show the ad. */
	 private  AdView adView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu);
		LinearLayout layout = (LinearLayout) findViewById(R.id.linearLayout1);
		TextView txt= (TextView) findViewById(R.id.textView1);
		// Because activity_menu is shared with the home screen, its ad view and button1 exist here
		// too and must be set up or hidden explicitly.
		txt.setText(R.string.ricette_tradizionali);
		Button bt = (Button) findViewById(R.id.button1);
		bt.setVisibility(View.GONE);
		if (getString(R.string.app_ver).equals("FREE")) {
		// Look up the AdView as a resource and load a request.
		adView = (AdView)this.findViewById(R.id.adView);
		adView.setVisibility(View.VISIBLE);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    adView.loadAd(adRequest);
	    }

		// getActionBar returns null when the theme has no action bar, so this screen needs a theme
		// that provides one.
		ActionBar actionbar = getActionBar();

		actionbar.setDisplayShowHomeEnabled(true);
		actionbar.setDisplayHomeAsUpEnabled(true);
		
	}
	
	@Override
	public void onStart() {
		super.onStart();
	    EasyTracker.getInstance(this).activityStart(this);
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
        
        String antipasti = (String) getResources().getText(R.string.antipasti);
        String primi = (String) getResources().getText(R.string.primi);
        String secondi = (String) getResources().getText(R.string.secondi);
        String dolci = (String) getResources().getText(R.string.dolci);
        String vostre_ricette = (String)getResources().getText(R.string.vostre_ricette);
        String ricetta_giorno = (String)getResources().getText(R.string.ricetta_giorno);
        
        
        // creazione lista categorie funzioni
        ArrayList<Categoria> catList = new ArrayList<Categoria>();
        
        // Six entries are built but only the first four are added, so the list shows four rows at
        // positions 0 to 3.
        Categoria[] categorie={
        		
        		new Categoria(antipasti, R.drawable.antipasti),
        		new Categoria(primi, R.drawable.primi),
        		new Categoria(secondi, R.drawable.secondi),
        		new Categoria(dolci, R.drawable.dolci),
                new Categoria(ricetta_giorno, R.drawable.trinacria), 
                new Categoria(vostre_ricette, R.drawable.gruppo)};


        catList.add(categorie[0]);
        catList.add(categorie[1]);
        catList.add(categorie[2]);
        catList.add(categorie[3]);
        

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
        // Same binding as on the home screen: the drawable id goes to riga's imgRiga and the label
        // to txtCategoria.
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
            	case 1:
            	case 2:
            	case 3:
                case 4:	
                case 5:
                	lista_intent = new Intent(menu_portata.this, lista.class);
            		// The position itself is the Portata code; for example the third row (secondi)
            		// sends 2. Codes 4 and 5 reach lista from the home screen's ricetta_giorno and
            		// vostre_ricette rows.
            		lista_intent.putExtra("Portata", position);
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
		// In the SAMSUNG market nothing is inflated, yet returning true keeps an empty options
		// menu.
		if (!getString(R.string.app_market).equals("SAMSUNG")) {
		if (getString(R.string.app_ver).equals("FREE")) {
		   mMenuInflater.inflate(R.menu.menu_base, menu);

		}
		else
		{ 
		mMenuInflater.inflate(R.menu.menu_base_pay, menu);
		}
		}

		
		return true;
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        Intent intent;
        switch (id)
        {      
        // Unlike onBackPressed, the up arrow starts menu without intent flags.
        case android.R.id.home:
        
        	intent = new Intent(menu_portata.this, menu.class);
        	startActivity(intent);

        	break;

	    case R.id.votaci:
	    	Dialog dialog_votaci = new Dialog(menu_portata.this);
        	varie.creaDialogVotaci(dialog_votaci, this);
	    	break;
	    	
	    case R.id.adv:
	    	Dialog dialog_adv = new Dialog(menu_portata.this);
        	varie.creaDialogAdv(dialog_adv, this);
	    	break;
	       
        }
		// Every item is reported as handled, including ids no case matches.
		return true;
	}
	
	@Override
	   public void onBackPressed() {
		// Back returns to the existing menu, closing the screens above it. That menu's onStart
		// then advances both launch counters again.
		Intent intent = new Intent(this, menu.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}
}
