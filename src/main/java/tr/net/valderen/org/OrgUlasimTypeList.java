/*
 * Shows the transport place categories as a list and routes each tap to the matching screen.
 * onCreate checks connectivity, shows a spinner, sets the title from the "typetitle" extra and
 * downloads the type list. Each org_type element is turned into a string map for
 * OrgTypeListAdapter. Rows at positions 0 and 1 open IdoVapurList with a fixed table name. Every
 * other row opens OrgList with the type and group ids held on its views. The header buttons go
 * back, return home, or open Search.
 */
package tr.net.valderen.org;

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

import tr.net.valderen.BaseActivity;
import tr.net.valderen.ConnectionDetector;
import tr.net.valderen.R;
import tr.net.valderen.Search;
import tr.net.valderen.XMLParser;
import tr.net.valderen.idovapur.IdoVapurList;
import tr.net.valderen.istanbul;

public class OrgUlasimTypeList extends BaseActivity {
	ConnectionDetector cd;
	Boolean isInternetPresent = false;
	ListView OrgTypelist;
	OrgTypeListAdapter OrgTypeadapter;
	GPSTracker gps;
	/**
	 * The group id is fixed at 8 in the URL, so the same category list is requested regardless of
	 * the incoming intent.
	 */
	static final String urlOrgType = "http://www.city-guide.example/android/org/ulasimTypeList.aspx?groupid="
			+ 8;

	// XML node keys
	static final String KEY_ORG_TYPE = "org_type"; // parent node
	/**
	 * These keys name the child elements of each org_type node and are also the keys of the row
	 * maps handed to OrgTypeListAdapter.
	 */
	static final String KEY_ID_ORG_TYPE = "id";
	static final String KEY_GROUPID_ORG_TYPE = "groupid";
	static final String KEY_TITLE_ORG_TYPE = "title";
	static final String KEY_THUMB_URL_ORG_TYPE = "thumb_url";
	static final String KEY_COUNT_ORG_TYPE= "count";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_org_type_list);

		cd = new ConnectionDetector(getApplicationContext());

		// Check if Internet present
		isInternetPresent = cd.isConnectingToInternet();
		Intent intent = getIntent();
		if (isInternetPresent) {
			// Final because the row click listener reuses the same dialog for each tap.
			final ProgressDialog progDialog = new ProgressDialog(
					OrgUlasimTypeList.this);
			try {
				// Progress Dialog Process Started
				progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progDialog.setMessage("Yükleniyor ...");
				progDialog.show();
				// GPS START
				// creating GPS Class object
				gps = new GPSTracker(this);
				// check if GPS location can get
				if (gps.canGetLocation()) {
					gps.getLatitude();
					gps.getLongitude();
				}
				// End GPS

				TextView tv = (TextView) findViewById(R.id.TitleText);
				// A missing "typetitle" extra makes getStringExtra return null and this call
				// throw, which lands in the catch block before any download starts.
				tv.setText(intent.getStringExtra("typetitle").toString());

				ArrayList<HashMap<String, String>> XmlList = new ArrayList<HashMap<String, String>>();;
				XMLParser parser = new XMLParser();
				String xml = parser
						.getXmlFromUrl(urlOrgType);

				// getting DOM element
				Document doc = parser.getDomElement(xml);

				// Each org_type element becomes one row, in document order. Row positions
				// therefore follow the server's ordering, which the position checks below rely on.
				NodeList nl = doc.getElementsByTagName(KEY_ORG_TYPE);

				for (int i = 0; i < nl.getLength(); i++) {
					// creating new HashMap
					HashMap<String, String> map = new HashMap<String, String>();
					Element e = (Element) nl.item(i);
					// adding each child node to HashMap key => value
					map.put(KEY_ID_ORG_TYPE, parser.getValue(e, KEY_ID_ORG_TYPE));
					map.put(KEY_GROUPID_ORG_TYPE, parser.getValue(e,KEY_GROUPID_ORG_TYPE));
					map.put(KEY_TITLE_ORG_TYPE, parser.getValue(e, KEY_TITLE_ORG_TYPE));
					map.put(KEY_COUNT_ORG_TYPE,parser.getValue(e, KEY_COUNT_ORG_TYPE));
					map.put(KEY_THUMB_URL_ORG_TYPE, parser.getValue(e,KEY_THUMB_URL_ORG_TYPE));

					// adding HashList to ArrayList
					XmlList.add(map);
				}

				OrgTypelist = (ListView) findViewById(R.id.List_org_list);

				// Getting adapter by passing xml data ArrayList
				OrgTypeadapter = new OrgTypeListAdapter(this, XmlList);
				OrgTypelist.setAdapter(OrgTypeadapter);

				// OnClick Klik dinleyicisi burada
				OrgTypelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent,
							final View view, int position, long id) {
						// Starting new intent
						progDialog.show();

						// The first two rows are routed by position, not by their data: position 0
						// opens the ferry list with table "vapur" and position 1 with table "ido".
						// Both carry the row's visible title.
						if (position == 0) {
							// textView'dan, text değerini attıyoruz
							String iv ="vapur";
							TextView tv = (TextView) view
									.findViewById(R.id.title);
							Intent newActivity = new Intent(view.getContext(), IdoVapurList.class);
							// text degerini gonderiyoruz yeni sayfaya
							newActivity.putExtra("typetitle", tv.getText());
							newActivity.putExtra("tablo", iv);
							startActivity(newActivity);
						} else if (position == 1) {
							String iv ="ido";
							TextView tv = (TextView) view
									.findViewById(R.id.title);
							Intent newActivity = new Intent(view.getContext(), IdoVapurList.class);
							// text degerini gonderiyoruz yeni sayfaya
							newActivity.putExtra("typetitle", tv.getText());
							newActivity.putExtra("tablo", iv);
							startActivity(newActivity);
						} else {
							// For the remaining rows the type id and group id are read from the
							// content descriptions of the row's image views. They reach OrgList as
							// CharSequence extras together with the title.
							ImageView img = (ImageView) view
									.findViewById(R.id.rowid);
							ImageView thumb_image = (ImageView) view
									.findViewById(R.id.list_image);
							TextView tv = (TextView) view
									.findViewById(R.id.title);
							Intent newActivity = new Intent(view.getContext(),
									OrgList.class);
							// degerleri gonderiyoruz yeni sayfaya
							newActivity.putExtra("typeid", img.getContentDescription());
							newActivity.putExtra("groupid", thumb_image.getContentDescription());
							newActivity.putExtra("typetitle", tv.getText());
							startActivity(newActivity);
						}

						// Removes the spinner shown at the start of the tap once the next screen
						// has been requested.
						new Thread(new Runnable() {

							@Override
							public void run() {
								progDialog.dismiss();
							}
						}).start();

					}
				});
				// Dismisses the loading spinner once the list and its listener are set up.
				new Thread(new Runnable() {

					@Override
					public void run() {
						progDialog.dismiss();
					}
				}).start();
			} catch (Exception e) {
				// Any failure in loading or parsing removes the spinner first and then shows the
				// retry alert.
				progDialog.dismiss();
				showAlertDialog(OrgUlasimTypeList.this,"İçeriğe ulaşılamıyor.", "Lütfen Tekrar Deneyiniz", false);
				super.onStop();
			}
		} else {
			// Internet yok
			showAlertDialog(OrgUlasimTypeList.this,"İnternet bağlantınız yok","İçeriğe ulaşılamıyor, internet bağlantınızı kontrol ediniz.", false);
			super.onStop();
		}
		// These buttons are wired outside the connectivity branch, so they work even when loading
		// failed.
		Button btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Button btn_home = (Button) findViewById(R.id.btn_home);
		btn_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent newActivity = new Intent(v.getContext(),
						istanbul.class);
				// Clears the activities above an existing home screen instead of stacking another
				// one.
				newActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(newActivity);
			}
		});
	}

	/**
	 * Public with a single View parameter, the signature a layout onClick handler needs. It opens
	 * Search on channel 5, the channel OrgSearchList also uses for group 8.
	 */
	public void btn_search_klik(View view) {
		Intent intent = new Intent();
		intent.setClass(this, Search.class);
		intent.putExtra("secilikanal", "5");
		startActivity(intent);
	}
}
