/*
 * Resolves localized strings with parameter substitution from one fixed bundle, fetching the
 * Localizer again on each call.
 */
package de.bramezo.uiapplication;

import de.bramezo.util.Localizer;

public class Localize {

  public static final String getString(String key, String... params)
  {
    Localizer localizer = Localizer.getInstance("/localization/de.bramezo.uiapplication");
    return localizer.getString(key, params);
  }
}
