/*
 * Runs a keyword search against the remote service and shows the hits as a tappable list. onCreate
 * checks connectivity, downloads XML with the key extra appended, turns every iv element into a
 * map of id, title, summary and thumb_url, and binds the maps through an IdoVapurListAdapter.
 * Tapping a row opens IdoVapurGunler with tablo fixed to "ido". The back and home buttons are
 * wired whether or not loading worked.
 */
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

public class IdoSearchList extends BaseActivity {

	ListView lv;
	IdoVapurListAdapter la;
	/**
	 * Base address of the search endpoint. The encoded key is appended directly after key=, so the
	 * constant must keep ending with that parameter.
	 */
	static final String URL = "http://www.cityguide.example/android/other/ulasim/idoSearchList.aspx?key=";
	/**
	 * KEY_IV names the element that marks one result. The other KEY_ constants are both the child
	 * tag names read from it and the keys of the maps the adapter receives.
	 */
	static final String KEY_IV = "iv";
	static final String KEY_ID = "id";
	static final String KEY_TITLE = "title";
	static final String KEY_SUMMARY = "summary";
	static final String KEY_THUMB_URL = "thumb_url";
	ConnectionDetector cd;
    /**
     * Set once in onCreate from ConnectionDetector. It decides between loading the list and
     * showing the no-connection alert.
     */
    Boolean isInternetPresent = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_ido_vapur_search_list);
		final Intent Generalintent = getIntent();
		  
		cd = new ConnectionDetector(getApplicationContext());

        isInternetPresent = cd.isConnectingToInternet();

		if (isInternetPresent) {
			// One dialog instance serves both the initial load and every row tap, so it is final
			// for use inside the listeners.
			final ProgressDialog progDialog = new ProgressDialog(this);
			try
			{
				progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progDialog.setMessage("Yükleniyor ...");
				progDialog.show();
				
				
				TextView tv = (TextView) findViewById(R.id.TitleText);
				tv.setText("İdo Deniz Otobüsleri - Arama Sonuçları");
				
				ArrayList<HashMap<String, String>> XmlList = new ArrayList<HashMap<String, String>>();
				XMLParser parser = new XMLParser();
				// the search key is user input, so it is encoded before going into the query string
				String key = Generalintent.getStringExtra("key");
				// A missing key extra is sent as the literal text null. Otherwise URLEncoder turns
				// spaces into plus signs and escapes reserved characters, so "a b&c" goes out as
				// key=a+b%26c. Its checked exception also lands in the catch below.
				String xml = parser.getXmlFromUrl(URL + (key == null ? "null" : URLEncoder.encode(key, "UTF-8"))); // getting XML from URL
				Document doc = parser.getDomElement(xml); // getting DOM element
				// Matches iv elements at any depth, in document order. An empty result leaves
				// XmlList empty, and the list then shows no rows.
				NodeList nl = doc.getElementsByTagName(KEY_IV);					
				// looping through all item nodes <iv>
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
					
				lv = (ListView)findViewById(R.id.List_ido_vapur_list);
				la = new IdoVapurListAdapter(this, XmlList);
				lv.setAdapter(la);
					
			   	 //to implement on click
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					 @Override
					 public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						progDialog.show();
	
						// The tapped row supplies what is passed on: turid from the content
						// description of its turid image, typetitle from its title text. The next
						// screen receives whatever the adapter put in those views.
						ImageView v = (ImageView) view.findViewById(R.id.turid);
						TextView tv = (TextView) view.findViewById(R.id.title);
						
						Intent newActivity = new Intent(view.getContext(), IdoVapurGunler.class);
						// Results from this screen are always handed on with tablo "ido", whereas
						// IdoVapurList forwards its own tablo extra.
						newActivity.putExtra("tablo", "ido");
						newActivity.putExtra("typetitle", tv.getText());
						newActivity.putExtra("turid", v.getContentDescription());
						startActivity(newActivity);
											
						final Thread pd = new Thread(new Runnable() {
				        	@Override
				        	public void run() {
				        		progDialog.dismiss();
				        	}
				        });
				        pd.start();					        
					}
				});
				
				// close the loading dialog once the list is set up
				final Thread pd = new Thread(new Runnable() {
		        	@Override
		        	public void run() {
		        		progDialog.dismiss();
		        	}
		        });
		        pd.start();		
		       
			}
			catch(Exception e)
			{
				// Reached on any exception in the try, such as a failed download, unparsable XML
				// or the encoding call. The dialog is closed before the retry alert so it does not
				// stay on top of it.
				progDialog.dismiss();
				showAlertDialog(IdoSearchList.this, "İçeriğe ulaşılamıyor.", "Lütfen Tekrar Deneyiniz", false);
				super.onStop(); 
		   	}
		} 
		else 
		{
			showAlertDialog(IdoSearchList.this, "İnternet bağlantınız yok", "İçeriğe ulaşılamıyor, internet bağlantınızı kontrol ediniz.", false);
			super.onStop();
		}
		
		// Wired after the if/else, so the navigation buttons work even when offline or after a
		// load failure.
		Button btn_back=(Button)findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new Button.OnClickListener() {			  
		  @Override
		  public void onClick(View view) {	
			  finish();
		  }
		});
		
		Button btn_home=(Button)findViewById(R.id.btn_home);
		btn_home.setOnClickListener(new Button.OnClickListener() {			  
		  @Override
		  public void onClick(View view) {	
			  //home button 
			  Intent newActivity = new Intent(view.getContext(),istanbul.class);
			  // CLEAR_TOP brings an existing istanbul instance in the task to the front and
			  // finishes the activities above it, this one included.
			  newActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			  startActivity(newActivity);
		  }
		});
	}

	/**
	 * Opens Search with secilikanal fixed to "4", the value the other screens send when their
	 * tablo is "ido". It takes a View so it matches a click-callback signature.
	 */
	public void btn_search_klik(View v)
	{
		Intent intent = new Intent();
	    intent.setClass(IdoSearchList.this, Search.class);
	    intent.putExtra("secilikanal", "4");
	    startActivity(intent);    
	}
}
