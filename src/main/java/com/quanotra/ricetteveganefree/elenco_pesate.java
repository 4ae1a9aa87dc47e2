/*
 * Lists every logged weighing, oldest first, as its date, weight and unit in a plain list built in
 * code. It reads the whole DBPeso cursor into strings and closes the cursor and the database
 * before handing the list to the adapter.
 */
package com.quanotra.ricetteveganefree;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/** The logged weights with their dates. */
public class elenco_pesate extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListView listView = new ListView(this);
		setContentView(listView);
		ArrayList<String> pesate = new ArrayList<String>();
		DBPeso dbHelper = new DBPeso(this);
		dbHelper.open();
		Cursor c = dbHelper.getAllPesi();
		while (c.moveToNext())
			pesate.add(varie.formatoDataDB(c.getString(0)) + "   " + c.getFloat(1) + " " + varie.getKg(this));
		c.close();
		dbHelper.close();
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, pesate));
	}
}
