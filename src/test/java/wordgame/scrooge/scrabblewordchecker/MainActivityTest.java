/*
 * Drives MainActivity under Robolectric with a fresh activity for each test. setUp builds it and
 * finds the word field and the result image. The check helper types a word, clicks the check
 * button, asserts that the image became visible and returns the resource id its drawable came
 * from. Tests compare that id with the tick and cross drawables, and also cover the field's
 * filters, a Turkish default locale and hiding the result once the word is edited.
 */
package wordgame.scrooge.scrabblewordchecker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;
    private TextView wordTextView;
    private ImageView resultImageView;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        wordTextView = activity.findViewById(R.id.tv1);
        resultImageView = activity.findViewById(R.id.resultImageView);
    }

    /** Types the word, taps the check button and returns the drawable the result image shows. */
    private int check(String word) {
        wordTextView.setText(word);
        activity.findViewById(R.id.check_button).performClick();
        assertEquals(View.VISIBLE, resultImageView.getVisibility());
        // getCreatedFromResId gives the resource the drawable was loaded from, which is how the
        // tick and the cross are told apart.
        return shadowOf(resultImageView.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void startShowsTheScreenWithFiltersAndNoToast() {
        assertNotNull(activity.getSupportActionBar());
        assertEquals(View.INVISIBLE, resultImageView.getVisibility());
        assertFalse(ShadowToast.showedToast("Problem initializing the app."));
        wordTextView.setText("cat");
        // The field uppercases what is set, and the sixteen-letter string below comes back cut to
        // its first fifteen letters.
        assertEquals("CAT", wordTextView.getText().toString());
        wordTextView.setText("ABCDEFGHIJKLMNOP");
        assertEquals("ABCDEFGHIJKLMNO", wordTextView.getText().toString());
    }

    @Test
    public void checkShowsTheTickForWordsOfEveryRangeAndTheCrossForOthers() {
        // Meanings off: no definitions request outlives the test.
        shadowOf(activity).clickMenuItem(R.id.toggle_word_meanings);
        // Byte, short, int (with the first and last values of its file), long (likewise) and the set.
        for (String word : new String[] {"AA", "ZZZ", "AAHS", "WORD", "ABALONE", "AZYGOUS", "BAALISM",
                "SCRABBLE", "QUIZZICALLY", "ZYGOMORPHIES", "ABBREVIATIONS", "ABSTRACTIONISMS"}) {
            // The word is the assertion message, so a failure names it.
            assertEquals(word, R.drawable.correct, check(word));
        }
        for (String word : new String[] {"", "ZZ", "QXZ", "WORDQ", "SCRABBLEQ", "ABBREVIATIONSQ"}) {
            assertEquals(word, R.drawable.wrong, check(word));
        }
    }

    @Test
    public void lowercaseIStaysAnIUnderATurkishLocale() throws IOException {
        shadowOf(activity).clickMenuItem(R.id.toggle_word_meanings);
        Locale locale = Locale.getDefault();
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            assertEquals(R.drawable.correct, check("quiz"));
            ScrabbleWordCheck checker = new ScrabbleWordCheck(activity.getAssets());
            checker.readProcessedWord();
            assertEquals(1, checker.isValidScrabbleWord("quiz"));
        } finally {
            // Restores the default locale, which is JVM-wide, so later tests don't run under
            // Turkish rules.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void editingTheWordHidesTheResult() {
        check("WORDQ");
        wordTextView.setText("WORD");
        assertEquals(View.INVISIBLE, resultImageView.getVisibility());
    }
}
