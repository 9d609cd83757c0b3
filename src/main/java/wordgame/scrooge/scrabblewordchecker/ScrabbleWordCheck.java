package wordgame.scrooge.scrabblewordchecker;

import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Checks words against sorted lists. A word of up to 12 letters is packed into a number and
 * searched in the byte, short, int or long array by size; words of 13-15 letters are kept as
 * strings.
 */
public class ScrabbleWordCheck {
    /**
     * Each count is the length of its array, and count - 1 is the last index searched, so the int
     * and long counts must match the number of lines in their asset files.
     */
    public static final int BYTE_FIT_WORDS_COUNT = 21, SHORT_FIT_WORDS_COUNT = 1095,
                    INT_FIT_WORDS_COUNT = 30048, LONG_FIT_WORDS_COUNT =  131561;
    /**
     * Values must be strictly ascending; the binary search relies on it.
     */
    private byte[] byteFitWords = new byte[] {33, 34, 36, 37, 39, 40, 41, 44, 45, 46, 50, 51, 52, 55, 56, 57, 65, 69, 73, 79, 89};
    /**
     * Same ascending rule. Every value is below 32767, so each fits a short.
     */
    private short shortFitWords[] = new short[] {133, 143, 164, 166, 168, 172, 173, 174, 178, 179, 180, 184, 193, 197, 239, 257, 261, 265, 269, 271, 292, 294, 302, 307, 308, 335, 353, 361, 385, 393, 399, 417, 421, 425, 429, 431, 437, 441, 449, 453, 463, 469, 484, 485, 486, 488, 489, 493, 494, 496, 498, 499, 503, 504, 505, 513, 517, 521, 553, 581, 616, 617, 623, 641, 649, 655, 680, 685, 686, 688, 691, 692, 741, 751, 777, 789, 801, 805, 815, 833, 1064, 1068, 1075, 1089, 1103, 1107, 1113, 1125, 1140, 1156, 1167, 1171, 1178, 1222, 1236, 1249, 1253, 1263, 1267, 1281, 1289, 1299, 1316, 1324, 1325, 1326, 1330, 1331, 1332, 1409, 1410, 1413, 1420, 1424, 1427, 1428, 1441, 1449, 1456, 1461, 1473, 1476, 1477, 1481, 1492, 1497, 1541, 1551, 1552, 1556, 1602, 1603, 1605, 1606, 1611, 1613, 1619, 1620, 1640, 1643, 1648, 1651, 1669, 1684, 1707, 1729, 1733, 1743, 1761, 1765, 1772, 1774, 1797, 1829, 1843, 1871, 2081, 2084, 2087, 2088, 2092, 2093, 2094, 2096, 2098, 2099, 2100, 2105, 2212, 2213, 2215, 2220, 2222, 2227, 2228, 2233, 2338, 2340, 2343, 2350, 2351, 2355, 2356, 2362, 2529, 2530, 2532, 2535, 2543, 2544, 2547, 2548, 2551, 2552, 2553, 2625, 2639, 2642, 2722, 2724, 2727, 2733, 2734, 2738, 2739, 2740, 2745, 2853, 2867, 3106, 3108, 3117, 3118, 3120, 3122, 3124, 3127, 3129, 3237, 3244, 3248, 3337, 3367, 3379, 3554, 3556, 3559, 3564, 3566, 3567, 3568, 3570, 3571, 3572, 3575, 3576, 3577, 3578, 3669, 3673, 3746, 3748, 3749, 3757, 3760, 3762, 3764, 3821, 4130, 4132, 4135, 4136, 4139, 4140, 4141, 4142, 4144, 4151, 4153, 4258, 4261, 4262, 4268, 4270, 4278, 4279, 4280, 4281, 4386, 4388, 4389, 4390, 4391, 4397, 4398, 4400, 4403, 4404, 4579, 4581, 4583, 4588, 4589, 4590, 4594, 4595, 4596, 4599, 4697, 4770, 4772, 4773, 4775, 4776, 4777, 4782, 4783, 4784, 4901, 5170, 5172, 5173, 5186, 5237, 5256, 5267, 5291, 5292, 5318, 5331, 5332, 5351, 5359, 5477, 5508, 5510, 5515, 5516, 5517, 5523, 5541, 5555, 5557, 5572, 5575, 5587, 5614, 5697, 5701, 5703, 5710, 5714, 5715, 5747, 5761, 5768, 5829, 5861, 5925, 6178, 6180, 6183, 6190, 6194, 6195, 6196, 6200, 6201, 6308, 6309, 6312, 6317, 6318, 6322, 6323, 6324, 6325, 6327, 6329, 6330, 6434, 6436, 6437, 6439, 6444, 6446, 6450, 6452, 6456, 6458, 6549, 6553, 6626, 6629, 6631, 6632, 6638, 6640, 6642, 6645, 6648, 6649, 6735, 6745, 6818, 6820, 6823, 6830, 6834, 7202, 7204, 7205, 7207, 7212, 7213, 7214, 7216, 7218, 7219, 7220, 7225, 7332, 7333, 7340, 7341, 7342, 7348, 7353, 7433, 7458, 7460, 7461, 7463, 7470, 7472, 7476, 7637, 7649, 7650, 7652, 7663, 7666, 7667, 7668, 7672, 7673, 7852, 7853, 7854, 7860, 7862, 7865, 7981, 7984, 8228, 8229, 8231, 8232, 8234, 8237, 8239, 8240, 8243, 8244, 8247, 8249, 8360, 8365, 8366, 8368, 8370, 8371, 8372, 8375, 8376, 8377, 8483, 8484, 8485, 8493, 8494, 8496, 8499, 8500, 8621, 8674, 8676, 8677, 8679, 8686, 8688, 8691, 8692, 8695, 8697, 8866, 8869, 8871, 8872, 8877, 8878, 8880, 8884, 9008, 9317, 9320, 9323, 9337, 9363, 9414, 9427, 9447, 9611, 9612, 9648, 9675, 9678, 9683, 9710, 9797, 9803, 9837, 9875, 9945, 10274, 10279, 10285, 10290, 10295, 10297, 10405, 10420, 10421, 10423, 10530, 10535, 10542, 10722, 10725, 10727, 10740, 10743, 10745, 10919, 10926, 10931, 10932, 11298, 11301, 11302, 11315, 11316, 11321, 11425, 11430, 11431, 11438, 11440, 11448, 11449, 11529, 11556, 11558, 11566, 11568, 11570, 11571, 11572, 11745, 11746, 11753, 11760, 11762, 11763, 11941, 12069, 12322, 12323, 12324, 12327, 12333, 12336, 12338, 12339, 12340, 12342, 12343, 12344, 12345, 12449, 12452, 12453, 12455, 12457, 12459, 12467, 12468, 12469, 12470, 12472, 12473, 12474, 12578, 12580, 12581, 12590, 12592, 12595, 12596, 12770, 12775, 12783, 12784, 12788, 12791, 12792, 12967, 12973, 12982, 12984, 13093, 13347, 13348, 13349, 13351, 13358, 13360, 13362, 13363, 13364, 13367, 13368, 13369, 13476, 13479, 13484, 13485, 13486, 13492, 13495, 13583, 13602, 13603, 13604, 13607, 13612, 13613, 13618, 13619, 13624, 13793, 13794, 13795, 13796, 13799, 13804, 13805, 13806, 13807, 13808, 13810, 13811, 13812, 13815, 13988, 13991, 13997, 13998, 14003, 14004, 14115, 14370, 14373, 14375, 14376, 14381, 14382, 14384, 14391, 14393, 14498, 14501, 14503, 14516, 14519, 14626, 14636, 14637, 14640, 14644, 14648, 14818, 14820, 14823, 14824, 14829, 14831, 14834, 14835, 14836, 14839, 14984, 15010, 15022, 15027, 15028, 15398, 15403, 15410, 15412, 15425, 15429, 15433, 15457, 15489, 15492, 15493, 15507, 15539, 15558, 15572, 15629, 15631, 15635, 15660, 15713, 15717, 15748, 15749, 15795, 15813, 15823, 15827, 15848, 15860, 15877, 15891, 15892, 15937, 15938, 15939, 15941, 15955, 15956, 15973, 16036, 16050, 16052, 16065, 16101, 16108, 16110, 16143, 16153, 16419, 16420, 16424, 16428, 16429, 16430, 16432, 16434, 16435, 16436, 16439, 16440, 16441, 16545, 16547, 16548, 16549, 16551, 16552, 16558, 16560, 16562, 16563, 16564, 16567, 16649, 16660, 16673, 16675, 16677, 16679, 16686, 16688, 16691, 16692, 16693, 16696, 16793, 16868, 16872, 16873, 16876, 16877, 16879, 16880, 16884, 16887, 16888, 16975, 16985, 17001, 17012, 17058, 17060, 17063, 17068, 17070, 17072, 17074, 17075, 17076, 17185, 17189, 17208, 17460, 17715, 18081, 18468, 18471, 18472, 18473, 18474, 18477, 18478, 18480, 18483, 18484, 18487, 18488, 18489, 18594, 18595, 18596, 18597, 18598, 18599, 18601, 18605, 18608, 18611, 18612, 18614, 18616, 18703, 18721, 18722, 18724, 18726, 18727, 18733, 18734, 18736, 18914, 18915, 18916, 18917, 18925, 18932, 18935, 19106, 19109, 19111, 19117, 19118, 19124, 19233, 19237, 19490, 19491, 19492, 19493, 19495, 19500, 19504, 19508, 19509, 19511, 19512, 19513, 19617, 19619, 19621, 19623, 19625, 19628, 19630, 19634, 19636, 19639, 19640, 19713, 19717, 19720, 19737, 19746, 19747, 19757, 19758, 19760, 19762, 19763, 19764, 19768, 19809, 19817, 19833, 19865, 19938, 19940, 19948, 19949, 19950, 19952, 19955, 19956, 19957, 19959, 19960, 19961, 19969, 19993, 20041, 20121, 20130, 20133, 20139, 20141, 20142, 20144, 20145, 20270, 20514, 20516, 20517, 20519, 20522, 20525, 20526, 20527, 20528, 20530, 20531, 20532, 20533, 20534, 20535, 20536, 20641, 20644, 20645, 20647, 20652, 20654, 20660, 20663, 20741, 20751, 20761, 20771, 20773, 20780, 20782, 20784, 20787, 20788, 20964, 20965, 20967, 20973, 20974, 20975, 20976, 20978, 20980, 20983, 20985, 21081, 21099, 21154, 21159, 21161, 21166, 21168, 21172, 21176, 21217, 21231, 21285, 21647, 21736, 21861, 21909, 21933, 21936, 21971, 22031, 22035, 22082, 22084, 22094, 22096, 22117, 22145, 22149, 22163, 22563, 22574, 22578, 22579, 22580, 22581, 22582, 22583, 22693, 22695, 22708, 22712, 22817, 22820, 22821, 22823, 22829, 22835, 23013, 23031, 23032, 23207, 23213, 23586, 23588, 23589, 23591, 23598, 23600, 23602, 23603, 23604, 23607, 23608, 23609, 23714, 23716, 23717, 23726, 23732, 23809, 23823, 23833, 23847, 23854, 23859, 23860, 23866, 24037, 24039, 24043, 24046, 24047, 24048, 24051, 24052, 24055, 24153, 24228, 24357, 24366, 24883, 25639, 25640, 25643, 25645, 25648, 25650, 25655, 25657, 25761, 25768, 25774, 25776, 25779, 25780, 25783, 25892, 25902, 25904, 26082, 26084, 26091, 26093, 26094, 26101, 26103, 26283, 26285, 26288, 26663, 26672, 26675, 26680, 26788, 26789, 26795, 26800, 26919, 26926, 26928, 26932, 27105, 27119, 27322, 27482};
    /**
     * All zeros until readProcessedWord fills it.
     */
    private int[] intFitWords = new int[INT_FIT_WORDS_COUNT];
    private long[] longFitWords = new long[LONG_FIT_WORDS_COUNT];
    private Set<String> thirteenToFifteenLetterWordsSet = new HashSet<>();
    private AssetManager assetManager;

    public ScrabbleWordCheck(AssetManager assetManager) {
        this.assetManager = assetManager;
    }

    /*
    Reads the processed word files: the sorted int values and long values of words up to 12 letters
    into their arrays, and the words of 13-15 letters into a set. Since the values in the files are
    sorted, the arrays can be binary searched.
     */
    public void readProcessedWord() throws IOException {
        // Each file holds one entry per line. A number line that doesn't parse throws
        // NumberFormatException, and more lines than the array length throw
        // ArrayIndexOutOfBoundsException.
        BufferedReader intFitReader = new BufferedReader(new InputStreamReader(assetManager.open("int_fit_words.txt")));
        BufferedReader longFitReader = new BufferedReader(new InputStreamReader(assetManager.open("long_fit_words.txt")));
        BufferedReader moreThan12LetterWordsFileReader = new BufferedReader(new InputStreamReader(assetManager.open("more_than_12_letter_words.txt")));

        String s;
        int intFitCount = 0, longFitCount = 0;

        while((s = intFitReader.readLine()) != null) {
            intFitWords[intFitCount++] = Integer.parseInt(s);
        }

        while((s = longFitReader.readLine()) != null) {
            longFitWords[longFitCount++] = Long.parseLong(s);
        }

        while((s = moreThan12LetterWordsFileReader.readLine()) != null) {
            // Words are stored exactly as read, case included, so lookups must match that case.
            thirteenToFifteenLetterWordsSet.add(s);
        }

        intFitReader.close();
        longFitReader.close();
        moreThan12LetterWordsFileReader.close();
    }


    /**
     * Precondition: s is non-null and holds only letters. An empty string packs to 0 and goes to
     * the byte search.
     */
    public int isValidScrabbleWord(String s) {
        /*
        Words of up to 12 letters are treated case insensitively, so "TEST" and "teSt" are the
        same word. Longer words are looked up in the set as they are.
        Returns 1 for a valid word, -1 otherwise.
         */

        int valid = -1;
        int wordLength = s.length();

        // Twelve letters use 60 bits, so the packed value stays positive in a long.
        if(wordLength <= 12) {
            /*
            Each letter takes 5 bits (A=1 to Z=26), so a word of up to 12 letters fits in the
            60 low bits of a long. The value decides which sorted array is binary searched.
             */

            long strValue = getEquivalentLongValueForUpto12Letters(s);


            // Ranges are tried from the smallest type up. Three letters use at most 15 bits and
            // six at most 30. For example, "ZZ" = 26 * 32 + 26 = 858, which is 127 or more, so it
            // goes to the short array.
            if (strValue < Byte.MAX_VALUE) {
                valid = binarySearchForByteArray(strValue, 0, BYTE_FIT_WORDS_COUNT - 1);
            } else if (strValue < Short.MAX_VALUE) {
                valid = binarySearchForShortArray(strValue, 0, SHORT_FIT_WORDS_COUNT - 1);
            } else if (strValue < Integer.MAX_VALUE) {
                valid = binarySearchForIntArray(strValue, 0, INT_FIT_WORDS_COUNT - 1);
            } else {
                valid = binarySearchForLongArray(strValue, 0, LONG_FIT_WORDS_COUNT - 1);
            }
        } else {
            // Words of 13-15 letters would need 65-75 bits, so they can't be represented
            // as a single long value

            if(thirteenToFifteenLetterWordsSet.contains(s)) {
                valid = 1;
            }
        }
        return valid;
    }


    /////////////////// BINARY SEARCH CODE BELOW ///////////////////////////

    /**
     * binarySearchForByteArray(long val, int beginIndex, int endIndex) is used to do a
     * binary search on the 21-length byte array of byte fit words whose values are compared as LONG
     *
     * @param val big type long value of the entered string
     * @param beginIndex beginning index for the search/binary search (initially starting from 0)
     * @param endIndex    ending index (initially last index in the array)
     * @return 1 if the word is found, -1 if not found
     */
    private int binarySearchForByteArray(long val, int beginIndex, int endIndex) {
        int answer;

        if (beginIndex > endIndex) {
            answer = -1;
        } else {
            // Indices stay below 131561, so the sum can't overflow an int.
            int midIndex = (beginIndex + endIndex) / 2;
            // The byte is widened to long for the comparison.
            if (byteFitWords[midIndex] == val) {
                answer = 1;     // Marking word as found
            } else {
                if (byteFitWords[midIndex] > val) {
                    // Recursion depth is about log2 of the length searched, about 5 levels for 21
                    // entries.
                    answer = binarySearchForByteArray(val, beginIndex, midIndex - 1);
                } else {
                    answer = binarySearchForByteArray(val, midIndex + 1, endIndex);
                }
            }
        }

        return answer;
    }

    /**
     * binarySearchForShortArray(long val, int beginIndex, int endIndex) is used to do a
     * binary search on the 1095-length short array of short fit words whose values are compared as LONG
     *
     * @param val big type long value of the entered string
     * @param beginIndex beginning index for the search/binary search (initially starting from 0)
     * @param endIndex    ending index (initially last index in the array)
     * @return 1 if the word is found, -1 if not found
     */
    private int binarySearchForShortArray(long val, int beginIndex, int endIndex) {
        int answer;

        if (beginIndex > endIndex) {
            answer = -1;
        } else {
            int midIndex = (beginIndex + endIndex) / 2;
            if (shortFitWords[midIndex] == val) {
                answer = 1;     // Marking word as found
            } else {
                if (shortFitWords[midIndex] > val) {
                    // About 11 levels deep for 1095 entries.
                    answer = binarySearchForShortArray(val, beginIndex, midIndex - 1);
                } else {
                    answer = binarySearchForShortArray(val, midIndex + 1, endIndex);
                }
            }
        }

        return answer;
    }

    /**
     * binarySearchForIntArray(long val, int beginIndex, int endIndex) is used to do a
     * binary search on the 30048-length int array of int fit words whose values are compared as LONG
     *
     * @param val big type long value of the entered string
     * @param beginIndex beginning index for the search/binary search (initially starting from 0)
     * @param endIndex    ending index (initially last index in the array)
     * @return 1 if the word is found, -1 if not found
     */
    private int binarySearchForIntArray(long val, int beginIndex, int endIndex) {
        int answer;

        if (beginIndex > endIndex) {
            answer = -1;
        } else {
            int midIndex = (beginIndex + endIndex) / 2;
            if (intFitWords[midIndex] == val) {
                answer = 1;     // Marking word as found
            } else {
                if (intFitWords[midIndex] > val) {
                    // About 15 levels deep for 30048 entries.
                    answer = binarySearchForIntArray(val, beginIndex, midIndex - 1);
                } else {
                    answer = binarySearchForIntArray(val, midIndex + 1, endIndex);
                }
            }
        }

        return answer;
    }

    /**
     * binarySearchForLongArray(long val, int beginIndex, int endIndex) is used to do a binary search
     * on the long array
     *
     * @param val big type long value of the entered string
     * @param beginIndex beginning index for the search/binary search (initially starting from 0)
     * @param endIndex    ending index (initially the last index in the array)
     * @return 1 if the word is found, -1 if the word is not found
     */
    private int binarySearchForLongArray(long val, int beginIndex, int endIndex) {
        int answer;

        if (beginIndex > endIndex) {
            answer = -1;
        } else {
            int midIndex = (beginIndex + endIndex) / 2;
            if (longFitWords[midIndex] == val) {
                answer = 1;     // Marking word as found
            } else {
                if (longFitWords[midIndex] > val) {
                    // About 17 levels deep for 131561 entries.
                    answer = binarySearchForLongArray(val, beginIndex, midIndex - 1);
                } else {
                    answer = binarySearchForLongArray(val, midIndex + 1, endIndex);
                }
            }
        }

        return answer;
    }

    /**
     * getEquivalentLongValueForUpto12Letters(String s) is a function used to get the value of the
     * word in BIG TYPE( long type)
     * Assumes that there will be only alphabetic words and no spaces in between words (Scrabble words)
     *
     * @param s  word's string
     *
     * @return long  equivalent value of the word as long
     */
    private long getEquivalentLongValueForUpto12Letters(String s) {
        long returnVal = 0, num = 0;
        // Upper-casing first makes "teSt" and "TEST" pack to the same value. The root locale keeps
        // i as I where the device's locale would give a letter outside A-Z.
        String str = s.toUpperCase(Locale.ROOT);

        // Since all values are alphabets (no spaces or other characters),
        // we can use the ASCII value to determine the equivalence of the
        // char (A=1 to Z=26) and save the total value as a long data type

        // The values represented by each character will be having MSB on the left side

        for (int i = 0; i < s.length(); i++) {
            // 'A' is 65, so A=1 to Z=26. No letter is 0, so every 5-bit group holds a letter, and
            // words of different lengths never pack to the same value. Only A-Z give values inside
            // the 5-bit range 1 to 26.
            num = str.charAt(i) - 65 + 1;
            returnVal = returnVal << 5;
            returnVal |= num; // Putting the letter into the 5 low bits
        }

        return returnVal;
    }
}
