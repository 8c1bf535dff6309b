/*
 * Starts the stub server on port 0, points Web.programUrl at it, builds the activity named by the
 * package manager's launch intent and prints it. It then polls until the splash starts another
 * activity, and builds and prints that one. The server is stopped in finally whether or not these
 * steps succeed.
 */
package com.obnotia.xiaob;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotia.xiaob.web.util.Web;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * The start: the host's part only. Runs the app under Robolectric from the manifest's launcher
 * activity, with the stub server in this JVM on a free 127.0.0.1 port, and prints the screen that
 * shows after the splash with its visible texts. Run with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		StubServer server = StubServer.start(0);
		try {
			// Set before any activity is built, so the app's first requests already go to the stub
			// server.
			Web.programUrl = server.baseUrl();
			Application app = RuntimeEnvironment.getApplication();
			Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			Activity splash = Robolectric.buildActivity(intentClass(launch), launch).setup().get();
			print(splash);
			Intent next = null;
			// Polls at most 200 times, 50 ms apart, for about ten seconds in all; if nothing
			// starts, next stays null and building the screen fails.
			for (int i = 0; i < 200 && next == null; i++) {
				sleep(50);
				// The sleep lets real time pass for work on other threads; idle then runs whatever
				// has been posted to the main looper, such as the splash's delayed start.
				shadowOf(Looper.getMainLooper()).idle();
				next = shadowOf(splash).getNextStartedActivity();
			}
			Activity screen = Robolectric.buildActivity(intentClass(next), next).setup().get();
			print(screen);
		} finally {
			server.stop();
		}
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> intentClass(Intent intent) {
		try {
			// The class is taken from the intent's component name, so the intent must name an
			// explicit component.
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void print(Activity activity) {
		System.out.println("== Screen: " + activity.getClass().getSimpleName());
		printTexts(activity.getWindow().getDecorView());
	}

	private static void printTexts(View view) {
		// isShown is false when this view or any ancestor is not visible, so hidden subtrees are
		// skipped whole.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// Prints the text; if the text is empty, prints the hint in parentheses; if both are
			// empty, prints nothing.
			String shown = text.getText().length() > 0 ? text.getText().toString()
					: text.getHint() == null ? "" : "(" + text.getHint() + ")";
			if (!shown.isEmpty()) {
				System.out.println("   " + shown);
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
