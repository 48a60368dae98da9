/*
 * Lists the showtimes of one film across halls. onCreate takes the film id and title from the
 * launching intent and fetches that film's XML. It builds one map per seans element with hall id,
 * title, hours and thumbnail URL, and SinemaSeansListAdapter shows them. Tapping a row opens
 * SinemaSalonDetail for that hall with the same salonid and salontitle extras SinemaSalonList
 * sends, so both screens lead into one hall view.
 */
package tr.net.valderen.sinema;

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

public class SinemaSeansList extends BaseActivity {
	ConnectionDetector cd;
	Boolean isInternetPresent = false;
	//Serviste dönen XMLdeki bloklar bu deðerler ile belirlenir
	static final String URL = "http://www.cityguide.example/android/sinema/seansList.aspx?filmid=";

   /**
    * These are child tag names of a seans element, also used as map keys; KEY_SEANS names the
    * repeating element. The row's hall is identified by salon_id, since there is no separate id
    * key.
    */
   static final String KEY_SEANS = "seans";
    static final String KEY_SALON_ID = "salon_id";
    static final String KEY_TITLE = "title";
    static final String KEY_SAAT = "saat";
    static final String KEY_THUMB_URL = "thumb_url";


    ListView lv;
    SinemaSeansListAdapter la;
    
	/** Called when the activity is first created. */
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		//Ana sayfadan seçilen Anasayfa main layouta aktar.
		setContentView(R.layout.main_sinema_seans_list);
		Intent intent = getIntent();
		
		TextView tv = (TextView) findViewById(R.id.TitleText);
		// The filmtitle extra fills the header before any network work, so it shows even if
		// loading fails.
		tv.setText(intent.getStringExtra("filmtitle").toString());
		
		cd = new ConnectionDetector(getApplicationContext());

		// Connectivity is checked once here and decides between loading and the no-connection
		// alert.
		isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {

    		// Declared before the try so the catch can dismiss it, and final so the anonymous
    		// click listener below can capture and reuse the same dialog.
    		final ProgressDialog progDialog = new ProgressDialog(this);
    		try
    		{

        		progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        		progDialog.setMessage("Yükleniyor ..."); 
        		progDialog.show();
				
			    ArrayList<HashMap<String, String>> XmlList = new ArrayList<HashMap<String, String>>();

			    //Seans bilgilerinin alınacağı serviste dönen XML içerisinden değerleri çekiliyor.
		        XMLParser parser = new XMLParser();
		        // The filmid extra is appended to a URL whose query ends with filmid=; any fetch
		        // or parse failure goes to the catch below.
		        String xml = parser.getXmlFromUrl(URL+intent.getStringExtra("filmid")); // Servisten deðerlerin alýnacaðý XMLin URL si ile çekiliyor
		        Document doc = parser.getDomElement(xml); // getting DOM element
		 
		        // One map is built per seans element, in document order; with none, the loop runs
		        // zero times and the list is empty. For example, four seans elements give four
		        // rows.
		        NodeList nl = doc.getElementsByTagName(KEY_SEANS);
		        // XML  seans kadar tekrar edecek
		        for (int i = 0; i < nl.getLength(); i++) 
		        {
		            // Yeni map oluþturalým
		            HashMap<String, String> map = new HashMap<String, String>();
		            Element e = (Element) nl.item(i);
		            // XMLin belirlediðimiz bloklarýnýn deðerlerini buluyoruz
		            map.put(KEY_SALON_ID, parser.getValue(e, KEY_SALON_ID));
		            map.put(KEY_TITLE, parser.getValue(e, KEY_TITLE));
		            map.put(KEY_SAAT, parser.getValue(e, KEY_SAAT));
		            map.put(KEY_THUMB_URL, parser.getValue(e, KEY_THUMB_URL));
		            
		            // tüm bilgileri map e koyalým
		            XmlList.add(map);
		        }
        
				// list view 
		        lv=(ListView)findViewById(R.id.List_sinema_seans_list); 
		        
		     
		        // Değerlerimizle Listadapterimizi oluşturalým
		        la=new SinemaSeansListAdapter(this, XmlList);
		        lv.setAdapter(la);

		        // listeeye tıklanma olayı
		        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		            @Override
		            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		                // detay sayfasına aktarma yapýyoruz
		            	
		            	progDialog.show();
		            	
		                // layoutta değer aldığımız değerleri alýyoruz
		            	ImageView v = (ImageView) view.findViewById(R.id.salonid);

		            	// The row's title text becomes the salontitle extra that SinemaSalonDetail
		            	// shows in its header.
		            	TextView tv = (TextView) view.findViewById(R.id.title);
		            	Intent newActivity = new Intent(view.getContext(),SinemaSalonDetail.class);
		            	
		            	// The hall id comes from the content description on the row's salonid
		            	// image; the position and id arguments are not used.
		            	newActivity.putExtra("salonid",v.getContentDescription()); 
		            	newActivity.putExtra("salontitle",tv.getText()); 
		            	startActivity(newActivity);
		      				      		
		          		// The dialog shown for this tap is dismissed from a new thread right after
		          		// startActivity, not when the hall screen has loaded.
		          		Thread progThread;
		          		progThread=new Thread(new Runnable() { 
		          			@Override 
		          			public void run() { 
		          				progDialog.dismiss();   // ProgressDialog i kapat
		          			} 
		          		});
		      	    progThread.start(); 
		      	    
		            }
		          });
				
				// Closes the loading spinner once the list and its listener are set.
				Thread progThread;
				progThread=new Thread(new Runnable() { 
					@Override 
					public void run() { 
						progDialog.dismiss();   // ProgressDialog i kapat
					} 
				});
		    progThread.start(); 
    		}
    		
    		catch(Exception e)
    		{
	            // Any exception from fetching, parsing, casting or view lookup ends here: the
	            // spinner is closed and a retry alert is shown instead of the list.
	            progDialog.dismiss();
	            showAlertDialog(SinemaSeansList.this, "İçeriğe ulaşılamıyor.", "Lütfen Tekrar Deneyiniz",false);
				super.onStop();    	
    		}
        }
        else {
            // Without a connection no request is made and no dialog is created; only this alert is
            // shown.
            showAlertDialog(SinemaSeansList.this, "İnternet bağlantınız yok", "İçeriğe ulaşılamıyor, internet bağlantınızı kontrol ediniz.", false);
            super.onStop();
        }

          // The back and home buttons are wired after both branches, so they work whether loading
          // succeeded, failed or was skipped.
          Button btn_back = (Button) findViewById(R.id.btn_back);
          btn_back.setOnClickListener(new View.OnClickListener() {

              public void onClick(View v) {
          			finish();
              }
          });
          Button btn_home = (Button) findViewById(R.id.btn_home);
          btn_home.setOnClickListener(new View.OnClickListener() {

          public void onClick(View v) {                	
          	Intent newActivity = new Intent(v.getContext(),istanbul.class); 
        		// If an istanbul activity is already in the task, FLAG_ACTIVITY_CLEAR_TOP finishes
        		// the activities above it, including this one, and brings istanbul to the front.
        		newActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        		startActivity(newActivity);            		
          	}
          });        
}

    // anasayfa sorguluma
	public void btn_search_klik(View view) {

		// Opens Search with secilikanal set to "1"; nothing loaded in onCreate is used here.
		Intent intent = new Intent();
		intent.setClass(this, Search.class);
		intent.putExtra("secilikanal", "1");
		startActivity(intent);
		

	}
}
