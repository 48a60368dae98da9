/*
 * Robolectric tests for the istanbul home activity. The tests cover the section loaded into the
 * wvPage1 WebView, the toolbar colour and title set for each drawer entry, the drawer header
 * picture chosen by the hour of day, the refresh and share menu items and back navigation through
 * page history. Each test builds a fresh activity and idles the main looper so the page load runs,
 * then reads the shadow WebView. restoreZone puts back the default time zone that
 * headerImageFollowsTheHour changes.
 */
package tr.net.valderen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private static final String ROOT = "https://app.cityportal.example";
    /**
     * Captured when the test instance is built, which JUnit does once for each test, so any zone a
     * test sets is undone after it.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    private static istanbul open() {
        return Robolectric.buildActivity(istanbul.class).setup().get();
    }

    private static WebView web(istanbul home) {
        // The page load is posted to the main looper, so the looper is idled before the WebView is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return home.findViewById(R.id.wvPage1);
    }

    @Test
    public void showsTheHomeSection() {
        istanbul home = open();
        assertEquals(ROOT + "/", shadowOf(web(home)).getLastLoadedUrl());
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        assertEquals(Color.parseColor("#FF5722"), ((ColorDrawable) toolbar.getBackground()).getColor());
    }

    @Test
    public void headerImageFollowsTheHour() {
        int[][] hourToImage = {
                {8, R.drawable.istanbul_laleler}, {12, R.drawable.kizkulesi},
                {18, R.drawable.gunbatimi_kuslar}, {21, R.drawable.galata_kulesi_gun_batimi},
                {3, R.drawable.alman_cesmesi}};
        for (int[] pair : hourToImage) {
            Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            int nowMinutes = utc.get(Calendar.HOUR_OF_DAY) * 60 + utc.get(Calendar.MINUTE);
            // Half past the wanted hour, shifted into the range a time zone may take.
            int offset = Math.floorMod(pair[0] * 60 + 30 - nowMinutes + 720, 1440) - 720;
            // SimpleTimeZone takes its offset in milliseconds, hence minutes times 60000.
            TimeZone.setDefault(new SimpleTimeZone(offset * 60000, "test"));
            NavigationView nav = open().findViewById(R.id.nav_view);
            ImageView header = nav.getHeaderView(0).findViewById(R.id.img_header_bg);
            // getCreatedFromResId gives the drawable resource the header image was loaded from.
            assertEquals("hour " + pair[0], pair[1], shadowOf(header.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void drawerEntrySetsColourTitleAndSection() {
        istanbul home = open();
        NavigationView nav = home.findViewById(R.id.nav_view);
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        Calendar today = Calendar.getInstance();
        // Each row holds a menu id, the toolbar colour, the title and the path after ROOT. The
        // today path uses the current day, month and year, and the month gets +1 because Calendar
        // months start at 0.
        Object[][] entries = {
                {R.id.nav_today, "#1ab667", "Şehirde Bugün", "/etkinlik/takvim/" + today.get(Calendar.DAY_OF_MONTH)
                        + "/" + (today.get(Calendar.MONTH) + 1) + "/" + today.get(Calendar.YEAR) + "/0/1"},
                {R.id.nav_cinema, "#a34ea0", "Sinema", "/sinema/"},
                {R.id.nav_eat_drink, "#f05050", "Yeme İçme", "/yeme-icme"},
                {R.id.nav_weather, "#36b0c8", "İstanbul Hava Durumu", "/hava-durumu"},
                {R.id.nav_advertising, "#FF5722", "İstanbul Reklam", "/istanbul-reklam"}};
        for (Object[] entry : entries) {
            // performIdentifierAction runs the same selection path as tapping the drawer item.
            nav.getMenu().performIdentifierAction((Integer) entry[0], 0);
            assertEquals(entry[2], toolbar.getTitle());
            assertEquals(Color.parseColor((String) entry[1]), ((ColorDrawable) toolbar.getBackground()).getColor());
            assertEquals(ROOT + entry[3], shadowOf(web(home)).getLastLoadedUrl());
        }
    }

    @Test
    public void refreshReloadsAndShareSendsTheCurrentPage() {
        istanbul home = open();
        WebView page = web(home);
        ShadowWebView shadow = shadowOf(page);
        // A link followed inside the page becomes the current page.
        shadow.getWebViewClient().shouldOverrideUrlLoading(page, ROOT + "/kitap/");
        // Clearing the shadow's last URL makes the next check prove that refresh loaded the
        // followed link, not a value left over from before.
        ReflectionHelpers.setField(shadow, "lastUrl", null);

        assertTrue(shadowOf(home).clickMenuItem(R.id.action_refresh));
        assertEquals(ROOT + "/kitap/", shadow.getLastLoadedUrl());

        assertTrue(shadowOf(home).clickMenuItem(R.id.action_share));
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Only the end of the shared text is fixed: a space, then the current page's URL.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(" " + ROOT + "/kitap/"));
    }

    @Test
    public void backStepsThroughPageHistoryFirst() {
        WebView page = web(open());
        // The key listener the fragment installed, which the framework's WebView hands keys to.
        View.OnKeyListener keys = ReflectionHelpers.getField(
                ReflectionHelpers.callInstanceMethod(page, "getListenerInfo"), "mOnKeyListener");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        shadowOf(page).setCanGoBack(true);
        // With history available, the back key is consumed and goBack runs once. Without history,
        // onKey returns false so the key passes on, and goBack is not called again.
        assertTrue(keys.onKey(page, KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        shadowOf(page).setCanGoBack(false);
        assertFalse(keys.onKey(page, KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadowOf(page).getGoBackInvocations());
    }
}
