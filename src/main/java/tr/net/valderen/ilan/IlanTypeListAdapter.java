package tr.net.valderen.ilan;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;

import tr.net.valderen.Photos.PhotoTypeListAdapter;

/**
 * Type rows of IlanTypeList, bound as the photo gallery rows are: the type id goes into the rowid
 * view's content description and the title view holds the title alone.
 */
public class IlanTypeListAdapter extends PhotoTypeListAdapter {

	public IlanTypeListAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
		super(a, d);
	}
}
