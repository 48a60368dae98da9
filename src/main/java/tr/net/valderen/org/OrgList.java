/*
 * Lists organizations for the type and group chosen on the previous screen, requested with the
 * user's position. onCreate checks connectivity and reads the typeid, groupid and typetitle extras
 * from the launching intent. It takes a location from GPSTracker or from fixed fallback
 * coordinates, then downloads and parses the XML. Each org element becomes one string map, and
 * OrgListAdapter shows the maps. Tapping a row opens OrgDetail, and the search, back and home
 * buttons are wired whether or not loading succeeded.
 */
package tr.net.valderen.org;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import tr.net.valderen.XMLParser;
import tr.net.valderen.istanbul;

public class OrgList extends BaseActivity {

	// XML node keys
	static final String KEY_ID		    = "id"; 
	/**
	 * Each key is both the child element name read from an org element and the key stored in that
	 * row's map, so changing one changes the expected XML and the data given to OrgListAdapter.
	 */
	static final String KEY_GROUPID 	= "groupid";
	static final String KEY_TYPEID 	    = "typeid";
	static final String KEY_TITLE 	    = "title";
	static final String KEY_ADDRESS 	= "address";
	static final String KEY_KM			= "km";
	static final String KEY_THUMB_URL 	= "thumb_url";
	/**
	 * Tag of the repeated element; each occurrence becomes one list row.
	 */
	static final String KEY_ORG       	= "org"; 
	
	ListView lv;  
	OrgListAdapter la;
	ConnectionDetector cd;
	
	Boolean isInternetPresent = false;
	GPSTracker gps;
	 
	public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.main_org_list);
	         
	        // Internet baglantisi kontrol ediliyor.
	        cd = new ConnectionDetector(getApplicationContext());
	        
	        // Checked once at creation, so a connection that appears later does not load the list.
	        isInternetPresent = cd.isConnectingToInternet();
	        
	        // Final so the search listener can still read its groupid extra after onCreate
	        // returns.
	        final Intent Generalintent = getIntent();
	        
	        
	        if (isInternetPresent) {
	        // Final because the row click handler captures and reuses it. It is shown before the
	        // download and dismissed once the list is set up.
	        final ProgressDialog progDialog = new ProgressDialog(this);
	        try{
	        	
	            progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	            progDialog.setMessage("Yükleniyor ...");
	            progDialog.show();   
	        	
	            TextView tv = (TextView) findViewById(R.id.TitleText);
				// If the typetitle extra is missing, toString throws and the catch below shows the
				// error alert instead of the list.
				tv.setText(Generalintent.getStringExtra("typetitle").toString());
				
				gps = new GPSTracker(OrgList.this);
				  // Kullanici lokasyonu aliniyor
				  double latitude;
				  double longitude;
				    // gps aktif ise
					if (gps.canGetLocation()) {
					    latitude = gps.getLatitude();
					    longitude = gps.getLongitude();
					} else {
						// Fixed fallback used when GPSTracker reports no location, so both
						// branches give the request a mylat and a mylng value.
						latitude  = Double.parseDouble("41.005270"); 
						longitude  = Double.parseDouble("28.976960"); 
						// gps baglantisini kontrol ettir
					    gps.showSettingsAlert();
					} 
				
	 
	        ArrayList<HashMap<String, String>> XmlList = new ArrayList<HashMap<String, String>>();
	        
	       	XMLParser parser = new XMLParser();
		   	// Builds the query from the typeid and groupid extras plus the position. For example,
		   	// typeid 3, groupid 1 and latitude 41.5 give typeid=3&groupid=1&mylat=41.5&mylng=... .
		   	// A missing extra is concatenated as the text null.
		   	String xml = parser.getXmlFromUrl("http://www.cityguide.example/android/org/orglist.aspx?typeid="+Generalintent.getStringExtra("typeid")+"&groupid="+Generalintent.getStringExtra("groupid")+"&mylat="+String.valueOf(latitude).replace(",", ".")+"&mylng="+String.valueOf(longitude).replace(",", "."));
		   	
			Document doc = parser.getDomElement(xml); 
	 
			// One map per org element, in document order. If there are no matches, XmlList stays
			// empty and the list shows no rows.
			NodeList nl = doc.getElementsByTagName(KEY_ORG);
			// looping through all org nodes <org>
			for (int i = 0; i < nl.getLength(); i++) {
				// creating new HashMap
				HashMap<String, String> map = new HashMap<String, String>();
				Element e = (Element) nl.item(i);
				// adding each child node to HashMap key => value
				map.put(KEY_ID, parser.getValue(e, KEY_ID));
				map.put(KEY_GROUPID, parser.getValue(e, KEY_GROUPID));
				map.put(KEY_TYPEID, parser.getValue(e, KEY_TYPEID));
				map.put(KEY_TITLE, parser.getValue(e, KEY_TITLE));
				map.put(KEY_ADDRESS, parser.getValue(e, KEY_ADDRESS)); 
				map.put(KEY_KM, parser.getValue(e, KEY_KM)); 
				map.put(KEY_THUMB_URL, parser.getValue(e, KEY_THUMB_URL));
				// adding HashList to ArrayList
				XmlList.add(map);
			}
			
	        lv=(ListView)findViewById(R.id.List_org_list);
	        // Getting adapter by passing xml data ArrayList
	        la=new OrgListAdapter(this, XmlList);
	        lv.setAdapter(la);    
	        
	
	        // When a user clicks on a listview item from arraylist
	        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	 
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					  
					  // Shows the same spinner again while OrgDetail is being started.
					  progDialog.show();
					  
					  	// The ids passed on come from the content descriptions of the tapped row's
					  	// views, not from XmlList at position.
					  	ImageView v = (ImageView) view.findViewById(R.id.orgrowid);
					  	ImageView list_image = (ImageView)view.findViewById(R.id.list_image);
					  	LinearLayout thumbnail = (LinearLayout)view.findViewById(R.id.thumbnail);

						// creating a new Intent
						Intent newActivity= new Intent(view.getContext(), OrgDetail.class);
						// attaching info to the Intent
						newActivity.putExtra("id", v.getContentDescription()); 
						newActivity.putExtra("groupid", list_image.getContentDescription());
						newActivity.putExtra("typeid", thumbnail.getContentDescription());
						 
						// activity changing command
						startActivity(newActivity);
						new Thread(new Runnable() {
			                public void run() { 
			                	progDialog.dismiss();
			                }
			            }).start();
						
				}
			});
	        
	        
	   		    // Dismisses the spinner once the adapter and click handler are in place.
	   		    new Thread(new Runnable() {
	                public void run() { 
	                	progDialog.dismiss();
	                }
	            }).start();
	            
	        }
		 	// Icerik alinamazsa hata verelim
	        catch(Exception e){  
	        	// Any exception from the title, location, download or parsing steps lands here.
	        	// The search, back and home buttons below are still wired afterwards.
	        	progDialog.dismiss();
	        	showAlertDialog(OrgList.this, "İçeriğe ulaşılamıyor.", "Lütfen Tekrar Deneyiniz", false);
	        	super.onStop();
	        }
	   } else {
	 	  // Internet yok ise
	    showAlertDialog(OrgList.this, "İnternet bağlantınız yok", "İçeriğe ulaşılamıyor, internet bağlantınızı kontrol ediniz.", false); 
	    super.onStop();
	   }
	   
		// Search Buttons
		ImageButton btn_search = (ImageButton) findViewById(R.id.searchid);
		btn_search.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
		    	
		    	Intent intent = new Intent();
				intent.setClassName("tr.net.valderen", "tr.net.valderen.Search"); 
				
				// Maps the groupid extra to secilikanal: 1 to 2, 8 to 5, 4 to 8 and 7 to 9. Any
				// other groupid starts Search without secilikanal. The groupid extra must be
				// present, because equals is called on it.
				if (Generalintent.getStringExtra("groupid").equals("1"))
				     intent.putExtra("secilikanal", "2");
				else if(Generalintent.getStringExtra("groupid").equals("8"))
				     intent.putExtra("secilikanal", "5");
				else if(Generalintent.getStringExtra("groupid").equals("4"))
					 intent.putExtra("secilikanal", "8");
				else if(Generalintent.getStringExtra("groupid").equals("7"))
					 intent.putExtra("secilikanal", "9");
						
				startActivity(intent); 
	 		}
		});
			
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
			   			// front and the activities above it, this one included, are finished.
			   			newActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			   			startActivity(newActivity); 
			    } 
		});
		   
	   } 
 
}
