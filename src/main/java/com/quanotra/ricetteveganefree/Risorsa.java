package com.quanotra.ricetteveganefree;

/** A book of the shop screen, opened at its url. */
public class Risorsa {
	private final String titolo;
	private final String sottotitolo;
	private final String url;

	public Risorsa(String titolo, String sottotitolo, String url, String foto, String note) {
		this.titolo = titolo;
		this.sottotitolo = sottotitolo;
		this.url = url;
	}

	public String getTitolo() {
		return titolo;
	}

	public String getSottotitolo() {
		return sottotitolo;
	}

	public String getUrl() {
		return url;
	}
}
