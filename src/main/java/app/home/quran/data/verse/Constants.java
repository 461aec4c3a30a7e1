package app.home.quran.data.verse;

/** QURAN_TEXT[n] is the label of verse n in Arabic-Indic digits (n up to 299). */
public class Constants {

    public static final String[] QURAN_TEXT = new String[300];

    static {
        for (int i = 0; i < QURAN_TEXT.length; i++) {
            StringBuilder label = new StringBuilder();
            for (char c : String.valueOf(i).toCharArray()) label.append((char) ('\u0660' + c - '0'));
            QURAN_TEXT[i] = label.toString();
        }
    }
}
