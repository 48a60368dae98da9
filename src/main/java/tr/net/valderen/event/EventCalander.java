/*
 * Shows the events of one day given by the int extras "gun", "ay" and "yil" (day, 1-based month,
 * year). In onCreate it checks connectivity, shows a spinner, fetches XML for that day, turns each
 * "etkinlik" element into a five-field map and binds the rows to ToDayAdapter. A tapped row opens
 * EventDetail, and a picked date opens a new EventCalander. Offline, or when a step throws, an
 * alert is shown instead.
 */
package tr.net.valderen.event;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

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
import tr.net.valderen.ToDayAdapter;
import tr.net.valderen.XMLParser;
import tr.net.valderen.istanbul;

public class EventCalander extends BaseActivity {
	ListView todaylist;
	ToDayAdapter todayadapter;

	/**
	 * Each name is both the child tag read by parser.getValue and the map key under which that
	 * value reaches ToDayAdapter.
	 */
	static final String KEY_ID = "id";
	static final String KEY_TITLE = "title";
	static final String KEY_TYPE = "type";
	static final String KEY_DATE = "date";
	static final String KEY_THUMB_URL = "thumb_url";
	static final String KEY_ETKİNLİK = "etkinlik";

	ConnectionDetector cd;
	Boolean isInternetPresent = false;

	/**
	 * Maps a 1-based month to its Turkish name, e.g. 3 gives "Mart"; any other value, including
	 * the 0 read when "ay" is absent, returns null.
	 */
	private String MonthText(int cevir) {
		String _sonuc = null;
		if (cevir == 1)
			_sonuc = "Ocak";
		else if (cevir == 2)
			_sonuc = "Şubat";
		else if (cevir == 3)
			_sonuc = "Mart";
		else if (cevir == 4)
			_sonuc = "Nisan";
		else if (cevir == 5)
			_sonuc = "Mayıs";
		else if (cevir == 6)
			_sonuc = "Haziran";
		else if (cevir == 7)
			_sonuc = "Temmuz";
		else if (cevir == 8)
			_sonuc = "Ağustos";
		else if (cevir == 9)
			_sonuc = "Eylül";
		else if (cevir == 10)
			_sonuc = "Ekim";
		else if (cevir == 11)
			_sonuc = "Kasım";
		else if (cevir == 12)
			_sonuc = "Aralık";

		return _sonuc;
	}

	static final int DATE_DIALOG_ID = 0;
	/**
	 * Start date for the picker; mMonth is 0-based like Calendar.MONTH, unlike the 1-based "ay"
	 * extra.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	private ImageButton mPickDate;

	/**
	 * Stores the picked date, then starts another EventCalander for it; monthOfYear 2 (March) is
	 * sent as ay=3, so the title and query always see 1-based months.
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

	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_event_calander);

		mPickDate = (ImageButton) findViewById(R.id.calanderid);
		mPickDate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDialog(DATE_DIALOG_ID);
			}
		});
		// The picker starts at today's date, not at the day this screen shows.
		final Calendar c = Calendar.getInstance();

		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);

		Intent intent = getIntent();

		cd = new ConnectionDetector(getApplicationContext());
		isInternetPresent = cd.isConnectingToInternet();
		TextView tvtitle = (TextView) findViewById(R.id.TitleText);
		tvtitle.setText(intent.getIntExtra("gun", 0) + " "
				+ MonthText(intent.getIntExtra("ay", 0)) + " "
				+ intent.getIntExtra("yil", 0) + " - Etkinlikleri");

		if (isInternetPresent) {
			final ProgressDialog progDialog = new ProgressDialog(this);
			try {
				progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progDialog.setMessage("Yükleniyor ...");
				progDialog.show();
				ArrayList<HashMap<String, String>> XmlList = new ArrayList<HashMap<String, String>>();
				XMLParser parser = new XMLParser();
				// The query takes the raw int extras, e.g. day 5 of month 3 gives gun=5&ay=3 then
				// &yil= and the year; ints need no URL encoding.
				String xml = parser
						.getXmlFromUrl("http://www.cityportal.example/android/etkinlik/calander.aspx?gun="
								+ intent.getIntExtra("gun", 0)
								+ "&ay="
								+ intent.getIntExtra("ay", 0)
								+ "&yil="
								+ intent.getIntExtra("yil", 0));
				Document doc = parser.getDomElement(xml); // getting DOM element
				// All descendants named "etkinlik" in document order; an empty list leaves the
				// adapter with no rows.
				NodeList nl = doc.getElementsByTagName(KEY_ETKİNLİK); // nodelist
				for (int i = 0; i < nl.getLength(); i++) {
					// creating new HashMap
					HashMap<String, String> map = new HashMap<String, String>();
					Element e = (Element) nl.item(i);
					// adding each child node to HashMap key => value

					map.put(KEY_ID, parser.getValue(e, KEY_ID));
					map.put(KEY_TITLE, parser.getValue(e, KEY_TITLE));
					map.put(KEY_TYPE, parser.getValue(e, KEY_TYPE));
					map.put(KEY_DATE, parser.getValue(e, KEY_DATE));
					map.put(KEY_THUMB_URL, parser.getValue(e, KEY_THUMB_URL));
					XmlList.add(map);
				}
				todaylist = (ListView) findViewById(R.id.List_event_list);

				todayadapter = new ToDayAdapter(this, XmlList);
				todaylist.setAdapter(todayadapter);
				todaylist
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							// The detail id comes from the tapped row's rowid ImageView content
							// description, not from XmlList by position, so whatever sets that
							// description decides which event opens.
							public void onItemClick(AdapterView<?> parent, View v,
									int position, long id) {
								progDialog.show();
								ImageView myView = (ImageView) v
										.findViewById(R.id.rowid);
								Intent newActivity = new Intent(v.getContext(),
										EventDetail.class);
								newActivity.putExtra("id", myView
										.getContentDescription());
								startActivity(newActivity);
								new Thread(new Runnable() {
									public void run() {
										progDialog.dismiss();
									}
								}).start();

							}
						});
				new Thread(new Runnable() {
					public void run() {
						progDialog.dismiss();
					}
				}).start();

			} catch (Exception e) {
				// Any exception from the fetch, parse or binding ends here: the spinner is
				// dismissed and a retry alert is shown.
				progDialog.dismiss();
				showAlertDialog(this, "İçeriğe ulaşılamıyor.",
						"Lütfen Tekrar Deneyiniz", false);
				super.onStop();
			}
		} else {
			showAlertDialog(this, "İnternet bağlantınız yok",
					"İçeriğe ulaşılamıyor, internet bağlantınızı kontrol ediniz.",
					false);
			super.onStop();
		}

		// Back and home are wired after either branch, so they still work after an alert.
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
				// If istanbul is already in the task, FLAG_ACTIVITY_CLEAR_TOP finishes the
				// activities above it, so back does not return here.
				newActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(newActivity);
			}
		});
	}

	public void btn_search_klik(View view) {
		final ProgressDialog progDialog = new ProgressDialog(this);
		progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progDialog.setMessage("Yükleniyor ...");
		progDialog.show();

		Intent intent = new Intent();
		intent.setClass(EventCalander.this, Search.class);
		// Sent as the String "0", so the reader must use getStringExtra; getIntExtra would return
		// its default.
		intent.putExtra("secilikanal", "0");

		// The spinner is dismissed on a new thread as soon as startActivity returns, so it is
		// visible only briefly.
		startActivity(intent);

		// Thread işlemi
		new Thread(new Runnable() {
			public void run() {
				progDialog.dismiss();
			}
		}).start();
	}

	/**
	 * Only DATE_DIALOG_ID yields a dialog, and other ids get null; showDialog creates it once and
	 * reuses it, so later opens do not re-read the date fields.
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
