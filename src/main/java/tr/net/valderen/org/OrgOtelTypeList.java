/*
 * Lists organization types for group 7, taken from a fixed XML endpoint, under the title given in
 * the typetitle extra. onCreate checks connectivity, queries GPSTracker, then downloads and parses
 * the XML. Each org_type element becomes one string map, and OrgTypeListAdapter shows the maps.
 * Tapping a row starts OrgList with the typeid, groupid and typetitle extras that OrgList's
 * onCreate reads. The back and home buttons are wired in every branch, and btn_search_klik opens
 * Search.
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
import tr.net.valderen.istanbul;

public class OrgOtelTypeList extends BaseActivity {

	// XML node keys
	static final String KEY_ID_ORG_TYPE = "id"; 
	/**
	 * Each key is both the child element name read from an org_type element and the key in that
	 * row's map; count is read here, while OrgList does not read it.
	 */
	static final String KEY_GROUPID_ORG_TYPE 	= "groupid";
	static final String KEY_TITLE_ORG_TYPE 	    = "title";
	static final String KEY_THUMB_URL_ORG_TYPE  = "thumb_url";
	/**
	 * Tag of the repeated element; each occurrence becomes one row.
	 */
	static final String KEY_ORG_TYPE       		= "org_type"; 
	static final String KEY_COUNT_ORG_TYPE       		= "count"; 
	
	/**
	 * The group is fixed at 7 in the request; no intent extra or location value is added to it.
	 */
	static final String urlOrgType = "http://www.cityguide.example/android/org/OtelTypeList.aspx?groupid=7";
	    
	ListView OrgTypelist;  
	OrgTypeListAdapter OrgTypeadapter;
	GPSTracker gps;
	ConnectionDetector cd;
	
	Boolean isInternetPresent = false;
	 
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_org_type_list);
        
		// Internet baglantisi kontrol ediliyor.
		cd = new ConnectionDetector(getApplicationContext());
		
		// Checked once at creation, so a connection that appears later does not load the list.
		isInternetPresent = cd.isConnectingToInternet();
		
		 // Only its typetitle extra is read here; the request itself does not depend on the
		 // intent.
		 Intent intent = getIntent(); 
		 
		if (isInternetPresent) {
	        // Final because the row click handler captures it and shows it again.
	        final ProgressDialog progDialog = new ProgressDialog(this);
	        try{
	        	
                progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progDialog.setMessage("Yükleniyor ...");
                progDialog.show();   
                
                gps = new GPSTracker(OrgOtelTypeList.this);
                // Kullanici lokasyonu aliniyor
                	// gps aktif ise
					  if (gps.canGetLocation()) {
					    gps.getLatitude();
					    gps.getLongitude();
					} 
				
					
				// Baslik atama
				TextView tv = (TextView) findViewById(R.id.TitleText);
				// If the typetitle extra is missing, toString throws and the catch shows the error
				// alert.
				tv.setText(intent.getStringExtra("typetitle").toString());
				
					
	        
		        ArrayList<HashMap<String, String>> XmlList = new ArrayList<HashMap<String, String>>();
		        XMLParser parser = new XMLParser();
			   	String xml = parser.getXmlFromUrl(urlOrgType);
				Document doc = parser.getDomElement(xml); 
		 
				// One map per org_type element, in document order; if there are none, the list is
				// empty.
				NodeList nl = doc.getElementsByTagName(KEY_ORG_TYPE);
				// looping through all org type nodes <org_type>
				for (int i = 0; i < nl.getLength(); i++) {
					// creating new HashMap
					HashMap<String, String> map = new HashMap<String, String>();
					Element e = (Element) nl.item(i);
					// adding each child node to HashMap key => value
					map.put(KEY_ID_ORG_TYPE, parser.getValue(e, KEY_ID_ORG_TYPE));
					map.put(KEY_GROUPID_ORG_TYPE, parser.getValue(e, KEY_GROUPID_ORG_TYPE));
					map.put(KEY_TITLE_ORG_TYPE, parser.getValue(e, KEY_TITLE_ORG_TYPE));
					map.put(KEY_COUNT_ORG_TYPE, parser.getValue(e, KEY_COUNT_ORG_TYPE));
					map.put(KEY_THUMB_URL_ORG_TYPE, parser.getValue(e, KEY_THUMB_URL_ORG_TYPE));
					// adding HashList to ArrayList
					XmlList.add(map);
				}

				OrgTypelist=(ListView)findViewById(R.id.List_org_list);
		        // Getting adapter by passing xml data ArrayList
				OrgTypeadapter=new OrgTypeListAdapter(this, XmlList);
				OrgTypelist.setAdapter(OrgTypeadapter);    
						        
				// Click event for single list row
				OrgTypelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							 
							@Override
							public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
								// Shows the spinner again while OrgList is being started.
								progDialog.show();   
								  	// The content descriptions of rowid and list_image become
								  	// typeid and groupid, and the title text becomes typetitle, so
								  	// OrgList gets the same heading the row displays.
								  	ImageView img = (ImageView) view.findViewById(R.id.rowid);
								  	ImageView thumb_image = (ImageView)view.findViewById(R.id.list_image);
								  	TextView tv = (TextView)view.findViewById(R.id.title); 
									// creating a new Intent
									Intent newActivity= new Intent(view.getContext(), OrgList.class);
									// attaching info to the Intent
									newActivity.putExtra("typeid", img.getContentDescription()); 
									newActivity.putExtra("groupid", thumb_image.getContentDescription());
									newActivity.putExtra("typetitle", tv.getText());
									// activity changing command
									startActivity(newActivity);
									new Thread(new Runnable() {
						                public void run() { 
						                	progDialog.dismiss();
						                }
						            }).start();
							}
						});
						  
						 // Dismisses the spinner once the adapter and click handler are set.
						 new Thread(new Runnable() {
				                public void run() { 
				                	progDialog.dismiss();
				                }
				            }).start();

	        }catch(Exception e){  
	        	// Any exception from the title, download or parsing steps ends here with an alert.
	        	// The back and home buttons below are still wired.
	        	progDialog.dismiss();
	        	showAlertDialog(OrgOtelTypeList.this, "İçeriğe ulaşılamıyor.", "Lütfen Tekrar Deneyiniz", false);
	        	super.onStop();
	        }
       } else {
    	// Internet yok ise
       	showAlertDialog(OrgOtelTypeList.this, "İnternet bağlantınız yok", "İçeriğe ulaşılamıyor, internet bağlantınızı kontrol ediniz.", false); 
       	super.onStop();
       }
		
		// Geri Buttons
		Button btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() { 
		 	public void onClick(View v) { 
		 		
			// Closes this screen and returns to the activity below it in the back stack.
			finish();  
		    } 
		});	
		
						
		// Home Buttons
		Button btn_home = (Button) findViewById(R.id.btn_home);
		btn_home.setOnClickListener(new View.OnClickListener() { 
			public void onClick(View v) {  
			  Intent newActivity = new Intent(v.getContext(), istanbul.class);
			   			// With CLEAR_TOP, an istanbul activity already in the task comes to the
			   			// front and the activities above it are finished.
			   			newActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			   			startActivity(newActivity); 
			    } 
		});
		
		 
	} 
	
	 
	// Search Buttons
	public void btn_search_klik(View view)	{
		// Opens Search with secilikanal fixed at 9, the same value OrgList sends for groupid 7.
		Intent intent = new Intent(); 
		intent.setClass(this, Search.class); 
		intent.putExtra("secilikanal", "9");
		startActivity(intent);
	}
	
}
