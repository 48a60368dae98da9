/*
 * Binds each day map to an ido_vapur_gunler row, inflating only when no row is offered for reuse:
 * title as text, two ids as content descriptions, and the thumb_url picture loaded by an
 * ImageLoader this adapter owns.
 */
package tr.net.valderen.idovapur;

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

import tr.net.valderen.ImageLoader;
import tr.net.valderen.R;

/**
 * Day rows of IdoVapurGunler: the route id goes into the turid view's content description and
 * the day's tag into list_image's, which the screen sends on as gun.
 */
public class IdoVapurGunlerAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<HashMap<String, String>> data;
	private LayoutInflater inflater = null;
	public ImageLoader imageLoader;

	public IdoVapurGunlerAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
		activity = a;
		data = d;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(activity.getApplicationContext());
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		// Gives the boxed position, not the day map.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (convertView == null)
			vi = inflater.inflate(R.layout.ido_vapur_gunler, null);

		ImageView turid = (ImageView) vi.findViewById(R.id.turid);
		ImageView thumb_image = (ImageView) vi.findViewById(R.id.list_image);
		TextView title = (TextView) vi.findViewById(R.id.title);

		HashMap<String, String> item = data.get(position);
		turid.setContentDescription(item.get("id"));
		// list_image carries the tag and also receives the picture; the loader only changes its
		// image, so the description set here stays for a tap to read.
		thumb_image.setContentDescription(item.get("tag"));
		title.setText(item.get("title"));
		// A null or empty thumb_url shows no_foto without a load.
		imageLoader.DisplayImage(item.get("thumb_url"), thumb_image);
		return vi;
	}
}
