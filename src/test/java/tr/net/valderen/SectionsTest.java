/*
 * Drives the feed screens under Robolectric through helpers inherited from FeedTest. A test opens
 * an Activity with an Intent and reads the texts of its list rows. It then taps a row or clicks a
 * view to get the Intent that was started, and follows that Intent into the next screen to check
 * what it shows. Pictures load asynchronously, so waitForPicture polls the image view until the
 * bitmap arrives. The last test takes the network away, then makes the request fail, and checks
 * the alerts and progress dialogs each screen shows.
 */
package tr.net.valderen;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;

import com.almedor.android.sdk.adinaction.AdinActionView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import tr.net.valderen.Photos.PhotoDetail;
import tr.net.valderen.Photos.PhotoList;
import tr.net.valderen.Photos.PhotoTypeList;
import tr.net.valderen.event.EventCalander;
import tr.net.valderen.event.EventDetail;
import tr.net.valderen.event.EventSearchList;
import tr.net.valderen.idovapur.IdoSearchList;
import tr.net.valderen.idovapur.IdoVapurDetail;
import tr.net.valderen.idovapur.IdoVapurGunler;
import tr.net.valderen.idovapur.IdoVapurList;
import tr.net.valderen.idovapur.VapurSearchList;
import tr.net.valderen.ilan.IlanDetail;
import tr.net.valderen.ilan.IlanList;
import tr.net.valderen.ilan.IlanSearchList;
import tr.net.valderen.ilan.IlanTypeList;
import tr.net.valderen.news.NewsDetail;
import tr.net.valderen.news.NewsList;
import tr.net.valderen.org.OrgDetail;
import tr.net.valderen.org.OrgList;
import tr.net.valderen.org.OrgOtelTypeList;
import tr.net.valderen.org.OrgRehberTypeList;
import tr.net.valderen.org.OrgSearchList;
import tr.net.valderen.org.OrgUlasimTypeList;
import tr.net.valderen.shop.ShopDetail;
import tr.net.valderen.shop.ShopList;
import tr.net.valderen.shop.ShopSearchList;
import tr.net.valderen.sinema.SinemaFilmDetail;
import tr.net.valderen.sinema.SinemaFilmList;
import tr.net.valderen.sinema.SinemaSalonDetail;
import tr.net.valderen.sinema.SinemaSalonList;
import tr.net.valderen.sinema.SinemaSeansList;
import tr.net.valderen.sinema.SinemaSearchFilmList;

/** Other sections, news, events, search, photos, and the feed screens' error paths. */
public class SectionsTest extends FeedTest {

    @Test
    public void otherSectionsOpenByPosition() {
        OtherList other = open(OtherList.class, new Intent());
        // The expected titles pin the adapter's order, and the taps below go by position into this
        // list: 0 is the transport types, 5 the news and 7 the mobile site.
        assertEquals(asList("Ulaşım", "Alışveriş", "Seri İlanlar", "İstanbul Rehberi", "Otel Rehberi",
                "İstanbul Haberleri", "Fotoğraflar", "Mobil site"), texts(other, R.id.List_Other, R.id.title));
        Intent news = tap(other, R.id.List_Other, 5);
        assertEquals(NewsList.class.getName(), news.getComponent().getClassName());
        // The news list gets no extras at all, while the transport list below receives its row
        // title as typetitle.
        assertNull(news.getExtras());
        Intent transport = tap(other, R.id.List_Other, 0);
        assertEquals(OrgUlasimTypeList.class.getName(), transport.getComponent().getClassName());
        assertEquals("Ulaşım", transport.getStringExtra("typetitle"));
        // The last row starts no screen of the app; it gives an ACTION_VIEW Intent whose data is
        // the site address.
        Intent site = tap(other, R.id.List_Other, 7);
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("http://mobile.cityportal.example", site.getDataString());
    }

    @Test
    public void newsListOpensTheTappedNews() throws Exception {
        NewsList list = open(NewsList.class, new Intent());
        assertEquals("İstanbul Haberleri", text(list, R.id.TitleText));
        assertEquals(asList("Galata Köprüsü'nde bakım çalışması", "Müzeler yılbaşında açık", "Boğaz'da yeni vapur hattı"),
                texts(list, R.id.List_news_list, R.id.title));
        // Row 1 is the second title, and its Intent must carry that item's id as the string "12";
        // following it must show only that item.
        Intent tapped = tap(list, R.id.List_news_list, 1);
        assertEquals("12", tapped.getStringExtra("id"));
        NewsDetail detail = follow(tapped);
        assertEquals(asList("Müzeler yılbaşında açık"), texts(detail, R.id.List_news_detail, R.id.title));
        // Only the start of the body is compared, so the rest of the text can change without
        // breaking the test.
        assertTrue(texts(detail, R.id.List_news_detail, R.id.icerik).get(0).startsWith("Topkapı Sarayı ve"));
    }

    @Test
    public void eventsOfADayOpenTheirDetailAndDatesPickADay() throws Exception {
        // Day, month and year travel as int extras named gun, ay and yil, and the month here
        // counts from 1, as the title below shows.
        Intent day = new Intent().putExtra("gun", 16).putExtra("ay", 12).putExtra("yil", 2026);
        EventCalander calendar = open(EventCalander.class, day);
        assertEquals("16 Aralık 2026 - Etkinlikleri", text(calendar, R.id.TitleText));
        assertEquals(asList("Boğaziçi Caz Gecesi", "Hamlet"), texts(calendar, R.id.List_event_list, R.id.title));
        EventDetail detail = follow(tap(calendar, R.id.List_event_list, 1));
        assertEquals(asList("Hamlet"), texts(detail, R.id.List_event_detail, R.id.title));
        assertEquals(asList("Harbiye Muhsin Ertuğrul Sahnesi"), texts(detail, R.id.List_event_detail, R.id.placetext));
        // The detail layout's ad slot must be inflated as the SDK's AdinActionView.
        assertTrue(detail.findViewById(R.id.adViewImage) instanceof AdinActionView);

        // Both screens carry the same calendar button, and each must start a new EventCalander for
        // the picked day.
        for (Activity screen : new Activity[] {calendar, detail}) {
            screen.findViewById(R.id.calanderid).performClick();
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            // DatePicker months count from 0, so 11 is the last month; the screen must add one,
            // and the check below expects gun 20, ay 12, yil 2026.
            picker.updateDate(2026, 11, 20);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Idling the main looper lets work posted by the click run before the started Intent
            // is read.
            shadowOf(Looper.getMainLooper()).idle();
            Intent picked = shadowOf(screen).getNextStartedActivity();
            assertEquals(EventCalander.class.getName(), picked.getComponent().getClassName());
            assertEquals(asList(20, 12, 2026), asList(picked.getIntExtra("gun", 0), picked.getIntExtra("ay", 0), picked.getIntExtra("yil", 0)));
            EventCalander other = follow(picked);
            assertEquals(asList("Sezen Aksu Şarkıları Konseri"), texts(other, R.id.List_event_list, R.id.title));
        }
    }

    @Test
    public void searchStartsEachChannelsListWithTheCleanedKey() throws Exception {
        // The channel arrives as the string "4" yet must select spinner position 4.
        Search search = open(Search.class, new Intent().putExtra("secilikanal", "4"));
        Spinner channels = search.findViewById(R.id.spn_kanallar);
        assertEquals(4, channels.getSelectedItemPosition());
        EditText word = search.findViewById(R.id.editsearch);
        word.setText("a");
        // A one-letter word is refused: no Intent comes back from the click, and a toast with the
        // refusal text is shown instead.
        assertNull(click(search, R.id.searchid));
        assertEquals("Ez az bir kelime giriniz.", ShadowToast.getTextOfLatestToast());

        // Commas and spaces are both dropped and the words joined by a plus, so "caz, gecesi" must
        // be sent as the key caz+gecesi.
        word.setText("caz, gecesi");
        // lists and groups run parallel to the ten spinner positions: four channels (2, 5, 8 and
        // 9) share OrgSearchList and differ only by groupid 1, 8, 4 or 7, while the others send no
        // groupid.
        Class<?>[] lists = {EventSearchList.class, SinemaSearchFilmList.class, OrgSearchList.class,
                VapurSearchList.class, IdoSearchList.class, OrgSearchList.class, ShopSearchList.class,
                IlanSearchList.class, OrgSearchList.class, OrgSearchList.class};
        String[] groups = {null, null, "1", null, null, "8", null, null, "4", "7"};
        for (int i = 0; i < lists.length; i++) {
            channels.setSelection(i);
            Intent started = click(search, R.id.searchid);
            assertEquals(lists[i].getName(), started.getComponent().getClassName());
            assertEquals("caz+gecesi", started.getStringExtra("key"));
            assertEquals(groups[i], started.getStringExtra("groupid"));
        }
        channels.setSelection(0);
        // The keyboard's send action on the word field must start the same search as the button,
        // here for position 0, the events.
        word.onEditorAction(EditorInfo.IME_ACTION_SEND);
        EventSearchList found = follow(shadowOf(search).getNextStartedActivity());
        // Of the two events on the calendar day, only the one whose title holds both words is
        // expected.
        assertEquals(asList("Boğaziçi Caz Gecesi"), texts(found, R.id.List_event_list, R.id.title));
        EventDetail detail = follow(tap(found, R.id.List_event_list, 0));
        assertEquals(asList("Boğaziçi Caz Gecesi"), texts(detail, R.id.List_event_detail, R.id.title));
    }

    /**
     * Polls up to 250 times, 20 ms apart, so for about five seconds, until the view holds a bitmap
     * 80 pixels wide. Idling the main looper each round lets the loaded image be set on the view.
     * On timeout it returns without failing, so the assertion after each call is what reports it.
     */
    private static void waitForPicture(ImageView view) throws InterruptedException {
        for (int i = 0; i < 250 && !(view.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == 80); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void galleriesShowTheirPhotosInAGridAndAPager() throws Exception {
        PhotoTypeList galleries = open(PhotoTypeList.class, new Intent());
        assertEquals(asList("Boğaz", "Tarihi Yarımada"), texts(galleries, R.id.List_photo_list, R.id.title));
        Intent tapped = tap(galleries, R.id.List_photo_list, 0);
        // The first gallery's id "31" is passed as groupid, and the grid and then the pager must
        // keep passing it on.
        assertEquals("31", tapped.getStringExtra("groupid"));

        PhotoList photos = follow(tapped);
        GridView grid = photos.findViewById(R.id.gridview);
        // The gallery holds three photos; cell 2 is the last one, and its picture must have been
        // requested by the path checked below.
        assertEquals(3, grid.getAdapter().getCount());
        ImageView cell = (ImageView) grid.getAdapter().getView(2, null, grid);
        // The placeholder picture the stand-in serves is 80 pixels wide; the camera stub is 48.
        waitForPicture(cell);
        assertEquals(80, ((BitmapDrawable) cell.getDrawable()).getBitmap().getWidth());
        assertTrue(server.requests.contains("/images/photo313.png"));

        // The click passes position 2 and id 2, and the pager must open on that same index.
        grid.performItemClick(cell, 2, 2);
        Intent opened = shadowOf(photos).getNextStartedActivity();
        assertEquals("31", opened.getStringExtra("groupid"));
        PhotoDetail pager = follow(opened);
        ViewPager pages = pager.findViewById(R.id.pager);
        assertEquals(2, pages.getCurrentItem());
        View page = null;
        // A ViewPager's children are only the pages it keeps around, so the child index alone does
        // not tell the page. The page for position 2 is found by the position field of its layout
        // params, which is not public and is read by reflection.
        for (int i = 0; i < pages.getChildCount(); i++) {
            if ((Integer) ReflectionHelpers.getField(pages.getChildAt(i).getLayoutParams(), "position") == 2) {
                page = pages.getChildAt(i);
            }
        }
        waitForPicture((ImageView) page.findViewById(R.id.image));
        assertEquals(80, ((BitmapDrawable) ((ImageView) page.findViewById(R.id.image)).getDrawable()).getBitmap().getWidth());
        // Once the picture is in, the page's loading view must be GONE, not merely invisible.
        assertEquals(View.GONE, page.findViewById(R.id.loading).getVisibility());
    }

    @Test
    public void errorsAreShownAndBackAndHomeStillWork() {
        // The current active network is saved first so it can be put back after the offline case.
        ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo network = ((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // With no active network the screen must show the no-connection alert instead of loading.
        connectivity.setActiveNetworkInfo(null);
        NewsList offline = open(NewsList.class, new Intent());
        assertEquals("İnternet bağlantınız yok", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        Intent home = click(offline, R.id.btn_home);
        assertEquals(istanbul.class.getName(), home.getComponent().getClassName());
        // Home must go to istanbul with FLAG_ACTIVITY_CLEAR_TOP set, so the screens above it in
        // the task are dropped.
        assertNotEquals(0, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);

        connectivity.setActiveNetworkInfo(network);
        System.setProperty("http.proxyPort", "1"); // nothing answers there
        // The network is back, so this time the failure comes from the HTTP request itself, and
        // the alert title must change to the unreachable-content one.
        NewsList unanswered = open(NewsList.class, new Intent());
        assertEquals("İçeriğe ulaşılamıyor.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // Back must still finish the screen after the error.
        unanswered.findViewById(R.id.btn_back).performClick();
        assertTrue(unanswered.isFinishing());

        // Every feed screen takes its spinner down when the load fails.
        Class<?>[] screens = {OtherList.class, NewsList.class, NewsDetail.class, EventCalander.class, EventDetail.class,
                EventSearchList.class, PhotoTypeList.class, PhotoList.class, SinemaFilmList.class, SinemaFilmDetail.class,
                SinemaSearchFilmList.class, SinemaSalonList.class, SinemaSalonDetail.class, SinemaSeansList.class,
                IdoVapurList.class, IdoVapurGunler.class, IdoVapurDetail.class, IdoSearchList.class, VapurSearchList.class,
                IlanTypeList.class, IlanList.class, IlanSearchList.class, IlanDetail.class, OrgOtelTypeList.class,
                OrgRehberTypeList.class, OrgUlasimTypeList.class, OrgList.class, OrgSearchList.class, OrgDetail.class,
                ShopList.class, ShopSearchList.class, ShopDetail.class};
        // One Intent serves every screen in the list, so each gets a title, a film title, a key
        // and a groupid whichever of them it reads.
        Intent extras = new Intent().putExtra("typetitle", "Başlık").putExtra("filmtitle", "Film").putExtra("key", "a")
                .putExtra("groupid", "1");
        for (Class<?> screen : screens) {
            // Dialogs shown before this screen are counted first, so only this screen's dialogs
            // are checked. There must be exactly one progress dialog, and it must no longer be
            // showing once the error alert is up; the screen's name in each message tells which
            // one failed.
            int shown = ShadowDialog.getShownDialogs().size();
            open(screen.asSubclass(Activity.class), extras);
            assertEquals(screen.getName(), "İçeriğe ulaşılamıyor.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
            int spinners = 0;
            for (Dialog dialog : ShadowDialog.getShownDialogs().subList(shown, ShadowDialog.getShownDialogs().size())) {
                if (dialog instanceof ProgressDialog) {
                    assertFalse(screen.getName(), dialog.isShowing());
                    spinners++;
                }
            }
            assertEquals(screen.getName(), 1, spinners);
        }
    }
}
