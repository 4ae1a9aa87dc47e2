package com.quanotra.ricetteveganefree;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The SQLite file of DBRicette, DBSpesa or DBPeso: its tables are made when it is first opened.
 * open() gives the helpers their db, close() is SQLiteOpenHelper's.
 */
public class DBBase extends SQLiteOpenHelper {
	private final String[] tabelle;
	protected SQLiteDatabase db;

	public DBBase(Context context, String nome, String... tabelle) {
		super(context, nome, null, 1);
		this.tabelle = tabelle;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (String tabella : tabelle)
			db.execSQL(tabella);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int vecchia, int nuova) {
	}

	public void open() {
		db = getWritableDatabase();
	}
}
