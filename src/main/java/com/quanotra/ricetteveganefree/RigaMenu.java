package com.quanotra.ricetteveganefree;

/** A recipe of a special menu (listaSpeciali): its name and its course. */
public class RigaMenu {
	private final String nome;
	private final String categoria;

	public RigaMenu(String nome, String categoria) {
		this.nome = nome;
		this.categoria = categoria;
	}

	public String getNome() {
		return nome;
	}

	public String getCategoria() {
		return categoria;
	}
}
