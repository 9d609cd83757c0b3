/*
 * Tests the word-meanings path against a local HttpServer that setUp starts before building the
 * activity and that tearDown stops after each test. The server's handler records each request's
 * method, path and query in requests and answers by path: bat gets status 500, rat gets an entry
 * without partOfSpeech, and any other word gets two definitions. Tests click the check button or
 * call WordnikRestClient.post, then wait with idleUntil for the visible outcome: the meanings
 * text, a toast, an error log or a reply.
 */
package wordgame.scrooge.scrabblewordchecker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.view.menu.MenuBuilder;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.sun.net.httpserver.HttpServer;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Runs its own definitions server on the port that surefire's wordnik.base.url names. */
@RunWith(RobolectricTestRunner.class)
public class WordMeaningsTest {
    /**
     * The server's thread writes this list and the test thread reads it, hence a thread-safe list.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private HttpServer server;
    private MainActivity activity;
    private TextView meanings;

    @Before
    public void setUp() throws IOException {
        // The port is fixed, so setUp fails with a bind error if anything else is listening on it;
        // a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8089), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requests.add(exchange.getRequestMethod() + " " + path + "?" + exchange.getRequestURI().getQuery());
            // cat: definitions; bat: an error status; rat: not an array of definition objects.
            String body = path.contains("/rat/") ? "[{\"text\":\"no part of speech\"}]"
                    : "[{\"partOfSpeech\":\"noun\",\"text\":\"a small feline\"},{\"partOfSpeech\":\"verb\",\"text\":\"to vomit\"}]";
            // The body is encoded first because sendResponseHeaders takes its length in bytes.
            byte[] bytes = body.getBytes("UTF-8");
            exchange.sendResponseHeaders(path.contains("/bat/") ? 500 : 200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        meanings = activity.findViewById(R.id.meaningsTextView);
    }

    @After
    public void tearDown() {
        // A zero delay closes the server at once, freeing the port for the next test's setUp.
        server.stop(0);
    }

    private void check(String word) {
        ((TextView) activity.findViewById(R.id.tv1)).setText(word);
        activity.findViewById(R.id.check_button).performClick();
    }

    /** Lets android-async-http's reply reach the main looper, for at most five seconds. */
    private boolean idleUntil(BooleanSupplier done) throws InterruptedException {
        // 100 rounds of 50 ms make up the limit; each round runs whatever callbacks have been
        // posted to the main looper, and the result of the final check goes back for the caller to
        // assert.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return done.getAsBoolean();
    }

    @Test
    public void validWordShowsNumberedMeanings() throws InterruptedException {
        check("CAT");
        assertTrue(idleUntil(() -> meanings.getVisibility() == View.VISIBLE));
        assertEquals("1.\nPART OF SPEECH : \tnoun\nMEANING : \ta small feline\n\n"
                + "2.\nPART OF SPEECH : \tverb\nMEANING : \tto vomit\n\n", meanings.getText().toString());
        // The word typed as CAT reaches the server in lowercase, with limit=3 and the placeholder
        // key.
        assertEquals("GET /v4/word.json/cat/definitions?limit=3&includeRelated=true&useCanonical=false"
                + "&includeTags=false&api_key=YOUR_WORDNIK_API_KEY", requests.get(0));
    }

    @Test
    public void failedCallToastsAndBadReplyKeepsMeaningsHidden() throws InterruptedException {
        check("BAT");
        assertTrue(idleUntil(() -> "Wordnik call failed".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.INVISIBLE, meanings.getVisibility());

        check("RAT");
        // The entry for rat lacks partOfSpeech, so the test waits for an error logged under the
        // app's tag, and meanings stay hidden.
        assertTrue(idleUntil(() -> ShadowLog.getLogsForTag("SCRABBLE_CHECKER").stream().anyMatch(log -> log.type == Log.ERROR)));
        assertEquals(View.INVISIBLE, meanings.getVisibility());
    }

    @Test
    public void menuTogglesMeaningsAndTheTitle() throws InterruptedException {
        MenuBuilder menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        MenuItem toggle = menu.findItem(R.id.toggle_word_meanings);
        // Disable as the first title shows that meanings start switched on.
        assertEquals("Disable Word Meanings", toggle.getTitle().toString());

        activity.onOptionsItemSelected(toggle);
        assertEquals("Enable Word Meanings", toggle.getTitle().toString());
        // Sent with meanings off, this check must make no request, which the count of one at the
        // end proves.
        check("CAT");

        activity.onOptionsItemSelected(toggle);
        assertEquals("Disable Word Meanings", toggle.getTitle().toString());
        check("CAT");
        assertTrue(idleUntil(() -> meanings.getVisibility() == View.VISIBLE));
        assertEquals(1, requests.size());
    }

    @Test
    public void postReachesTheDefinitionsUrlAndHandsOnTheReply() throws InterruptedException {
        // A one-slot array lets the anonymous handler store the reply from inside its callbacks.
        String[] reply = new String[1];
        WordnikRestClient.post("Cat", null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                reply[0] = new String(responseBody);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                reply[0] = "failed";
            }
        });
        assertTrue(idleUntil(() -> reply[0] != null));
        assertTrue(reply[0], reply[0].contains("a small feline"));
        // The mixed-case Cat arrives in lowercase, and the request uses POST.
        assertTrue(requests.get(0), requests.get(0).startsWith("POST /v4/word.json/cat/definitions?limit=3"));
    }
}
