/*
 * Robolectric screen tests for the cinema, ferry, classified, place and shop listings, built on
 * FeedTest's local feed server. Each test opens a list activity with the extras its caller would
 * pass, reads row texts through the list adapters, and taps rows. It follows each started intent
 * into the next screen and checks the titles, extras, button visibility and detail fields shown
 * there. Where a query string matters, as for the location sent with place lists, the exact
 * request paths the server recorded are checked. The expected row counts, order and texts come
 * from the feed data the server returns.
 */
package tr.net.valderen;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import tr.net.valderen.idovapur.IdoSearchList;
import tr.net.valderen.idovapur.IdoVapurDetail;
import tr.net.valderen.idovapur.IdoVapurGunler;
import tr.net.valderen.idovapur.IdoVapurList;
import tr.net.valderen.idovapur.VapurSearchList;
import tr.net.valderen.ilan.IlanDetail;
import tr.net.valderen.ilan.IlanList;
import tr.net.valderen.ilan.IlanSearchList;
import tr.net.valderen.ilan.IlanTypeList;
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
import tr.net.valderen.sinema.SinemaFragman;
import tr.net.valderen.sinema.SinemaSalonDetail;
import tr.net.valderen.sinema.SinemaSalonList;
import tr.net.valderen.sinema.SinemaSeansList;
import tr.net.valderen.sinema.SinemaSearchFilmList;

/** Cinema, ferries, classifieds, places and shops. */
public class ListingsTest extends FeedTest {

    @Test
    public void filmsOpenTheirDetailSessionsTrailerAndShare() throws Exception {
        // typetitle is shown as the screen's TitleText.
        SinemaFilmList films = open(SinemaFilmList.class, new Intent().putExtra("typetitle", "Vizyondakiler").putExtra("statusid", "1"));
        assertEquals("Vizyondakiler", text(films, R.id.TitleText));
        assertEquals(asList("Boğazdaki Sır", "Galata'da Bir Kış"), texts(films, R.id.List_sinema_film_list, R.id.title));

        SinemaFilmDetail detail = follow(tap(films, R.id.List_sinema_film_list, 0));
        // row builds this view anew from the adapter. Each button click below starts an activity
        // that is read with getNextStartedActivity.
        View film = row(detail, R.id.List_film_detail, 0);
        assertEquals(asList("Boğazdaki Sır"), texts(detail, R.id.List_film_detail, R.id.title));
        assertEquals(asList("Elif Kaya, Mert Aydın"), texts(detail, R.id.List_film_detail, R.id.oyuncular));
        film.findViewById(R.id.btn_seans).performClick();
        SinemaSeansList sessions = follow(shadowOf(detail).getNextStartedActivity());
        assertEquals("Boğazdaki Sır", text(sessions, R.id.TitleText));
        assertEquals(asList("Atlas Sineması", "Kadıköy Sineması"), texts(sessions, R.id.List_sinema_seans_list, R.id.title));

        film.findViewById(R.id.btn_fragman).performClick();
        SinemaFragman trailer = follow(shadowOf(detail).getNextStartedActivity());
        assertEquals("http://www.kentrehberi.example/images/fragman41.mp4",
                shadowOf((VideoView) trailer.findViewById(R.id.videoView1)).getVideoURIString());

        film.findViewById(R.id.btn_facebook).performClick();
        // The share intent's data carries the film's short link and its title as query parameters.
        assertEquals("http://www.facebook.com/sharer.php?u=http://kentrehberi.example/f/41&t=Boğazdaki Sır",
                shadowOf(detail).getNextStartedActivity().getDataString());

        // The second film keeps the sessions button and hides the trailer one. Film 43 shows the
        // opposite: sessions hidden, trailer shown.
        View noTrailer = row(follow(tap(films, R.id.List_sinema_film_list, 1)), R.id.List_film_detail, 0);
        assertEquals(View.VISIBLE, noTrailer.findViewById(R.id.btn_seans).getVisibility());
        assertEquals(View.GONE, noTrailer.findViewById(R.id.btn_fragman).getVisibility());
        SinemaFilmDetail coming = open(SinemaFilmDetail.class, new Intent().putExtra("filmid", "43"));
        View notShowing = row(coming, R.id.List_film_detail, 0);
        assertEquals(View.GONE, notShowing.findViewById(R.id.btn_seans).getVisibility());
        assertEquals(View.VISIBLE, notShowing.findViewById(R.id.btn_fragman).getVisibility());
    }

    @Test
    public void hallsListTheirFilmsAndSessionsLeadToTheirHall() throws Exception {
        SinemaSalonList halls = open(SinemaSalonList.class, new Intent());
        assertEquals(asList("Atlas Sineması", "Kadıköy Sineması", "Emek Sineması"),
                texts(halls, R.id.List_sinema_salon_list, R.id.title));
        SinemaSalonDetail atlas = follow(tap(halls, R.id.List_sinema_salon_list, 0));
        assertEquals("Atlas Sineması", text(atlas, R.id.TitleText));
        assertEquals(asList("Boğazdaki Sır", "Galata'da Bir Kış"), texts(atlas, R.id.sinema_film_list, R.id.title));
        // Each film row in a hall lists that hall's session times, joined with single spaces.
        assertEquals(asList("11:00 14:00 17:00", "20:30"), texts(atlas, R.id.sinema_film_list, R.id.seanslar));
        SinemaFilmDetail film = follow(tap(atlas, R.id.sinema_film_list, 1));
        assertEquals(asList("Galata'da Bir Kış"), texts(film, R.id.List_film_detail, R.id.title));

        SinemaSeansList sessions = open(SinemaSeansList.class, new Intent().putExtra("filmid", "41").putExtra("filmtitle", "Boğazdaki Sır"));
        // The second session row leads to the second hall, and that hall's detail lists only its
        // own times for the film.
        SinemaSalonDetail kadikoy = follow(tap(sessions, R.id.List_sinema_seans_list, 1));
        assertEquals("Kadıköy Sineması", text(kadikoy, R.id.TitleText));
        assertEquals(asList("13:00 19:00"), texts(kadikoy, R.id.sinema_film_list, R.id.seanslar));
    }

    @Test
    public void filmSearchFindsAndOpensFilms() throws Exception {
        SinemaSearchFilmList found = open(SinemaSearchFilmList.class, new Intent().putExtra("key", "galata"));
        assertEquals(asList("Galata'da Bir Kış"), texts(found, R.id.List_sinema_film_list, R.id.title));
        assertEquals(asList("Galata'da Bir Kış"), texts(follow(tap(found, R.id.List_sinema_film_list, 0)), R.id.List_film_detail, R.id.title));
    }

    @Test
    public void ferryRoutesLeadToDaysAndTimesAndSearch() throws Exception {
        IdoVapurList ido = open(IdoVapurList.class, new Intent().putExtra("typetitle", "İdo").putExtra("tablo", "ido"));
        assertEquals(asList("Yenikapı - Bursa", "Kabataş - Adalar"), texts(ido, R.id.List_ido_vapur_list, R.id.title));
        // The search button passes a channel in "secilikanal": "4" from the ido table and "3" from
        // the vapur table.
        assertEquals("4", click(ido, R.id.searchid).getStringExtra("secilikanal"));
        IdoVapurList vapur = open(IdoVapurList.class, new Intent().putExtra("typetitle", "Vapur").putExtra("tablo", "vapur"));
        assertEquals(asList("Kadıköy - Karaköy", "Üsküdar - Eminönü"), texts(vapur, R.id.List_ido_vapur_list, R.id.title));
        assertEquals("3", click(vapur, R.id.searchid).getStringExtra("secilikanal"));

        IdoVapurGunler days = follow(tap(vapur, R.id.List_ido_vapur_list, 0));
        assertEquals("Kadıköy - Karaköy", text(days, R.id.TitleText));
        assertEquals(asList("Hafta içi", "Hafta sonu"), texts(days, R.id.List_ido_vapur_list, R.id.title));
        IdoVapurDetail times = follow(tap(days, R.id.List_ido_vapur_list, 1));
        // The times screen's title joins the route and the day with " / ".
        assertEquals("Kadıköy - Karaköy / Hafta sonu", text(times, R.id.TitleText));
        assertEquals(asList("08:00", "09:00"), texts(times, R.id.List_ido_vapur_detail, R.id.saat));

        // The key arrives with its words joined by '+', as a search screen passes it.
        IdoSearchList idoFound = open(IdoSearchList.class, new Intent().putExtra("key", "kabataş+adalar"));
        assertEquals(asList("Kabataş - Adalar"), texts(idoFound, R.id.List_ido_vapur_list, R.id.title));
        IdoVapurGunler idoDays = follow(tap(idoFound, R.id.List_ido_vapur_list, 0));
        assertEquals(asList("Hafta içi", "Hafta sonu"), texts(idoDays, R.id.List_ido_vapur_list, R.id.title));
        // The handler is called directly with a null View, so it must not read the clicked view.
        idoFound.btn_search_klik(null);
        assertEquals("4", shadowOf(idoFound).getNextStartedActivity().getStringExtra("secilikanal"));
        VapurSearchList vapurFound = open(VapurSearchList.class, new Intent().putExtra("key", "Üsküdar"));
        assertEquals(asList("Üsküdar - Eminönü"), texts(vapurFound, R.id.List_ido_vapur_list, R.id.title));
        vapurFound.btn_search_klik(null);
        assertEquals("3", shadowOf(vapurFound).getNextStartedActivity().getStringExtra("secilikanal"));
    }

    @Test
    public void classifiedsByTypeOpenWithAllTheirFields() throws Exception {
        IlanTypeList types = open(IlanTypeList.class, new Intent());
        assertEquals(asList("Emlak", "Vasıta", "İş İlanları"), texts(types, R.id.List_ilan_list, R.id.title));
        IlanList estate = follow(tap(types, R.id.List_ilan_list, 0));
        assertEquals("Emlak", text(estate, R.id.TitleText));
        assertEquals(asList("Cihangir'de kiralık 2+1 daire", "Moda'da satılık dükkan"), texts(estate, R.id.List_ilan_list, R.id.title));
        IlanDetail ad = follow(tap(estate, R.id.List_ilan_list, 1));
        View fields = row(ad, R.id.List_ilan_detail, 0);
        // ids and values are paired by index, so every field of the single detail row is checked
        // against its own value.
        int[] ids = {R.id.title, R.id.typetext, R.id.name, R.id.phone, R.id.mail, R.id.sehir, R.id.fiyat, R.id.sure, R.id.sontarih, R.id.icerik};
        String[] values = {"Moda'da satılık dükkan", "Emlak", "Hakan Öz", "0533 555 08 12", "hakan@posta.example",
                "İstanbul", "4.500.000 TL", "60 gün", "14.02.2027", "Cadde üzerinde 60 m² dükkan."};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(values[i], ((TextView) fields.findViewById(ids[i])).getText().toString());
        }
        IlanSearchList found = open(IlanSearchList.class, new Intent().putExtra("key", "otomobil"));
        assertEquals(asList("Satılık 2019 model otomobil"), texts(found, R.id.List_ilan_list, R.id.title));
    }

    @Test
    public void placeTypesLeadToPlacesNearTheUser() throws Exception {
        assertEquals(asList("Beş Yıldızlı Oteller", "Butik Oteller"),
                texts(open(OrgOtelTypeList.class, new Intent().putExtra("typetitle", "Otel Rehberi")), R.id.List_org_list, R.id.title));
        OrgRehberTypeList guide = open(OrgRehberTypeList.class, new Intent().putExtra("typetitle", "İstanbul Rehberi"));
        assertEquals(asList("Müzeler", "Camiler"), texts(guide, R.id.List_org_list, R.id.title));

        // No fix: the fallback point, and the settings alert.
        OrgList museums = follow(tap(guide, R.id.List_org_list, 0));
        // server.requests holds the exact paths requested, so the whole query, parameter order
        // included, must match.
        assertTrue(server.requests.contains("/android/org/orglist.aspx?typeid=94&groupid=4&mylat=41.00527&mylng=28.97696"));
        AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Konum kapalı", shadowOf(settings).getTitle());
        // The positive button must open the system location settings; the looper is idled so its
        // click handling runs.
        settings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(museums).getNextStartedActivity().getAction());
        // The list still loads when there is no fix and the alert is showing.
        assertEquals(asList("Topkapı Sarayı Müzesi", "İstanbul Arkeoloji Müzeleri"), texts(museums, R.id.List_org_list, R.id.title));
        assertEquals("8", click(museums, R.id.searchid).getStringExtra("secilikanal"));
        OrgDetail place = follow(tap(museums, R.id.List_org_list, 0));
        assertEquals(asList("Cankurtaran, Fatih"), texts(place, R.id.List_org_detail, R.id.address));

        // With a fix from GPS, that point.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location taksim = new Location(LocationManager.GPS_PROVIDER);
        taksim.setLatitude(41.0369);
        taksim.setLongitude(28.985);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, taksim);
        OrgList near = follow(tap(guide, R.id.List_org_list, 0));
        assertTrue(server.requests.contains("/android/org/orglist.aspx?typeid=94&groupid=4&mylat=41.0369&mylng=28.985"));
        // Each distance shows with one decimal, a comma separator and a " km" suffix.
        assertEquals(asList("2,8 km", "2,8 km"), texts(near, R.id.List_org_list, R.id.km));

        OrgUlasimTypeList transport = open(OrgUlasimTypeList.class, new Intent().putExtra("typetitle", "Ulaşım"));
        // The first two transport entries open the ferry list with a "tablo" extra, "vapur" then
        // "ido"; the third opens an ordinary place list.
        Intent ferries = tap(transport, R.id.List_org_list, 0);
        assertEquals(IdoVapurList.class.getName(), ferries.getComponent().getClassName());
        assertEquals("vapur", ferries.getStringExtra("tablo"));
        assertEquals("ido", tap(transport, R.id.List_org_list, 1).getStringExtra("tablo"));
        OrgList taxis = follow(tap(transport, R.id.List_org_list, 2));
        assertEquals(asList("Taksim Taksi Durağı"), texts(taxis, R.id.List_org_list, R.id.title));

        OrgSearchList found = open(OrgSearchList.class, new Intent().putExtra("key", "kebap").putExtra("groupid", "1"));
        // The title joins the section named for groupid "1" with a results suffix, and the search
        // button then passes channel "2".
        assertEquals("Yeme İçme - Arama Sonuçları", text(found, R.id.TitleText));
        assertEquals(asList("Çınaraltı Kebap Evi"), texts(found, R.id.List_org_list, R.id.title));
        assertEquals("2", click(found, R.id.searchid).getStringExtra("secilikanal"));
    }

    @Test
    public void shopsOpenWithTheirFields() throws Exception {
        ShopList shops = open(ShopList.class, new Intent());
        assertEquals(asList("Yılbaşı İndirimleri %50", "Kapalıçarşı Gece Alışverişi", "Kitap Fuarı Alışverişi"),
                texts(shops, R.id.List_event_list, R.id.title));
        // The detail screen shows the place and body text of the tapped shop, each in a one-row
        // list.
        ShopDetail shop = follow(tap(shops, R.id.List_event_list, 1));
        assertEquals(asList("Kapalıçarşı"), texts(shop, R.id.List_event_detail, R.id.placetext));
        assertEquals(asList("Çarşı bir geceliğine 23:00'e kadar açık."), texts(shop, R.id.List_event_detail, R.id.icerik));
        // A plain key finds only the row whose title contains it.
        ShopSearchList found = open(ShopSearchList.class, new Intent().putExtra("key", "fuar"));
        assertEquals(asList("Kitap Fuarı Alışverişi"), texts(found, R.id.List_event_list, R.id.title));
        // "%50 indirim" as Search hands it on: the '%' is sent as text, the '+' as a space.
        ShopSearchList discount = open(ShopSearchList.class, new Intent().putExtra("key", "%50+indirim"));
        assertEquals(asList("Yılbaşı İndirimleri %50"), texts(discount, R.id.List_event_list, R.id.title));
    }
}
