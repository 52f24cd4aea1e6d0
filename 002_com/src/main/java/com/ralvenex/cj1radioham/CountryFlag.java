/*
 * Turns a country name or code into its flag emoji, or an empty string when it is not recognized.
 * A static table maps normalized ISO two- and three-letter codes, English names and extra aliases
 * to two-letter codes. of normalizes the input, looks it up and builds the flag from the code's
 * two letters.
 */
package com.ralvenex.cj1radioham;

import java.text.Normalizer;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

final class CountryFlag {
    private static final Map<String, String> CODES = new HashMap<>();
    static {
        for (String country : Locale.getISOCountries()) {
            Locale locale = new Locale("", country);
            CODES.put(key(country), country);
            CODES.put(key(locale.getDisplayCountry(Locale.ENGLISH)), country);
            try {
                // getISO3Country throws MissingResourceException for codes with no three-letter
                // form; those codes are skipped.
                CODES.put(key(locale.getISO3Country()), country);
            } catch (Exception ignored) {
            }
        }
        // Aliases are added after the generated names, so they win on a clash.
        alias("US", "United States of America", "USA", "U.S.A.", "U.S.");
        alias("GB", "UK", "U.K.", "Great Britain", "England", "Scotland",
                "Wales", "Northern Ireland");
        alias("CZ", "Czech Republic");
        alias("KR", "South Korea", "Republic of Korea");
        alias("KP", "North Korea");
        alias("RU", "Russian Federation");
        alias("TW", "Taiwan, Province of China");
        alias("VN", "Viet Nam");
        alias("TR", "Türkiye");
        alias("CI", "Ivory Coast");
        alias("VA", "Vatican City");
        alias("BO", "Bolivia, Plurinational State of");
        alias("VE", "Venezuela, Bolivarian Republic of");
        alias("IR", "Iran, Islamic Republic of");
        alias("SY", "Syrian Arab Republic");
        alias("LA", "Lao People's Democratic Republic");
    }

    /**
     * Lookup key: accents are stripped after NFD decomposition, the text is lower-cased, and
     * everything but a–z and 0–9 is removed, so "U.S.A." becomes "usa".
     */
    private static String key(String value) {
        return Normalizer.normalize(value, Normalizer.Form.NFD)
                .replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT)
                .replaceAll("[^a-z0-9]", "");
    }

    private static void alias(String code, String... names) {
        for (String name : names) CODES.put(key(name), code);
    }

    static String of(String country) {
        String code = country == null ? null : CODES.get(key(country));
        if (code == null) return "";
        // Each letter maps to its regional indicator symbol counted from U+1F1E6, so US gives
        // U+1F1FA U+1F1F8; toChars yields the surrogate pair for each.
        return new String(Character.toChars(code.charAt(0) + 0x1F1E6 - 'A')) +
                new String(Character.toChars(code.charAt(1) + 0x1F1E6 - 'A'));
    }
}
