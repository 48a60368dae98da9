/*
 * Builds a menu of further sections. When ConnectionDetector reports a connection, it downloads an
 * XML list from a fixed URL, turns every other_type element into a map of id, title, summary and
 * thumb URL, and shows those maps through OtherListAdapter. A tap on a row opens an activity
 * chosen only by the row's position (0 to 7), never by the row's data, so the order of entries in
 * the feed must match the branch order. Any exception while loading, or no connection at all, ends
 * in an alert from showAlertDialog.
 */
package tr.net.valderen;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import tr.net.valderen.Photos.PhotoTypeList;
import tr.net.valderen.ilan.IlanTypeList;
import tr.net.valderen.news.NewsList;
import tr.net.valderen.org.OrgOtelTypeList;
import tr.net.valderen.org.OrgRehberTypeList;
import tr.net.valderen.org.OrgUlasimTypeList;
import tr.net.valderen.shop.ShopList;

public class OtherList extends BaseActivity {

	//XML node keys
    static final String KEY_OTHER = "other_type"; // parent node
    /**
     * Child element names read from each other_type node; the same strings are the keys of the
     * maps handed to the adapter.
     */
    static final String KEY_ID = "id";
    static final String KEY_TITLE = "title";
    static final String KEY_SUMMARY = "summary";
    static final String KEY_THUMB_URL = "thumb_url";
    
    static final String URL = "http://www.cityportal.example/android/other/list.aspx";
    
    ConnectionDetector cd;
    
    OtherListAdapter listadapter;
    ListView listview;
    /**
     * Holds the result of the single connection check made in onCreate.
     */
    Boolean isInternetPresent = false;    
   
    
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_other);
		
		cd = new ConnectionDetector(getApplicationContext());
		isInternetPresent = cd.isConnectingToInternet();
		
		if (isInternetPresent == true) {
			
			final ProgressDialog progDialog = new ProgressDialog(this);
			try {
				
				progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progDialog.setMessage("Yükleniyor ...");
				progDialog.show();
				
				ArrayList<HashMap<String, String>> XmlList = new ArrayList<HashMap<String, String>>();
				XMLParser parser = new XMLParser();
		        // The download and parse run inside the try, so a failed fetch or parse falls to
		        // the catch below and shows the error alert instead of the list.
		        String xml = parser.getXmlFromUrl(URL);
		        Document doc = parser.getDomElement(xml);
		        NodeList nl = doc.getElementsByTagName(KEY_OTHER);

		        // Each matching node yields one map, in document order, so list index i becomes
		        // the row position later used to pick the target screen. An empty feed gives an
		        // empty list.
		        for (int i = 0; i < nl.getLength(); i++) {
		            HashMap<String, String> map = new HashMap<String, String>();
		            Element e = (Element) nl.item(i);
		            map.put(KEY_ID, parser.getValue(e, KEY_ID));
		            map.put(KEY_TITLE, parser.getValue(e, KEY_TITLE));
		            map.put(KEY_SUMMARY, parser.getValue(e, KEY_SUMMARY));
		            map.put(KEY_THUMB_URL, parser.getValue(e, KEY_THUMB_URL));
		            XmlList.add(map);
		        }
			
			listview = (ListView)findViewById(R.id.List_Other);
			listadapter = new OtherListAdapter(this, XmlList);
			listview.setAdapter(listadapter);
						
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				 
		        @Override
		        public void onItemClick(AdapterView<?> adapter, View view, int position, long arg3) {
		        		
		        		// The shared progress dialog is shown again on each tap and is dismissed
		        		// from a new thread after the activity is started.
		        		progDialog.show();
		        		// Positions 0, 3 and 4 pass a typetitle extra to their type lists, and 7
		        		// opens a fixed web address through ACTION_VIEW. A position of 8 or more
		        		// starts nothing, but the dialog is still shown and then dismissed.
		        		if(position == 0){
		                    Intent newActivity = new Intent(view.getContext(),OrgUlasimTypeList.class); 
		                    newActivity.putExtra( "typetitle", "Ulaşım");  
		                    startActivity(newActivity);
		                }else if(position == 1){
		                	Intent newActivity = new Intent(view.getContext(),ShopList.class);
		                    startActivity(newActivity);
		                }else if(position == 2){
		                	Intent newActivity = new Intent(view.getContext(),IlanTypeList.class); 
		                	startActivity(newActivity);
		                }else if(position == 3){
		                	Intent newActivity = new Intent(view.getContext(),OrgRehberTypeList.class);
		                	newActivity.putExtra( "typetitle", "İstanbul Rehberi");  
		                	startActivity(newActivity);
		                }else if(position == 4){
		                	Intent newActivity = new Intent(view.getContext(),OrgOtelTypeList.class); 
		                    newActivity.putExtra( "typetitle", "Otel Rehberi");  
		                    startActivity(newActivity);
		                }else if(position == 5){
		                	Intent newActivity = new Intent(view.getContext(),NewsList.class);
		                    startActivity(newActivity);
		                }else if(position == 6){
		                	Intent newActivity = new Intent(view.getContext(),PhotoTypeList.class);
		                    startActivity(newActivity);
		                }else if(position == 7){
		                	Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://mobile.cityportal.example"));
		                	startActivity(browserIntent);
		                }
		                
		                new Thread(new Runnable() {
		                    public void run() {
		                        progDialog.dismiss();
		                    }
		                }).start();
		            }
		        });
			
			// The loading dialog is dismissed once the adapter and the click listener are in
			// place.
			new Thread(new Runnable() {
				public void run() {
					progDialog.dismiss();
				}
			}).start();
			
			}
			catch (Exception e) {
				// On any exception the dialog is closed and an alert is shown, and the list is
				// never filled.
				progDialog.dismiss();
				showAlertDialog(OtherList.this, "İçeriğe ulaşılamıyor.", "Lütfen Tekrar Deneyiniz", false);
				super.onStop();
			}
		}
		else{
			// Without a connection nothing is fetched, and the list view gets no adapter.
			showAlertDialog(OtherList.this, "İnternet bağlantınız yok", "İçeriğe ulaşılamıyor, internet bağlantınızı kontrol ediniz.", false);
			super.onStop();
		}
		
	}	
		
	
    /**
     * Opens Search with secilikanal set to "0". Search parses that value as an int and uses it as
     * the spinner's starting position.
     */
    public void btn_search_klik(View view) {
		Intent intent = new Intent();
		intent.setClass(this,Search.class);	
		intent.putExtra("secilikanal","0");
		startActivity(intent);
	}
	        
}
