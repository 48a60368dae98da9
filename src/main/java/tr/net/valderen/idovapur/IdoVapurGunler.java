/*
 * Lists the gun entries for one chosen turid and forwards a tapped entry to IdoVapurDetail.
 * onCreate reads tablo, turid and typetitle from the starting intent and shows typetitle as the
 * heading. It downloads XML built from tablo and turid, then turns each iv element into an id,
 * title, tag and thumb_url map for an IdoVapurGunlerAdapter. IdoVapurList and IdoSearchList both
 * open this screen. It passes their extras on, together with values taken from the tapped row.
 */
package tr.net.valderen.idovapur;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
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
import tr.net.valderen.XMLParser;
import tr.net.valderen.istanbul;

public class IdoVapurGunler extends BaseActivity {

	ListView lv;
	IdoVapurGunlerAdapter la;
	static final String KEY_IV = "iv";
	static final String KEY_ID = "id";
	static final String KEY_TITLE = "title";
	/**
	 * Together with the other KEY_ constants, these are the child tags read from each iv element
	 * and the map keys the adapter gets. This screen reads tag where the list screens read
	 * summary.
	 */
	static final String KEY_TAG = "tag";
	static final String KEY_THUMB_URL = "thumb_url";
	ConnectionDetector cd;
	/**
	 * Filled once from ConnectionDetector in onCreate. False sends the screen straight to the
	 * no-connection alert.
	 */
	Boolean isInternetPresent = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_ido_vapur_gunler);
		final Intent Generalintent = getIntent();
		  
		cd = new ConnectionDetector(getApplicationContext());

        isInternetPresent = cd.isConnectingToInternet();

		if (isInternetPresent) {
			final ProgressDialog progDialog = new ProgressDialog(this);
			try{
				progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progDialog.setMessage("Yükleniyor ...");
				progDialog.show();
				TextView tv = (TextView) findViewById(R.id.TitleText);
				// typetitle is required: without it toString throws, and the catch shows the retry
				// alert instead of the list.
				tv.setText(Generalintent.getStringExtra("typetitle").toString());
				ArrayList<HashMap<String, String>> XmlList = new ArrayList<HashMap<String, String>>();
				XMLParser parser = new XMLParser();
				// tablo and turid are appended as they stand. A missing extra is sent as the text
				// null, for example turid=null.
				String xml = parser.getXmlFromUrl("http://www.cityguide.example/android/other/ulasim/idoVapurGunler.aspx?tablo=" + Generalintent.getStringExtra("tablo") + "&turid=" + Generalintent.getStringExtra("turid")); // getting XML from URL
				Document doc = parser.getDomElement(xml); // getting DOM element
				NodeList nl = doc.getElementsByTagName(KEY_IV);					
				// looping through all item nodes <iv>
				for (int i = 0; i < nl.getLength(); i++) {
					// creating new HashMap
					HashMap<String, String> map = new HashMap<String, String>();
					Element e = (Element) nl.item(i);
					// adding each child node to HashMap key => value
					map.put(KEY_ID, parser.getValue(e, KEY_ID));
					map.put(KEY_TITLE, parser.getValue(e, KEY_TITLE));
					map.put(KEY_TAG, parser.getValue(e, KEY_TAG));
					map.put(KEY_THUMB_URL, parser.getValue(e, KEY_THUMB_URL));
					// adding HashList to ArrayList
					XmlList.add(map);
				}
					
				// This layout uses the List_ido_vapur_list id, the same id IdoVapurList looks up
				// in its own layout.
				lv = (ListView)findViewById(R.id.List_ido_vapur_list);
				la = new IdoVapurGunlerAdapter(this, XmlList);
				lv.setAdapter(la);
					
			   	 //to implement on click
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					 @Override
					 public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// Reuses the load dialog from onCreate while the detail screen starts. It
						// is dismissed again after startActivity returns.
						progDialog.show();
	
						// Three views of the tapped row build the next request. turid and gun come
						// from the content descriptions of the turid and list_image images, and
						// guntitle from the title text. So a row whose list_image describes "2"
						// sends gun=2.
						ImageView v = (ImageView) view.findViewById(R.id.turid);
						ImageView list_image = (ImageView) view.findViewById(R.id.list_image);
						TextView tv = (TextView) view.findViewById(R.id.title);
							
						Intent newActivity = new Intent(view.getContext(), IdoVapurDetail.class);
						// tablo and typetitle pass through unchanged. IdoVapurDetail then shows
						// this screen's title plus the tapped row's title as its heading.
						newActivity.putExtra("tablo", Generalintent.getStringExtra("tablo"));
						newActivity.putExtra("typetitle", Generalintent.getStringExtra("typetitle"));
						newActivity.putExtra("turid", v.getContentDescription());
						newActivity.putExtra("gun", list_image.getContentDescription());
						newActivity.putExtra("guntitle", tv.getText());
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
				// Catches any failure from the heading, download or parsing. The dialog is closed
				// first, then the retry alert is shown.
				progDialog.dismiss();
				showAlertDialog(IdoVapurGunler.this, "İçeriğe ulaşılamıyor.", "Lütfen Tekrar Deneyiniz", false);
				super.onStop(); 
		   	}
		} 
		else 
		{
			showAlertDialog(IdoVapurGunler.this, "İnternet bağlantınız yok", "İçeriğe ulaşılamıyor, internet bağlantınızı kontrol ediniz.", false);
			super.onStop();
		}

		
		ImageButton btn_search = (ImageButton)findViewById(R.id.searchid);
		btn_search.setOnClickListener(new Button.OnClickListener() {			  
			@Override
			public void onClick(View view) {	
				Intent intent = new Intent();  
				intent.setClassName("tr.net.valderen", "tr.net.valderen.Search");
				// "vapur" selects Search channel 3 and "ido" selects 4. Any other tablo starts
				// Search without a secilikanal extra, and a null tablo throws when the button is
				// clicked.
				if (Generalintent.getStringExtra("tablo").equals("vapur")){
					intent.putExtra("secilikanal", "3"); 
				}else if (Generalintent.getStringExtra("tablo").equals("ido")){
					intent.putExtra("secilikanal", "4");
				}
				startActivity(intent);    
			}
		});
		
		// Placed after the if/else so the navigation buttons respond even when the list never
		// loaded.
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
			  // CLEAR_TOP brings an existing istanbul instance forward and finishes every screen
			  // above it in the task.
			  newActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			  startActivity(newActivity);
		  }
		});
	}

}
