/*
 * Runs a keyword search for places within one group and shows the matches as a list. onCreate
 * checks connectivity, then picks the title by the "groupid" extra. It gets a position from
 * GPSTracker, or fixed coordinates if none is available, and fetches an XML result set for the
 * "key" and "groupid" extras and that position. Each org element becomes a string map, and
 * OrgListAdapter shows those maps. A row tap opens OrgDetail with the ids kept on that row's
 * views, while the header buttons open Search, go back, or return to the home screen.
 */
package tr.net.valderen.org;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import tr.net.valderen.XMLParser;
import tr.net.valderen.istanbul;

public class OrgSearchList extends BaseActivity {
	ConnectionDetector cd;
	/**
	 * Stays false unless the connectivity check in onCreate succeeds; it decides whether any
	 * network work is attempted.
	 */
	Boolean isInternetPresent = false;
	ListView lv;
	OrgListAdapter la;
	GPSTracker gps;
	// XML node keys
	static final String KEY_ORG = "org"; // parent node
	/**
	 * Each key names a child element read from an org node and is also the key of the row map
	 * passed to OrgListAdapter, so renaming one changes both sides.
	 */
	static final String KEY_ID = "id";
	static final String KEY_GROUPID = "groupid";
	static final String KEY_TYPEID = "typeid";
	static final String KEY_TITLE = "title";
	static final String KEY_ADDRESS = "address";
	static final String KEY_KM = "km";
	static final String KEY_THUMB_URL = "thumb_url";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_org_search_list);

		cd = new ConnectionDetector(getApplicationContext());

		// Check if Internet present
		isInternetPresent = cd.isConnectingToInternet();
		// Final so the search button listener, which runs after onCreate returns, can still read
		// the "groupid" extra.
		final Intent Generalintent = getIntent();
		if (isInternetPresent) {
			// One dialog serves both the initial load and each row tap, so it is final and
			// captured by the listeners below.
			final ProgressDialog progDialog = new ProgressDialog(
					OrgSearchList.this);
			try {
				TextView tv = (TextView) findViewById(R.id.TitleText);
				// A missing "groupid" extra throws here and goes to the catch block. A groupid
				// other than 1, 7, 4 or 8 leaves the layout's title unchanged.
				if (Generalintent.getStringExtra("groupid").equals("1")) {
					tv.setText("Yeme İçme - Arama Sonuçları");
				} else if (Generalintent.getStringExtra("groupid").equals("7")) {
					tv.setText("Otel Rehberi - Arama Sonuçları");
				} else if (Generalintent.getStringExtra("groupid").equals("4")) {
					tv.setText("İstanbul Rehberi - Arama Sonuçları");
				} else if (Generalintent.getStringExtra("groupid").equals("8")) {
					tv.setText("Ulaşım Mekanları - Arama Sonuçları");
				}
				// Progress Dialog Process Started
				progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progDialog.setMessage("Yükleniyor ...");
				progDialog.show();
				// GPS START
				// creating GPS Class object
				gps = new GPSTracker(this);
				// check if GPS location can get
				double latitude;
				double longitude;
				// The fallback coordinates keep the query valid when no fix is available, and the
				// settings alert still prompts the user.
				if (gps.canGetLocation()) {
					latitude = gps.getLatitude();
					longitude = gps.getLongitude();

				} else {
					// default coordinates in Istanbul
					latitude = Double.parseDouble("41.005270");
					longitude = Double.parseDouble("28.976960");
					// can't get location
					// GPS or Network is not enabled
					// Ask user to enable GPS/network in settings
					gps.showSettingsAlert();
				}
				// End GPS
				ArrayList<HashMap<String, String>> XmlList = new ArrayList<HashMap<String, String>>();;
				XMLParser parser = new XMLParser();
				// the search key is user input, so it is encoded for the query string
				String key = Generalintent.getStringExtra("key");
				// The key is UTF-8 encoded, so "çay bahçesi" is sent as "%C3%A7ay+bah%C3%A7esi". A
				// null key is appended as the text "null". Coordinates go out with a dot
				// separator, for example mylat=41.00527.
				String xml = parser.getXmlFromUrl("http://www.city-guide.example/android/org/orgSearchlist.aspx?key="
						+ (key == null ? null : URLEncoder.encode(key, "UTF-8")) + "&groupid="
						+ Generalintent.getStringExtra("groupid") + "&mylat="
						+ (String.valueOf(latitude).replace(",", "."))
						+ "&mylng="
						+ (String.valueOf(longitude).replace(",", ".")));

				// getting DOM element
				Document doc = parser.getDomElement(xml);
				// One list row per org element. A response with no such elements gives an empty
				// list rather than an error.
				NodeList nl = doc.getElementsByTagName(KEY_ORG);

				for (int i = 0; i < nl.getLength(); i++) {
					// creating new HashMap
					HashMap<String, String> map = new HashMap<String, String>();
					Element e = (Element) nl.item(i);
					// adding each child node to HashMap key => value
					map.put(KEY_ID, parser.getValue(e, KEY_ID));
					map.put(KEY_GROUPID, parser.getValue(e, KEY_GROUPID));
					map.put(KEY_TYPEID, parser.getValue(e, KEY_TYPEID));
					map.put(KEY_TITLE, parser.getValue(e, KEY_TITLE));
					map.put(KEY_ADDRESS, parser.getValue(e, KEY_ADDRESS));
					map.put(KEY_KM, parser.getValue(e, KEY_KM));
					map.put(KEY_THUMB_URL, parser.getValue(e, KEY_THUMB_URL));
					// adding HashList to ArrayList
					XmlList.add(map);
				}

				lv = (ListView) findViewById(R.id.List_org_list);

				// Getting adapter by passing xml data ArrayList
				la = new OrgListAdapter(this, XmlList);
				lv.setAdapter(la);

				// OnClick Klik dinleyicisi burada
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent,
							final View view, int position, long id) {
						// Starting new intent
						progDialog.show();

						// The row's views hold the record's id, groupid and typeid in their
						// content descriptions, and these are passed on as CharSequence extras.
						ImageView v = (ImageView) view
								.findViewById(R.id.orgrowid);
						ImageView list_image = (ImageView) view
								.findViewById(R.id.list_image);
						LinearLayout thumbnail = (LinearLayout) view
								.findViewById(R.id.thumbnail);
						Intent newActivity = new Intent(view.getContext(),
								OrgDetail.class);
						// Id eş değerini gönderiyoruz detay sayfasına
						newActivity.putExtra("id", v.getContentDescription());
						// Group Id eş değerini gönderiyoruz detay sayfasına
						newActivity.putExtra("groupid",
								list_image.getContentDescription());
						// Type Id eş değerini gönderiyoruz detay sayfasına
						newActivity.putExtra("typeid",
								thumbnail.getContentDescription());
						startActivity(newActivity);

						// The dialog shown at the start of the tap is dismissed once the detail
						// activity has been requested.
						new Thread(new Runnable() {

							@Override
							public void run() {
								progDialog.dismiss();
							}
						}).start();

					}
				});
				// Dismisses the loading spinner after the adapter is in place.
				new Thread(new Runnable() {

					@Override
					public void run() {
						progDialog.dismiss();
					}
				}).start();
			} catch (Exception e) {
				// Catches any failure in the block, such as a network or parse error or a missing
				// extra. The spinner is removed before the error alert is shown.
				progDialog.dismiss();
				showAlertDialog(OrgSearchList.this,"İçeriğe ulaşılamıyor.", "Lütfen Tekrar Deneyiniz", false);
				super.onStop();
			}
		} else {
			// Internet yok
			showAlertDialog(OrgSearchList.this,"İnternet bağlantınız yok","İçeriğe ulaşılamıyor, internet bağlantınızı kontrol ediniz.", false);
			super.onStop();
		}

		// Registered whether or not the load succeeded, so the header buttons stay usable after an
		// error.
		final ImageButton btn_search = (ImageButton) findViewById(R.id.searchid);
		btn_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				intent.setClassName("tr.net.valderen",
						"tr.net.valderen.Search");
				// Maps the group to a search channel: 1→2, 8→5, 4→8, 7→9. Any other group starts
				// Search with no channel extra.
				if (Generalintent.getStringExtra("groupid").equals("1")) {
					intent.putExtra("secilikanal", "2");
				} else if (Generalintent.getStringExtra("groupid").equals("8")) {
					intent.putExtra("secilikanal", "5");
				} else if (Generalintent.getStringExtra("groupid").equals("4")) {
					intent.putExtra("secilikanal", "8");
				} else if (Generalintent.getStringExtra("groupid").equals("7")) {
					intent.putExtra("secilikanal", "9");
				}
				startActivity(intent);
			}
		});

		Button btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// FLAG_ACTIVITY_CLEAR_TOP returns to an existing home activity and drops the screens above
		// it, instead of stacking a new copy.
		Button btn_home = (Button) findViewById(R.id.btn_home);
		btn_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent newActivity = new Intent(v.getContext(),
						istanbul.class);
				newActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(newActivity);
			}
		});
	}
}
