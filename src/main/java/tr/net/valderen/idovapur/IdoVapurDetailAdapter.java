/*
 * Fills one ido_vapur_detail row per map with its saat value, reusing a row the list offers and
 * inflating only when there is none; there are no pictures, so no loader.
 */
package tr.net.valderen.idovapur;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import tr.net.valderen.R;

/**
 * Departure time rows of IdoVapurDetail.
 */
public class IdoVapurDetailAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<HashMap<String, String>> data;
	private LayoutInflater inflater = null;

	public IdoVapurDetailAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
		activity = a;
		data = d;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		// The position comes back, not the map, so a handler wanting the time must read data
		// itself.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (convertView == null)
			vi = inflater.inflate(R.layout.ido_vapur_detail, null);

		TextView saat = (TextView) vi.findViewById(R.id.saat);

		HashMap<String, String> item = data.get(position);
		// A map without saat gives null, which leaves the row's text empty.
		saat.setText(item.get("saat"));
		return vi;
	}
}
