/*
 * Robolectric tests of the home screen. A tap on the music button starts JukeBoxActivity, and a
 * "stopsong" extra stops MyCallerTunesService. Every generated binding class under the databinding
 * source folder must inflate to a non-null root. screen() renders the launched home window to
 * target/home.png and prints its visible texts; it starts StubServer before building the activity
 * and draws in native graphics mode so the bitmap holds real pixels. collectTexts walks the decor
 * view tree to gather those texts.
 */
package com.galvedex.mycallertunes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galvedex.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	@Test
	public void buttonOpensItsScreen() {
		// setup() takes the activity through create, start and resume, so the click listener on
		// the music button exists before the click.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.music).performClick();
		// The shadow recorded the intent the click started; taking it consumes it, and a null here
		// would fail on the next line.
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(JukeBoxActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void stopsongExtraStopsTheTune() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
				.putExtra("stopsong", "true");
		// The extra is read while setup() runs, so the stop request is already recorded on the
		// shadow when the assertion asks for the next stopped service.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
		assertEquals(MyCallerTunesService.class.getName(),
				shadowOf(home).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void everyBindingBindsToItsLayout() throws Exception {
		LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
		// The path is relative to the working directory, so the test must run from the module
		// folder; if the folder is absent, listFiles gives null and the next line throws.
		File[] bindings = new File("src/main/java/com/galvedex/mycallertunes/databinding").listFiles();
		// Requiring more than 20 files keeps an empty or wrong folder from making the loop pass
		// without checking anything.
		assertTrue(bindings.length > 20);
		for (File file : bindings) {
			// The class name comes from the file name, so a file X.java is loaded as
			// com.galvedex.mycallertunes.databinding.X.
			Class<?> type = Class.forName("com.galvedex.mycallertunes.databinding."
					+ file.getName().replace(".java", ""));
			ViewGroup parent = new FrameLayout(RuntimeEnvironment.getApplication());
			Object binding;
			try {
				// Bindings whose layout root is a merge tag have no three-argument inflate, only
				// the two-argument form that attaches to the parent, so a NoSuchMethodException
				// switches to that form.
				Method inflate = type.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class);
				binding = inflate.invoke(null, inflater, parent, false);
			} catch (NoSuchMethodException mergeRoot) {
				binding = type.getMethod("inflate", LayoutInflater.class, ViewGroup.class)
						.invoke(null, inflater, parent);
			}
			// The file name is the assertion message, so a failure names the binding that produced
			// no root.
			assertNotNull(file.getName(), type.getMethod("getRoot").invoke(binding));
		}
	}

	/** The README's start command: launches the app, writes its screen and prints its texts. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void screen() throws Exception {
		StubServer.start();
		// visible() attaches the window so the decor view gets laid out; without it the width and
		// height stay 0 and createBitmap rejects them.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
		View root = home.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		// The target folder must already exist for this stream to open.
		try (FileOutputStream out = new FileOutputStream("target/home.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		StringBuilder texts = new StringBuilder();
		collectTexts(root, texts);
		System.out.println("Home screen (target/home.png) shows:" + texts);
		// The collected texts are the failure message, so a failing run still shows what the
		// screen displayed.
		assertTrue(texts.toString(), home.findViewById(R.id.call_me).isShown());
	}

	private static void collectTexts(View view, StringBuilder texts) {
		// Only shown, non-empty TextViews are kept, and since buttons are TextViews their labels
		// are included too.
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0)
			texts.append("\n  ").append(((TextView) view).getText());
		// The children of each group are visited depth first in child order, so texts print
		// roughly top to bottom as laid out in the tree.
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
	}
}
