/*
 * Binds each map's title and summary into a recycled other_list row and hands its thumb_url to an
 * ImageLoader owned by this adapter, which shows the camera stub until the picture arrives.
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
 * Rows of OtherList; the row position alone decides what a tap opens.
 */
public class OtherListAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<HashMap<String, String>> data;
	private LayoutInflater inflater = null;
	public ImageLoader imageLoader;

	public OtherListAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
		activity = a;
		data = d;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(activity.getApplicationContext());
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		// The boxed position is returned, not the map, so anything wanting the row's data must
		// index data itself.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (convertView == null)
			vi = inflater.inflate(R.layout.other_list, null);

		TextView title = (TextView) vi.findViewById(R.id.title);
		TextView summary = (TextView) vi.findViewById(R.id.summary);
		ImageView thumb_image = (ImageView) vi.findViewById(R.id.list_image);

		HashMap<String, String> item = data.get(position);
		title.setText(item.get("title"));
		summary.setText(item.get("summary"));
		// A reused row's older load is dropped, since the loader only shows the URL a view last
		// asked for; a null or empty thumb_url shows no_foto.
		imageLoader.DisplayImage(item.get("thumb_url"), thumb_image);
		return vi;
	}
}
