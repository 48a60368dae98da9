/*
 * Adapts the list of field maps built by IlanDetail to rows of the ilan_detail layout, filling ten
 * text views from each map by the keys IlanDetail defines. IlanDetail passes a single map, so one
 * row is drawn.
 */
package tr.net.valderen.ilan;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import tr.net.valderen.ImageLoader;
import tr.net.valderen.R;

public class IlanDetailAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<HashMap<String, String>> data;
	private LayoutInflater inflater=null;
	public ImageLoader imageLoader; 
	
	public IlanDetailAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
		activity = a;
		data=d;
		inflater = (LayoutInflater)activity.
                     getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader=new ImageLoader(activity.getApplicationContext());
	}

	/**
	 * One row per map; an empty list shows nothing.
	 */
	public int getCount() {
		return data.size();
	}

	/**
	 * Both this and getItemId return the position itself, so callers get an index into data rather
	 * than the map.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is, since every text view below is overwritten for the
		// new position; only a fresh row is inflated.
		View vi=convertView;
		if(convertView==null)
			vi = inflater.inflate(R.layout.ilan_detail, null);

		TextView title = (TextView)vi.findViewById(R.id.title); // title
		TextView phone = (TextView)vi.findViewById(R.id.phone);
		TextView mail = (TextView)vi.findViewById(R.id.mail);
		TextView contents = (TextView)vi.findViewById(R.id.icerik);
		TextView typetext = (TextView)vi.findViewById(R.id.typetext);
		TextView sehir = (TextView)vi.findViewById(R.id.sehir);
		TextView fiyat = (TextView)vi.findViewById(R.id.fiyat);
		TextView sure = (TextView)vi.findViewById(R.id.sure);
		TextView sontarih = (TextView)vi.findViewById(R.id.sontarih);
		TextView name = (TextView)vi.findViewById(R.id.name);
		
		HashMap<String, String> XmlList = new HashMap<String, String>();
		XmlList = data.get(position);
		// Setting all values in listview
		title.setText(XmlList.get(IlanDetail.KEY_TITLE));
		typetext.setText(XmlList.get(IlanDetail.KEY_TYPE));
		phone.setText(XmlList.get(IlanDetail.KEY_PHONE));
		mail.setText(XmlList.get(IlanDetail.KEY_MAIL));
		contents.setText(XmlList.get(IlanDetail.KEY_CONTENTS));
		sehir.setText(XmlList.get(IlanDetail.KEY_SEHİR));
		fiyat.setText(XmlList.get(IlanDetail.KEY_FIYAT));
		sure.setText(XmlList.get(IlanDetail.KEY_SURE));
		sontarih.setText(XmlList.get(IlanDetail.KEY_SON_TARIH)); 
		name.setText(XmlList.get(IlanDetail.KEY_NAME));

	    return vi;
	}
}
