/*
 * Fetches the events matching the search key as XML on the main thread, turns each etkinlik
 * element into a map of id, title, type, date and thumb_url, and lists them through ToDayAdapter.
 * Connectivity is checked first; without it, or when the fetch or parse throws, an alert is shown
 * and the list stays empty. BaseActivity's onCreate runs first so network is permitted on this
 * thread before the fetch.
 */
package tr.net.valderen.event;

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
import tr.net.valderen.ToDayAdapter;
import tr.net.valderen.XMLParser;
import tr.net.valderen.istanbul;

/**
 * Shows the events found for the "key" extra, in EventCalander's rows. Tapping one opens
 * EventDetail for it.
 */
public class EventSearchList extends BaseActivity {

	/**
	 * The "key" extra is appended encoded, after the '+' that Search puts for a space is read back
	 * as a space.
	 */
	static final String URL = "http://www.cityportal.example/android/etkinlik/search.aspx?key=";
	static final String KEY_ETKİNLİK = "etkinlik";
	static final String KEY_ID = "id";
	static final String KEY_TITLE = "title";
	static final String KEY_TYPE = "type";
	static final String KEY_DATE = "date";
	static final String KEY_THUMB_URL = "thumb_url";

	ListView lv;
	ToDayAdapter la;
	ConnectionDetector cd;
	Boolean isInternetPresent = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set before anything else so the title, list and buttons can be found,
		// including the buttons bound after a failed load.
		setContentView(R.layout.main_event_search_list);

		cd = new ConnectionDetector(getApplicationContext());
		// Checked once here; a network lost later shows up only as a fetch failure in the catch.
		isInternetPresent = cd.isConnectingToInternet();
		if (isInternetPresent) {
			final ProgressDialog progDialog = new ProgressDialog(this);
			try {
				progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progDialog.setMessage("Yükleniyor ...");
				progDialog.show();

				TextView tv = (TextView) findViewById(R.id.TitleText);
				tv.setText("Etkinlik - Arama Sonuçları");

				ArrayList<HashMap<String, String>> XmlList = new ArrayList<HashMap<String, String>>();
				XMLParser parser = new XMLParser();
				// For "rock+konser" the '+' becomes a space and the encoder turns it back into
				// '+', while Turkish letters become UTF-8 escapes such as "ş" to %C5%9F; a missing
				// key extra gives null, whose exception lands in the catch.
				String xml = parser.getXmlFromUrl(URL + URLEncoder.encode(getIntent().getStringExtra("key").replace('+', ' '), "UTF-8"));
				Document doc = parser.getDomElement(xml);
				// Matches etkinlik elements anywhere in the document; none found gives an empty
				// list, not an alert.
				NodeList nl = doc.getElementsByTagName(KEY_ETKİNLİK);
				for (int i = 0; i < nl.getLength(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					Element e = (Element) nl.item(i);
					// getValue yields "" for a missing child, so every map value is a string and
					// an empty thumb_url shows no_foto in the row.
					map.put(KEY_ID, parser.getValue(e, KEY_ID));
					map.put(KEY_TITLE, parser.getValue(e, KEY_TITLE));
					map.put(KEY_TYPE, parser.getValue(e, KEY_TYPE));
					map.put(KEY_DATE, parser.getValue(e, KEY_DATE));
					map.put(KEY_THUMB_URL, parser.getValue(e, KEY_THUMB_URL));
					XmlList.add(map);
				}

				lv = (ListView) findViewById(R.id.List_event_list);
				la = new ToDayAdapter(this, XmlList);
				lv.setAdapter(la);
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						progDialog.show();
						// The event id travels in the row image's content description.
						ImageView v = (ImageView) view.findViewById(R.id.rowid);
						// The tapped view is read, not the position, so the id comes from what
						// ToDayAdapter last bound into that recycled row.
						Intent newActivity = new Intent(view.getContext(), EventDetail.class);
						newActivity.putExtra("id", v.getContentDescription());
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
				progDialog.dismiss();
				showAlertDialog(EventSearchList.this, "İçeriğe ulaşılamıyor.", "Lütfen Tekrar Deneyiniz", false);
				super.onStop();
			}
		} else {
			showAlertDialog(EventSearchList.this, "İnternet bağlantınız yok",
					"İçeriğe ulaşılamıyor, internet bağlantınızı kontrol ediniz.", false);
			super.onStop();
		}

		// Back and home work whether or not loading succeeded.
		Button btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		Button btn_home = (Button) findViewById(R.id.btn_home);
		btn_home.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent newActivity = new Intent(v.getContext(), istanbul.class);
				// CLEAR_TOP closes the screens above an istanbul already in the task, so home
				// unwinds back to it.
				newActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(newActivity);
			}
		});
	}

	/**
	 * Opens Search on the events channel, "0".
	 */
	public void btn_search_klik(View view) {
		Intent intent = new Intent();
		intent.setClass(this, Search.class);
		intent.putExtra("secilikanal", "0");
		startActivity(intent);
	}
}
