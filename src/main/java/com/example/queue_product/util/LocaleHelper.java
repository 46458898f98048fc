/*
 * Reads the saved UI language and applies a language to the process default and to a context's
 * resources. With nothing saved, getLanguage falls back to the language in the context's current
 * configuration.
 */
package com.example.queue_product.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import java.util.Locale;

public class LocaleHelper {

    /**
     * The UI language ControlStrip saved under "language", else the current locale's language.
     */
    public static String getLanguage(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("language", context.getResources().getConfiguration().locale.getLanguage());
    }

    public static void updateLocale(Context context, String language) {
        // Only a language code is used, so no country part is set; Locale.setDefault changes the
        // default for the whole process, not just this context.
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        // updateConfiguration changes this context's Resources in place; views that were already
        // inflated keep their old text until they are recreated.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
