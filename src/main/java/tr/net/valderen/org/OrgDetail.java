/*
 * Loads one place while the activity is created. If a connection is reported, it fetches the XML
 * for the "id" extra and copies the first org element's fields into a single map for the list,
 * with a spinner dialog shown during the work. A failure, or no connection, ends in an alert
 * instead. The back and home buttons are wired in every case, and btn_search_klik opens Search for
 * the place's group.
 */
package tr.net.valderen.org;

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
import tr.net.valderen.shop.ShopDetailAdapter;

/**
 * Details of one place, fetched by the "id" extra that OrgList and OrgSearchList send with its
 * "groupid" and "typeid". A place has a shop's fields under the same names, so it is shown as a
 * single-row list through ShopDetailAdapter.
 */
public class OrgDetail extends BaseActivity {

	static final String URL = "http://www.cityguide.example/android/org/orgDetail.aspx?id=";

	/**
	 * Each key names both the XML child tag read from the org element and the map key it is stored
	 * under, so renaming one changes both.
	 */
	static final String KEY_ORG = "org";
	static final String KEY_ID = "id";
	static final String KEY_TITLE = "title";
	static final String KEY_TYPE = "type";
	static final String KEY_ADDRESS = "address";
	static final String KEY_PHONE = "phone";
	static final String KEY_FAX = "fax";
	static final String KEY_WEB = "web";
	static final String KEY_MAIL = "mail";
	static final String KEY_CONTENTS = "contents";
	static final String KEY_THUMB_URL = "thumb_url";
	static final String KEY_SHORT_URL = "short_url";

	ListView lv;
	ShopDetailAdapter la;
	ConnectionDetector cd;
	Boolean isInternetPresent = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_org_detail);

		cd = new ConnectionDetector(getApplicationContext());
		// Connectivity is checked once, before any request; without it nothing is fetched.
		isInternetPresent = cd.isConnectingToInternet();
		if (isInternetPresent) {
			final ProgressDialog progDialog = new ProgressDialog(this);
			try {
				progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progDialog.setMessage("Yükleniyor ...");
				progDialog.show();

				ArrayList<HashMap<String, String>> XmlList = new ArrayList<HashMap<String, String>>();
				XMLParser parser = new XMLParser();
				// A missing "id" extra gives null, which string concatenation turns into the text
				// "null" at the end of the URL.
				String xml = parser.getXmlFromUrl(URL + getIntent().getStringExtra("id"));
				Document doc = parser.getDomElement(xml);
				NodeList nl = doc.getElementsByTagName(KEY_ORG);
				// Only the first org element is read.
				Element e = (Element) nl.item(0);
				HashMap<String, String> map = new HashMap<String, String>();
				map.put(KEY_ID, parser.getValue(e, KEY_ID));
				map.put(KEY_TITLE, parser.getValue(e, KEY_TITLE));
				map.put(KEY_TYPE, parser.getValue(e, KEY_TYPE));
				map.put(KEY_ADDRESS, parser.getValue(e, KEY_ADDRESS));
				map.put(KEY_PHONE, parser.getValue(e, KEY_PHONE));
				map.put(KEY_FAX, parser.getValue(e, KEY_FAX));
				map.put(KEY_WEB, parser.getValue(e, KEY_WEB));
				map.put(KEY_MAIL, parser.getValue(e, KEY_MAIL));
				map.put(KEY_CONTENTS, parser.getValue(e, KEY_CONTENTS));
				map.put(KEY_THUMB_URL, parser.getValue(e, KEY_THUMB_URL));
				map.put(KEY_SHORT_URL, parser.getValue(e, KEY_SHORT_URL));
				// The list gets exactly one map, giving a single-row list.
				XmlList.add(map);

				lv = (ListView) findViewById(R.id.List_org_detail);
				la = new ShopDetailAdapter(this, XmlList);
				lv.setAdapter(la);

				new Thread(new Runnable() {
					public void run() {
						progDialog.dismiss();
					}
				}).start();
			} catch (Exception e) {
				progDialog.dismiss();
				showAlertDialog(OrgDetail.this, "İçeriğe ulaşılamıyor.", "Lütfen Tekrar Deneyiniz", false);
				super.onStop();
			}
		} else {
			showAlertDialog(OrgDetail.this, "İnternet bağlantınız yok",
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
				// With this flag, an istanbul already in the task is brought forward and the
				// activities above it, this one included, are closed.
				newActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(newActivity);
			}
		});
	}

	/**
	 * Opens Search on the channel of the place's group, as OrgList maps them: 1 to 2, 8 to 5, 4 to
	 * 8 and 7 to 9.
	 */
	public void btn_search_klik(View view) {
		String groupid = getIntent().getStringExtra("groupid");
		Intent intent = new Intent();
		intent.setClass(this, Search.class);
		// Comparing from the literal side keeps a missing "groupid" extra from throwing. A missing
		// group, or any group outside the four, starts Search with no "secilikanal" extra.
		if ("1".equals(groupid))
			intent.putExtra("secilikanal", "2");
		else if ("8".equals(groupid))
			intent.putExtra("secilikanal", "5");
		else if ("4".equals(groupid))
			intent.putExtra("secilikanal", "8");
		else if ("7".equals(groupid))
			intent.putExtra("secilikanal", "9");
		startActivity(intent);
	}
}
