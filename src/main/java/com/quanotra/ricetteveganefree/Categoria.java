package com.quanotra.ricetteveganefree;

/** A row of menu and menu_portata: its title and its image. */
public class Categoria {
	private final String nome;
	private final int imgRes;

	public Categoria(String nome, int imgRes) {
		this.nome = nome;
		this.imgRes = imgRes;
	}

	public String getNome() {
		return nome;
	}

	public int getImgRes() {
		return imgRes;
	}
}
