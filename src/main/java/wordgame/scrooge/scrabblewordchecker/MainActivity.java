package wordgame.scrooge.scrabblewordchecker;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that checks a typed word against the bundled word lists and, for a valid word, can fetch
 * up to three definitions to show below the result.
 */
public class MainActivity extends AppCompatActivity {
    private Button checkButton;
    private TextView wordTextView, meaningsTextView;
    private ImageView resultImageview;
    /**
     * Starts enabled, is flipped by the options menu and is read only after a word is found valid.
     */
    private boolean wordMeaningEnabled = true;
    private ScrabbleWordCheck scrabbleWordCheck;

    /*
  Hides the previous result and meanings whenever the entered word changes.
 */
    private final TextWatcher textWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
        }

        // Runs after every edit, so a tick, cross or definition never stays next to a word it
        // wasn't computed for.
        public void afterTextChanged(Editable s) {
            resultImageview.setVisibility(View.INVISIBLE);
            meaningsTextView.setVisibility(View.INVISIBLE);
        }
    };

    /*
    The onCreate() method is called when this Activity is first launched. It initializes
    the references shared with the UI, sets references for various UI components to update
    them based on the validation result.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        wordTextView = findViewById(R.id.tv1);
        checkButton = findViewById(R.id.check_button);
        resultImageview = findViewById(R.id.resultImageView);
        resultImageview.setVisibility(View.INVISIBLE);  // Hiding the resultView
        meaningsTextView = findViewById(R.id.meaningsTextView);
        scrabbleWordCheck = new ScrabbleWordCheck(getAssets());

        wordTextView.addTextChangedListener(textWatcher);
        // setFilters replaces any filters already on the view, so both filters go in one array.
        InputFilter filters[] = new InputFilter[2];
        // Makes typed letters upper case. The packed lookup ignores case, but the 13-15 letter set
        // lookup matches strings exactly. From Android 8.0 the root locale keeps i as I; earlier
        // versions use the device's locale.
        filters[0] = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new InputFilter.AllCaps(Locale.ROOT) : new InputFilter.AllCaps();
        // Fifteen is the longest length the checker handles; every length from 13 up is looked up
        // in the set.
        filters[1] = new InputFilter.LengthFilter(15);
        wordTextView.setFilters(filters);

        try {
            // Loads all word files once, before the first check; later checks only read the loaded
            // arrays and set.
            scrabbleWordCheck.readProcessedWord();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Problem initializing the app.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.app_options, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.toggle_word_meanings:
                // The title names the action the next tap will take.
                wordMeaningEnabled = !wordMeaningEnabled;
                if(wordMeaningEnabled)
                    item.setTitle("Disable Word Meanings");
                else
                    item.setTitle("Enable Word Meanings");
                break;
        }
        // Every item is reported as handled, including ids not in the switch.
        return true;
    }

    /*
     Once the Button is clicked, the validateWord() method is called from MainActivity which fetches
      the current word from the TextView and calls the "isValidScrabbleWord" method on the checker.
      Once the validity is found out, a ImageView is made visible that contains the result as
      correct or wrong symbol.
    */
    public void validateWord(View v) {
        // getCurrentFocus returns null when no view has focus; then there is no keyboard to hide.
        View focusView = getCurrentFocus();
        if (focusView != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
        }

        String enteredWord = wordTextView.getText().toString();
        // The checker returns 1 for a valid word and -1 otherwise; anything other than 1 shows the
        // cross.
        int wordValidationStatus = scrabbleWordCheck.isValidScrabbleWord(enteredWord);

        if(wordValidationStatus == 1) {
            resultImageview.setVisibility(View.VISIBLE);
            resultImageview.setImageResource(R.drawable.correct);

            // Definitions are requested only for valid words. The reply comes later, through
            // responseHandler.
            if(wordMeaningEnabled)
                WordnikRestClient.get(enteredWord, null, responseHandler);
        } else {
            resultImageview.setVisibility(View.VISIBLE);
            resultImageview.setImageResource(R.drawable.wrong);
        }

    }

    /**
     * Created with the activity on the main thread, so its callbacks run there and may update
     * views.
     */
    private AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
        /*
        Parses the returned definitions and shows them in the meanings view.
         */
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            Log.d("SCRABBLE_CHECKER", "SUCCESS : " + responseBody.toString());
            try {
                // The body must be a JSON array of definition objects. Each object needs
                // "partOfSpeech" and "text"; one missing key throws, and the meanings stay hidden.
                JSONArray responseArr = new JSONArray(new String(responseBody));
                if(responseArr != null) {
                    Log.d("SCRABBLE_CHECKER", responseArr.toString());

                    StringBuffer meaningsBuffer = new StringBuffer();

                    for(int i = 0; i < responseArr.length(); i++) {
                        JSONObject jsonObj = responseArr.getJSONObject(i);
                        String partOfSpeech = jsonObj.getString("partOfSpeech");
                        String meaning = jsonObj.getString("text");

                        Log.d("", "PART_OF_SPEECH : " + partOfSpeech + " \t meaning : " + meaning);

                        // Entries are numbered from 1. An empty array shows an empty text.
                        meaningsBuffer.append((i+1) + ".\nPART OF SPEECH : \t" + partOfSpeech + "\nMEANING : \t" + meaning + "\n\n");
                    }

                    meaningsTextView.setText(meaningsBuffer);
                    meaningsTextView.setVisibility(View.VISIBLE);

                }
            } catch(JSONException je) {
                Log.e("SCRABBLE_CHECKER", "Error converting byte array to JSON Object " + je.toString());
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            Log.d("SCRABBLE_CHECKER", "FAILURE" + error.toString());
            // On failure the meanings view is left hidden; only the toast reports it.
            Toast.makeText(MainActivity.this, "Wordnik call failed", Toast.LENGTH_SHORT).show();
        }
    };


}
