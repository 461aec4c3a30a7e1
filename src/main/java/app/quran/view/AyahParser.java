/*
 * Scans a Quran XML stream for the sura element whose first attribute equals suraNo and collects
 * the numbers in the second attribute of each aya element after it. The scan ends at the next sura
 * start tag or the end of the document, and any exception, such as a non-numeric number, silently
 * ends it with the numbers gathered so far.
 */
package app.quran.view;

import android.content.Context;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class AyahParser {
   public static ArrayList<Integer> collectAyahs( Context context, XmlPullParser parser, int suraNo)
   {
      ArrayList<Integer> ayaList= new ArrayList<Integer>();
      boolean getAyah = false;
      boolean done = false;

      try {
         while (parser.getEventType() != XmlPullParser.END_DOCUMENT && !done) {
            if(parser.getEventType()== XmlPullParser.START_TAG)
            {
               if(parser.getName().equals("sura"))
               {
                  // Attributes are matched by position, not name, and suraNo is compared as
                  // decimal text.
                  if(parser.getAttributeValue(0).equals(suraNo+""))
                  {
                     // nextTag moves to the first child start tag; continue skips parser.next() so
                     // that tag is examined on the next pass instead of being stepped over.
                     parser.nextTag();
                     getAyah = true;
                     continue;
                  } else if(getAyah)
                  {
                     done = true;
                  }
               }

               if(done)
                  break;

               if(parser.getName().equals("aya") && getAyah)
               {
                  int current = Integer.parseInt(parser.getAttributeValue(1));
                  ayaList.add(current);
               }
            }

            parser.next();
         }
      } catch(Exception e) {
      }

      return ayaList;
   }
}
