/*
 * Stand-in for the game's score server, not the real one: a small HTTP server for running and
 * testing the MIDlet on this machine. It keeps the scores submitted to it in memory, per game,
 * and answers the scorecard request with the ranked table in the form the MIDlet reads. Each
 * request is printed.
 *
 * Run: java stubs/ScoreServer.java PORT   (0 picks a free port; the first line printed names it)
 * It listens on 127.0.0.1. The MIDlet reaches it through -Dhttp.proxyHost=127.0.0.1
 * -Dhttp.proxyPort=PORT, with the URLs in its code unchanged.
 */
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class ScoreServer {
    // The board shows five rows at a time and scrolls; the table always has this many.
    private static final int ROWS = 10;
    // Per game, the submitted names and scores, best first; a tie keeps the earlier one ahead.
    private static final Map<String, List<Object[]>> scores = new HashMap<>();

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/backend/globalhighscore1.asp", exchange -> answer(exchange, scorecard(query(exchange))));
        server.createContext("/backend/submitscore.asp", exchange -> answer(exchange, submit(query(exchange))));
        server.start();
        System.out.println("Score server stand-in listening on 127.0.0.1:" + server.getAddress().getPort());
    }

    private static synchronized String submit(Map<String, String> query) {
        List<Object[]> table = scores.computeIfAbsent(query.get("game"), game -> new ArrayList<>());
        int score = Integer.parseInt(query.get("score"));
        int rank = 0;
        while (rank < table.size() && (Integer) table.get(rank)[1] >= score) {
            ++rank;
        }
        table.add(rank, new Object[] { query.get("name"), score });
        return "OK";
    }

    // Rows "rank. name score", each followed by "~~", then "{" and the row count.
    private static synchronized String scorecard(Map<String, String> query) {
        List<Object[]> table = scores.getOrDefault(query.get("game"), new ArrayList<>());
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < ROWS; ++i) {
            if (i < table.size()) {
                body.append(i + 1).append(". ").append(escape((String) table.get(i)[0])).append(' ').append(table.get(i)[1]);
            }
            body.append("~~");
        }
        return body.append('{').append(ROWS).toString();
    }

    // The MIDlet reads one byte a char: anything outside printable ASCII, and the characters
    // that mark rows and the count, go as \\uXXXX.
    private static String escape(String name) {
        StringBuilder escaped = new StringBuilder();
        for (char c : name.toCharArray()) {
            if (c < 32 || c > 126 || c == '~' || c == '{' || c == '\\') {
                escaped.append(String.format("\\u%04x", (int) c));
            } else {
                escaped.append(c);
            }
        }
        return escaped.toString();
    }

    // The MIDlet percent-encodes the low byte of each char, so the values decode as ISO-8859-1.
    private static Map<String, String> query(HttpExchange exchange) throws UnsupportedEncodingException {
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI());
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : (raw == null) ? new String[0] : raw.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), "ISO-8859-1"));
            }
        }
        return query;
    }

    private static void answer(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes("US-ASCII");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
