package wj.utils;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app under Robolectric as a user would (not a test): Android creates the application,
 * launches the manifest's launcher activity, the splash runs its course and hands over to the
 * game's activity, which starts the channel code. Run: mvn -q test-compile exec:exec@start
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    /**
     * Run through JUnit so the Robolectric runner sets up Android. The exit code is 0 only if
     * start() passed.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppStart.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Intent next = launch;
        // Two hops at most: the launcher activity, then the activity it starts. The loop stops
        // early once nothing more is started.
        for (int i = 0; i < 2 && next != null; i++) {
            // Assumes each started intent names its component explicitly.
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("---- starting " + cls.getName());
            Robolectric.buildActivity(cls, next).setup();
            // 10 s lets the splash ad run its course and start the next activity.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            next = shadowOf(app).getNextStartedActivity();
        }
    }
}
