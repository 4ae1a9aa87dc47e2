/*
 * Keeps the shopping list in one table of spesa.db and lists it in insertion order. open() must be
 * called before any method, because each one uses the db that open() sets.
 */
package com.quanotra.ricetteveganefree;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

/** The shopping list: each item with the recipe it is for and barrato "S" once bought, "N" before. */
public class DBSpesa extends DBBase {

	public DBSpesa(Context context) {
		super(context, "spesa.db",
				"CREATE TABLE spesa (_id INTEGER PRIMARY KEY AUTOINCREMENT, alimento TEXT, ricetta TEXT, barrato TEXT)");
	}

	public Cursor getAllAlimenti() {
		return db.rawQuery("SELECT alimento, ricetta, barrato FROM spesa ORDER BY _id", null);
	}

	public void insertAlimento(String alimento, String ricetta) {
		ContentValues valori = new ContentValues();
		valori.put("alimento", alimento);
		valori.put("ricetta", ricetta);
		valori.put("barrato", "N");
		db.insert("spesa", null, valori);
	}

	public void changeAcquistato(String alimento, String ricetta) {
		// Flips barrato: "N" becomes "S", and any other value becomes "N". Rows are matched by
		// their text rather than by _id, so every row with the same item and recipe flips
		// together.
		db.execSQL("UPDATE spesa SET barrato = CASE barrato WHEN 'N' THEN 'S' ELSE 'N' END WHERE alimento = ? AND ricetta = ?",
				new Object[] { alimento, ricetta });
	}

	public void deleteAllBarrati() {
		// Removes only the items marked as bought ("S"); items still at "N" stay.
		db.delete("spesa", "barrato = ?", new String[] { "S" });
	}

	public void deleteAll() {
		db.delete("spesa", null, null);
	}
}
