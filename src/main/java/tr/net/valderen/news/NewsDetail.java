/*
 * Loads one news item by id and shows it as a single-row list. onCreate reads the "id" extra from
 * the starting intent, appends it to the detail URL, reads id, title and contents from the first
 * news element into a map, and gives a one-element list to NewsDetailAdapter. Back, home and
 * search buttons behave as on the list screens, except that search shows its own progress dialog.
 */
package tr.net.valderen.news;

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

public class NewsDetail extends BaseActivity {
	// initialize your variables 
 	ListView lv;
 	ConnectionDetector cd;
 	/**
 	 * Set only when loading succeeds; it stays null on the no-connection and failure paths.
 	 */
 	NewsDetailAdapter la;
 	Boolean isInternetPresent = false;
 	
 	// XML Node Haritası
	static final String KEY_NEWS = "news";
	static final String KEY_ID = "id";
	static final String KEY_TITLE = "title";
	static final String KEY_CONTENTS = "contents";
    
	// XML Url
	static final String URL = "http://www.cityportal.example/android/other/news/newsDetail.aspx?id="; 
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_news_detail);
        
        // Kept for its "id" extra, which is appended to the request URL below.
        Intent i = getIntent();
        
        // Get Connection Detector
  		cd = new ConnectionDetector(getApplicationContext());
        
        // Get Internet Connection Status
  		isInternetPresent = cd.isConnectingToInternet();
        
        // Check for internet connection
  		if (isInternetPresent) {			
  			final ProgressDialog progDialog = new ProgressDialog(this);
  			try{
  				// ProgressDialog
  		        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
  		        progDialog.setMessage("Yükleniyor ...");
  		        progDialog.show();	
  		        
  		        // Arraylist
  		        ArrayList<HashMap<String, String>> XmlList = new ArrayList<HashMap<String, String>>();
  		         
  		        XMLParser parser = new XMLParser();
  		         
  		        // The id is concatenated directly onto the query string, so id 42 requests
  		        // newsDetail.aspx?id=42; Java string concatenation turns a missing extra into the
  		        // text "null".
  		        String xml = parser.getXmlFromUrl(URL+i.getStringExtra("id")); // çekilen xml
  		        
  		        Document doc = parser.getDomElement(xml); // dom elementine atma
  		         
  		        NodeList nl = doc.getElementsByTagName(KEY_NEWS);
  		        
  		        HashMap<String, String> map = new HashMap<String, String>();
  		        // Only the first news element is read; any further ones in the response are
  		        // ignored.
  		        Element e = (Element) nl.item(0);
  		            
  		        // Listeye ekleme  		            
  		        map.put(KEY_ID, parser.getValue(e, KEY_ID));
  		        map.put(KEY_TITLE, parser.getValue(e, KEY_TITLE));
  		        map.put(KEY_CONTENTS, parser.getValue(e, KEY_CONTENTS));
				
  		        // Arraylist ekleme
  		        XmlList.add(map);
  		        
  		        lv=(ListView)findViewById(R.id.List_news_detail);
  		        
  		        la = new NewsDetailAdapter(this, XmlList);
  		        lv.setAdapter(la); 		    	
  		                
  		        // Dismissal is started on a new thread once the adapter is attached.
  		        new Thread(new Runnable() {
  		        	public void run() {
  		        		progDialog.dismiss();
  		        	}
  		        }).start();   
  			} catch (Exception e) {
  				// Any failure while fetching, parsing or filling the list lands here: the dialog
  				// is closed and a retry alert is shown.
  				progDialog.dismiss();
  				showAlertDialog(NewsDetail.this, "İçeriğe ulaşılamıyor.", 
  						"Lütfen Tekrar Deneyiniz", false);
  				super.onStop();
  			}  		     
  		}else{  			
	   			// Without a connection only an alert is shown; nothing is fetched, but the buttons
	   			// below are still wired.
	   			showAlertDialog(NewsDetail.this, "İnternet bağlantınız yok", 
	   					"İçeriğe ulaşılamıyor, internet bağlantınızı kontrol ediniz.", false);
	   			super.onStop();
  		}
        // String Butonlara yerleş
        Button btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				NewsDetail.this.finish();
			}
		});
        
        Button btn_home = (Button) findViewById(R.id.btn_home);
        btn_home.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// FLAG_ACTIVITY_CLEAR_TOP brings an existing istanbul instance in the task to the
				// front and closes the activities above it.
				Intent newActivity = new Intent(v.getContext(), istanbul.class);
        		newActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        		startActivity(newActivity);
			}
		});
    }
    
    /**
     * Shows a fresh progress dialog, starts Search with "secilikanal" set to "0", then dismisses
     * the dialog from a new thread right after startActivity returns.
     */
    public void btn_search_klik(View view)
    {
    	final ProgressDialog progDialog = new ProgressDialog(this);
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setMessage("Yükleniyor ...");
        progDialog.show();
        
    	Intent intent = new Intent();
    	intent.setClass(this, Search.class);
    	intent.putExtra("secilikanal", "0");
    	startActivity(intent);
    	
    	new Thread(new Runnable() {
			public void run() {
				progDialog.dismiss();
			}
		}).start();
    }
}
