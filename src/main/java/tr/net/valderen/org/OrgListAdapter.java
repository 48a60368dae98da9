/*
 * Builds one org_list row per place map of a caller-supplied list, which the adapter holds as
 * given, so getCount tracks its current size. getView reuses an offered row or inflates one. It
 * then writes the place's three ids into view content descriptions for the click handlers and
 * shows the title, address, distance text and thumbnail, with the image loaded through this
 * adapter's ImageLoader.
 */
package tr.net.valderen.org;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import tr.net.valderen.ImageLoader;
import tr.net.valderen.R;

/**
 * Place rows of OrgList and OrgSearchList. The place id, its group id and its type id go into
 * the content descriptions of orgrowid, list_image and thumbnail, where the click handlers read
 * them.
 */
public class OrgListAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<HashMap<String, String>> data;
	private LayoutInflater inflater = null;
	public ImageLoader imageLoader;

	public OrgListAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
		activity = a;
		data = d;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(activity.getApplicationContext());
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		// The position stands in for the item, so click handlers rely on the content descriptions
		// rather than on getItem.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (convertView == null)
			vi = inflater.inflate(R.layout.org_list, null);

		ImageView orgrowid = (ImageView) vi.findViewById(R.id.orgrowid);
		ImageView thumb_image = (ImageView) vi.findViewById(R.id.list_image);
		LinearLayout thumbnail = (LinearLayout) vi.findViewById(R.id.thumbnail);
		TextView title = (TextView) vi.findViewById(R.id.title);
		TextView address = (TextView) vi.findViewById(R.id.address);
		TextView km = (TextView) vi.findViewById(R.id.km);

		HashMap<String, String> item = data.get(position);
		orgrowid.setContentDescription(item.get("id"));
		// list_image carries the group id as its description while also showing the thumbnail
		// loaded below.
		thumb_image.setContentDescription(item.get("groupid"));
		thumbnail.setContentDescription(item.get("typeid"));
		title.setText(item.get("title"));
		address.setText(item.get("address"));
		// The "km" value is shown exactly as supplied; no distance is computed or formatted here.
		km.setText(item.get("km"));
		imageLoader.DisplayImage(item.get("thumb_url"), thumb_image);
		return vi;
	}
}
