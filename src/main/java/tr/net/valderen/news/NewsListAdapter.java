/*
 * Builds one news_list row per map of a caller-supplied list, which the adapter holds directly, so
 * getCount follows its size. getView reuses an offered row or inflates a new one, then fills the
 * id, title, summary and thumbnail for the requested position. The image is fetched through an
 * ImageLoader made from the application context.
 */
package tr.net.valderen.news;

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
 * Rows of NewsList. The news id goes into the newsid view's content description, where
 * the list's click handler reads it.
 */
public class NewsListAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<HashMap<String, String>> data;
	private LayoutInflater inflater = null;
	public ImageLoader imageLoader;

	public NewsListAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
		activity = a;
		data = d;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(activity.getApplicationContext());
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		// The position is returned in place of the map, so data lookups go through the caller's
		// list.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (convertView == null)
			vi = inflater.inflate(R.layout.news_list, null);

		ImageView newsid = (ImageView) vi.findViewById(R.id.newsid);
		TextView title = (TextView) vi.findViewById(R.id.title);
		TextView summary = (TextView) vi.findViewById(R.id.summary);
		ImageView thumb_image = (ImageView) vi.findViewById(R.id.list_image);

		HashMap<String, String> item = data.get(position);
		// Set on every bind, so a recycled row never carries an earlier news item's id into the
		// click handler.
		newsid.setContentDescription(item.get("id"));
		title.setText(item.get("title"));
		summary.setText(item.get("summary"));
		imageLoader.DisplayImage(item.get("thumb_url"), thumb_image);
		return vi;
	}
}
