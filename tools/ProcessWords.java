/*
 * Turns the packed word list into the three word files. The quoted pieces are joined,
 * base64-decoded and inflated into an array of DAWG records, walk spells out every word in
 * uppercase, and each word is then filed by its length and packed value. Words over 12 letters
 * stay as text; shorter ones are packed at 5 bits a letter and, unless small enough to drop, go to
 * the int or the long file, each sorted.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * Build tool: makes the three word files that ScrabbleWordCheck.readProcessedWord() reads, from the
 * TWL06 list in the npm package scrabble-dict (assets/data.txt).
 * Run as: java tools/ProcessWords.java <data.txt> <assets folder>
 */
public class ProcessWords {
    public static void main(String[] args) throws IOException, DataFormatException {
        // The file is a string of quoted pieces; joined, they are base64 of zlib data.
        Matcher m = Pattern.compile("\"([^\"]*)\"").matcher(Files.readString(Paths.get(args[0])));
        StringBuilder base64 = new StringBuilder();
        while (m.find()) {
            base64.append(m.group(1));
        }
        Inflater inflater = new Inflater();
        inflater.setInput(Base64.getDecoder().decode(base64.toString()));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[65536];
        while (!inflater.finished()) {
            out.write(buf, 0, inflater.inflate(buf));
        }
        // Each record is a 4-byte little-endian int, and walk reads it at its index times four.
        ByteBuffer records = ByteBuffer.wrap(out.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);

        List<Long> intFit = new ArrayList<>(), longFit = new ArrayList<>();
        List<String> moreThan12 = new ArrayList<>();
        List<String> words = new ArrayList<>();
        walk(records, 0, "", words);
        for (String word : words) {
            if (word.length() > 12) {
                moreThan12.add(word);
                continue;
            }
            // Packed as ScrabbleWordCheck.getEquivalentLongValueForUpto12Letters does: A=1, 5 bits a letter.
            long value = 0;
            for (char c : word.toCharArray()) {
                // For CAT: 3, then 3·32+1 = 97, then 97·32+20 = 3124; twelve letters use 60 bits,
                // so the long never overflows.
                value = (value << 5) | (c - 'A' + 1);
            }
            // The same thresholds as isValidScrabbleWord; byte and short values are in the code.
            if (value < Short.MAX_VALUE) {
                continue;
            }
            (value < Integer.MAX_VALUE ? intFit : longFit).add(value);
        }
        Collections.sort(intFit);
        Collections.sort(longFit);
        Path dir = Files.createDirectories(Paths.get(args[1]));
        write(dir.resolve("int_fit_words.txt"), intFit);
        write(dir.resolve("long_fit_words.txt"), longFit);
        write(dir.resolve("more_than_12_letter_words.txt"), moreThan12);
    }

    /** Walks the DAWG: each record is a letter (or '$' for a word's end) and where its children start. */
    private static void walk(ByteBuffer records, int index, String prefix, List<String> words) {
        while (true) {
            int record = records.getInt(index * 4);
            // Bits 24 to 30 hold the letter, and the low 24 bits hold the index of its children's
            // first record.
            char letter = (char) ((record >>> 24) & 0x7f);
            if (letter == '$') {
                words.add(prefix);
            } else {
                walk(records, record & 0xffffff, prefix + Character.toUpperCase(letter), words);
            }
            // A clear sign bit marks the last sibling; a set one means the next record is another
            // choice at the same position.
            if (record >= 0) {
                return;
            }
            index++;
        }
    }

    private static void write(Path file, List<?> lines) throws IOException {
        try (PrintWriter writer = new PrintWriter(Files.newBufferedWriter(file))) {
            for (Object line : lines) {
                writer.println(line);
            }
        }
    }
}
