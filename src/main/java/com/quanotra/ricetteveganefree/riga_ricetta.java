/*
 * Holds one recipe row's name, segnalato value and numeric id, set once by the constructor and
 * read back through getters, as RicetteTest does with list adapter items.
 */
package com.quanotra.ricetteveganefree;

/** A recipe row of lista. */
public class riga_ricetta {
	private final String nome;
	private final String segnalato;
	private final int id;

	public riga_ricetta(String nome, String segnalato, String foto, int id) {
		this.nome = nome;
		this.segnalato = segnalato;
		this.id = id;
	}

	public String getNome() {
		return nome;
	}

	public String getSegnalato() {
		return segnalato;
	}

	public int getId() {
		return id;
	}
}
