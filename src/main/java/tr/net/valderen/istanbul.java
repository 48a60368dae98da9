/*
 * Main screen of the app, with a toolbar and a navigation drawer. Each drawer item chooses a
 * section id, a color and a title, then replaces the mainLayout container with a new WebFragment1
 * built from those arguments. The fragment field is shared with the options menu: refresh reloads
 * the WebView's current URL and share sends that URL through a chooser. The drawer header image is
 * picked from the current hour.
 */
package tr.net.valderen;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import java.util.Calendar;

public class istanbul extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Keep the last selection. A drawer item that matches no branch therefore reuses the previous
     * id, color and title.
     */
    private String titleBar, cID, cColor;

    /**
     * The fragment now in mainLayout. The options menu casts it to WebFragment1 and reads its
     * wvPage1.
     */
    Fragment fragment = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        /********** DrawerLayout ****************/
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // Called after the listener is added so the toolbar icon matches the drawer's current open
        // or closed state.
        toggle.syncState();
        /***********  NavigationView ****************/
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Runs on every onCreate, so each newly created activity starts on the home section.
        showHome();
        /*********** Header Image ******************/
        View headerLayout = navigationView.getHeaderView(0); // 0-index header
        /********** Time ***********************/
        Calendar instance = Calendar.getInstance();
        int m_hour = instance.get(Calendar.HOUR_OF_DAY);

        ImageView imgHeaderBg = headerLayout.findViewById(R.id.img_header_bg);

            // Hours 7-10, 11-16, 17-19 and 20-23 each pick one image, and 0-6 falls to the last
            // branch. At 16:59 the hour is 16, giving kizkulesi; at 17:00 the image switches to
            // gunbatimi_kuslar.
            if(7 <= m_hour && m_hour < 11){
                imgHeaderBg.setImageResource(R.drawable.istanbul_laleler);
            }else if(11 <= m_hour && m_hour < 17){
                imgHeaderBg.setImageResource(R.drawable.kizkulesi);
            }else if(17 <= m_hour && m_hour < 20){
                imgHeaderBg.setImageResource(R.drawable.gunbatimi_kuslar);
            }else if(20 <= m_hour && m_hour <= 23){
                imgHeaderBg.setImageResource(R.drawable.galata_kulesi_gun_batimi);
            }else{
                imgHeaderBg.setImageResource(R.drawable.alman_cesmesi);
            }
    }
    private void showHome() {
        // Sets the id and color for home but leaves the toolbar title unchanged.
        cID = "1"; // Anasayfa
        cColor = "#FF5722";
        Toolbar toolbar = findViewById(R.id.toolbar);
        int color = Color.parseColor(cColor); //The color u want
        toolbar.setBackgroundColor(color);

        fragment = new WebFragment1();
        FragmentManager fragmentManager = getSupportFragmentManager();
        Bundle arguments = new Bundle();
        arguments.putString("cID", cID);
        arguments.putString("cColor", cColor);
        fragment.setArguments(arguments);
        // A newly created fragment has a null tag, so it is added without one. The commit runs
        // later, so wvPage1 stays null until the fragment's onCreateView has run.
        fragmentManager.beginTransaction().replace(R.id.mainLayout,fragment
                ,fragment.getTag()).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();
        // Needs the fragment's view to exist, because wvPage1 is assigned only in
        // WebFragment1.onCreateView.
        WebFragment1 webFragment = (WebFragment1) fragment;
        WebView wvPage1 = webFragment.wvPage1;
        // Read once for both actions. It is null if the WebView has not loaded anything yet.
        String url = wvPage1.getUrl();
        //noinspection SimplifiableIfStatement
        if (id == R.id.action_refresh) {
            // Loads the same URL again. With the fragment's LOAD_CACHE_ELSE_NETWORK mode this can
            // return the cached copy.
            wvPage1.loadUrl(url);
            return true;
        }  else if(id == R.id.action_share) {
            Intent share = new Intent(android.content.Intent.ACTION_SEND);
            share.setType("text/plain");
            String message = "cityportal.example, İstanbul Şehir Rehberi " + url;

            share.putExtra(Intent.EXTRA_SUBJECT, "cityportal.example");
            share.putExtra(Intent.EXTRA_TEXT, message);

            // createChooser shows the app picker on each share rather than reusing a default app.
            startActivity(Intent.createChooser(share, "Sayfayı Paylaşın"));

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Every branch sets all three values, and each cID must match a case in WebFragment1's
        // switch. If home was set only by showHome, titleBar is still null, so the toolbar title
        // is cleared.
        if (id == R.id.nav_home) {
            cID = "1"; // Anasayfa
            cColor = "#FF5722";
            titleBar = "İstanbul Şehir Rehberi";
        } else if (id == R.id.nav_today) {
            cID = "2";
            cColor = "#1ab667";
            titleBar = "Şehirde Bugün";
        } else if (id == R.id.nav_event) {
            cID = "3";
            cColor = "#1ab667";
            titleBar = "Kültür Etkinlik";
        } else if (id == R.id.nav_cinema) {
            cID = "4";
            cColor = "#a34ea0";
            titleBar = "Sinema";
        } else if (id == R.id.nav_book) {
            cID = "5";
            cColor = "#545ca6";
            titleBar = "Kitap";
        } else if (id == R.id.nav_eat_drink) {
            cID = "6";
            cColor = "#f05050";
            titleBar = "Yeme İçme";
        } else if (id == R.id.nav_shopping) {
            cID = "7";
            cColor = "#f64a8a";
            titleBar = "Alışveriş";
        } else if (id == R.id.nav_transport) {
            cID = "8";
            cColor = "#36b0c8";
            titleBar = "İstanbul Ulaşım";
        } else if (id == R.id.nav_classifieds) {
            cID = "9";
            cColor = "#FF5722";
            titleBar = "Seri İlanlar";
        } else if (id == R.id.nav_ist_guide) {
            cID = "10";
            cColor = "#1ab667";
            titleBar = "İstanbul Rehberi";
        } else if (id == R.id.nav_event_calendar) {
            cID = "11";
            cColor = "#1ab667";
            titleBar = "Etkinlik Takvimi";
        } else if (id == R.id.nav_event_org) {
            cID = "12";
            cColor = "#1ab667";
            titleBar = "Etkinlik Mekanları";
        } else if (id == R.id.nav_hotel) {
            cID = "13";
            cColor = "#36b0c8";
            titleBar = "Otel Rehberi";
        } else if (id == R.id.nav_travel) {
            cID = "14";
            cColor = "#36b0c8";
            titleBar = "Gezi Rehberi";
        } else if (id == R.id.nav_yellow_pages) {
            cID = "15";
            cColor = "#eea236";
            titleBar = "Sarı Sayfalar";
        } else if (id == R.id.nav_kent_guide) {
            cID = "16";
            cColor = "#545ca6";
            titleBar = "Kent Rehberi";
        } else if (id == R.id.nav_ist_news) {
            cID = "17";
            cColor = "#1ab667";
            titleBar = "İstanbul Haberleri";
        } else if (id == R.id.nav_reportage) {
            cID = "18";
            cColor = "#a34ea0";
            titleBar = "Söyleşi Röportajlar";
        } else if (id == R.id.nav_critical) {
            cID = "19";
            cColor = "#1ab667";
            titleBar = "Kritik";
        } else if (id == R.id.nav_member) {
            cID = "20";
            cColor = "#4cb6cb";
            titleBar = "Üyelik";
        } else if (id == R.id.nav_weather) {
            cID = "21";
            cColor = "#36b0c8";
            titleBar = "İstanbul Hava Durumu";
        } else if (id == R.id.nav_about_us) {
            cID = "22";
            cColor = "#FF5722";
            titleBar = "Hakkımızda";
        } else if (id == R.id.nav_contact_us) {
            cID = "23";
            cColor = "#FF5722";
            titleBar = "İletişim";
        } else if (id == R.id.nav_legal_notice) {
            cID = "24";
            cColor = "#FF5722";
            titleBar = "Yasal Uyarı";
        } else if (id == R.id.nav_advertising) {
            cID = "25";
            cColor = "#FF5722";
            titleBar = "İstanbul Reklam";
        }

        Bundle arguments = new Bundle();
        arguments.putString("cID", cID);
        arguments.putString("cColor", cColor);

        // A new fragment is made on each selection, so the earlier WebView and its back history
        // are dropped.
        fragment = new WebFragment1();
        fragment.setArguments(arguments);
        FragmentTransaction fragmentTransaction1 = getSupportFragmentManager().beginTransaction();
        fragmentTransaction1.replace(R.id.mainLayout,fragment);
        fragmentTransaction1.commit();

        /*********** ToolBar ****************/
        Toolbar toolbar = findViewById(R.id.toolbar);
        // cColor always holds one of the hex strings above, so parseColor accepts it.
        int color = Color.parseColor(cColor); //The color u want
        toolbar.setBackgroundColor(color);
        toolbar.setTitle(titleBar);

        /********* CAT ID  ************/
        if (fragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().replace(R.id.mainLayout, fragment, fragment.getTag()).commit();
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Closes the drawer after any choice. Returning true marks the item as selected in the
        // navigation view.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

}
