/*
 * Resolves the splash's action through the package manager, writes that class into the Intent and
 * builds istanbul with it. Idling the main looper then lets work posted during setup run before
 * the screen is read. Nothing is asserted; the toolbar title, the web view's last loaded URL and
 * each drawer entry are only printed.
 */
package tr.net.valderen;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start, as the host does it: launch SplashScreen, let its thread finish, start the
 * Activity it asks for and print what that screen shows. Run it with `mvn -B test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Intent next = SplashScreenTest.awaitNextScreen(splash, 5000);
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0);
        next.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        istanbul home = Robolectric.buildActivity(istanbul.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Toolbar toolbar = home.findViewById(R.id.toolbar);
        WebView page = home.findViewById(R.id.wvPage1);
        System.out.println("Splash asked for: " + next.getAction() + " -> " + info.activityInfo.name);
        System.out.println("Toolbar title:    " + toolbar.getTitle());
        System.out.println("Web view loads:   " + shadowOf(page).getLastLoadedUrl());
        Menu drawer = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        // Entries are numbered from 1 in the printout, following the menu's own order.
        for (int i = 0; i < drawer.size(); i++) {
            System.out.println("Drawer entry " + (i + 1) + ":  " + drawer.getItem(i).getTitle());
        }
    }
}
