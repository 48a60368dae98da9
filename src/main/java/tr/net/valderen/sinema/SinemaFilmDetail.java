/*
 * Fetches one film's XML record using the "filmid" intent extra and shows it as a single row
 * through SinemaFilmDetailAdapter. The connection is checked first with ConnectionDetector. With
 * no connection, or on any exception while fetching, parsing or binding, an alert replaces the
 * list. The child values of the first movie element are copied into one map keyed by the KEY_
 * constants, and that map is wrapped in a list for the adapter. The back, home and search buttons
 * are wired after the load attempt, so they work whatever its outcome.
 */
package tr.net.valderen.sinema;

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

public class SinemaFilmDetail extends BaseActivity {

	//All static variables
	static final String URL = "http://www.kentrehberi.example/android/sinema/filmDetail.aspx?id=";
	//XML node keys
	static final String KEY_MOVIE = "movie"; // parent node
	/**
	 * Each key is both the XML child tag read from the movie element and the map key that
	 * SinemaFilmDetailAdapter reads back with the same literal string, so renaming one here
	 * without matching the adapter leaves that field unset there.
	 */
	static final String KEY_ID = "id";
	static final String KEY_STATUS = "status";
	static final String KEY_TYPE = "type";
	static final String KEY_TITLE = "title";
	static final String KEY_ORJ_TITLE = "orjtitle";
	static final String KEY_TURU = "turu";
	static final String KEY_YONETMEN = "yonetmen";
	static final String KEY_SURE = "sure";
	static final String KEY_OYUNCULAR = "oyuncular";
	static final String KEY_ICERIK = "icerik";
	static final String KEY_THUMB_URL = "thumb_url";
	static final String KEY_VIDEO_URL = "video_url";
	static final String KEY_SHORT_URL = "short_url";
	
	
	
	
	ListView lv;
	SinemaFilmDetailAdapter la;
	Boolean isInternetPresent = false;
	ConnectionDetector cd;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_sinema_film_detail);

		//GELEN DEĞER BURADA

		Intent intent = getIntent();

		//LOAD XML

		cd = new ConnectionDetector(getApplicationContext());
		isInternetPresent = cd.isConnectingToInternet();
		if (isInternetPresent) {	

			
			// Declared final so the Runnable below can dismiss it.
			final ProgressDialog progDialog = new ProgressDialog(this);
			try {
				progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progDialog.setMessage("Yükleniyor ...");
				progDialog.show();


				ArrayList<HashMap<String, String>> XmlList = new ArrayList<HashMap<String, String>>();
				XMLParser parser = new XMLParser();
				// If the intent has no "filmid" extra, getStringExtra returns null and the
				// concatenation appends the text "null" to the URL.
				String xml = parser.getXmlFromUrl(URL+
						intent.getStringExtra("filmid"));

				Document doc = parser.getDomElement(xml); // getting DOM element

				NodeList nl = doc.getElementsByTagName(KEY_MOVIE);
				HashMap<String, String> map = new HashMap<String, String>();
				// Only the first movie element is used; NodeList.item(0) returns null when the
				// response contains none.
				Element e = (Element) nl.item(0);

				// adding each child node to HashMap key => value
				map.put(KEY_ID, parser.getValue(e, KEY_ID));
				map.put(KEY_TITLE, parser.getValue(e, KEY_TITLE));
				map.put(KEY_STATUS, parser.getValue(e, KEY_STATUS));
				map.put(KEY_TYPE, parser.getValue(e, KEY_TYPE));
				map.put(KEY_ORJ_TITLE, parser.getValue(e, KEY_ORJ_TITLE));
				map.put(KEY_TURU, parser.getValue(e, KEY_TURU));
				map.put(KEY_YONETMEN, parser.getValue(e, KEY_YONETMEN));
				map.put(KEY_SURE, parser.getValue(e, KEY_SURE));
				map.put(KEY_OYUNCULAR, parser.getValue(e, KEY_OYUNCULAR));
				map.put(KEY_ICERIK, parser.getValue(e, KEY_ICERIK));
				map.put(KEY_THUMB_URL, parser.getValue(e, KEY_THUMB_URL));
				map.put(KEY_VIDEO_URL, parser.getValue(e, KEY_VIDEO_URL));
				map.put(KEY_SHORT_URL, parser.getValue(e, KEY_SHORT_URL));


				// adding HashList to ArrayList
				XmlList.add(map);

				lv=(ListView)findViewById(R.id.List_film_detail); 

				// Getting adapter by passing xml data ArrayList
				la=new SinemaFilmDetailAdapter(this, XmlList);        
				lv.setAdapter(la);

				new Thread(new Runnable() {
					public void run(){ 
						progDialog.dismiss();
					}
				}).start();



			} catch (Exception e) {
				// Any exception from download, parsing or view lookup ends here: the spinner is
				// dismissed, an alert is shown, and the list is left without an adapter.
				progDialog.dismiss();
				showAlertDialog(SinemaFilmDetail.this, "İçeriğe ulaşılamıyor.",
						"Lütfen Tekrar Deneyiniz", false);
				super.onStop();
			}


		} else {
			showAlertDialog(SinemaFilmDetail.this, "İnternet bağlantınız yok",
					"İçeriğe ulaşılamıyor, internet bağlantınızı kontrol ediniz.", false);
			super.onStop();
		}


		//BACK BUTTON
		Button btn_back = (Button) findViewById(R.id.btn_back);
		// Registered outside the try/else, so the buttons respond even after a failed or skipped
		// load.
		btn_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				finish();
			}
		});

		//BACK TO MAIN ACTİVİTY BUTTON
		Button btn_home = (Button) findViewById(R.id.btn_home);
		btn_home.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent newActivity = new Intent(v.getContext(), istanbul.class);
				// With CLEAR_TOP, if istanbul is already in the back stack, the activities above
				// it are closed instead of a new copy being stacked on top.
				newActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(newActivity);
			}
		});

	}


	/**
	 * Starts Search with "secilikanal" set to "1", the same value SinemaFilmList sends, so both
	 * film screens open search identically.
	 */
	public void btn_search_klik(View view)
	{
		
		Intent intent = new Intent();
		intent.setClass(this, Search.class);
		intent.putExtra("secilikanal", "1");
		startActivity(intent);
	}

}
