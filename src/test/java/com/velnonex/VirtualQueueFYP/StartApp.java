package com.velnonex.VirtualQueueFYP;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/**
 * Not a test: scripts/start.sh runs it to start the app as the host would. Robolectric launches the
 * manifest's launcher activity; the screen's texts are printed and a PNG of it saved in target/.
 * Given a stand-in account (-Dfacebook.id ...), it taps Log in and shows the next screen too.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestCase {

	@Test
	public void start() throws Exception {
		final Activity login = Robolectric.buildActivity(MainActivity.class).setup().get();
		show(login, "login");
		if (System.getProperty("facebook.id") == null) {
			return;
		}
		login.findViewById(R.id.btnLogin).performClick();
		// Peeking leaves the started activity in place for getNextStartedActivity below.
		waitFor("the next screen", new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(login).peekNextStartedActivity() != null;
			}
		});
		show(openHome(shadowOf(login).getNextStartedActivity()), "home");
	}

	private static void show(Activity activity, String name) throws Exception {
		// A root of zero width or height would make createBitmap throw, so the pending layout must
		// run first.
		shadowOf(Looper.getMainLooper()).idle();
		View root = activity.getWindow().getDecorView();
		System.out.println("== " + activity.getClass().getSimpleName() + " (" + activity.getTitle() + ")");
		printTexts(root);
		Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(screen));
		String file = "target/screen-" + name + ".png";
		FileOutputStream out = new FileOutputStream(file);
		// PNG is lossless, so the quality value of 100 has no effect.
		screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("saved " + file);
	}

	private static void printTexts(View view) {
		// Views that are hidden or gone are skipped, along with their children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are not printed.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
