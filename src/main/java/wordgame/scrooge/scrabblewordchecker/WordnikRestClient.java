package wordgame.scrooge.scrabblewordchecker;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Locale;

/**
 * This class wraps the REST call logic to something similar to common tasks
 * such as 'get', post, etc.
 */
public class WordnikRestClient {
    private static final String BASE_URL = System.getProperty("wordnik.base.url", "http://api.wordnik.com:80/v4/word.json/");
    private static final String EXTENSION_URL = "/definitions?limit=3&includeRelated=true&useCanonical=false&includeTags=false&api_key=YOUR_WORDNIK_API_KEY";
    /**
     * One client is shared by every call.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();

    /**
     * This is a GET request to the Wordnik definitions endpoint for the word.
     * Returns 3 definitions of the word with includeRelated flag as true
     * @param word          Word being queried for definition
     * @param params        RequestParams
     * @param responseHandler   AsyncHttpResponseHandler to be called to process the response
     */
    public static void get(String word, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        // limit=3 returns at most three definitions. The word goes into the path as it is, apart
        // from lower-casing, so it should hold only letters.
        client.get(getAbsoluteUrl(word), params, responseHandler);
    }



    /**
     * This is a POST request to the Wordnik definitions URL built from the given string
     *
     * @param url       String put into the definitions URL
     * @param params    RequestParams
     * @param responseHandler   AsyncHttpResponseHandler to be called to process the response
     */
    public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        // The given string takes the place of the word in the definitions path.
        client.post(getAbsoluteUrl(url), params, responseHandler);
    }



    /**
     * Builds the definitions URL for a word
     * @param word      Word whose definition is to be found from Wordnik
     * @return  String
     */
    private static String getAbsoluteUrl(String word) {
        // For example, "CAT" becomes the path segment "cat", placed before "/definitions".
        return BASE_URL + word.toLowerCase(Locale.ROOT) + EXTENSION_URL;
    }


}
