package tr.net.valderen.shop;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import tr.net.valderen.BaseActivity;
import tr.net.valderen.ConnectionDetector;
import tr.net.valderen.R;
import tr.net.valderen.Search;
import tr.net.valderen.XMLParser;
import tr.net.valderen.istanbul;

/**
 * Shows the shops matching the search text passed in the "key" extra. Tapping a row opens
 * ShopDetail for that shop.
 */
public class ShopSearchList extends BaseActivity {

    /**
     * The search text is appended encoded, after the '+' that Search puts for a space is read back
     * as a space.
     */
    static final String URL = "http://www.cityguide.example/android/other/shopping/shopSearchList.aspx?key=";

    // XML node keys
    static final String KEY_ETKINLIK = "shop"; // parent node
    /**
     * Also used as the extra name for ShopDetail, which reads getStringExtra("id"), so the two
     * must stay equal.
     */
    static final String KEY_ID = "id";
    static final String KEY_TITLE = "title";
    static final String KEY_DATE = "date";
    static final String KEY_THUMB_URL = "thumb_url";
    /**
     * The search feed uses "place", the same as the list feed and unlike the "placeText" of the
     * detail feed.
     */
    static final String KEY_PLACETEXT = "place";

    ListView listview;
    ShopListAdapter listadapter;

    ConnectionDetector connectionDetector; // Connection detector class
    // Internet detector
    Boolean isInternetPresent = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_shop_search_list);

        // creating connection detector class instance
        connectionDetector = new ConnectionDetector(getApplicationContext());
        // get Internet status
        isInternetPresent = connectionDetector.isConnectingToInternet();
        // check for Internet status
        if (isInternetPresent) {

            // initializing Dialogbox
            final ProgressDialog progDialog = new ProgressDialog(this);
            try {
                // setting loading progress bar
                progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progDialog.setMessage("Yükleniyor ...");
                progDialog.show();

                // The intent is read inside the try, so a failure while building the request URL
                // also ends in the retry alert.
                Intent intent = getIntent();

                TextView tv = (TextView) findViewById(R.id.TitleText);
                tv.setText("Alışveriş - Arama Sonuçları");

                ArrayList<HashMap<String, String>> XmlList = new ArrayList<>();
                XMLParser parser = new XMLParser();
                // getting XML from URL
                String xml = parser.getXmlFromUrl(URL + URLEncoder.encode(intent.getStringExtra("key").replace('+', ' '), "UTF-8"));
                // Loading XML
                Document doc = parser.getDomElement(xml);
                // getting shop nodes
                NodeList nl = doc.getElementsByTagName(KEY_ETKINLIK);
                // looping through all shop nodes
                for (int i = 0; i < nl.getLength(); i++) {
                    // creating new HashMap
                    HashMap<String, String> map = new HashMap<>();
                    Element e = (Element) nl.item(i);
                    // adding each child node to HashMap key => value
                    map.put(KEY_ID, parser.getValue(e, KEY_ID));
                    map.put(KEY_TITLE, parser.getValue(e, KEY_TITLE));
                    map.put(KEY_PLACETEXT, parser.getValue(e, KEY_PLACETEXT));
                    map.put(KEY_DATE, parser.getValue(e, KEY_DATE));
                    map.put(KEY_THUMB_URL, parser.getValue(e, KEY_THUMB_URL));
                    // adding HashList to ArrayList
                    XmlList.add(map);
                }

                // Getting adapter
                listview = (ListView) findViewById(R.id.List_event_list);
                // ShopListAdapter is reused here. The key strings above equal those in ShopList,
                // so both screens' maps render alike.
                listadapter = new ShopListAdapter(this, XmlList);
                listview.setAdapter(listadapter);
                // The shop id comes from the content description of the row's eventtypeid view,
                // which the adapter has to fill.
                listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {

                        //Show Dialogbox
                        progDialog.show();

                        // Getting Content ID
                        ImageView v = (ImageView) view.findViewById(R.id.eventtypeid);

                        Intent newActivity = new Intent(view.getContext(), ShopDetail.class);
                        // send Content
                        newActivity.putExtra(KEY_ID, v.getContentDescription());

                        startActivity(newActivity);
                        // close dialogbox when display new activity
                        new Thread(new Runnable() {
                            public void run() {
                                progDialog.dismiss();
                            }
                        }).start();
                    }
                });

                // close dialogbox when display this activity
                new Thread(new Runnable() {
                    public void run() {
                        progDialog.dismiss();
                    }
                }).start();

            } catch (Exception e) {
                progDialog.dismiss();

                // This catches any failure in fetching, parsing or setting up the list. The list
                // is then left without an adapter.
                showAlertDialog(ShopSearchList.this, "İçeriğe ulaşılamıyor.",
                        "Lütfen Tekrar Deneyiniz", false);

                super.onStop();
            }

        } else {
            // Internet connection is not present
            // Ask user to connect to Internet
            showAlertDialog(ShopSearchList.this, "İnternet bağlantınız yok",
                    "İçeriğe ulaşılamıyor, internet bağlantınızı kontrol ediniz.", false);

            super.onStop();
        }
        // handling buttons
        Button btn_back = (Button) findViewById(R.id.btn_back);
        // The buttons are wired after the if/else, so back and home work even when loading failed
        // or there was no connection.
        btn_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Closing activity
                finish();
            }
        });

        Button btn_home = (Button) findViewById(R.id.btn_home);
        btn_home.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Going back to the home screen
                Intent newActivity = new Intent(v.getContext(), istanbul.class);
                // If the home activity is already in the back stack, the activities above it are
                // finished instead of stacking a second copy.
                newActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(newActivity);
            }
        });
    }

    // Button Search
    public void btn_search_klik(View view) {
        // Opens a new Search with "secilikanal" set to "6", the same value the other shop screens
        // send.
        final ProgressDialog progDialog = new ProgressDialog(this);
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setMessage("Yükleniyor ...");
        progDialog.show();

        // creating new Intent
        Intent intent = new Intent();
        // Setting destination
        intent.setClass(this, Search.class);

        // set variable
        intent.putExtra("secilikanal", "6");

        // Calling a new Activity specified by intent
        startActivity(intent);

        // close dialogbox when display new activity
        new Thread(new Runnable() {
            public void run() {
                progDialog.dismiss();
            }
        }).start();
    }
}
