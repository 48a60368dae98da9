package tr.net.valderen.idovapur;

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
 * Ferry search results screen. Fetches an XML list for the "key" extra and shows one row per item.
 * Tapping a row opens IdoVapurGunler.
 */
public class VapurSearchList extends BaseActivity {

	/**
	 * The "key" extra is appended to this URL encoded, after the '+' that Search puts for a space
	 * is read back as a space, so the search text cannot break the query string.
	 */
	static final String URL = "http://www.cityguide.example/android/other/ulasim/vapurSearchList.aspx?key=";
	// XML node keys
	static final String KEY_IV = "iv"; // parent node
	static final String KEY_ID = "id";
	static final String KEY_TITLE = "title";
	static final String KEY_SUMMARY = "summary";
	static final String KEY_THUMB_URL = "thumb_url";

	ConnectionDetector cd;
	IdoVapurListAdapter la;
	ListView lv;
	Boolean isInternetPresent = false;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_ido_vapur_search_list);
		final Intent intent = getIntent();

		cd = new ConnectionDetector(getApplicationContext());
		isInternetPresent = cd.isConnectingToInternet();
		// check for Internet status
		if (isInternetPresent) {
			final ProgressDialog progDialog = new ProgressDialog(this);
			try {
				progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progDialog.setMessage("Yükleniyor ...");
				progDialog.show();

				final TextView tv = (TextView) findViewById(R.id.TitleText);
				tv.setText("Vapur Seferleri - Arama Sonuçları");

				ArrayList<HashMap<String, String>> XmlList = 
				new ArrayList<HashMap<String, String>>();
				XMLParser parser = new XMLParser();
				// The fetch and parse run inside onCreate. Any exception from them, or from the
				// steps below, ends in the catch, which shows the retry alert.
				String xml = parser.getXmlFromUrl(URL + URLEncoder.encode(intent.getStringExtra("key").replace('+', ' '), "UTF-8")); // getting XML from URL
				Document doc = parser.getDomElement(xml); // getting DOM element
		
				// Each "iv" element becomes one row. With no "iv" elements the list is simply
				// empty, and no message is shown.
				NodeList nl = doc.getElementsByTagName(KEY_IV);
				// looping through all item nodes
				for (int i = 0; i < nl.getLength(); i++) {
					// creating new HashMap
					HashMap<String, String> map = new HashMap<String, String>();
					Element e = (Element) nl.item(i);
					
					// adding each child node to HashMap key => value
					map.put(KEY_ID, parser.getValue(e, KEY_ID));
					map.put(KEY_TITLE, parser.getValue(e, KEY_TITLE));
					map.put(KEY_SUMMARY, parser.getValue(e, KEY_SUMMARY));
					map.put(KEY_THUMB_URL, parser.getValue(e, KEY_THUMB_URL));
		
					// adding HashList to ArrayList
					XmlList.add(map);
				}
		
				lv = (ListView) findViewById(R.id.List_ido_vapur_list);
		
				// Getting adapter by passing xml data ArrayList
				la = new IdoVapurListAdapter(this, XmlList);
				lv.setAdapter(la);
		
				// Click event for single list row
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {		    		
		    		@Override
		    		public void onItemClick(AdapterView<?> a, View v, int position, long id) {		    		
		    		// This reuses the spinner created in onCreate, so it is shown again for each
		    		// row tap.
		    		progDialog.show();	    		
		    		ImageView iw = (ImageView) v.findViewById(R.id.turid);
		    		TextView tw = (TextView) v.findViewById(R.id.title);
		    		Intent newActivity = new Intent(v
		    				.getContext(), IdoVapurGunler.class);
		    		// IdoVapurGunler always gets "tablo" as "vapur", plus the tapped row's title
		    		// text and turid.
		    		newActivity.putExtra("tablo", "vapur");
		    		newActivity.putExtra("typetitle", tw.getText());
		    		// The row's id is read from the turid image's content description, not from
		    		// XmlList at the tapped position. A row without that description passes null.
		    		newActivity.putExtra("turid", iw.getContentDescription());
					startActivity(newActivity);
					new Thread(new Runnable() {
						public void run() {
							progDialog.dismiss();
							}
						}
					).start(); 
					}
				});
				
				new Thread(new Runnable() {
					public void run() {
						progDialog.dismiss();
						}
					}
				).start(); 
				
			} catch (Exception e) {
        		progDialog.dismiss();
        		// show error message
        		showAlertDialog(VapurSearchList.this, "İçeriğe ulaşılamıyor.", "Lütfen Tekrar Deneyiniz",false);
        		super.onStop();
        		}
     	}
     	else
     	{
	    		// Internet Connection is not present
	    	showAlertDialog(VapurSearchList.this, "İnternet bağlantınız yok",
				"İçeriğe ulaşılamıyor, internet bağlantınızı kontrol ediniz.", false);
			super.onStop();
     	}

		// Geri dön butonu ekle
		Button btn_back = (Button) findViewById(R.id.btn_back);
		// The back and home buttons are wired in every branch, including after a failed or offline
		// load.
		btn_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		// Ana sayfaya dön butonu ekle
		Button btn_home = (Button) findViewById(R.id.btn_home);
		btn_home.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				Intent newActivity = new Intent(v
						.getContext(), istanbul.class);
				// With CLEAR_TOP, any activities above an existing istanbul in the task are
				// finished instead of a second istanbul being stacked.
				newActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(newActivity);
			}
		});
	}//onCreate

    /**
     * Opens Search with "secilikanal" set to "3". The ilan screens pass "7".
     */
    public void btn_search_klik (View view){
    Intent intent = new Intent();
	intent.setClass(VapurSearchList.this, Search.class);        	
	intent.putExtra("secilikanal", "3");
	startActivity(intent);        	
    }
}
