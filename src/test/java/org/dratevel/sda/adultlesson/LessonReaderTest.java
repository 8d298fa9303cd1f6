package org.dratevel.sda.adultlesson;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.EditTextPreference;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LessonReaderTest {
	/** Clicks a launcher button and returns the ad screen's intent. */
	private Intent pick(int button) {
		MainActivity launcher = Robolectric.setupActivity(MainActivity.class);
		launcher.findViewById(button).performClick();
		return shadowOf(launcher).getNextStartedActivity();
	}

	@Test
	public void launcherStartsAdScreenWithLanguage() {
		Intent english = pick(R.id.btnEng), spanish = pick(R.id.btnSpn);
		assertEquals(EnglishAdActivity.class.getName(), english.getComponent().getClassName());
		assertEquals(1, english.getIntExtra("from", 0));
		assertEquals(2, spanish.getIntExtra("from", 0));
	}

	@Test
	public void adScreenPromptsThenOpensLessonAfterFailedAd() {
		EnglishAdActivity adScreen = Robolectric.buildActivity(EnglishAdActivity.class, pick(R.id.btnSpn)).setup().get();
		assertEquals(adScreen.getString(R.string.sp_please), ((TextView) adScreen.findViewById(R.id.adText)).getText().toString());
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(499));
		assertNull(shadowOf(adScreen).getNextStartedActivity());
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
		Intent lesson = shadowOf(adScreen).getNextStartedActivity();
		assertEquals(MainLay.class.getName(), lesson.getComponent().getClassName());
		assertEquals(2, lesson.getIntExtra("from", 0));
		assertTrue(adScreen.isFinishing());
	}

	@Test
	public void changedEnglishAddressIsUsedForNextLesson() {
		SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
		EditTextPreference english = (EditTextPreference) settings.findPreference("engURL");
		assertEquals(Vars.getEngUrl(), english.getText());
		english.setText("http://localhost/new.pdf");
		pick(R.id.btnEng);
		assertEquals("http://localhost/new.pdf", Vars.getEngUrl());
	}
}
