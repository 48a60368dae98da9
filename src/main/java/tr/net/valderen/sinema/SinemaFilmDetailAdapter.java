/*
 * Binds the film map built by SinemaFilmDetail to a sinema_film_detail row: text fields, a poster
 * through ImageLoader, and four buttons. Values the click handlers need later are kept in view
 * content descriptions and read back on click. The short URL goes on the share buttons, the status
 * on the showtimes button, the video URL on the trailer button and the film id on the poster. The
 * trailer and showtimes buttons are made visible only for a non-empty video URL or a status of
 * "1". They start SinemaFragman or SinemaSeansList by class-name string.
 */
package tr.net.valderen.sinema;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tr.net.valderen.ImageLoader;
import tr.net.valderen.R;

public class SinemaFilmDetailAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<HashMap<String, String>> data;
	private LayoutInflater inflater = null;
	/**
	 * Built once per adapter from the application context; getView passes it each poster URL with
	 * its target ImageView.
	 */
	public ImageLoader imageLoader; 

	public SinemaFilmDetailAdapter(Activity a, ArrayList<HashMap<String, String>> d) 
	{
		activity = a;
		data=d;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader=new ImageLoader(activity.getApplicationContext());

	}

	public int getCount() {
		// The detail screen supplies one map, so this is 1 there.
		return data.size();
	}

	public Object getItem(int position) {
		// Returns the position, not the map; code that needs the row data must index data itself.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi=convertView;

		// A recycled row is reused as is; otherwise the layout is inflated with no parent.
		if(convertView==null)
			vi = inflater.inflate(R.layout.sinema_film_detail, null);

		TextView title = (TextView)vi.findViewById(R.id.title); 
		TextView type = (TextView)vi.findViewById(R.id.type); 
		TextView orjtitle = (TextView)vi.findViewById(R.id.orjtitle); 
		TextView turu = (TextView)vi.findViewById(R.id.turu); 
		TextView yonetmen = (TextView)vi.findViewById(R.id.yonetmen); 
		TextView sure = (TextView)vi.findViewById(R.id.sure); 
		TextView oyuncular = (TextView)vi.findViewById(R.id.oyuncular); 
		TextView icerik = (TextView)vi.findViewById(R.id.icerik); 
		ImageView thumb_image=(ImageView)vi.findViewById(R.id.list_image); 

		final Button btn_seans = (Button)vi.findViewById(R.id.btn_seans); 
		final Button btn_fragman = (Button)vi.findViewById(R.id.btn_fragman); 
		Button btn_facebook = (Button)vi.findViewById(R.id.btn_facebook);      
		Button btn_twitter = (Button)vi.findViewById(R.id.btn_twitter);      
		



		HashMap<String, String> XmlList = new HashMap<String, String>();
		// The new HashMap above is discarded at once; the row's values come from the shared data
		// list.
		XmlList = data.get(position);    


		title.setText(XmlList.get("title"));


		//FACEBOOK PAYLAŞ

		final String FacebookPaylasLink =  XmlList.get("short_url")
				+ "&t="+title.getText();

		// The short URL is stored on the button for the Twitter handler below to read back.
		btn_facebook.setContentDescription(XmlList.get("short_url"));

		btn_facebook.setOnClickListener(new View.OnClickListener() 
		{

			public void onClick(View v) 
			{
				Intent intent=new Intent(Intent.ACTION_VIEW,
						Uri.parse("http://www.facebook.com/sharer.php?u="+FacebookPaylasLink));
				v.getContext().startActivity(intent);
			}
		});

		//TWİTTER PAYLAŞ
		btn_twitter.setContentDescription(XmlList.get("short_url"));

		final String TwitterPaylasLink =  btn_twitter.getContentDescription() 
				+ " "+title.getText() + " "
				+"@kentrehberi";

		btn_twitter.setOnClickListener(new View.OnClickListener() 
		{

			public void onClick(View v) 
			{


				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				shareIntent.putExtra(Intent.EXTRA_TEXT,TwitterPaylasLink);
				// Lists every activity that accepts a plain-text ACTION_SEND and launches only the
				// one whose class is com.twitter.android.PostActivity; if none is installed the
				// loop ends and nothing is shown, not even a chooser.
				List<ResolveInfo> activityList = v.getContext().getPackageManager().queryIntentActivities(shareIntent, 0);
				for (final ResolveInfo app : activityList) {
					if ("com.twitter.android.PostActivity".equals(app.activityInfo.name)) {
						final ActivityInfo activity = app.activityInfo;
						final ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
						shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
						shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
						shareIntent.setComponent(name);
						v.getContext().startActivity(shareIntent);
						break;
					}
				}
			}
		});


		//FRAGMAN BUTONU
		btn_seans.setContentDescription(XmlList.get("status"));
		// The listener only holds the final button, so the URL is kept on it and read back at
		// click time.
		btn_fragman.setContentDescription(XmlList.get("video_url"));

		

		//VİDEO_URL BOŞ DEĞİLSE BUTONU GÖSTER
		if(!btn_fragman.getContentDescription().equals("")){
			// Only ever set to VISIBLE; nothing here hides the button again.
			btn_fragman.setVisibility(View.VISIBLE);
		}
		
		btn_fragman.setOnClickListener(new View.OnClickListener() 
		{

			public void onClick(View v) 
			{
				Intent intent = new Intent();
				// The target is named by package and class strings, so both must match the app's
				// manifest for the launch to resolve.
				intent.setClassName("tr.net.valderen","tr.net.valderen.sinema.SinemaFragman");//package name + activity name
				intent.putExtra("fragman_url",btn_fragman.getContentDescription());
				v.getContext().startActivity(intent);

			}
		});




		//SEANS BUTONUNU GETİR

		if((btn_seans.getContentDescription().equals("1"))){
			// Shown only when status is exactly "1"; any other value, including an empty one,
			// leaves the visibility as it is.
			btn_seans.setVisibility(View.VISIBLE);
		}
		
		// The film id is kept on the poster so the showtimes handler can send it as "filmid".
		thumb_image.setContentDescription(XmlList.get("id"));
		btn_seans.setOnClickListener(new View.OnClickListener() 
		{

			public void onClick(View v) 
			{

				Intent intent = new Intent();
				intent.setClassName("tr.net.valderen","tr.net.valderen.sinema.SinemaSeansList");//package name + activity name
				intent.putExtra("filmid",thumb_image.getContentDescription() );
				// The title is taken from the TextView text set earlier in this call.
				intent.putExtra("filmtitle",title.getText() );
				v.getContext().startActivity(intent);

			}
		});



		type.setText(XmlList.get("type"));
		orjtitle.setText(XmlList.get("orjtitle"));
		turu.setText(XmlList.get("turu"));
		yonetmen.setText(XmlList.get("yonetmen"));
		sure.setText(XmlList.get("sure"));
		oyuncular.setText(XmlList.get("oyuncular"));
		icerik.setText(XmlList.get("icerik"));


		// The poster URL and target view are handed to ImageLoader, which fills the view.
		imageLoader.DisplayImage(XmlList.get("thumb_url"), thumb_image);

		return vi;
	}
}
