/* Makes preference keys from their names (stringPreferencesKey and its kin). */
package parsing;

import preferences.PreferenceKey;

public final class PreferenceKeys
{
    private PreferenceKeys()
    {
    }

    public static PreferenceKey stringKey(String name)
    {
        return new PreferenceKey(name);
    }
}
