/*
 * Turns each string map in the data list into a shop_list row, in list order. getView reuses the
 * recycled view when one is passed, else inflates a new one, then fills the row from the map's
 * "id", "title", "place", "date" and "thumb_url" keys. The thumbnail goes through one ImageLoader
 * built from the application context. getItem and getItemId both return the position, so callers
 * find a row's record by its index in the same list.
 */
package tr.net.valderen.shop;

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
 * Rows of ShopList and ShopSearchList; the shop id goes into the eventtypeid view's content
 * description.
 */
public class ShopListAdapter extends BaseAdapter {

	private Activity activity;
	/**
	 * Held by reference, not copied, so getCount and getView always read the caller's list as it
	 * is at the time of the call.
	 */
	private ArrayList<HashMap<String, String>> data;
	private LayoutInflater inflater = null;
	public ImageLoader imageLoader;

	public ShopListAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
		activity = a;
		data = d;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(activity.getApplicationContext());
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// When a row is recycled, all of its fields are overwritten below, so no value from its
		// earlier position is left showing.
		if (convertView == null)
			vi = inflater.inflate(R.layout.shop_list, null);

		ImageView eventtypeid = (ImageView) vi.findViewById(R.id.eventtypeid);
		TextView title = (TextView) vi.findViewById(R.id.title);
		TextView place = (TextView) vi.findViewById(R.id.place);
		TextView date = (TextView) vi.findViewById(R.id.date);
		ImageView thumb_image = (ImageView) vi.findViewById(R.id.list_image);

		HashMap<String, String> item = data.get(position);
		eventtypeid.setContentDescription(item.get("id"));
		title.setText(item.get("title"));
		place.setText(item.get("place"));
		date.setText(item.get("date"));
		imageLoader.DisplayImage(item.get("thumb_url"), thumb_image);
		return vi;
	}
}
