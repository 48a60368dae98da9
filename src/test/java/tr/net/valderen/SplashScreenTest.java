/*
 * Checks the splash screen's hand-off: when its wait ends, or sooner after a touch, its thread
 * asks for the next screen by the action tr.net.valderen.istanbul and the splash finishes.
 * awaitNextScreen polls the shadow for that started Intent, and StartApp uses it as well.
 */
package tr.net.valderen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    /** Waits for the splash thread to ask for the next screen, as the host would see it. */
    static Intent awaitNextScreen(SplashScreen splash, long timeoutMs) throws InterruptedException {
        // Polls every 20 ms until an Intent turns up or timeoutMs passes; on timeout it returns
        // null, which the tests assert against.
        long end = System.currentTimeMillis() + timeoutMs;
        Intent next;
        while ((next = shadowOf(splash).getNextStartedActivity()) == null
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        return next;
    }

    @Test
    public void waitEndsThenHomeOpensFromTheAction() throws Exception {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Intent next = awaitNextScreen(splash, 5000);
        assertNotNull(next);
        assertEquals("tr.net.valderen.istanbul", next.getAction());
        assertTrue(splash.isFinishing());

        // The Intent names only an action, so the manifest must resolve it to istanbul before the
        // screen can be built from it.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0);
        assertEquals(istanbul.class.getName(), info.activityInfo.name);
        istanbul home = Robolectric.buildActivity(istanbul.class,
                next.setClassName(info.activityInfo.packageName, info.activityInfo.name)).setup().get();
        assertNotNull(home.findViewById(R.id.wvPage1));
    }

    @Test
    public void touchEndsTheWaitEarly() throws Exception {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // A 60-second wait means only the touch can end it within the 3-second poll below.
        splash._splashTime = 60000;
        long now = SystemClock.uptimeMillis();
        splash.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        Intent next = awaitNextScreen(splash, 3000);
        assertNotNull(next);
        assertEquals("tr.net.valderen.istanbul", next.getAction());
    }
}
