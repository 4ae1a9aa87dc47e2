package com.quanotra.ricetteveganefree;

import android.util.Log;

import java.io.IOException;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Calls to the recipe server: each one is an HTTP GET whose reply is an XML string, or null when
 * the server does not answer.
 */
public class XMLUtil {
	/** The recipe server: this machine by default (stubs/server), tests point it at their own. */
	public static String urlServer = "http://127.0.0.1:8765/";

	public static String getRicetteNuoveXML(String idmax, int portata) {
		return leggi("ricette", "idmax", idmax, "portata", String.valueOf(portata));
	}

	public static String getXMLDettaglio(String idRicetta) {
		return leggi("dettaglio", "id", idRicetta);
	}

	public static String getMenuXML(String categoria) {
		return leggi("menu", "categoria", categoria);
	}

	public static String getXMLSuggerimenti(String email, String testo) {
		return leggi("suggerimenti", "email", email, "testo", testo);
	}

	public static String getLibri() {
		return leggi("libri");
	}

	/** An empty Document when there is no reply or it is not XML, so callers find no elements. */
	public static Document XMLfromString(String xml) {
		try {
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			if (xml != null) {
				try {
					return builder.parse(new InputSource(new StringReader(xml)));
				} catch (Exception e) {
					Log.d("XMLUtil", "XML non valido: " + e);
				}
			}
			return builder.newDocument();
		} catch (ParserConfigurationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** GET pagina?nome=valore&... from the server, the values URL-encoded. */
	private static String leggi(String pagina, String... parametri) {
		try {
			StringBuilder url = new StringBuilder(urlServer).append(pagina);
			for (int i = 0; i < parametri.length; i += 2)
				url.append(i == 0 ? '?' : '&').append(parametri[i]).append('=')
						.append(URLEncoder.encode(parametri[i + 1], "UTF-8"));
			HttpURLConnection conn = (HttpURLConnection) new URL(url.toString()).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			Scanner scanner = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A");
			String risposta = scanner.hasNext() ? scanner.next() : "";
			scanner.close();
			return risposta;
		} catch (IOException e) {
			Log.d("XMLUtil", "Nessuna risposta da " + pagina + ": " + e);
			return null;
		}
	}
}
