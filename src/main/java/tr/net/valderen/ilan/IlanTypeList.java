/*
 * Shows a list of listing types fetched as XML from a fixed URL when a connection is present, and
 * opens IlanList for the tapped type. onCreate checks connectivity once, downloads and parses the
 * XML into one string map per ilan_type element, gives that list to IlanTypeListAdapter, and then
 * wires row clicks and the back and home buttons. A single progress dialog created in onCreate is
 * shared by the initial load and by the row click listener, which shows it again before starting
 * the next screen.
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

public class IlanTypeList extends BaseActivity {
	
	// initialize your variables 
 	ConnectionDetector cd; 
 	/**
 	 * Assigned only on the connected path, so these stay null if the check fails or loading throws
 	 * before they are set.
 	 */
 	IlanTypeListAdapter Typeadapter;
 	ListView Typelist;
 	/**
 	 * Holds the result of the single connectivity check made in onCreate; nothing refreshes it
 	 * afterwards.
 	 */
 	Boolean isInternetPresent = false; 
 	
 	// XML Node Haritası
 	static final String KEY_ILAN = "ilan_type";
 	/**
 	 * Child tag names read from each ilan_type element; they also serve as the map keys handed to
 	 * the adapter, so changing one changes both the tag parsed and the key looked up.
 	 */
 	static final String KEY_ID = "id";
 	static final String KEY_TITLE = "title";
 	static final String KEY_COUNT = "count";
 	static final String KEY_THUMB_URL = "thumb_url";
 	
 	// XML Url
 	static final String url = "http://www.cityportal.example/android/other/ilan/ilanTypeList.aspx";
 	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_ilan_type_list);
        
        // Get Connection Detector
  		cd = new ConnectionDetector(getApplicationContext());
        
        // Get Internet Connection Status
  		isInternetPresent = cd.isConnectingToInternet();
        
        // Check for internet connection
  		if (isInternetPresent) {	
  			// Declared final so the anonymous click listener and threads below can capture it; the
  			// same dialog is reshown on every row click.
  			final ProgressDialog progDialog = new ProgressDialog(this);
  			try{
  				// ProgressDialog
  		        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
  		        progDialog.setMessage("Yükleniyor ...");
  		        progDialog.show();
  		        
  		        TextView title = (TextView) findViewById(R.id.TitleText);
  		        title.setText("Seri İlanlar");
  		        
  		        // Arraylist
  		        ArrayList<HashMap<String, String>> XmlList = new ArrayList<HashMap<String, String>>();
  		        
  		        XMLParser parser = new XMLParser();
  		         
  		        // Download and parse run in sequence on this thread; an exception from either, or
  		        // from using the resulting document, drops to the catch, which dismisses the
  		        // dialog and shows a retry alert.
  		        String xml = parser.getXmlFromUrl(url); // çekilen xml
  		        
  		        Document doc = parser.getDomElement(xml); // dom elementine atma
  		         
  		        NodeList nl = doc.getElementsByTagName(KEY_ILAN); 
  		         
  		        // Döngü
  		        for (int i = 0; i < nl.getLength(); i++) {
  		        	HashMap<String, String> map = new HashMap<String, String>();
  		            Element e = (Element) nl.item(i);
  		            
  		            // Each value is stored under the same key as its XML tag, as whatever getValue
  		            // returns for that child.
  		            map.put(KEY_ID, parser.getValue(e, KEY_ID));
  		            map.put(KEY_TITLE, parser.getValue(e, KEY_TITLE));
  		            map.put(KEY_COUNT, parser.getValue(e, KEY_COUNT));
  		            map.put(KEY_THUMB_URL, parser.getValue(e, KEY_THUMB_URL));
  		           	            
  		            // Listeye ekleme
  		            XmlList.add(map);
  		        }
  		         
  		        // Liste Adaptörü
  		        Typelist=(ListView)findViewById(R.id.List_ilan_list);
  		        Typeadapter=new IlanTypeListAdapter(this, XmlList);        
  		        Typelist.setAdapter(Typeadapter); 
  		        
  		        // position and id are unused; the type id and title are read back from the clicked
  		        // row's views rather than from XmlList.
  		        Typelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
  		        	@Override
  		        	public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
  		        		
  		        		progDialog.show();
  		        		
  		        		// ImageView'i seçilen satırdan al
  		        		ImageView img = (ImageView) view.findViewById(R.id.rowid);
  		        		TextView tv = (TextView) view.findViewById(R.id.title);
  		        		  		        		
  		        		// Detay sayfası başlat
  		        		Intent newActivity = new Intent(view.getContext(), IlanList.class);
  		        		// The type id travels as the row ImageView's content description and the
  		        		// title as the row text, both as CharSequence extras under "typeid" and
  		        		// "typetitle".
  		        		newActivity.putExtra("typeid", img.getContentDescription());
  		        		newActivity.putExtra("typetitle", tv.getText());
  		        		startActivity(newActivity);
  		        		
  		        		new Thread(new Runnable() {
  		        			public void run() {
  		        				progDialog.dismiss();
  		        			}
  		        		}).start();
  		        	}
  		        });
  		        
  		        // Dismissal is started on a new thread once the adapter and click listener are in
  		        // place.
  		        new Thread(new Runnable() {
  		        	public void run() {
  		        		progDialog.dismiss();
  		        	}
  		        }).start();
  			} catch (Exception e) {
  				progDialog.dismiss();
  				showAlertDialog(IlanTypeList.this, "İçeriğe ulaşılamıyor.", 
  						"Lütfen Tekrar Deneyiniz", false);
  				super.onStop();
  			}  		        
  		}else{  			
  			// Without a connection only an alert is shown and no list is built, but the buttons
  			// below are still wired.
  			showAlertDialog(IlanTypeList.this, "İnternet bağlantınız yok", 
  					"İçeriğe ulaşılamıyor, internet bağlantınızı kontrol ediniz.", false);
  			super.onStop();
  		}
        
        // String Butonlara yerleş
        Button btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				IlanTypeList.this.finish();
			}
		});
        
        Button btn_home = (Button) findViewById(R.id.btn_home);
        btn_home.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// FLAG_ACTIVITY_CLEAR_TOP brings an existing istanbul instance in the task to the
				// front and closes the activities above it, instead of stacking a new copy.
				Intent newActivity = new Intent(v.getContext(), istanbul.class);
        		newActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        		startActivity(newActivity);
			}
		});
    }
    
    /**
     * Public with a single View parameter, the signature a layout onClick attribute needs; opens
     * Search with the extra "secilikanal" set to "7", where the news screens pass "0".
     */
    public void btn_search_klik(View view)
    {
    	Intent intent = new Intent();
    	intent.setClass(this, Search.class);
    	intent.putExtra("secilikanal", "7");
    	startActivity(intent);
    }
}
