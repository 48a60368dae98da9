/*
 * Shows the full record of one event whose id arrives as the String extra "id". In onCreate it
 * checks connectivity, shows a spinner and an ad, fetches XML for the URL-encoded id, copies 19
 * fields of the first "event" element into one map and binds that single map to
 * EventDetailAdapter. The date picker opens EventCalander for the chosen day, and back, home and
 * search work as in EventCalander.
 */
package tr.net.valderen.event;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ListView;

import com.almedor.android.sdk.adinaction.AdManager;
import com.almedor.android.sdk.adinaction.AdinActionView;

import java.util.ArrayList;
import java.util.Calendar;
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

public class EventDetail extends BaseActivity {

	EventDetailAdapter la;
	ListView lv;
	ConnectionDetector cd;
	Boolean isInternetPresent = false;

	/**
	 * Each name is both a child tag read from the event element and the key under which
	 * EventDetailAdapter receives its value.
	 */
	static final String KEY_ID = "id";
	static final String KEY_TITLE = "title";
	static final String KEY_ADDRESS = "address";
	static final String KEY_CONTENTS = "contents";
	static final String KEY_COST = "cost";
	static final String KEY_COSTFROM = "costFrom";
	static final String KEY_DATE = "date";
	/**
	 * Used twice: as the tag of the record element and as a child tag read from inside it.
	 */
	static final String KEY_EVENT = "event";
	static final String KEY_EXTRACONTENTS = "extraContents";
	static final String KEY_FAX = "fax";
	static final String KEY_MAIL = "mail";
	static final String KEY_PHONE = "phone";
	static final String KEY_PLACEID = "placeid";
	static final String KEY_TYPE = "type";
	static final String KEY_TYPEID = "typeid";
	static final String KEY_WEB = "web";
	static final String KEY_THUMB_URL = "thumb_url";
	static final String KEY_SHORT_URL = "short_url";
	static final String KEY_PLACETEXT = "placeText";

	/**
	 * Detail endpoint; the id is appended after Uri.encode, so spaces or & in it are
	 * percent-encoded instead of splitting the query.
	 */
	static final String URL = "http://www.cityportal.example/android/etkinlik/detail.aspx?id=";
	static final int DATE_DIALOG_ID = 0;

	private int mYear;
	private int mMonth;
	private int mDay;
	private ImageButton mPickDate;

	/**
	 * Same date handling as EventCalander: the picked date opens an EventCalander with a 1-based
	 * month, e.g. monthOfYear 11 becomes ay=12.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;

			Intent intent = new Intent();
			intent.setClassName("tr.net.valderen",
					"tr.net.valderen.event.EventCalander");
			intent.putExtra("gun", dayOfMonth);
			intent.putExtra("ay", (monthOfYear + 1));
			intent.putExtra("yil", year);
			startActivity(intent);
		}
	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_event_detail);
		mPickDate = (ImageButton) findViewById(R.id.calanderid);
		mPickDate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDialog(DATE_DIALOG_ID);
			}
		});
		// The picker opens at today, since this screen has no date of its own.
		final Calendar c = Calendar.getInstance();

		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);

		Intent i = getIntent();
		cd = new ConnectionDetector(getApplicationContext());
		isInternetPresent = cd.isConnectingToInternet();
		if (isInternetPresent) {
			// Final so the dismiss thread below can reach it.
			final ProgressDialog progDialog = new ProgressDialog(this);
			try {
				progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progDialog.setMessage("Yükleniyor ...");
				progDialog.show();
				// The ad is requested inside the try, so if that call throws, the detail is not
				// fetched and the failure alert shows.
				AdinActionView av = (AdinActionView) findViewById(R.id.adViewImage);
				AdManager.showAd(av);

				ArrayList<HashMap<String, String>> XmlList = new ArrayList<HashMap<String, String>>();

				XMLParser parser = new XMLParser();
				String xml = parser.getXmlFromUrl(URL
						+ Uri.encode(i.getStringExtra("id")));
				Document doc = parser.getDomElement(xml); // getting DOM element
				// Only item(0) is read; further "event" elements in the response are ignored.
				NodeList nl = doc.getElementsByTagName(KEY_EVENT); // nodelist

				// One map and one list entry, so the adapter gets a single-element source.
				HashMap<String, String> map = new HashMap<String, String>();
				Element e = (Element) nl.item(0);
				// adding each child node to HashMap key => value
				map.put(KEY_ID, parser.getValue(e, KEY_ID));
				map.put(KEY_TITLE, parser.getValue(e, KEY_TITLE));
				map.put(KEY_ADDRESS, parser.getValue(e, KEY_ADDRESS));
				map.put(KEY_CONTENTS, parser.getValue(e, KEY_CONTENTS));
				map.put(KEY_COST, parser.getValue(e, KEY_COST));
				map.put(KEY_COSTFROM, parser.getValue(e, KEY_COSTFROM));
				map.put(KEY_DATE, parser.getValue(e, KEY_DATE));
				map.put(KEY_EVENT, parser.getValue(e, KEY_EVENT));
				map.put(KEY_EXTRACONTENTS, parser.getValue(e, KEY_EXTRACONTENTS));
				map.put(KEY_FAX, parser.getValue(e, KEY_FAX));
				map.put(KEY_MAIL, parser.getValue(e, KEY_MAIL));
				map.put(KEY_PHONE, parser.getValue(e, KEY_PHONE));
				map.put(KEY_PLACEID, parser.getValue(e, KEY_PLACEID));
				map.put(KEY_TYPE, parser.getValue(e, KEY_TYPE));
				map.put(KEY_TYPEID, parser.getValue(e, KEY_TYPEID));
				// The put order does not matter, since HashMap keeps no order.
				map.put(KEY_PLACETEXT, parser.getValue(e, KEY_PLACETEXT));
				map.put(KEY_WEB, parser.getValue(e, KEY_WEB));
				map.put(KEY_THUMB_URL, parser.getValue(e, KEY_THUMB_URL));
				map.put(KEY_SHORT_URL, parser.getValue(e, KEY_SHORT_URL));
				XmlList.add(map);
				// ListView
				lv = (ListView) findViewById(R.id.List_event_detail);
				la = new EventDetailAdapter(this, XmlList);

				lv.setAdapter(la);

				// The spinner is dismissed here once the adapter is set, or by the catch below
				// when an exception skips this.
				new Thread(new Runnable() {
					public void run() {
						progDialog.dismiss();
					}
				}).start();

			} catch (Exception e) {
				// Any exception from the ad call, fetch, parse or binding ends here with the
				// spinner dismissed and a retry alert.
				progDialog.dismiss();
				showAlertDialog(this, "İçeriğe ulaşılamıyor.",
						"Lütfen Tekrar Deneyiniz", false);
				super.onStop();
			}
		} else {
			// Offline branch: no ad, no fetch, and the list gets no adapter.
			showAlertDialog(this, "İnternet bağlantınız yok",
					"İçeriğe ulaşılamıyor, internet bağlantınızı kontrol ediniz.",
					false);
			super.onStop();
		}

		// Wired whatever branch ran above, so the user can leave after an alert.
		Button btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		Button btn_home = (Button) findViewById(R.id.btn_home);
		btn_home.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent newActivity = new Intent(v.getContext(), istanbul.class);
				// If istanbul is already in the task, FLAG_ACTIVITY_CLEAR_TOP closes every
				// activity above it, including this one.
				newActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(newActivity);
			}
		});
	}

	/**
	 * Opens Search with secilikanal as the String "0"; the spinner is dismissed from a new thread
	 * right after startActivity returns.
	 */
	public void btn_search_klik(View view) {
		final ProgressDialog progDialog = new ProgressDialog(this);
		progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progDialog.setMessage("Yükleniyor ...");
		progDialog.show();

		Intent intent = new Intent();
		intent.setClass(EventDetail.this, Search.class);
		intent.putExtra("secilikanal", "0");

		startActivity(intent);

		// Thread işlemi
		new Thread(new Runnable() {
			public void run() {
				progDialog.dismiss();
			}
		}).start();
	}

	/**
	 * Returns the date picker only for DATE_DIALOG_ID and null otherwise; showDialog builds it
	 * once, so later opens reuse that instance.
	 */
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_DIALOG_ID:
			return new DatePickerDialog(this, mDateSetListener, mYear, mMonth,
					mDay);
		}
		return null;
	}
}
