/*
 * Keeps downloaded recipes, their ingredients and the favourites in three tables of ricette.db,
 * which DBBase creates on first open. Callers must call open() before any method here, because
 * each one uses the db that open() sets, and call close afterwards. Recipes and favourites keep
 * the server's id as their primary key and are replaced when that id comes again. Ingredients get
 * their own ids and point back to their recipe through idricetta.
 */
package com.quanotra.ricetteveganefree;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/** The recipes downloaded by lista, their ingredients and the favourites. */
public class DBRicette extends DBBase {

	public DBRicette(Context context) {
		super(context, "ricette.db",
				"CREATE TABLE ricette (_id INTEGER PRIMARY KEY, nome TEXT, portata TEXT, difficolta TEXT, dosi TEXT,"
						+ " preparazione TEXT, foto TEXT, segnalato TEXT, esecuzione TEXT)",
				"CREATE TABLE ingredienti (_id INTEGER PRIMARY KEY AUTOINCREMENT, idricetta INTEGER, elemento TEXT, quantita TEXT)",
				"CREATE TABLE preferiti (_id INTEGER PRIMARY KEY, nome TEXT, foto TEXT)");
	}

	/** The recipes of a course; course 0 is the favourites (listaPreferiti). */
	public Cursor getAllRicette(int portata) {
		// Course 0 reads the favourites table and adds an empty segnalato column, so both queries
		// give the list the same four columns.
		if (portata == 0)
			return db.rawQuery("SELECT _id, nome, foto, '' AS segnalato FROM preferiti ORDER BY nome", null);
		// portata is bound as a string, so course 3 is matched as "3" against the TEXT column.
		return db.rawQuery("SELECT _id, nome, foto, segnalato FROM ricette WHERE portata = ? ORDER BY _id",
				new String[] { String.valueOf(portata) });
	}

	/** The highest recipe id held, 0 when there is none. */
	public int getIDMax() {
		Cursor c = db.rawQuery("SELECT MAX(_id) FROM ricette", null);
		c.moveToFirst();
		int idmax = c.getInt(0);
		c.close();
		return idmax;
	}

	public Cursor getRicetta(int id) {
		return db.rawQuery("SELECT * FROM ricette WHERE _id = ?", new String[] { String.valueOf(id) });
	}

	public Cursor getAllAlimenti(int idRicetta) {
		return db.rawQuery("SELECT elemento, quantita FROM ingredienti WHERE idricetta = ? ORDER BY _id",
				new String[] { String.valueOf(idRicetta) });
	}

	public void insertRicetta(int id, String nome, String portata, String difficolta, String dosi,
			String preparazione, String foto, String segnalato, String esecuzione) {
		ContentValues valori = new ContentValues();
		valori.put("_id", id);
		valori.put("nome", nome);
		valori.put("portata", portata);
		valori.put("difficolta", difficolta);
		valori.put("dosi", dosi);
		valori.put("preparazione", preparazione);
		valori.put("foto", foto);
		valori.put("segnalato", segnalato);
		valori.put("esecuzione", esecuzione);
		// CONFLICT_REPLACE removes any row with the same _id and inserts this one, so downloading
		// a recipe again updates it instead of failing.
		db.insertWithOnConflict("ricette", null, valori, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void insertIngrediente(int idRicetta, String elemento, String quantita) {
		ContentValues valori = new ContentValues();
		valori.put("idricetta", idRicetta);
		valori.put("elemento", elemento);
		valori.put("quantita", quantita);
		// A plain insert with no key on idricetta and elemento, so adding the same recipe's
		// ingredients twice stores them twice.
		db.insert("ingredienti", null, valori);
	}

	public void insertPreferito(int id, String nome, String foto) {
		ContentValues valori = new ContentValues();
		valori.put("_id", id);
		valori.put("nome", nome);
		valori.put("foto", foto);
		// Replacing on _id means a recipe marked as a favourite twice keeps a single row, with the
		// latest name and photo.
		db.insertWithOnConflict("preferiti", null, valori, SQLiteDatabase.CONFLICT_REPLACE);
	}
}
