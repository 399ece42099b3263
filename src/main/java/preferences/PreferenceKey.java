/*
 * The key of one preference in a DataStore (Preferences.Key): keys are equal when their names are,
 * whatever the kind of value they were made for.
 */
package preferences;

public final class PreferenceKey
{
    public final String name;

    public PreferenceKey(String name)
    {
        this.name = name;
    }

    @Override
    public boolean equals(Object other)
    {
        return other instanceof PreferenceKey && ((PreferenceKey) other).name.equals(name);
    }

    @Override
    public int hashCode()
    {
        return name.hashCode();
    }

    @Override
    public String toString()
    {
        return name;
    }
}
