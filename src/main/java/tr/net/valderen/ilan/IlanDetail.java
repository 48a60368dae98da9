/*
 * Shows one classified listing. onCreate checks connectivity, downloads the XML for the listing
 * named by the "id" extra, and copies the first "ilan" element's fields into a map. That single
 * map goes to IlanDetailAdapter, which draws it as one row of the ListView. A spinner covers the
 * download and is closed after the adapter is attached, or when any exception is caught, in which
 * case a retry alert is shown instead. The back, home and search buttons are wired on every path,
 * including the offline one.
 */
package tr.net.valderen.ilan;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import tr.net.valderen.BaseActivity;
import tr.net.valderen.ConnectionDetector;
import tr.net.valderen.R;
import tr.net.valderen.Search;
import tr.net.valderen.XMLParser;
import tr.net.valderen.istanbul;

public class IlanDetail extends BaseActivity {

	/**
	 * The listing id is appended to this as it is, with no URL encoding; IlanList and
	 * IlanSearchList supply it from the tapped row.
	 */
	static final String URL = "http://www.cityguide.example/android/other/ilan/ilanDetail.aspx?id=";
	
	/**
	 * Tag of the element that holds the listing. Each key below is both a child tag read from that
	 * element and the map key IlanDetailAdapter reads back, so renaming one side blanks that field
	 * on screen.
	 */
	static final String KEY_ILAN = "ilan";
	static final String KEY_ID = "id";
	static final String KEY_TITLE = "title";
	static final String KEY_NAME = "name";
	static final String KEY_CONTENTS = "icerik";
	static final String KEY_TYPE = "typetext";
	static final String KEY_MAIL = "mail";
	static final String KEY_PHONE = "phone";
	static final String KEY_SEHİR = "sehir";
	static final String KEY_FIYAT = "fiyat";
	static final String KEY_SURE = "sure";
	static final String KEY_SON_TARIH = "sontarih"; 
	
	ConnectionDetector cd;
	IlanDetailAdapter la;
	ListView lv;
	Boolean isInternetPresent = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_ilan_detail);

		final Intent i = getIntent();

		cd = new ConnectionDetector(getApplicationContext());
		isInternetPresent = cd.isConnectingToInternet();
		if (isInternetPresent) {
			// Declared final so the anonymous Runnable below can capture and dismiss the same
			// dialog.
			final ProgressDialog progDialog = new ProgressDialog(this);
			try {
				progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progDialog.setMessage("Yükleniyor ...");
				progDialog.show();

				ArrayList<HashMap<String, String>> XmlList = 
				new ArrayList<HashMap<String, String>>();
				XMLParser parser = new XMLParser();
				String xml = parser.getXmlFromUrl(URL + i.getStringExtra("id")); // getting XML from URL

				// getting DOM element and the first item node
				NodeList nl = parser.getDomElement(xml).getElementsByTagName(KEY_ILAN);

				HashMap<String, String> map = new HashMap<String, String>();
				// Only the first matching element is used; any further ilan elements in the reply
				// are ignored.
				Element e = (Element) nl.item(0);

				// adding each child node to HashMap key => value
				map.put(KEY_ID, parser.getValue(e, KEY_ID));
				map.put(KEY_TITLE, parser.getValue(e, KEY_TITLE));
				map.put(KEY_NAME, parser.getValue(e, KEY_NAME));
				map.put(KEY_CONTENTS, parser.getValue(e, KEY_CONTENTS));
				map.put(KEY_TYPE, parser.getValue(e, KEY_TYPE));
				map.put(KEY_MAIL, parser.getValue(e, KEY_MAIL));
				map.put(KEY_PHONE, parser.getValue(e, KEY_PHONE));
				map.put(KEY_SEHİR, parser.getValue(e, KEY_SEHİR));
				map.put(KEY_FIYAT, parser.getValue(e, KEY_FIYAT));
				map.put(KEY_SURE, parser.getValue(e, KEY_SURE));
				map.put(KEY_SON_TARIH, parser.getValue(e, KEY_SON_TARIH));
				// adding HashList to ArrayList
				XmlList.add(map);				

				lv = (ListView) findViewById(R.id.List_ilan_detail);

				// Getting adapter by passing xml data ArrayList
				la = new IlanDetailAdapter(this, XmlList);
				lv.setAdapter(la);

				// Started only after the adapter is set, so the spinner stays up for the whole
				// download and parse above, which have already returned by this point.
				new Thread(new Runnable() {
					public void run() {
						progDialog.dismiss();
						}
					}
				).start(); 

			} catch (Exception e) {
        		// Any failure inside the try, from the download to a missing view, lands here: the
        		// spinner is closed and a retry message is shown, leaving the list empty.
        		progDialog.dismiss();
        		// show error message
        		showAlertDialog(IlanDetail.this, "İçeriğe ulaşılamıyor.", "Lütfen Tekrar Deneyiniz",false);
        		super.onStop();
        		}           			
     	}
     	else
     	{
	    		// Internet Connection is not present
	    	showAlertDialog(IlanDetail.this, "İnternet bağlantınız yok",
				"İçeriğe ulaşılamıyor, internet bağlantınızı kontrol ediniz.", false);
			super.onStop();
     	}
		// Geri dön butonu ekle
		Button btn_back = (Button) findViewById(R.id.btn_back);
		// Listeners are attached after the connectivity branch so the navigation buttons work even
		// when loading failed or there was no connection.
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
				// CLEAR_TOP brings an existing istanbul activity back to the front and finishes
				// the screens stacked above it, instead of adding another copy to the back stack.
				newActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(newActivity);
			}
		});
	}//onCreate

    /**
     * Opens Search with "secilikanal" set to "7", the same value IlanList and IlanSearchList pass,
     * under a spinner that is dismissed right after startActivity returns.
     */
    public void btn_search_klik (View view){
    	final ProgressDialog progDialog = new ProgressDialog(this);
    	progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    	progDialog.setMessage("Yükleniyor ...");
    	progDialog.show();
    	Intent intent = new Intent();
    	intent.setClass(IlanDetail.this, Search.class);        	
    	intent.putExtra("secilikanal", "7");
    	startActivity(intent);        	
    	new Thread(new Runnable() {
    		public void run() {
    			progDialog.dismiss();
    			}
    		}
    	).start(); 
    }
}
