/*
 * Starts the chain IdoVapurList, IdoVapurGunler, IdoVapurDetail: it fetches the items for the
 * tablo extra, shows them under the typetitle heading, and opens IdoVapurGunler for a tapped row.
 * onCreate checks connectivity, downloads XML, maps each iv element to id, title, summary and
 * thumb_url, and binds the maps through an IdoVapurListAdapter, the adapter IdoSearchList also
 * uses. The tablo value flows unchanged to the next two screens. It also decides which secilikanal
 * the search button sends.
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

public class IdoVapurList extends BaseActivity {

	ListView lv;
	IdoVapurListAdapter la;
	/**
	 * The tablo extra is appended right after tablo=, so the constant must keep ending with that
	 * parameter.
	 */
	static final String URL = "http://www.cityguide.example/android/other/ulasim/idoVapur.aspx?tablo=";
	static final String KEY_IV = "iv";
	static final String KEY_ID = "id";
	static final String KEY_TITLE = "title";
	static final String KEY_SUMMARY = "summary";
	/**
	 * These tags are read from each iv element and reused as map keys. They are the same four keys
	 * IdoSearchList puts in the maps it gives this adapter.
	 */
	static final String KEY_THUMB_URL = "thumb_url";
	ConnectionDetector cd;
    /**
     * Computed once in onCreate. It chooses between loading the list and the no-connection alert.
     */
    Boolean isInternetPresent = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_ido_vapur_list);
		final Intent Generalintent = getIntent();
		  
		cd = new ConnectionDetector(getApplicationContext());

        isInternetPresent = cd.isConnectingToInternet();

		if (isInternetPresent) {
			final ProgressDialog progDialog = new ProgressDialog(this);
			try
			{
				progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progDialog.setMessage("Yükleniyor ...");
				progDialog.show();
				
				TextView tv = (TextView) findViewById(R.id.TitleText);
				// A missing typetitle throws here, so the screen shows the retry alert instead of
				// the list.
				tv.setText(Generalintent.getStringExtra("typetitle").toString());
				
				ArrayList<HashMap<String, String>> XmlList = new ArrayList<HashMap<String, String>>();
				XMLParser parser = new XMLParser();
				// tablo is appended as it stands. Without the extra the request ends in
				// tablo=null, and the catch handles whatever the parser then fails on.
				String xml = parser.getXmlFromUrl(URL + Generalintent.getStringExtra("tablo")); // getting XML from URL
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
						// The same dialog created in onCreate is shown again while IdoVapurGunler
						// starts.
						progDialog.show();
	
						// The row's turid image carries the id in its content description, and the
						// title view carries the label. Both are read from the tapped view, not
						// from XmlList.
						ImageView v = (ImageView) view.findViewById(R.id.turid);
						TextView tv = (TextView) view.findViewById(R.id.title);
						
						Intent newActivity = new Intent(view.getContext(), IdoVapurGunler.class);
						// tablo is forwarded, while typetitle is replaced by the tapped row's
						// title. So a row titled "X" becomes the heading of the next screen.
						newActivity.putExtra("tablo", Generalintent.getStringExtra("tablo"));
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
			  // Any exception in the try ends here. Closing the dialog first keeps the retry alert
			  // visible.
			  progDialog.dismiss();
			  showAlertDialog(IdoVapurList.this, "İçeriğe ulaşılamıyor.", "Lütfen Tekrar Deneyiniz", false);
			  super.onStop();
		   }
		} 
		else 
		{
			showAlertDialog(IdoVapurList.this, "İnternet bağlantınız yok", "İçeriğe ulaşılamıyor, internet bağlantınızı kontrol ediniz.", false);
			super.onStop();
		}

		
		ImageButton btn_search = (ImageButton)findViewById(R.id.searchid);
		btn_search.setOnClickListener(new Button.OnClickListener() {			  
			@Override
			public void onClick(View view) {	
				Intent intent = new Intent();  
				intent.setClassName("tr.net.valderen", "tr.net.valderen.Search");
				// "vapur" sends secilikanal 3 and "ido" sends 4. Other values start Search with no
				// secilikanal extra, and a null tablo throws on click.
				if (Generalintent.getStringExtra("tablo").equals("vapur")){
					intent.putExtra("secilikanal", "3"); 
				}else if (Generalintent.getStringExtra("tablo").equals("ido")){
					intent.putExtra("secilikanal", "4");
				}
				startActivity(intent);    
			}
		});
		
		// Wired after the if/else, so back and home work even offline or after a failed load.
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
			  // CLEAR_TOP returns to an existing istanbul instance and finishes the activities
			  // stacked above it.
			  newActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			  startActivity(newActivity);
		  }
		});
	}

}
