/*
 * Answers from WordNet's local files rather than Wordnik's data, so entries carry only
 * partOfSpeech and text, whereas Wordnik's entries also name their source dictionary and word.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the Wordnik definitions endpoint, which can't be reached here. It answers
 * GET and POST /v4/word.json/WORD/definitions?limit=N with up to N {"partOfSpeech", "text"} objects
 * looked up in WordNet's data (Debian's wordnet-base, /usr/share/wordnet).
 * Run as: java stubs/WordnikServer.java PORT
 */
public class WordnikServer {
    private static final String WORDNET = "/usr/share/wordnet/";
    private static final String[][] PARTS = {{"noun", "noun"}, {"verb", "verb"}, {"adj", "adjective"}, {"adv", "adverb"}};
    private static final Pattern PATH = Pattern.compile("/v4/word\\.json/([^/]+)/definitions");
    private static final Pattern LIMIT = Pattern.compile("(?:^|&)limit=(\\d+)");

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/v4/word.json/", WordnikServer::handle);
        server.start();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Matcher path = PATH.matcher(exchange.getRequestURI().getPath());
        String query = exchange.getRequestURI().getQuery();
        Matcher limit = LIMIT.matcher(query == null ? "" : query);
        byte[] body;
        int status = 200;
        if (path.matches()) {
            // Only limit is read from the query, so a placeholder api_key is accepted here, unlike
            // Wordnik, which refuses requests without a valid key.
            body = definitions(path.group(1).toLowerCase(), limit.find() ? Integer.parseInt(limit.group(1)) : Integer.MAX_VALUE)
                    .getBytes(StandardCharsets.UTF_8);
        } else {
            status = 404;
            body = "[]".getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The word's glosses as a JSON array, nouns first, at most limit of them. */
    private static String definitions(String word, int limit) throws IOException {
        List<String> entries = new ArrayList<>();
        for (String[] part : PARTS) {
            if (entries.size() >= limit) {
                break;
            }
            for (String line : Files.readAllLines(Paths.get(WORDNET + "index." + part[0]), StandardCharsets.ISO_8859_1)) {
                if (!line.startsWith(word + " ")) {
                    continue;
                }
                // lemma pos synset_cnt ...; the synset offsets are the last synset_cnt fields.
                String[] fields = line.trim().split(" ");
                int count = Integer.parseInt(fields[2]);
                try (RandomAccessFile data = new RandomAccessFile(WORDNET + "data." + part[0], "r")) {
                    for (int i = fields.length - count; i < fields.length && entries.size() < limit; i++) {
                        data.seek(Long.parseLong(fields[i]));
                        String synset = data.readLine();
                        String gloss = synset.substring(synset.indexOf(" | ") + 3).trim();
                        entries.add("{\"partOfSpeech\":\"" + part[1] + "\",\"text\":\"" + escape(gloss) + "\"}");
                    }
                }
                break;
            }
        }
        return "[" + String.join(",", entries) + "]";
    }

    private static String escape(String s) {
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }
}
