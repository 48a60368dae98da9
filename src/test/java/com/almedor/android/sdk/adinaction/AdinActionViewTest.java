/*
 * Robolectric tests that drive AdinActionView against a StubServer on a local port. Each test
 * inflates the event-detail screen, points its ad view at the server and an ad space id, and calls
 * AdManager.showAd. It then runs the main looper until a WebView page is added or a dialog opens.
 * The checks read the shadowed WebView's loaded data or URL, the intent the activity started, the
 * requests the server recorded and the onClose calls collected by Closes. start builds a fresh
 * server and activity and clears Closes.closed before each test, and stop shuts the server after
 * it.
 */
package com.almedor.android.sdk.adinaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.ImageView;

import com.almedor.android.sdk.adinaction.activity.BrowserActivity;
import com.almedor.android.sdk.adinaction.domain.VideoDurationReportResult;
import com.almedor.android.sdk.adinaction.iface.BaseAdinActionProgressListener;
import com.almedor.android.sdk.adinaction.iface.IAdView;
import com.almedor.android.sdk.adinaction.widget.WebViewDialog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import stubs.StubServer;
import tr.net.valderen.R;

@RunWith(RobolectricTestRunner.class)
public class AdinActionViewTest {
    /** Records what the SDK tells its listener; static, as the listener may travel in an Intent. */
    public static class Closes extends BaseAdinActionProgressListener {
        /**
         * start clears this list before each test, and the tests count its entries, so a duplicate
         * close makes a size check fail.
         */
        static final List<Object> closed = new ArrayList<Object>();

        @Override
        public void onClose(IAdView adView) {
            // A null view is stored as the string "none", so a close without a view still counts
            // and can be told apart from a real view.
            closed.add(adView == null ? "none" : adView);
        }
    }

    private StubServer server;
    private Activity activity;

    @Before
    public void start() throws Exception {
        server = new StubServer(0);
        // setup() takes the activity through create, start and resume, so setContentView and
        // startActivity act on a live screen.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Closes.closed.clear();
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Polls for up to about five seconds, failing the test on timeout instead of hanging. Each
     * round runs the tasks queued on the main looper, so work posted there is delivered, then
     * sleeps 10 ms.
     */
    static void until(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The ad view as EventDetail's layout builds it, pointed at the stand-in for one ad space. */
    private AdinActionView adView(int adSpaceId) {
        // Inflated without a parent and then set as the content, so the ad view is attached to the
        // activity's window before any ad is shown.
        View screen = LayoutInflater.from(activity).inflate(R.layout.main_event_detail, null);
        activity.setContentView(screen);
        AdinActionView view = screen.findViewById(R.id.adViewImage);
        // Every ad request in a test goes to the local server, which is how server.requests and
        // requestsFor can count them.
        view.getAdViewAttributes().setAdHost("http://127.0.0.1:" + server.port());
        view.getAdViewAttributes().setAdSpaceId(adSpaceId);
        return view;
    }

    private WebView shownAd(AdinActionView view) throws InterruptedException {
        AdManager.showAd(view);
        // Returns as soon as any child exists. On a view that still holds an earlier page, it
        // therefore returns at once with that page; that is why a test calls removeAllViews before
        // showing again.
        until(() -> view.getChildCount() > 0);
        return (WebView) view.getChildAt(view.getChildCount() - 1);
    }

    /** Clicks the ad as its page does: the page's alert goes to the view's chrome client. */
    private Intent click(WebView ad) throws Exception {
        // JsResult has no public constructor. It is built by reflection around a dynamic proxy of
        // its nested ResultReceiver interface, and every method of the proxy returns null, so
        // confirming or cancelling the result has no effect.
        Class<?> receiver = Class.forName("android.webkit.JsResult$ResultReceiver");
        Object done = Proxy.newProxyInstance(receiver.getClassLoader(), new Class<?>[] {receiver}, (p, m, a) -> null);
        JsResult result = ReflectionHelpers.callConstructor(JsResult.class, ClassParameter.from(receiver, done));
        // The chrome client must return true, which means it handled the alert carrying the
        // message "1" itself.
        assertTrue(shadowOf(ad).getWebChromeClient().onJsAlert(ad, "", "1", result));
        // Null when the click started no activity.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void textAndImageAdsShowEscapedAndClickToTheirAction() throws Exception {
        // Ad spaces 101, 102 and 104 are fetched in that order in this test, which is why request
        // 0 must name 101.
        WebView text = shownAd(adView(101));
        String page = shadowOf(text).getLastLoadData().data;
        // loadData reads the page as URL data: a '#' would cut it, and "%25" gives back the '%'.
        assertFalse(page, page.contains("#"));
        // Each '%' becomes "%25", so the ad's literal "%20" shows as text and not as a space. The
        // quote, angle brackets and ampersand are HTML-escaped, so "<b>" is shown as text and is
        // not rendered as bold.
        assertTrue(page, page.contains("<p>Boğaz&apos;da &lt;b&gt;%2520&lt;/b&gt; indirim &amp; çay</p>"));
        Intent browse = click(text);
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals("http://www.adprovider.example/bogaz-turu", browse.getDataString());

        WebView image = shownAd(adView(102));
        assertTrue(shadowOf(image).getLastLoadData().data.contains("<img src='http://ads.adserver.example/banner/102.png'"));
        assertEquals("tel:02125550102", click(image).getDataString());

        assertNull(click(shownAd(adView(104))));
        assertTrue(server.requests.get(0).contains("adSpaceId=101"));

        // With no app for the ad's action, the click does nothing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertNull(click(image));
    }

    @Test
    public void htmlAdOpensItsDialogWhichClosesForTheListener() throws Exception {
        AdinActionView view = adView(103);
        view.setProgressListener(new Closes());
        AdManager.showAd(view);
        // The HTML ad opens a WebViewDialog instead of adding a page to the view, so the wait is
        // on the latest dialog.
        until(() -> ShadowDialog.getLatestDialog() instanceof WebViewDialog);
        WebViewDialog dialog = (WebViewDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's content frame holds one layout, and the page WebView is its first child.
        ViewGroup content = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        WebView page = (WebView) content.getChildAt(0);
        assertEquals("http://ads.adserver.example/html/103.html", shadowOf(page).getLastLoadedUrl());
        // A link that no installed app opens leaves the dialog as it is.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // A true result means the client handles the link itself and the WebView does not load it.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "market://details?id=tr.example"));

        // Clicking the view with id 2 must report one close carrying this same ad view and dismiss
        // the dialog. The looper is idled so that any posted work runs before the checks.
        dialog.findViewById(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, Closes.closed.size());
        assertSame(view, Closes.closed.get(0));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void unreachableServerShowsTheDefaultAd() throws Exception {
        // With the server stopped, the fetch fails and the view shows its default text.
        server.stop();
        AdinActionView view = adView(101);
        assertTrue(shadowOf(shownAd(view)).getLastLoadData().data.contains("<p>İstanbul Şehir Rehberi</p>"));

        // removeAllViews comes first so that shownAd waits for the new page instead of returning
        // the old one; with the default text set to null, the built-in text is shown.
        view.removeAllViews();
        view.getAdViewAttributes().setDefaultText(null);
        assertTrue(shadowOf(shownAd(view)).getLastLoadData().data.contains("<p>Baglan hayata...</p>"));
    }

    @Test
    public void refreshFetchesAgainOnlyWhenTheAdAsks() throws Exception {
        AdinActionView once = adView(104);
        shownAd(once);
        // The sleep and idle give a refresh time to fire; ad 104 must stay at the single request
        // its show made.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, server.requests.size());

        AdinActionView refreshing = adView(105);
        // The refresh fetches at once, so both pages may come in one idle: count them as added.
        List<View> pages = new ArrayList<View>();
        // Added children are counted instead of reading getChildCount, because the second page
        // replaces the first and only one child is left at the end.
        refreshing.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            public void onChildViewAdded(View parent, View child) {
                pages.add(child);
            }

            public void onChildViewRemoved(View parent, View child) {
            }
        });
        shownAd(refreshing);
        until(() -> pages.size() == 2);
        assertEquals(2, requestsFor(105));
        assertEquals(1, refreshing.getChildCount());

        // Taken off the screen and put back, a new ad starts the refresher again.
        ViewGroup screen = (ViewGroup) refreshing.getParent();
        screen.removeView(refreshing);
        screen.addView(refreshing);
        shownAd(refreshing);
        // The view already holds a page, so shownAd returns at once. Reaching four requests needs
        // at least two more fetches after the reattach.
        until(() -> requestsFor(105) >= 4);
        screen.removeView(refreshing);
    }

    private long requestsFor(int adSpaceId) {
        // Matches by substring, so an id that is a prefix of another, as 10 is of 105, would count
        // the requests of both.
        return server.requests.stream().filter(r -> r.contains("adSpaceId=" + adSpaceId)).count();
    }

    @Test
    public void twoAdViewsKeepTheirOwnPages() throws Exception {
        AdinActionView text = adView(101);
        shownAd(text);
        ViewGroup content = activity.findViewById(android.R.id.content);
        View second = LayoutInflater.from(activity).inflate(R.layout.main_event_detail, content, false);
        content.addView(second);
        AdinActionView image = second.findViewById(R.id.adViewImage);
        image.getAdViewAttributes().setAdHost("http://127.0.0.1:" + server.port());
        image.getAdViewAttributes().setAdSpaceId(102);
        WebView imagePage = shownAd(image);

        // Removing the first screen must empty only the first ad view; the second keeps its single
        // page, which still holds its image.
        content.removeViewAt(0);
        assertEquals(0, text.getChildCount());
        assertEquals(1, image.getChildCount());
        assertTrue(shadowOf(imagePage).getLastLoadData().data.contains("102.png"));
    }

    @Test
    public void videoReportMissingAKeyGivesNull() {
        // This JSON has the status and description but lacks a key the parser requires, and
        // parseFromJson returns null instead of throwing.
        assertNull(VideoDurationReportResult.parseFromJson("{\"response\":{\"status\":1,\"description\":\"ok\"}}"));
    }

    @Test
    public void browserLoadsTheUriAndClosesForTheListener() {
        // The listener travels as an Intent extra, so the browser works with its own copy. Because
        // Closes records into a static list, that copy still reports where this test can see it.
        Intent intent = new Intent(activity, BrowserActivity.class)
                .putExtra("uri", "http://www.adprovider.example/bogaz-turu")
                .putExtra("progressListener", new Closes());
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        ViewGroup layout = (ViewGroup) ((ViewGroup) browser.findViewById(android.R.id.content)).getChildAt(0);
        WebView page = (WebView) layout.getChildAt(0);
        assertEquals("http://www.adprovider.example/bogaz-turu", shadowOf(page).getLastLoadedUrl());
        ImageView close = (ImageView) layout.getChildAt(1);
        assertEquals(30, close.getDrawable().getIntrinsicWidth());
        close.performClick();
        assertEquals(1, Closes.closed.size());
        // One click on the close image must both report a close and finish the activity.
        assertTrue(browser.isFinishing());
    }

    @Test
    public void finishedTellsTheListener() {
        AdinActionView view = adView(101);
        view.setProgressListener(new Closes());
        // Checked with no looper idle, so finished calls the listener on the calling thread.
        AdManager.finished(view);
        assertSame(view, Closes.closed.get(0));
    }
}
