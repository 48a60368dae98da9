/*
 * Shows the full record of one shop. onCreate checks connectivity, downloads the detail XML for
 * the id passed in the launching Intent's "id" extra, and copies the first shop element's child
 * values into one HashMap. It then hands a one-element list to ShopDetailAdapter, which draws that
 * record in the ListView. The KEY_ constants are shared: the adapter reads the map through them,
 * so each key must match both the XML tag name and the adapter's lookups. Any exception during
 * fetch or parse, and a missing connection, end in an alert instead of a list. The back and home
 * buttons are wired after either outcome.
 */
package tr.net.valderen.shop;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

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

public class ShopDetail extends BaseActivity {

    /**
     * The shop id is appended as is after "id=", with no URL encoding, so id 42 requests
     * ...shopDetail.aspx?id=42.
     */
    static final String URL = "http://www.cityguide.example/android/other/shopping/shopDetail.aspx?id=";

    // XML node keys
    static final String KEY_EVENT = "shop";
    static final String KEY_TYPE = "type";
    static final String KEY_TITLE = "title";
    static final String KEY_PLACETEXT = "placeText";
    static final String KEY_PHONE = "phone";
    static final String KEY_FAX = "fax";
    static final String KEY_WEB = "web";
    static final String KEY_MAIL = "mail";
    static final String KEY_COST = "cost";
    static final String KEY_DATE = "date";
    static final String KEY_CONTENTS = "contents";
    static final String KEY_THUMB_URL = "thumb_url";
    static final String KEY_ID = "id";
    static final String KEY_PLACEID = "placeid";
    static final String KEY_TYPEID = "typeid";
    static final String KEY_COSTFROM = "costFrom";
    static final String KEY_EXTRACONTENTS = "extraContents";
    static final String KEY_ADDRESS = "address";
    /**
     * The adapter reads this value as the link that both the Facebook and Twitter buttons share.
     */
    static final String KEY_SHORT_URL = "short_url";

    ListView listView;
    ShopDetailAdapter adapter;

    ConnectionDetector connectionDetector; // Connection detector class
    // Internet detector
    Boolean isInternetPresent = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_shop_detail);

        // The "id" extra is put by ShopList, or by ShopSearchList, from the tapped row and is only
        // read once the connection check passes.
        Intent intent = getIntent();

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

                // The adapter takes a list of rows, but this screen fills only one, so a
                // successful load leaves exactly one map here.
                ArrayList<HashMap<String, String>> XmlList = new ArrayList<>();
                XMLParser parser = new XMLParser();
                // getting XML from URL
                String xml = parser.getXmlFromUrl(URL + intent.getStringExtra("id"));
                // Loading XML
                Document doc = parser.getDomElement(xml);
                // getting shop nodes
                NodeList nl = doc.getElementsByTagName(KEY_EVENT);
                // only the first shop node is used
                HashMap<String, String> map = new HashMap<>();
                // Only the first shop element is used if the response holds several; per the DOM
                // API, item(0) returns null when there is none.
                Element e = (Element) nl.item(0);
                // adding each child node to HashMap key => value
                map.put(KEY_ID, parser.getValue(e, KEY_ID));
                // Each lookup stores one child's text under its tag name; the adapter reads these
                // keys back through ShopDetail.KEY_*, so adding a field needs a put here and a
                // setText there.
                map.put(KEY_TITLE, parser.getValue(e, KEY_TITLE));
                map.put(KEY_ADDRESS, parser.getValue(e, KEY_ADDRESS));
                map.put(KEY_CONTENTS, parser.getValue(e, KEY_CONTENTS));
                map.put(KEY_COST, parser.getValue(e, KEY_COST));
                map.put(KEY_COSTFROM, parser.getValue(e, KEY_COSTFROM));
                map.put(KEY_DATE, parser.getValue(e, KEY_DATE));
                map.put(KEY_EVENT, parser.getValue(e, KEY_EVENT));
                map.put(KEY_EXTRACONTENTS, parser.getValue(e, KEY_EXTRACONTENTS));
                map.put(KEY_FAX, parser.getValue(e, KEY_FAX));
                map.put(KEY_MAIL, parser.getValue(e, KEY_MAIL));
                map.put(KEY_PHONE, parser.getValue(e, KEY_PHONE));
                map.put(KEY_PLACEID, parser.getValue(e, KEY_PLACEID));
                map.put(KEY_TYPE, parser.getValue(e, KEY_TYPE));
                map.put(KEY_TYPEID, parser.getValue(e, KEY_TYPEID));
                map.put(KEY_PLACETEXT, parser.getValue(e, KEY_PLACETEXT));
                map.put(KEY_WEB, parser.getValue(e, KEY_WEB));
                map.put(KEY_THUMB_URL, parser.getValue(e, KEY_THUMB_URL));
                map.put(KEY_SHORT_URL, parser.getValue(e, KEY_SHORT_URL));
                // adding HashList to ArrayList
                XmlList.add(map);
                // Getting adapter
                listView = (ListView) findViewById(R.id.List_event_detail);
                // The activity is passed as context so the adapter can inflate its row layout and
                // build its image loader.
                adapter = new ShopDetailAdapter(this, XmlList);
                listView.setAdapter(adapter);

                // close dialogbox when display new activity
                new Thread(new Runnable() {
                    public void run() {
                        progDialog.dismiss();
                    }
                }).start();

            } catch (Exception e) {
                // The dialog was shown before the fetch, so it is closed here before the alert
                // appears.
                progDialog.dismiss();

                showAlertDialog(ShopDetail.this, "İçeriğe ulaşılamıyor.",
                        "Lütfen Tekrar Deneyiniz", false);

                super.onStop();
            }
        } else {
            // Internet connection is not present
            // Ask user to connect to Internet
            showAlertDialog(ShopDetail.this, "İnternet bağlantınız yok",
                    "İçeriğe ulaşılamıyor, internet bağlantınızı kontrol ediniz.", false);

            super.onStop();
        }

        // handling buttons
        Button btn_back = (Button) findViewById(R.id.btn_back);
        // Back finishes this activity, which returns the user to the previous screen in the back
        // stack.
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
                // With CLEAR_TOP, if an istanbul activity is already in the task, the activities
                // above it are finished and it comes to the front instead of a new copy stacking
                // on top.
                newActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(newActivity);
            }
        });
    }

    // Button Search
    public void btn_search_klik(View view) {
        // A fresh dialog is made for each tap because the one from onCreate is local to that
        // method.
        final ProgressDialog progDialog = new ProgressDialog(this);
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setMessage("Yükleniyor ...");
        // Search is opened with "secilikanal" set to "6", the same value ShopList and
        // ShopSearchList send, so every shop screen opens Search the same way.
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
