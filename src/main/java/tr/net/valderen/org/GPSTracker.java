package tr.net.valderen.org;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * The device's last known position, from GPS or else from the network, taken when it is made.
 */
public class GPSTracker {

	private final Context context;
	private Location location;

	public GPSTracker(Context context) {
		this.context = context;
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
			try {
				if (location == null && manager.isProviderEnabled(provider)) {
					location = manager.getLastKnownLocation(provider);
				}
			} catch (SecurityException e) {
				// Location permission not granted: no fix from this provider.
			}
		}
	}

	/**
	 * True only when there is a fix.
	 */
	public boolean canGetLocation() {
		return location != null;
	}

	public double getLatitude() {
		return location.getLatitude();
	}

	public double getLongitude() {
		return location.getLongitude();
	}

	/**
	 * Asks whether to open the location settings, and opens them on yes.
	 */
	public void showSettingsAlert() {
		new AlertDialog.Builder(context)
				.setTitle("Konum kapalı")
				.setMessage("Konumunuz alınamadı. Konum ayarlarını açmak ister misiniz?")
				.setPositiveButton("Ayarlar", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
					}
				})
				.setNegativeButton("İptal", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				})
				.show();
	}
}
