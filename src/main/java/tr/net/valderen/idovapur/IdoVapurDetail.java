/*
 * Shows the saat values for the turid and gun chosen on the earlier screens, the last step after
 * IdoVapurList and IdoVapurGunler. onCreate needs the tablo, turid and gun extras for the request,
 * and typetitle and guntitle for the heading. It downloads XML, keeps only the saat child of every
 * iv element, and binds the maps through an IdoVapurDetailAdapter. Any error in that chain ends in
 * a retry alert, while the search, back and home buttons are wired either way.
 */
package tr.net.valderen.idovapur;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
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

public class IdoVapurDetail extends BaseActivity {

	ListView lv;
	IdoVapurDetailAdapter la;
	static final String KEY_IV = "iv";
	/**
	 * The only child tag read from each iv element. It is also the single key in every row map.
	 */
	static final String KEY_SAAT = "saat";
	ConnectionDetector cd;
    Boolean isInternetPresent = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_ido_vapur_detail);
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
				// A missing typetitle throws here and lands in the catch. A missing guntitle
				// prints as the text null instead, giving a heading such as "X / null".
				tv.setText(Generalintent.getStringExtra("typetitle").toString() + " / " + Generalintent.getStringExtra("guntitle"));
				
				ArrayList<HashMap<String, String>> XmlList = new ArrayList<HashMap<String, String>>();
				XMLParser parser = new XMLParser();
				// The extras are appended as they stand, in tablo, turid, gun order. A missing one
				// is sent as the text null.
				String xml = parser.getXmlFromUrl("http://www.cityguide.example/android/other/ulasim/idoVapurDetail.aspx?tablo=" + Generalintent.getStringExtra("tablo") + "&turid=" + Generalintent.getStringExtra("turid") + "&gun=" + Generalintent.getStringExtra("gun")); // getting XML from URL
				Document doc = parser.getDomElement(xml); // getting DOM element
				NodeList nl = doc.getElementsByTagName(KEY_IV);					
				// looping through all item nodes <iv>
				for (int i = 0; i < nl.getLength(); i++) {
					// creating new HashMap
					HashMap<String, String> map = new HashMap<String, String>();
					Element e = (Element) nl.item(i);
					// adding each child node to HashMap key => value
					map.put(KEY_SAAT, parser.getValue(e, KEY_SAAT));
					// adding HashList to ArrayList
					XmlList.add(map);
				}
					
				lv = (ListView)findViewById(R.id.List_ido_vapur_detail);
				la = new IdoVapurDetailAdapter(this, XmlList);
				lv.setAdapter(la);
						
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
				// Any exception from the heading, download or parsing ends here. The dialog is
				// closed first so the retry alert is not hidden behind it.
				progDialog.dismiss();
				showAlertDialog(IdoVapurDetail.this, "İçeriğe ulaşılamıyor.", "Lütfen Tekrar Deneyiniz", false);
				super.onStop(); 
		   	}
		} 
		else 
		{
			showAlertDialog(IdoVapurDetail.this, "İnternet bağlantınız yok", "İçeriğe ulaşılamıyor, internet bağlantınızı kontrol ediniz.", false);
			super.onStop();
		}
		
		
		// Search is started by a class-name string, so a renamed Search class or package only
		// fails when this button is pressed.
		ImageButton btn_search = (ImageButton)findViewById(R.id.searchid);
		btn_search.setOnClickListener(new Button.OnClickListener() {			  
		  @Override
		  public void onClick(View view) {	
				
				  Intent intent = new Intent();  
				  intent.setClassName("tr.net.valderen", "tr.net.valderen.Search");
				  // Maps tablo to the Search channel: "vapur" gives 3 and "ido" gives 4. Any other
				  // value starts Search with no secilikanal extra, and a missing tablo throws at
				  // click time.
				  if (Generalintent.getStringExtra("tablo").equals("vapur")){
					  intent.putExtra("secilikanal", "3"); 
			      }else if (Generalintent.getStringExtra("tablo").equals("ido")){
			    	  intent.putExtra("secilikanal", "4");
			      }
				  startActivity(intent);    
				  
		  }
		});			
		
		// Wired after the if/else, so back and home work even when loading failed or there was no
		// connection.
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
			  // CLEAR_TOP returns to an existing istanbul instance and finishes the screens
			  // stacked above it.
			  newActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			  startActivity(newActivity);
		  }
		});
	}
}
