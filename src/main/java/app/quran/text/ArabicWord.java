/*
 * Makes one left-to-right pass over the word and appends each character's Latin form. Each letter
 * records where it ends, so a later shadda can double it there even after vowels were appended.
 * Characters in neither table, such as spaces or Latin letters, pass through unchanged.
 */
package app.quran.text;

/**
 * One Arabic word written in Latin letters: each letter of LETTER_TABLE (row: the Arabic letter,
 * then its Latin spelling) is replaced, the short vowels and tanween become a/i/u and an/in/un,
 * shadda doubles the letter before it (unless already doubled), and the other marks of EXTRA_LETTERS are dropped.
 */
public class ArabicWord {

    /**
     * Each row is an Arabic code point followed by zero to two Latin characters.
     */
    public static final char[][] LETTER_TABLE = {
            {'\u0621', '\''}, {'\u0622', 'a', 'a'}, {'\u0623'}, {'\u0624', '\''}, {'\u0625'},
            {'\u0626', '\''}, {'\u0627', 'a'}, {'\u0628', 'b'}, {'\u0629', 'h'}, {'\u062A', 't'},
            {'\u062B', 't', 'h'}, {'\u062C', 'j'}, {'\u062D', 'h'}, {'\u062E', 'k', 'h'}, {'\u062F', 'd'},
            {'\u0630', 'd', 'h'}, {'\u0631', 'r'}, {'\u0632', 'z'}, {'\u0633', 's'}, {'\u0634', 's', 'h'},
            {'\u0635', 's'}, {'\u0636', 'd'}, {'\u0637', 't'}, {'\u0638', 'z'}, {'\u0639', '\''},
            {'\u063A', 'g', 'h'}, {'\u0641', 'f'}, {'\u0642', 'q'}, {'\u0643', 'k'}, {'\u0644', 'l'},
            {'\u0645', 'm'}, {'\u0646', 'n'}, {'\u0647', 'h'}, {'\u0648', 'w'}, {'\u0649', 'a'},
            {'\u064A', 'y'}, {'\u0671', 'a'}, {'\u067E', 'p'}, {'\u0679', 't'}, {'\u0686', 'c', 'h'},
            {'\u0688', 'd'}, {'\u0691', 'r'}, {'\u0698', 'z', 'h'}, {'\u06A9', 'k'}, {'\u06AF', 'g'},
            {'\u06BA', 'n'}, {'\u06BE', 'h'}, {'\u06C1', 'h'}, {'\u06CC', 'y'}, {'\u06D2', 'e'}
    };

    /** Vowel signs and Quranic marks. */
    public static final char[] EXTRA_LETTERS = {
            '\u0640', '\u064B', '\u064C', '\u064D', '\u064E', '\u064F', '\u0650', '\u0651', '\u0652',
            '\u0653', '\u0654', '\u0655', '\u0656', '\u0657', '\u0658', '\u065C', '\u065E', '\u0670',
            '\u06D6', '\u06D7', '\u06D8', '\u06D9', '\u06DA', '\u06DB', '\u06DC', '\u06DE', '\u06DF',
            '\u06E0', '\u06E1', '\u06E2', '\u06E3', '\u06E4', '\u06E5', '\u06E6', '\u06E7', '\u06E8',
            '\u06E9', '\u06EA', '\u06EB', '\u06EC', '\u06ED'
    };

    private final String word;

    public ArabicWord(String word) {
        this.word = word;
    }

    /**
     * Example: a letter mapped to "b", then fatha, then shadda gives "b", then "ba", and the
     * shadda inserts "b" at end 1, giving "bba". Shadda first and fatha second gives the same
     * result.
     */
    public String convert() {
        StringBuilder latin = new StringBuilder();
        String last = "";
        int end = 0;
        for (char c : word.toCharArray()) {
            String letter = letter(c);
            if (letter != null) {
                latin.append(letter);
                last = letter;
                end = latin.length();
                continue;
            }
            switch (c) {
                case '\u064E': case '\u0670': latin.append('a'); break;
                case '\u064F': latin.append('u'); break;
                case '\u0650': latin.append('i'); break;
                case '\u064B': latin.append("an"); break;
                case '\u064C': case '\u065E': latin.append("un"); break;
                case '\u064D': latin.append("in"); break;
                // Inserts at the stored end rather than appending, so vowels already written after
                // the letter stay after the doubled letter.
                case '\u0651': if (!latin.substring(0, end).endsWith(last + last)) latin.insert(end, last); break;
                default:
                    // The switch runs before this check, so shadda, the vowel signs and the other
                    // handled marks are still written out even though EXTRA_LETTERS lists them.
                    if (!isExtra(c)) latin.append(c);
            }
        }
        return latin.toString();
    }

    private static String letter(char c) {
        // A linear scan that returns the characters after index 0 of the first matching row. Null
        // means no row matched; a one-element row gives an empty string, which still counts as a
        // letter.
        for (char[] row : LETTER_TABLE)
            if (row[0] == c) return new String(row, 1, row.length - 1);
        return null;
    }

    private static boolean isExtra(char c) {
        for (char extra : EXTRA_LETTERS)
            if (extra == c) return true;
        return false;
    }
}
