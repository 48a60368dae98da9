package tr.net.valderen.sinema;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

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

/**
 * Shows the film search results for the "key" extra, with rows drawn by SinemaFilmListAdapter.
 * Tapping a row opens SinemaFilmDetail.
 */
public class SinemaSearchFilmList extends BaseActivity {
	ConnectionDetector cd;
	Boolean isInternetPresent = false;
	//Serviste dönen XMLdeki bloklar bu deðerler ile belirlenir
	static final String URL = "http://www.cityguide.example/android/sinema/searchFilmList.aspx?key=";

    static final String KEY_ID = "id";
    static final String KEY_STATUS = "status";
    /**
     * The name KEY_MOVİE is spelled with a dotted capital İ, so references must use that exact
     * identifier.
     */
    static final String KEY_MOVİE = "movie";
    static final String KEY_TITLE = "title";
    static final String KEY_ORJ_TITLE = "orjtitle";
    static final String KEY_YONETMEN = "yonetmen";
    static final String KEY_TUR = "tur";
    static final String KEY_THUMB_URL = "thumb_url";

    ListView lv;
    SinemaFilmListAdapter la;
    
	/** Called when the activity is first created. */
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		//Ana sayfadan seçilen Anasayfa main layouta aktar.
		setContentView(R.layout.main_sinema_search_film_list);
		Intent intent = getIntent();
		
		cd = new ConnectionDetector(getApplicationContext());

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

			    //Film arama sonuçlarının alınacağı serviste dönen XML içerisinden değerleri çekiliyor.
		        XMLParser parser = new XMLParser();
		        // The key is appended encoded, after the '+' that Search puts for a space is read
		        // back as a space.
		        String xml = parser.getXmlFromUrl(URL+URLEncoder.encode(intent.getStringExtra("key").replace('+', ' '), "UTF-8")); // Servisten değerlerin alýnacaðý XMLin URL si ile çekiliyor
		        Document doc = parser.getDomElement(xml); // getting DOM element
		 
		        // getElementsByTagName matches every movie element at any depth, in document
		        // order. No matches leave the result list empty.
		        NodeList nl = doc.getElementsByTagName(KEY_MOVİE);
		        // XML  movie kadar tekrar edecek
		        for (int i = 0; i < nl.getLength(); i++) 
		        {
		            // Yeni map oluþturalým
		            HashMap<String, String> map = new HashMap<String, String>();
		            // The cast always holds because getElementsByTagName returns only Element
		            // nodes.
		            Element e = (Element) nl.item(i);
		            // XMLin belirlediğimiz bloklarýnýn değerlerini buluyoruz
		            map.put(KEY_ID, parser.getValue(e, KEY_ID));
		            map.put(KEY_STATUS, parser.getValue(e, KEY_STATUS));
		            map.put(KEY_TITLE, parser.getValue(e, KEY_TITLE));
		            map.put(KEY_ORJ_TITLE, parser.getValue(e, KEY_ORJ_TITLE));
		            map.put(KEY_YONETMEN, parser.getValue(e, KEY_YONETMEN));
		            map.put(KEY_TUR, parser.getValue(e, KEY_TUR));
		            map.put(KEY_THUMB_URL, parser.getValue(e, KEY_THUMB_URL));

		            // tüm bilgileri map e koyalým
		            XmlList.add(map);
		        }
        
				// list view 
		        lv=(ListView)findViewById(R.id.List_sinema_film_list); 
		        
		     
		        // Değerlerimizle Listadapterimizi oluşturalým
		        la=new SinemaFilmListAdapter(this, XmlList);
		        lv.setAdapter(la);


		        // listeeye tıklanma olayı
		        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		            @Override
		            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		                // detay sayfasına aktarma yapýyoruz
		            	
		            	progDialog.show();
		            	
		                // layoutta değer aldığımız değerleri alýyoruz

		            	ImageView v = (ImageView) view.findViewById(R.id.filmid);
		            	
		            	// The film id is read from the filmid view's content description, so
		            	// SinemaFilmListAdapter must store it there.
		            	Intent newActivity = new Intent(view.getContext(),SinemaFilmDetail.class);
		            	
		            	newActivity.putExtra("filmid",v.getContentDescription()); 
		            	startActivity(newActivity);
		      					      		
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
	            progDialog.dismiss();
	            showAlertDialog(SinemaSearchFilmList.this, "İçeriğe ulaşılamıyor.", "Lütfen Tekrar Deneyiniz",false);
				super.onStop();
	
    		}
        }
        else {
            showAlertDialog(SinemaSearchFilmList.this, "İnternet bağlantınız yok", "İçeriğe ulaşılamıyor, internet bağlantınızı kontrol ediniz.", false);
            super.onStop();
        }

        // The buttons are wired after the if/else, so back and home work even when loading failed
        // or there was no connection.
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
      		// With CLEAR_TOP, an istanbul instance already in the back stack is brought forward
      		// and the activities above it are finished, instead of a new copy being stacked.
      		newActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      		startActivity(newActivity);            		
        	}
        });        

}

    // anasayfa sorgulama
	public void btn_search_klik(View view) {

		// "secilikanal" is passed as the string "1", not as an int.
		Intent intent = new Intent();
		intent.setClass(this, Search.class);
		intent.putExtra("secilikanal", "1");
		startActivity(intent);
		

	}
}
