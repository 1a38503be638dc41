package wj.utils;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvabex.utils.BuildConfigUtils;
import com.qq.e.ads.nativ.NativeExpressADView;

import com.huawei.hms.auth.api.signin.HuaweiIdSignIn;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.support.api.iap.json.Iap;
import com.qq.e.comm.managers.GDTAdSdk;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import host.game.GameActivity;

/**
 * Brings the game's activity up as the game does, and reads what the game was told.
 */
final class GameHarness {
    private GameHarness() {
    }

    /** Stand-ins back to their defaults (their state is process-wide); the clock just after the build. */
    static void resetStandIns() {
        // The clock starts at the build time, so rules based on build age start from zero hours.
        SystemClock.setCurrentTimeMillis(BuildConfigUtils.getBuildTime());
        GDTAdSdk.failLoads(0);
        Iap.reset();
        HuaweiIdSignIn.reset();
        JosApps.reset();
    }

    static GameActivity startGame() {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Lets the start-up work posted to the main looper run.
        idle(100);
        return game;
    }

    static void idle(long millis) {
        // Advances the main looper's clock and runs what falls due. Delayed ad steps run only this
        // way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Everything the game logged that it was told, in order. */
    static List<String> told() {
        List<String> msgs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(GameActivity.TAG)) {
            // The start-up line is left out, so a test that told the game nothing gets an empty
            // list.
            if (!item.msg.equals("game activity started")) msgs.add(item.msg);
        }
        return msgs;
    }

    static void hoursAfterBuild(double hours) {
        // The cast drops fractions of a millisecond. For example, 47.9 h gives 172,440,000 ms.
        SystemClock.setCurrentTimeMillis(BuildConfigUtils.getBuildTime() + (long) (hours * 3600 * 1000));
    }

    /** The shown native ad of that position id, or null. */
    static NativeExpressADView shownAd(Activity activity, String posId) {
        // An ad's creative is a TextView reading "AD " plus the position id, and its parent is the
        // ad view.
        TextView creative = shownText(activity, "AD " + posId);
        return creative == null ? null : (NativeExpressADView) creative.getParent();
    }

    /** The shown text view with that text, or null. */
    static TextView shownText(Activity activity, String text) {
        for (View view : all(activity.getWindow().getDecorView(), new ArrayList<>())) {
            // isShown() also needs every ancestor to be visible, so hidden ads are not found.
            if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
                return (TextView) view;
            }
        }
        return null;
    }

    /** The first view of that class in the activity's window, shown or not, or null. */
    static <T extends View> T find(Activity activity, Class<T> cls) {
        for (View view : all(activity.getWindow().getDecorView(), new ArrayList<>())) {
            if (cls.isInstance(view)) return cls.cast(view);
        }
        return null;
    }

    /** The count-down close button laid over a native ad. */
    static TextView closeButtonOf(NativeExpressADView ad) {
        ViewGroup container = (ViewGroup) ad.getParent();
        // The close button is the view right after the ad in the same container.
        return (TextView) container.getChildAt(container.indexOfChild(ad) + 1);
    }

    /**
     * Depth first, each parent before its children.
     */
    private static List<View> all(View view, List<View> out) {
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
