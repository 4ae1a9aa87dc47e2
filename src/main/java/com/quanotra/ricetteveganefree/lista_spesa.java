/*
 * Shopping-list screen backed by DBSpesa. Each resume opens a new helper and loads every row
 * (alimento, ricetta, barrato) into riga_spesa objects shown by CustomAdapterCarrello. Tapping a
 * row toggles its bought flag both in the database and on screen. Two buttons delete ticked or all
 * items through varie, and a floating button opens AggiungiAlimento. The share item rebuilds a
 * plain-text list from the same table. The helper opened in onResume is closed in onStop, and the
 * share action opens and closes its own instance.
 */
package com.quanotra.ricetteveganefree;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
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

public class lista_spesa extends Activity implements View.OnClickListener {

	public String[] values;
	public String[] IDRicette;
	LinearLayout layout;
	ListView listView;
	Cursor c;
	private DBSpesa dbHelper;
	private AdView adView;
	FloatingActionButton fabButton;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_lista_spesa);
		Intent intent = getIntent();
        // The intent must carry a "MSG" extra; "-" means there is nothing to show, and any other
        // value is displayed as a toast.
        String MSG = intent.getExtras().getString("MSG");
        if (!(MSG.equals("-")))
        {
        	Toast.makeText(lista_spesa.this,
        			MSG,
        			Toast.LENGTH_LONG).show();
        }
        
		Button button_barrati = (Button) findViewById(R.id.button1);
		button_barrati.setOnClickListener(this);
		Button button_tutti = (Button) findViewById(R.id.button2);
		button_tutti.setOnClickListener(this);
		
		TextView titolo = (TextView) findViewById(R.id.textView1);
		titolo.setText(R.string.lista_spesa);
		
		
		listView = new ListView(this);
		layout = (LinearLayout) findViewById(R.id.linearLayout1);
		String app_ver = getString(R.string.app_ver);
		if (app_ver.equals("FREE")) {
			adView = (AdView) findViewById(R.id.adView);
	        adView.setVisibility(AdView.VISIBLE);
	        AdRequest adRequest = new AdRequest.Builder().build();
	        adView.loadAd(adRequest);
		}
		// The floating button is created in code at the bottom-right with 16-unit margins; its
		// clicks go to onClick, which recognizes it by id.
		fabButton = new FloatingActionButton.Builder(this)
        .withDrawable(getResources().getDrawable(R.drawable.ic_action_add_dark))
        .withButtonColor(getResources().getColor(R.color.accent))
        .withGravity(Gravity.BOTTOM | Gravity.RIGHT)
        .withMargins(0, 0, 16, 16)
        .create();
		fabButton.setOnClickListener(this);
		layout.addView(listView);
		
		ActionBar actionbar = getActionBar();
		actionbar.setDisplayShowHomeEnabled(true);
	    actionbar.setDisplayHomeAsUpEnabled(true);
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
      // Filled from the cursor below, then bound to the list view through the adapter.
      List<riga_spesa> list = new LinkedList<riga_spesa>();
      CustomAdapterCarrello adapter = new CustomAdapterCarrello(this, R.layout.riga_carrello, list);
      // This helper is opened here and closed in onStop, or here on a resume with no stop before.
      if (dbHelper != null)
    	  dbHelper.close();
      dbHelper = new DBSpesa(this);
	    dbHelper.open();
	    c = dbHelper.getAllAlimenti();
	    // A null or empty cursor leaves the list empty.
	    if (c != null && c.moveToFirst()) {
	           do {
	        	   String alimento = c.getString(c.getColumnIndex("alimento"));
	           	   String ricetta = c.getString(c.getColumnIndex("ricetta"));
	           	   String barrato = c.getString(c.getColumnIndex("barrato"));
	           	   list.add(new riga_spesa(alimento,ricetta,barrato));
	           } while (c.moveToNext());
	    }
	    c.close();
	    try {
	    listView.setAdapter(adapter);
	    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

               @Override
               public void onItemClick(AdapterView<?> parent, View view,
                       int position, long id) {
            	   riga_spesa p = (riga_spesa) parent.getItemAtPosition(position);
            	   // The database flag is flipped first, then the row's checkbox image and
            	   // in-memory flag are updated to match without reloading the list.
            	   dbHelper.changeAcquistato(p.getNome(),p.getRicetta());
            	   // aggiorno la spunta della riga toccata
            	   ImageView cb = (ImageView)view.findViewById(R.id.imageView1);
            	   // "N" becomes "S" with the ticked image; any other value becomes "N" with the
            	   // empty box.
            	   if (p.getBarrato().equals("N"))
            	   {cb.setImageResource(R.drawable.checkbox);
            	    p.setBarrato("S");
            	   }
            	   else {
            		cb.setImageResource(R.drawable.checkbox_off);
             	    p.setBarrato("N");
            	   }
               }
	    });
        }catch (NullPointerException e){
        	Toast.makeText(lista_spesa.this,
        			R.string.errore_connessione,
        			Toast.LENGTH_LONG).show();
        }
        // The progress bar is hidden after loading whether or not any rows were found.
        ProgressBar pb = (ProgressBar)findViewById(R.id.progressBar1);
        pb.setVisibility(View.GONE);
    }
    
    /**
     * Back returns to the existing menu, closing the screens above it.
     */
    public void onBackPressed() {
    	// super.onBackPressed is not called, so leaving this screen depends on the flags below.
    	Intent lista_intent = new Intent(this, menu.class);
    	lista_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(lista_intent);
    }
    public void onStart() {
	    super.onStart();
	    EasyTracker.getInstance(this).activityStart(this);
	    }
	 
    public void onStop() {
    	// The helper opened in onResume is released here, before the superclass stop.
    	dbHelper.close();
	    super.onStop();
	    EasyTracker.getInstance(this).activityStop(this);
	    }
    
    @Override
  	public boolean onCreateOptionsMenu(Menu menu) {
  	    MenuInflater mMenuInflater = getMenuInflater();
  	    // The same menu is inflated for every market and version.
  	    mMenuInflater.inflate(R.menu.menu_add,menu);
  	    return true;
  	}

  	 @Override
  	public boolean onOptionsItemSelected(MenuItem item) {
  	    int id = item.getItemId();
  	    
  	    switch(id) {
  	    case R.id.condividi:
  	    	Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
  			  sharingIntent.setType("text/plain");
  			  
  			  dbHelper.close();
  			  dbHelper = new DBSpesa(this);
  		    dbHelper.open();
  		    c = dbHelper.getAllAlimenti();
  		    // Each row becomes "alimento - ricetta;\n"; the final two characters are replaced by
  		    // ".". For example, rows (pane, pizza) and (sale, pasta) give "pane - pizza;\nsale -
  		    // pasta.", and an empty table shares an empty string.
  		    String testo_lista = "";
  		    if (c != null && c.moveToFirst()) {
  		           do {
  		        	   String alimento = c.getString(c.getColumnIndex("alimento"));
  		           	   alimento = alimento + " - " + c.getString(c.getColumnIndex("ricetta")); 
  		           	   testo_lista += alimento + ";\n";
  		           } while (c.moveToNext());
  		    }
  		    c.close();
  		    dbHelper.close();
            if (testo_lista.length()>0) {
            	testo_lista = testo_lista.substring(0, testo_lista.length()-2);
            	testo_lista += ".";
            }
			  sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, testo_lista);
			  sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,getString(R.string.app_name) + " - " + getString(R.string.lista_spesa));
			  startActivity(Intent.createChooser(sharingIntent, getString(R.string.condividi)));
			  break;
  	    case android.R.id.home:
  	        // app icon in action bar clicked; go home
  	    	Intent home_intent = new Intent(this, menu.class);
  	        startActivity(home_intent);
  	        break;
  	    }
  	    
		return true;
  	 }

	@Override
	public void onClick(View v) {
		// Button clicks are matched in the switch, while the floating button has no resource id
		// and is matched by comparing against its runtime id.
		int fab = fabButton.getId();
		switch (v.getId()) {
        case R.id.button1:
        	// Both deletions receive the currently open helper.
        	varie.eliminaBarrati(this,dbHelper);
        	break;
        case R.id.button2:
        	varie.eliminaTutti(this,dbHelper);
        	break;
          
		}
        if(v.getId() == fab){
        	Intent lista_intent = new Intent(this, AggiungiAlimento.class);
    	    startActivity(lista_intent);
    	}	            
        
        }	
	}
