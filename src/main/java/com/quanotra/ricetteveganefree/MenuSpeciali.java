/*
 * Shows a fixed list of special menus, all with the same image. It reuses the generic menu layout,
 * with the title changed and the button hidden. Tapping a row starts listaSpeciali with the row's
 * position as "ID", so the order of the menu array decides which menu each number opens.
 */
package com.quanotra.ricetteveganefree;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/** The special menus, in listaSpeciali's order: row p opens listaSpeciali with "ID" p. */
public class MenuSpeciali extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu);
		((TextView) findViewById(R.id.textView1)).setText(R.string.menu_speciali);
		findViewById(R.id.button1).setVisibility(View.GONE);

		// Reordering or inserting entries here shifts the "ID" that every later row sends: tofu
		// sends 0 and bambini sends 6.
		int[] menu = { R.string.tofu, R.string.dukan, R.string.roma, R.string.sicilia, R.string.sfizioso,
				R.string.semplice, R.string.bambini };
		ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		for (int nome : menu) {
			HashMap<String, Object> catMap = new HashMap<String, Object>();
			catMap.put("image", R.drawable.menu_speciali);
			catMap.put("nome", getString(nome));
			data.add(catMap);
		}
		ListView listView = (ListView) findViewById(R.id.catListView);
		// SimpleAdapter pairs keys with views by their place in the two arrays: "image" goes to
		// imgRiga and "nome" to txtCategoria.
		listView.setAdapter(new SimpleAdapter(this, data, R.layout.riga, new String[] { "image", "nome" },
				new int[] { R.id.imgRiga, R.id.txtCategoria }));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(MenuSpeciali.this, listaSpeciali.class);
				intent.putExtra("ID", position);
				startActivity(intent);
			}
		});
	}
}
