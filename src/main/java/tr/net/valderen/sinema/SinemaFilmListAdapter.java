/*
 * Binds each film map from SinemaFilmList to a sinema_film_list row: four text fields and a poster
 * loaded through ImageLoader. The film id is stored as the content description of the filmid
 * image, because SinemaFilmList's row click handler reads it from the row view rather than from
 * the data list.
 */
package tr.net.valderen.sinema;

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

public class SinemaFilmListAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<HashMap<String, String>> data;
	private LayoutInflater inflater = null;
	public ImageLoader imageLoader; 

	public SinemaFilmListAdapter(Activity a, ArrayList<HashMap<String, String>> d) 
	{
		activity = a;
		data=d;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader=new ImageLoader(activity.getApplicationContext());

	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		// Returns the position, not the map, and SinemaFilmList does not use it.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi=convertView;

		// Recycled rows are reused, and every field is reassigned below so no value from the
		// previous film survives.
		if(convertView==null)
			vi = inflater.inflate(R.layout.sinema_film_list, null);

		ImageView filmid = (ImageView)vi.findViewById(R.id.filmid); 
		TextView title = (TextView)vi.findViewById(R.id.title); 
		TextView orjtitle = (TextView)vi.findViewById(R.id.orjTitle); 
		TextView yonetmen = (TextView)vi.findViewById(R.id.yonetmen); 
		TextView tur = (TextView)vi.findViewById(R.id.film_tur); 
		ImageView thumb_image=(ImageView)vi.findViewById(R.id.list_image); 

		HashMap<String, String> List = new HashMap<String, String>();
		List = data.get(position);    

		// The poster's content description holds the status value rather than descriptive text.
		thumb_image.setContentDescription(List.get("status"));
		
		// SinemaFilmList reads this back on click to build the detail intent.
		filmid.setContentDescription(List.get("id"));
		title.setText(List.get("title"));
		orjtitle.setText(List.get("orjtitle"));
		yonetmen.setText(List.get("yonetmen"));
		tur.setText(List.get("tur"));

		imageLoader.DisplayImage(List.get("thumb_url"), thumb_image);

		return vi;
	}

}
