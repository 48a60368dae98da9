package tr.net.valderen.event;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;

import tr.net.valderen.shop.ShopDetailAdapter;

/**
 * The one row of EventDetail. An event has the same fields under the same keys as a shop
 * (ShopDetail's), so it is bound and shared as a shop is.
 */
public class EventDetailAdapter extends ShopDetailAdapter {

	public EventDetailAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
		super(a, d);
	}
}
