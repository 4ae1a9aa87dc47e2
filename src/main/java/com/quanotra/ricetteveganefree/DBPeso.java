package com.quanotra.ricetteveganefree;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

/** The diet card's weighings, each with its date as yyyy-MM-dd. */
public class DBPeso extends DBBase {

	public DBPeso(Context context) {
		super(context, "peso.db", "CREATE TABLE pesate (_id INTEGER PRIMARY KEY AUTOINCREMENT, data TEXT, peso REAL)");
	}

	public void insertPeso(String data, float peso) {
		ContentValues valori = new ContentValues();
		valori.put("data", data);
		valori.put("peso", peso);
		db.insert("pesate", null, valori);
	}

	/** data and peso of every weighing, oldest first. */
	public Cursor getAllPesi() {
		return db.rawQuery("SELECT data, peso FROM pesate ORDER BY data, _id", null);
	}

	/** The lowest weight logged, 0 when there is none. */
	public float getPesoMin() {
		Cursor c = db.rawQuery("SELECT MIN(peso) FROM pesate", null);
		c.moveToFirst();
		float minimo = c.getFloat(0);
		c.close();
		return minimo;
	}

	public void deleteAll() {
		db.delete("pesate", null, null);
	}
}
