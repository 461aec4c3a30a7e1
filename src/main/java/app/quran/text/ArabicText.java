/*
 * Turns text into Latin letters word by word: transliterate splits it on whitespace, sends each
 * fully Arabic word to ArabicWord.convert, cuts mixed words into single-script runs and sends
 * every run, Arabic or not, to ArabicWord, and copies words with no Arabic unchanged. A character
 * counts as Arabic when it is in the first column of ArabicWord.LETTER_TABLE or in
 * ArabicWord.EXTRA_LETTERS.
 */
package app.quran.text;

import java.util.ArrayList;

public class ArabicText {

   /**
    * Null yields an empty array, so transliterate then returns an empty string; \\s matches a
    * single whitespace character, so two spaces in a row produce an empty word between them.
    */
   private static String[] splitWords(String word)
   {
      String words[];
      if(word != null)
         words = word.split("\\s");
      else
         return new String[0];

      return words;
   }

   /**
    * Builds maximal runs of one script: a new run starts when the next character's script differs
    * from the run so far, so Latin, Arabic, Arabic, Latin gives three pieces.
    */
   private static String[] splitByScript(String word)
   {
      ArrayList<String> strings = new ArrayList<String>();
      String substring = "";

      for(int i = 0; i < word.length(); i++) {
         if(isArabicChar(word.charAt(i))) {
            if (!substring.equals("") && !isAllArabic(substring)) {
               strings.add(substring);
               substring = "" + word.charAt(i);
            } else {
               substring = substring + word.charAt(i);
            }
         } else {
            if( !substring.equals("") && isAllArabic(substring)) {
               strings.add(substring);
               substring = "" + word.charAt(i);
            } else {
               substring = substring + word.charAt(i);
            }
         }
      }
      // Flushes the last run; an empty word yields an empty array.
      if (!substring.equals(""))
         strings.add(substring);

      return strings.toArray(new String[strings.size()]);
   }

    public static boolean containsArabic(String word)
   {
      for(int i = 0; i < word.length(); i++) {
         if(isArabicChar(word.charAt(i)))
            return true;
      }
      return false;
   }

   private static boolean isArabicChar(char c)
   {
      for(int i = 0; i < ArabicWord.LETTER_TABLE.length; i++)
         if(ArabicWord.LETTER_TABLE[i][0] == c)
            return true;
      for(int i = 0; i < ArabicWord.EXTRA_LETTERS.length; i++)
         if(ArabicWord.EXTRA_LETTERS[i] == c)
            return true;
      return false;
   }

   /**
    * An empty string returns true, which is why splitByScript tests for an empty run before
    * calling this.
    */
   public static boolean isAllArabic(String word)
   {
      for(int i = 0; i < word.length(); i++) {
         if(! isArabicChar(word.charAt(i)) )
            return false;
      }

      return true;
   }

   public static String transliterate(String arabic)
   {
      String []words = ArabicText.splitWords(arabic);
      StringBuffer englishBuffer = new StringBuffer("");
      for(int i = 0; i < words.length; i++)
      {
         String engToAdd;
   
         if(ArabicText.containsArabic(words[i])) {
            if (!ArabicText.isAllArabic(words[i])) {
               String substring[] = splitByScript(words[i]);
               for(int j = 0; j < substring.length; j++)
                  englishBuffer.append(new ArabicWord(substring[j]).convert());
            } else {
               ArabicWord arabicWord = new ArabicWord(words[i]);
               engToAdd = arabicWord.convert();
               englishBuffer.append(engToAdd);
            }
         } else
            englishBuffer.append(words[i]);

         // A space follows every word, including the last, so "a b" becomes "a b " while a null
         // input gives an empty string.
         englishBuffer.append(" ");
      }
       return englishBuffer.toString();
   }
}
