/*
 * Shows news maps from a caller-supplied list as news_detail rows, setting each row's title and
 * text from the map at its position. No image is loaded, and the list is held directly, so
 * getCount reports its current size.
 */
package tr.net.valderen.news;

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
 * The one row of NewsDetail: the news title and its text.
 */
public class NewsDetailAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<HashMap<String, String>> data;
	private LayoutInflater inflater = null;

	public NewsDetailAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
		activity = a;
		data = d;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		// Callers get the position back, not the news map.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// A reused row has both text views overwritten, so no earlier text remains.
		if (convertView == null)
			vi = inflater.inflate(R.layout.news_detail, null);

		TextView title = (TextView) vi.findViewById(R.id.title);
		TextView icerik = (TextView) vi.findViewById(R.id.icerik);

		HashMap<String, String> item = data.get(position);
		title.setText(item.get("title"));
		icerik.setText(item.get("contents"));
		return vi;
	}
}
