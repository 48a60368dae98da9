/*
 * Shows the news list fetched as XML from a fixed URL when a connection is present, and opens
 * NewsDetail for the tapped item. onCreate checks connectivity once, downloads and parses the XML
 * into one string map per new element, gives that list to NewsListAdapter, and then wires row
 * clicks and the back and home buttons. The progress dialog created in onCreate is shared by the
 * initial load and the row click listener; the search button creates its own.
 */
package tr.net.valderen.news;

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

public class NewsList extends BaseActivity {
	// initialize your variables 
 	ListView listview;
 	ConnectionDetector cd;
 	/**
 	 * Assigned only on the connected path, so these stay null if the check fails or loading throws
 	 * first.
 	 */
 	NewsListAdapter listadapter;
 	Boolean isInternetPresent = false;
 	
 	// XML Node Haritası
    static final String KEY_NEW = "new";
	static final String KEY_ID = "id";
	static final String KEY_TITLE = "title";
	static final String KEY_SUMMARY = "summary";
	static final String KEY_THUMB_URL = "thumb_url";
    
	// XML Url
	static final String URL = "http://www.cityportal.example/android/other/news/newsList.aspx";    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_news_list);
        
        // Get Connection Detector
  		cd = new ConnectionDetector(getApplicationContext());
        
        // Get Internet Connection Status
  		isInternetPresent = cd.isConnectingToInternet();
        
        // Check for internet connection
  		if (isInternetPresent) {				
  			// Declared final so the click listener and threads can capture it; row clicks show
  			// this same dialog again.
  			final ProgressDialog progDialog = new ProgressDialog(this);
  			try{
  				// ProgressDialog
  		        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
  		        progDialog.setMessage("Yükleniyor ...");
  		        progDialog.show();
  		        
  		        TextView title = (TextView) findViewById(R.id.TitleText);
  		        title.setText("İstanbul Haberleri"); 		        
  		        
  		        // Arraylist
  		        ArrayList<HashMap<String, String>> XmlList = new ArrayList<HashMap<String, String>>();
  		         
  		        XMLParser parser = new XMLParser();
  		         
  		        // Download and parse run in sequence on this thread; an exception from either, or
  		        // from using the document, drops to the catch, which closes the dialog and shows a
  		        // retry alert.
  		        String xml = parser.getXmlFromUrl(URL); // çekilen xml
  		        
  		        Document doc = parser.getDomElement(xml); // dom elementine atma
  		         
  		        NodeList nl = doc.getElementsByTagName(KEY_NEW);
  		         
  		        // Döngü
  		        for (int i = 0; i < nl.getLength(); i++) {
  		        	HashMap<String, String> map = new HashMap<String, String>();
  		            Element e = (Element) nl.item(i);
  		            
  		            // Values are stored under the same keys as their XML tags, as whatever
  		            // getValue returns for each child.
  		            map.put(KEY_ID, parser.getValue(e, KEY_ID));
  		            map.put(KEY_TITLE, parser.getValue(e, KEY_TITLE));
  		            map.put(KEY_SUMMARY, parser.getValue(e, KEY_SUMMARY));
  		            map.put(KEY_THUMB_URL, parser.getValue(e, KEY_THUMB_URL));
  		           	            
  		            // Listeye ekleme
  		            XmlList.add(map);
  		        }
  		         
  		        // Liste Adaptörü
  		        listview=(ListView)findViewById(R.id.List_news_list);
  		        listadapter=new NewsListAdapter(this, XmlList);        
  		        listview.setAdapter(listadapter); 
  		        
  		        // Liste içi tıklama 
  		        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
  		        	@Override
  		        	public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
  		        		
  		        		progDialog.show();
  		        		
  		        		// ImageView'i seçilen satırdan al
  		        		ImageView v = (ImageView) view.findViewById(R.id.newsid);
  		        		  		        		
  		        		// Detay sayfası başlat
  		        		Intent newActivity = new Intent(view.getContext(), NewsDetail.class);
  		        		// Passed under "id", the key NewsDetail reads with getStringExtra and
  		        		// appends to its request URL.
  		        		newActivity.putExtra("id", v.getContentDescription());
  		        		startActivity(newActivity);
  		        		
  		        		new Thread(new Runnable() {
  		        			public void run() {
  		        				progDialog.dismiss();
  		        			}
  		        		}).start();
  		        	}
  		        });
  		        
  		        // Dismissal is started on a new thread once the adapter and listener are attached.
  		        new Thread(new Runnable() {
  		        	public void run() {
  		        		progDialog.dismiss();
  		        	}
  		        }).start();   
  			} catch (Exception e) {
  				progDialog.dismiss();
  				showAlertDialog(NewsList.this, "İçeriğe ulaşılamıyor.", 
  						"Lütfen Tekrar Deneyiniz", false);
  				super.onStop();
  			}  		     
  		}else{
	   			// Without a connection only an alert is shown and nothing is fetched, but the
	   			// buttons below are still wired.
	   			showAlertDialog(NewsList.this, "İnternet bağlantınız yok", 
	   					"İçeriğe ulaşılamıyor, internet bağlantınızı kontrol ediniz.", false);
	   			super.onStop();
  		}
  		
        // String Butonlara yerleş
        Button btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Back just finishes this activity, returning to whatever started it.
				NewsList.this.finish();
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
