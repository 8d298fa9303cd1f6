/*
 * Builds its preference screen in code, with one text field per lesson address; the keys engURL
 * and spanURL must match the ones MainActivity reads.
 */
package org.dratevel.sda.adultlesson;

import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

/**
 * The two lesson addresses as editable preferences, opened at their current values. MainActivity
 * reads them when the next lesson is picked.
 */
public class SettingsActivity extends PreferenceActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);
		screen.addPreference(addressPref("engURL", R.string.english, Vars.getEngUrl()));
		screen.addPreference(addressPref("spanURL", R.string.spanish, Vars.getSpanUrl()));
		setPreferenceScreen(screen);
	}
	private EditTextPreference addressPref(String key, int title, String current) {
		EditTextPreference pref = new EditTextPreference(this);
		pref.setKey(key);
		pref.setTitle(title);
		// A default only fills a field with nothing stored yet, so the field shows the current
		// Vars address until a value is saved.
		pref.setDefaultValue(current);
		return pref;
	}
}
