/*
 * Collects the trimmed text in the second attribute of each aya element inside the sura whose
 * first attribute equals suraNo, after a first entry holding the bismillah. The scan stops by
 * break on the next sura start tag without advancing, so the parser is left on that tag, ready for
 * a call with the following sura number; any exception silently ends the scan.
 */
package app.quran.view;

import android.content.Context;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class TranslationParser {
   public static ArrayList<String> collectTranslations(Context context, XmlPullParser parser,
                                                       int suraNo, String bismillah)
   {
      ArrayList<String> strArray = new ArrayList<String>();
      boolean getAyah = false;
      boolean done = false;

      try {
         // Element 0 is the bismillah, so ayas start at index 1.
         strArray.add(bismillah);

         while (parser.getEventType() != XmlPullParser.END_DOCUMENT && !done) {
            if(parser.getEventType()== XmlPullParser.START_TAG)
            {
               if(parser.getName().equals("sura"))
               {
                  if(parser.getAttributeValue(0).equals(suraNo+""))
                  {
                     // continue skips parser.next() so the first child tag is examined rather than
                     // skipped.
                     parser.nextTag();
                     getAyah = true;
                     continue;
                  }
                  else if(getAyah)
                  {
                     done = true;
                  }
               }

               if(done)
                  break;

               if(parser.getName().equals("aya") && getAyah)
               {
                  String current = parser.getAttributeValue(1);
                  // Trimming drops leading and trailing whitespace around each aya's text.
                  current = current.trim();
                  strArray.add( current);

               }
            }

            parser.next();
         }
      } catch(Exception e) {
      }

      // Even when parsing fails at once the list holds the bismillah, so its size is never below
      // 1.
      return strArray;
   }
}
