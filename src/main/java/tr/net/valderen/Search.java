/*
 * Search screen where a spinner picks a category and an EditText takes the query. onCreate
 * preselects the spinner from the secilikanal extra, keeps the soft keyboard visible, makes the
 * keyboard's send action click the search button, and wires the back and home buttons.
 * btn_search_klik requires at least two characters and cleans the text with guv. It then starts
 * the list activity matching the spinner position, passing the cleaned text in the key extra.
 */
package tr.net.valderen;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import tr.net.valderen.event.EventSearchList;
import tr.net.valderen.idovapur.IdoSearchList;
import tr.net.valderen.idovapur.VapurSearchList;
import tr.net.valderen.ilan.IlanSearchList;
import tr.net.valderen.org.OrgSearchList;
import tr.net.valderen.shop.ShopSearchList;
import tr.net.valderen.sinema.SinemaSearchFilmList;

public class Search extends BaseActivity {

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_search);
		
		
		Spinner spn = (Spinner) findViewById(R.id.spn_kanallar);	
						
		Intent intent = getIntent(); 
		// The secilikanal extra must be present and hold a decimal integer string, which becomes
		// the spinner position; for example, "0" selects the first category.
		int Value = Integer.parseInt(intent.getStringExtra("secilikanal"));
		spn.setSelection(Value);
		
		EditText ed = (EditText) findViewById(R.id.editsearch);
		 
		ed.setFocusable(true);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		
		final ImageButton btnsearch = (ImageButton)findViewById(R.id.searchid);
		
		ed.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the send action becomes a click on the search button. Other editor actions
                // return false, so their default handling continues.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                	btnsearch.performClick();
                    handled = true;
                }
                return handled;
            }
        });
		
		// Geri Tuşu
		Button btn_back = (Button) findViewById(R.id.btn_back);        
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				finish();
			}
		});
	        
	   // Ana Sayfa
		Button btn_home = (Button) findViewById(R.id.btn_home);
		btn_home.setOnClickListener(new View.OnClickListener() {
		            
		    public void onClick(View v) {
		     	Intent newActivity = new Intent(v.getContext(),istanbul.class);
		     	// FLAG_ACTIVITY_CLEAR_TOP returns to an existing home activity in the task and
		     	// closes the activities above it, instead of stacking a new copy.
		     	newActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    	startActivity(newActivity);
		    }
		});
	
			
	}
	
	/**
	 * Removes each listed character and turns every space into a plus, in the order written. For
	 * example, "a, b/c" becomes "a b/c" after the comma pass, "a bc" after the slash pass, and
	 * "a+bc" at the end.
	 */
	private String guv(String cevir){
		cevir = cevir.replace(",", "");
		cevir = cevir.replace("/", "");
		cevir = cevir.replace("/?", "");
		cevir = cevir.replace("/*", "");
		cevir = cevir.replace("'", "");
		cevir = cevir.replace("&", "");
		cevir = cevir.replace("<", "");
		cevir = cevir.replace(">", "");
		cevir = cevir.replace("=", "");
		cevir = cevir.replace("£", "");
		cevir = cevir.replace("{", "");
		cevir = cevir.replace("}", "");
		cevir = cevir.replace(" ", "+");
		
		return cevir;
	}
    
	
	   public void btn_search_klik(View view) {
		   EditText ed = (EditText) findViewById(R.id.editsearch);
		   // ed.length() counts the characters of the text, so an empty field or a single
		   // character gets only the toast, with no search started.
		   if (ed.length() < 2) {
			   Toast.makeText(this,"Ez az bir kelime giriniz."  ,Toast.LENGTH_LONG).show();
		   }
		   else{
			   final ProgressDialog progDialog = new ProgressDialog(this);
			   progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			   progDialog.setMessage("Yükleniyor ...");
			   progDialog.show();
		    	
			   Spinner spn = (Spinner) findViewById(R.id.spn_kanallar);
			   TextView tv = (TextView) findViewById(R.id.editsearch); 	
			   
			   String Value = tv.getText().toString();
			   
			   // Positions 0 to 9 each map to a list activity. Positions 2, 5, 8 and 9 all use
			   // OrgSearchList and differ only in the groupid extra.
			   int spnValue = spn.getSelectedItemPosition();
	        	
			   Intent intent = new Intent();
				if (spnValue == 0) {
					intent.setClass(this,EventSearchList.class);
				}
				else if (spnValue == 1) {
					intent.setClass(this,SinemaSearchFilmList.class);
				}
				else if (spnValue == 2) {
					intent.setClass(this,OrgSearchList.class);
					intent.putExtra( "groupid", "1");
				}
				else if (spnValue == 3) {
					intent.setClass(this,VapurSearchList.class);
				
				}
				else if (spnValue == 4) {
					intent.setClass(this,IdoSearchList.class);
				}
				else if (spnValue == 5) {
					intent.setClass(this,OrgSearchList.class);
					intent.putExtra( "groupid", "8");
				}
				else if (spnValue == 6) {
					intent.setClass(this,ShopSearchList.class);
				}
				else if (spnValue == 7) {
					intent.setClass(this,IlanSearchList.class);
				}
				else if (spnValue == 8) {
					intent.setClass(this,OrgSearchList.class);
					intent.putExtra( "groupid", "4");
				}
				else if (spnValue == 9) {
					intent.setClass(this,OrgSearchList.class);
					intent.putExtra( "groupid", "7");
				}
				
				// The cleaned query goes in the key extra for every category; for example, "new
				// york" is sent as "new+york".
				intent.putExtra( "key",guv(Value) );

				startActivity(intent);
				
				// The loading dialog is dismissed from a new thread right after the activity is
				// started.
				new Thread(new Runnable() {
                    public void run() {
                        progDialog.dismiss();
                    }
                }).start();
				
		   }
		  
		}
	
	
}
