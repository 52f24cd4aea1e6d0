/*
 * Wraps an Android LocaleList so app locales can be compared, hashed and printed. forLanguageTags
 * parses a comma-separated tag string into one, and a shared empty instance stands for no tags.
 */
package unnamed;

import android.os.LocaleList;

import java.util.Locale;

public final class AppLocales {
   public static final AppLocales EMPTY;
   public final LocaleListHolder list;

   static {
      Locale[] locales = new Locale[0];
      LocaleList localeList = new LocaleList(locales);
      EMPTY = new AppLocales(new LocaleListHolder(localeList));
   }

   public AppLocales(LocaleListHolder list) {
      this.list = list;
   }

   @Override
   public final boolean equals(Object object) {
      if (!(object instanceof AppLocales)) {
         return false;
      }

      LocaleListHolder otherList = ((AppLocales)object).list;
      return this.list.equals(otherList);
   }

   @Override
   public final int hashCode() {
      return this.list.localeList.hashCode();
   }

   @Override
   public final String toString() {
      return this.list.localeList.toString();
   }

   /**
    * Null or empty input returns EMPTY. Otherwise each comma-separated piece becomes one Locale,
    * and split with limit -1 keeps trailing empty pieces. LocaleList rejects repeated locales with
    * an IllegalArgumentException.
    */
   public static AppLocales forLanguageTags(String languageTags) {
      if (languageTags == null || languageTags.isEmpty()) {
         return EMPTY;
      }
      String[] tags = languageTags.split(",", -1);
      int n = tags.length;
      Locale[] locales = new Locale[n];
      for (int i = 0; i < n; i++) {
         locales[i] = Locale.forLanguageTag(tags[i]);
      }
      LocaleList localeList = new LocaleList(locales);
      return new AppLocales(new LocaleListHolder(localeList));
   }
}
