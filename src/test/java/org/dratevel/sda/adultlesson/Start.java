/*
 * Starts MainActivity under Robolectric and prints the text of every TextView in its window,
 * walking the view tree depth first.
 */
package org.dratevel.sda.adultlesson;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: starts the launcher as Android would and prints what its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void launcher() {
		print(Robolectric.setupActivity(MainActivity.class).getWindow().getDecorView());
	}
	private void print(View view) {
		if (view instanceof TextView)
			System.out.println(((TextView) view).getText());
		// Buttons are TextViews, so their labels print too, in child index order.
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
