package com.quanotra.ricetteveganefree;

/** An item of the shopping list: barrato is "S" once bought, "N" before. */
public class riga_spesa {
	private final String nome;
	private final String ricetta;
	private String barrato;

	public riga_spesa(String nome, String ricetta, String barrato) {
		this.nome = nome;
		this.ricetta = ricetta;
		this.barrato = barrato;
	}

	public String getNome() {
		return nome;
	}

	public String getRicetta() {
		return ricetta;
	}

	public String getBarrato() {
		return barrato;
	}

	public void setBarrato(String barrato) {
		this.barrato = barrato;
	}
}
