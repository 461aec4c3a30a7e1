/*
 * Checks transliteration into Latin letters: vowel marks and shadda become letters, tanween
 * becomes un, each word ends with a space, and a bracketed number is kept.
 */
package app.quran.text;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ArabicTextTest {

    @Test
    public void writesVowelsTanweenAndShaddaInLatinAndLeavesOtherWords() {
        assertEquals("rabbi ", ArabicText.transliterate("رَبِّ"));
        assertEquals("qul huwa allahu ahadun ", ArabicText.transliterate("قُلۡ هُوَ ٱللَّهُ أَحَدٌ"));
        assertEquals("(1) bismi ", ArabicText.transliterate("(1) بِسۡمِ"));
    }
}
