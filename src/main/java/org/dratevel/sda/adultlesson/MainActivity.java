/*
 * Shows the launcher layout; either language button, on press, copies any addresses saved in
 * default preferences into Vars and then starts EnglishAdActivity with a language code.
 */
package org.dratevel.sda.adultlesson;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

/**
 * Launcher: the reader picks English or Spanish, and EnglishAdActivity gets "from" 1 or 2.
 */
public class MainActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
	}
	/**
	 * Called by both buttons. The addresses stored by SettingsActivity, if any, replace Vars' ones
	 * first.
	 */
	public void openLesson(View button) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		Vars.engURL=prefs.getString("engURL", Vars.engURL);
		Vars.spanURL=prefs.getString("spanURL", Vars.spanURL);
		Intent adScreen = new Intent(this, EnglishAdActivity.class);
		// Any view other than btnEng gives 2, so another button wired to this method would open
		// the Spanish lesson.
		adScreen.putExtra("from", button.getId()==R.id.btnEng ? 1 : 2);
		startActivity(adScreen);
	}
}
