/*
 * Shows search results for classified listings. onCreate takes the "key" extra, re-encodes it into
 * the search request, and turns every returned "ilan" element into a five-field map. Those maps
 * are bound with the same IlanListAdapter and row-click path as IlanList, so a tap opens
 * IlanDetail with the row's id. A spinner covers loading and each tap; failures or no connection
 * end in an alert, and the back, home and search buttons are wired regardless.
 */
package tr.net.valderen.ilan;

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

public class IlanSearchList extends BaseActivity {

	/**
	 * The "key" extra is appended to this URL encoded, after the '+' that Search puts for a space
	 * is read back as a space.
	 */
	static String URL = "http://www.cityguide.example/android/other/ilan/ilanSearchList.aspx?key=";
	// XML node keys
	static final String KEY_ILAN = "ilan"; // parent node
	/**
	 * Same keys as IlanList, since the rows are drawn by the same adapter from maps of the same
	 * shape.
	 */
	static final String KEY_ID = "id";
	static final String KEY_TYPEID = "typeid";
	static final String KEY_TITLE = "title";
	static final String KEY_NAME = "name";
	static final String KEY_THUMB_URL = "thumb_url";

	ConnectionDetector cd;
	IlanListAdapter la;
	ListView lv;
	Boolean isInternetPresent = false;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_ilan_search_list);

		cd = new ConnectionDetector(getApplicationContext());
		isInternetPresent = cd.isConnectingToInternet();
		final Intent intent = getIntent();

		if (isInternetPresent) {
			final ProgressDialog progDialog = new ProgressDialog(this);
			try {
				progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progDialog.setMessage("Yükleniyor ...");
				progDialog.show();

				final TextView tv = (TextView) findViewById(R.id.TitleText);
				// The heading is fixed here, unlike IlanList, which takes it from an extra.
				tv.setText("Seri İlanlar - Arama Sonuçları");
				ArrayList<HashMap<String, String>> XmlList = new ArrayList<HashMap<String, String>>();
				// The search text is made URL-safe below. With key "kiralık+daire", the '+'
				// becomes a space, giving "kiralık daire". UTF-8 form encoding then yields
				// "kiral%C4%B1k+daire", so Turkish letters and spaces survive the query. A missing
				// key throws and ends in the catch.
				XMLParser parser = new XMLParser(); 
				// getting XML from URL
				String xml = parser.getXmlFromUrl(URL + URLEncoder.encode(intent.getStringExtra("key").replace('+', ' '), "UTF-8"));										
				// getting DOM element
				Document doc = parser.getDomElement(xml); 										
				
				// No matches means no nodes and an empty list, without any alert.
				NodeList nl = doc.getElementsByTagName(KEY_ILAN);
				// looping through all item nodes
				for (int i = 0; i < nl.getLength(); i++) {
					// creating new HashMap
					HashMap<String, String> map = new HashMap<String, String>();
					Element e = (Element) nl.item(i);
					// adding each child node to HashMap key => value
					map.put(KEY_ID, parser.getValue(e, KEY_ID));
					map.put(KEY_TYPEID, parser.getValue(e, KEY_TYPEID));
					map.put(KEY_TITLE, parser.getValue(e, KEY_TITLE));
					map.put(KEY_NAME, parser.getValue(e, KEY_NAME));
					map.put(KEY_THUMB_URL, parser.getValue(e, KEY_THUMB_URL));
		
					// adding HashList to ArrayList
					XmlList.add(map);
				}
		
				// Uses the same view id as IlanList, but inside this activity's own layout.
				lv = (ListView) findViewById(R.id.List_ilan_list);
		
				// Getting adapter by passing xml data ArrayList
				la = new IlanListAdapter(this, XmlList);
				lv.setAdapter(la);
		
				// Click event for single list row
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    		public void onItemClick(AdapterView<?> a, View v, int position, long id) {		    		
		    		// Shown again to cover the start of IlanDetail.
		    		progDialog.show();
		    		// The tapped row's id is read from its rowid image's content description and
		    		// passed as "id" to IlanDetail.
		    		ImageView iw = (ImageView) v.findViewById(R.id.rowid);
		    		Intent newActivity = new Intent(v
		    				.getContext(), IlanDetail.class);
		    		newActivity.putExtra("id", iw.getContentDescription());
		    		startActivity(newActivity);
					new Thread(new Runnable() {
						public void run() {
							progDialog.dismiss();
							}
						}
					).start(); 
					}
				});
		
				// Started after the adapter is attached so the spinner spans the whole fetch and
				// parse.
				new Thread(new Runnable() {
					public void run() {
						progDialog.dismiss();
						}
					}
				).start(); 
			} catch (Exception e) {
        		// Any failure inside the try, such as a network error or a missing extra, closes
        		// the spinner and shows the retry alert.
        		progDialog.dismiss();
        		// show error message
        		showAlertDialog(IlanSearchList.this, "İçeriğe ulaşılamıyor.", "Lütfen Tekrar Deneyiniz",false);
        		super.onStop();
        		}           			
     	}
     	else
     	{
	    		// Internet Connection is not present
	    	showAlertDialog(IlanSearchList.this, "İnternet bağlantınız yok",
				"İçeriğe ulaşılamıyor, internet bağlantınızı kontrol ediniz.", false);
			super.onStop();
     	}
		// Geri dön butonu ekle
		Button btn_back = (Button) findViewById(R.id.btn_back);
		// Attached after the branch so back and home work even when nothing loaded.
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
				// CLEAR_TOP returns to an existing istanbul activity, finishing the screens above
				// it.
				newActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(newActivity);
			}
		});
	}//onCreate

    public void btn_search_klik (View view){
    Intent intent = new Intent();
	intent.setClass(IlanSearchList.this, Search.class);        	
	// Search reopens with "secilikanal" set to "7", the same value IlanList and IlanDetail pass.
	intent.putExtra("secilikanal", "7");
	startActivity(intent);        	
    }
}
