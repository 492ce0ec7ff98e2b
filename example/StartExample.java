// The start example (not a test): Robolectric starts the launcher activity from the manifest, as Android
// would, and the screens that a player sees are written as PNG files under target/screenshots.
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartExample {
	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The launch intent is the one the manifest marks as the launcher entry. The activity
		// class is then loaded by name from the intent's component, so the class is never named
		// here.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity lobby = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		// Advances the main looper's clock by one second, so posted and delayed work on the main
		// thread runs before the capture.
		run(1000);
		screenshot(lobby, "1-lobby");

		// The lobby must have started the game screen during setup or during that second.
		// Otherwise this returns null and the next line throws.
		Intent game = shadowOf(lobby).getNextStartedActivity();
		Activity gameScreen = Robolectric.buildActivity(
				Class.forName(game.getComponent().getClassName()).asSubclass(Activity.class), game).setup().get();
		// The captures are taken 400 ms after the game screen starts and then 2.9 s after it
		// starts, which gives the intro and the running game.
		run(400);
		screenshot(gameScreen, "2-game-intro");
		run(2500);
		screenshot(gameScreen, "3-game-play");
	}

	private static void run(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static void screenshot(Activity activity, String name) throws Exception {
		View view = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size. The view must already have been
		// measured by setup, because createBitmap rejects a zero width or height.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File file = new File("target/screenshots/" + name + ".png");
		// Creates target/screenshots on the first capture. The path is relative to the working
		// directory.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + file.getAbsolutePath());
	}
}
