/*
 * Answers the app's GET requests on the loopback address from the data file's rows, read once by
 * avvia: blank lines and lines starting with # are skipped, and each row is split on | with its
 * type first. For a recipe row, index 1 is the id, 2 the course, 3 the name and 9 the ingredients.
 * rispondi picks the reply by the path: the five XML pages wrap their elements in RISPOSTA, any
 * foto/ path returns the one foto.png, and any other path gets a 404 with no body. suggerimenti is
 * shared by every request and is never cleared.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the recipe server that the app's XMLUtil calls: a small HTTP server on this
 * machine's loopback that answers from the plain data file ricette.txt beside it, and serves
 * foto.png as every recipe's and book's photo.
 * Start it from the project's root: java stubs/server/ServerRicette.java [porta] [file dati]
 */
public class ServerRicette {
	/** The suggestions and readers' recipes received, "e-mail: testo". */
	public static final List<String> suggerimenti = Collections.synchronizedList(new ArrayList<>());

	public static void main(String[] args) throws IOException {
		HttpServer server = avvia(args.length > 0 ? Integer.parseInt(args[0]) : 8765,
				args.length > 1 ? args[1] : "stubs/server/ricette.txt");
		System.out.println("Server ricette su http://127.0.0.1:" + server.getAddress().getPort() + "/");
	}

	/** Starts the server on 127.0.0.1 at porta (0: a free one), with the data of fileDati. */
	public static HttpServer avvia(int porta, String fileDati) throws IOException {
		Path dati = Paths.get(fileDati);
		List<String[]> righe = new ArrayList<>();
		for (String riga : Files.readAllLines(dati, StandardCharsets.UTF_8))
			if (!riga.isBlank() && !riga.startsWith("#"))
				righe.add(riga.split("\\|"));
		byte[] foto = Files.readAllBytes(dati.resolveSibling("foto.png"));
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), porta), 0);
		server.createContext("/", scambio -> rispondi(scambio, righe, foto));
		server.start();
		return server;
	}

	static void rispondi(HttpExchange scambio, List<String[]> righe, byte[] foto) throws IOException {
		Map<String, String> param = new HashMap<>();
		String query = scambio.getRequestURI().getRawQuery();
		for (String coppia : query == null ? new String[0] : query.split("&")) {
			String[] nv = coppia.split("=", 2);
			param.put(nv[0], nv.length > 1 ? URLDecoder.decode(nv[1], StandardCharsets.UTF_8) : "");
		}
		String base = "http://" + scambio.getRequestHeaders().getFirst("Host") + "/";
		String pagina = scambio.getRequestURI().getPath().substring(1);
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><RISPOSTA>");
		List<String[]> ricette = tipo(righe, "ricetta");
		switch (pagina) {
		case "ricette": // every course's recipes after idmax; portata 5: the recipe of the day
			List<String[]> scelte = new ArrayList<>();
			if (param.getOrDefault("portata", "").equals("5"))
				scelte.add(ricette.get(LocalDate.now().getDayOfYear() % ricette.size()));
			else
				for (String[] r : ricette)
					if (Integer.parseInt(r[1]) > Integer.parseInt(param.getOrDefault("idmax", "0")))
						scelte.add(r);
			for (String[] r : scelte)
				xml.append("<RICETTA>").append(tag("ID", r[1])).append(tag("NOME", r[3]))
						.append(tag("DIFFICOLTA", r[4])).append(tag("DOSI", r[5])).append(tag("PREPARAZIONE", r[6]))
						.append(tag("SEGNALATO", r[7])).append(tag("FOTO", base + "foto/" + r[1] + ".png"))
						.append(tag("PORTATA", "R" + r[2])).append(tag("ESECUZIONE", r[8])).append("</RICETTA>");
			for (String[] r : scelte)
				for (String[] ingrediente : ingredienti(r))
					xml.append("<INGREDIENTI>").append(tag("IDRICETTA", r[1])).append(tag("ELEMENTO", ingrediente[0]))
							.append(tag("QUANTITA", ingrediente[1])).append("</INGREDIENTI>");
			break;
		case "dettaglio":
			for (String[] r : ricette)
				if (r[1].equals(param.get("id"))) {
					xml.append("<OUTPUT>").append(tag("ID", r[1])).append(tag("FOTO", base + "foto/" + r[1] + ".png"))
							.append(tag("NOME", r[3])).append(tag("ESECUZIONE", r[8])).append("</OUTPUT>");
					for (String[] ingrediente : ingredienti(r))
						xml.append("<INGREDIENTI>").append(tag("ELEMENTO", ingrediente[0])).append("</INGREDIENTI>");
				}
			break;
		case "menu": // menu|CHIAVE|id,id,...
			for (String[] m : tipo(righe, "menu"))
				if (m[1].equals(param.get("categoria")))
					for (String[] r : ricette)
						if (Arrays.asList(m[2].split(",")).contains(r[1]))
							xml.append("<RICETTA>").append(tag("IDR", r[1])).append(tag("CONTENT", "R" + r[2]))
									.append(tag("NOME", r[3])).append("</RICETTA>");
			break;
		case "suggerimenti":
			suggerimenti.add(param.get("email") + ": " + param.get("testo"));
			System.out.println("Suggerimento da " + suggerimenti.get(suggerimenti.size() - 1));
			xml.append(tag("OUTPUT", "OK"));
			break;
		case "libri": // libro|titolo|sottotitolo|url
			List<String[]> libri = tipo(righe, "libro");
			for (int i = 0; i < libri.size(); i++)
				xml.append("<LIBRO>").append(tag("TITOLO", libri.get(i)[1])).append(tag("SOTTOTITOLO", libri.get(i)[2]))
						.append(tag("URL", libri.get(i)[3])).append(tag("FOTO", base + "foto/libro" + i + ".png"))
						.append("</LIBRO>");
			break;
		default:
			invia(scambio, pagina.startsWith("foto/") ? 200 : 404, "image/png", pagina.startsWith("foto/") ? foto : new byte[0]);
			return;
		}
		invia(scambio, 200, "text/xml; charset=UTF-8", xml.append("</RISPOSTA>").toString().getBytes(StandardCharsets.UTF_8));
	}

	/** Sends the reply with its Content-Length. */
	static void invia(HttpExchange scambio, int codice, String tipo, byte[] corpo) throws IOException {
		scambio.getResponseHeaders().set("Content-Type", tipo);
		scambio.sendResponseHeaders(codice, corpo.length == 0 ? -1 : corpo.length);
		try (OutputStream out = scambio.getResponseBody()) {
			out.write(corpo);
		}
	}

	static List<String[]> tipo(List<String[]> righe, String tipo) {
		List<String[]> scelte = new ArrayList<>();
		for (String[] riga : righe)
			if (riga[0].equals(tipo))
				scelte.add(riga);
		return scelte;
	}

	/** elemento=quantita;... of a recipe's row, as pairs. */
	static List<String[]> ingredienti(String[] ricetta) {
		List<String[]> coppie = new ArrayList<>();
		for (String ingrediente : ricetta[9].split(";"))
			coppie.add(ingrediente.split("=", 2));
		return coppie;
	}

	static String tag(String nome, String valore) {
		return "<" + nome + ">" + valore.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</" + nome + ">";
	}
}
