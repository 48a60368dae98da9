/*
 * Fetches the list of photo categories and turns each photo_type element into an id, title, count
 * and thumbnail map. These are shown in a ListView through PhotoTypeListAdapter. Tapping a row
 * opens PhotoList with the group id and title read back from that row's views. The back and home
 * buttons are wired after the load attempt, so they are set up even when the connectivity check or
 * the fetch fails.
 */
package tr.net.valderen.Photos;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import tr.net.valderen.ConnectionDetector;
import tr.net.valderen.R;
import tr.net.valderen.Search;
import tr.net.valderen.XMLParser;
import tr.net.valderen.istanbul;

public class PhotoTypeList extends BaseActivityPhotos {

    /**
     * Categories use their own tag, and only this screen reads the count child.
     */
    static final String KEY_TYPE = "photo_type"; // parent node
    static final String KEY_ID = "id";
    static final String KEY_TITLE = "title";
    static final String KEY_COUNT = "count";
    static final String KEY_THUMB_URL = "thumb_url";
    /**
     * This address takes no query parameter, and the whole category list comes from one request.
     */
    static final String url = "http://www.city-portal.example/android/other/photo/photoTypeList.aspx";
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    ListView Typelist;
    PhotoTypeListAdapter Typeadapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_photo_type_list);

        cd = new ConnectionDetector(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
            // Shown during the fetch and again on each row tap, and declared final so the
            // listeners below can reach it.
            final ProgressDialog progDialog = new ProgressDialog(PhotoTypeList.this);
            try {

                progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progDialog.setMessage("Yükleniyor ...");
                progDialog.show();
                ArrayList<HashMap<String, String>> XmlList = new ArrayList<HashMap<String, String>>();
                XMLParser parser = new XMLParser();
                String xml = parser.getXmlFromUrl(url); // getting XML from URL
                Document doc = parser.getDomElement(xml); // getting DOM element

                // Each photo_type element becomes one map in document order, and no matches gives
                // an empty list.
                NodeList nl = doc.getElementsByTagName(KEY_TYPE);

                for (int i = 0; i < nl.getLength(); i++) {
                    // creating new HashMap
                    HashMap<String, String> map = new HashMap<String, String>();
                    Element e = (Element) nl.item(i);
                    // adding each child node to HashMap key => value
                    map.put(KEY_ID, parser.getValue(e, KEY_ID));
                    map.put(KEY_TITLE, parser.getValue(e, KEY_TITLE));
                    map.put(KEY_COUNT, parser.getValue(e, KEY_COUNT));
                    map.put(KEY_THUMB_URL, parser.getValue(e, KEY_THUMB_URL));

                    // adding HashList to ArrayList
                    XmlList.add(map);
                }

                Typelist = (ListView) findViewById(R.id.List_photo_list);
                // The adapter receives this activity as its context together with the full parsed
                // list.
                Typeadapter = new PhotoTypeListAdapter(this, XmlList);
                Typelist.setAdapter(Typeadapter);
                Typelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                        progDialog.show();
                        // The group id is read back from the rowid image's content description, so
                        // this relies on the adapter putting each row's id there.
                        ImageView img = (ImageView) view.findViewById(R.id.rowid);
                        TextView tv = (TextView) view.findViewById(R.id.title);
                        Intent newActivity = new Intent(view.getContext(), PhotoList.class);
                        newActivity.putExtra("groupid", img.getContentDescription());
                        // The row title goes along as typetitle next to groupid.
                        newActivity.putExtra("typetitle", tv.getText());
                        startActivity(newActivity);

                        new Thread(new Runnable() {
                            public void run() {
                                progDialog.dismiss();
                            }
                        }).start();
                    }
                });

                new Thread(new Runnable() {
                    public void run() {
                        progDialog.dismiss();
                    }
                }).start();

            } catch (Exception e) {
                // Dismisses the dialog here because the dismissal at the end of the try does not
                // run after an exception.
                progDialog.dismiss();
                showAlertDialog(PhotoTypeList.this, "İçeriğe ulaşılamıyor.", "Lütfen Tekrar Deneyiniz", false);
                super.onStop();
            }

        } else {
            // Internet connection is not present
            // Ask user to connect to Internet

            showAlertDialog(PhotoTypeList.this, "İnternet bağlantınız yok", "İçeriğe ulaşılamıyor, internet bağlantınızı kontrol ediniz.", false);
            super.onStop();
        }


        // Wired outside the if/else, so back and home are set up whether loading succeeded,
        // failed, or never started.
        Button btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Back simply finishes this activity.
                PhotoTypeList.this.finish();
            }
        });



        Button btn_home = (Button) findViewById(R.id.btn_home);
        btn_home.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent newActivity = new Intent(v.getContext(), istanbul.class);
                // With FLAG_ACTIVITY_CLEAR_TOP, if istanbul is already in the task, the activities
                // above it are closed rather than a new copy being stacked on top.
                newActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(newActivity);
            }
        });


    }

    /**
     * Opens Search with secilikanal set to "0", and takes a View so it fits the click-handler
     * signature.
     */
    public void btn_search_klik(View view) {
        Intent intent = new Intent();
        intent.setClass(PhotoTypeList.this, Search.class);
        intent.putExtra("secilikanal", "0");
        startActivity(intent);
    }


}
