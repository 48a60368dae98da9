/*
 * Binds each event map to a to_day row, inflating only when no row is offered for reuse, and shows
 * its title, type and date as text with the thumb_url picture loaded by an ImageLoader this
 * adapter owns.
 */
package tr.net.valderen;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Event rows of EventCalander and EventSearchList. The event id goes into the rowid view's
 * content description, where their click handlers read it.
 */
public class ToDayAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<HashMap<String, String>> data;
	private LayoutInflater inflater = null;
	public ImageLoader imageLoader;

	public ToDayAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
		activity = a;
		data = d;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(activity.getApplicationContext());
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		// Gives back the boxed position, not the event map.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (convertView == null)
			vi = inflater.inflate(R.layout.to_day, null);

		ImageView rowid = (ImageView) vi.findViewById(R.id.rowid);
		TextView title = (TextView) vi.findViewById(R.id.title);
		TextView type = (TextView) vi.findViewById(R.id.type);
		TextView date = (TextView) vi.findViewById(R.id.date);
		ImageView thumb_image = (ImageView) vi.findViewById(R.id.list_image);

		HashMap<String, String> item = data.get(position);
		// Rewritten on every bind, so a recycled row always carries the id of the event it now
		// shows; EventSearchList's maps hold "" rather than null for a missing id.
		rowid.setContentDescription(item.get("id"));
		title.setText(item.get("title"));
		type.setText(item.get("type"));
		date.setText(item.get("date"));
		// The camera stub shows while loading; an empty thumb_url shows no_foto.
		imageLoader.DisplayImage(item.get("thumb_url"), thumb_image);
		return vi;
	}
}
