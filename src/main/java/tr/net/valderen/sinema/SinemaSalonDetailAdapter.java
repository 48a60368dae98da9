/*
 * Binds the movie maps built by SinemaSalonDetail to rows of the sinema_salon_detail layout, one
 * row per map, and reads each value by the activity's KEY constants. getView fills the text views
 * and places the film id in an image's content description, where the activity's click listener
 * reads it back. ImageLoader handles the thumbnail.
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

public class SinemaSalonDetailAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Holds the same list object the activity built; getCount is its size.
     */
    private ArrayList<HashMap<String, String>> data; 
    private LayoutInflater inflater=null;
    public ImageLoader imageLoader;
    
    public SinemaSalonDetailAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
        activity = a;
        data=d;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader=new ImageLoader(activity.getApplicationContext());
    }

    public int getCount() {
        return data.size();
    }

    /**
     * getItem and getItemId both return the position itself, not the row's map or its film id.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }
    
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        // A recycled row still holds its old values, so every field below is set again on each
        // call, not only when the row is first inflated.
        if(convertView==null){
            vi = inflater.inflate(R.layout.sinema_salon_detail, null);         
        }
        
        ImageView filmid=(ImageView) vi.findViewById(R.id.filmid); // film id
        TextView title=(TextView)vi.findViewById(R.id.title); // başlık
        TextView film_tur=(TextView)vi.findViewById(R.id.film_tur); // tür
        TextView yonetmen=(TextView)vi.findViewById(R.id.yonetmen); // yönetmen
        TextView seanslar=(TextView)vi.findViewById(R.id.seanslar); // seanslar
        
        ImageView thumb_image=(ImageView)vi.findViewById(R.id.list_image); // thumb image
        
        HashMap<String, String> map = new HashMap<String, String>();
        map = data.get(position);

        // listede değer alacağımız değerleri burada belirliyoruz ve servisten geten değerleri ekliyoruz
        filmid.setContentDescription(map.get(SinemaSalonDetail.KEY_ID));
        title.setText(map.get(SinemaSalonDetail.KEY_TITLE));
        film_tur.setText(map.get(SinemaSalonDetail.KEY_TUR));
        yonetmen.setText(map.get(SinemaSalonDetail.KEY_YONETMEN));
        seanslar.setText(map.get(SinemaSalonDetail.KEY_SAAT));
        
        // imageloder ile resim
        imageLoader.DisplayImage(map.get(SinemaSalonDetail.KEY_THUMB_URL), thumb_image);
        return vi;
    }
}
