package com.velvevik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.velvevik.activity.WelcomeActivity_;
import com.yp.yprich.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/**
 * The start (not a test of a job): starts the replacement server, points the app at it, opens the manifest's launcher
 * activity with the real App, goes through the splash and the guide, and prints and saves each screen it reaches.
 * Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

	@After
	public void tearDown() throws Exception {
		Host.cleanUp();
	}

	@Test
	public void start() throws Exception {
		System.out.println("replacement server: " + Host.server().baseUrl());
		Activity screen = Host.open(new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity_.class));
		show(screen, "start-1");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		screen = show(Host.next(screen), "start-2");
		if (screen.findViewById(R.id.click3) != null) {
			screen.findViewById(R.id.click3).performClick();
			show(screen, "start-3");
			screen.findViewById(R.id.btn_go).performClick();
			show(Host.next(screen), "start-4");
		}
	}

	private static Activity show(Activity screen, String name) throws Exception {
		Host.settle(2000);
		if (screen.isFinishing()) {
			System.out.println("== " + screen.getClass().getSimpleName() + " (finished at once)");
			return screen;
		}
		String file = name + "-" + screen.getClass().getSimpleName();
		System.out.println("== " + screen.getClass().getSimpleName() + " (" + Host.screenshot(screen, file) + ")");
		System.out.print(Host.visibleText(screen));
		return screen;
	}
}
