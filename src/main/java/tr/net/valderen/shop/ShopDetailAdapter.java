/*
 * Turns each map built by ShopDetail into one filled-in shop_detail view. getView inflates or
 * reuses a row, copies every text field from the map through ShopDetail's KEY_ constants, gives
 * the thumb URL to ImageLoader, and wires two share buttons. Both buttons share the record's
 * short_url together with its title. Facebook opens the sharer page through ACTION_VIEW, while
 * Twitter sends plain text with ACTION_SEND only to one named Twitter activity. The list passed in
 * is held by reference rather than copied.
 */
package tr.net.valderen.shop;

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

public class ShopDetailAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<HashMap<String, String>> data;
    private LayoutInflater inflater = null;
    /**
     * One loader per adapter, built from the application context rather than from the activity.
     */
    public ImageLoader imageLoader;

    public ShopDetailAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
        activity = a;
        data = d;
        // The inflater is fetched once here and reused by every getView call.
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = new ImageLoader(activity.getApplicationContext());
    }

    /**
     * One row per map; ShopDetail passes a single-map list, so its screen shows one row.
     */
    public int getCount() {
        return data.size();
    }

    /**
     * Returns the position itself, not the map at that position, so callers get no record through
     * this method.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView is reused as is; only when none is given is the layout inflated,
        // with no parent, so it is not attached yet.
        View vi = convertView;
        if (convertView == null)
            vi = inflater.inflate(R.layout.shop_detail, null);

        TextView title = (TextView) vi.findViewById(R.id.title); // title
        TextView type = (TextView) vi.findViewById(R.id.type); // type
        TextView placetext = (TextView) vi.findViewById(R.id.placetext); // place
        TextView address = (TextView) vi.findViewById(R.id.address); // address
        TextView phone = (TextView) vi.findViewById(R.id.phone); // phone
        TextView fax = (TextView) vi.findViewById(R.id.fax); // fax
        TextView web = (TextView) vi.findViewById(R.id.webadres); // web address
        TextView mail = (TextView) vi.findViewById(R.id.mail); // mail
        TextView cost = (TextView) vi.findViewById(R.id.cost); // cost
        TextView date = (TextView) vi.findViewById(R.id.date); // date
        TextView contents = (TextView) vi.findViewById(R.id.icerik); // contents
        TextView costFrom = (TextView) vi.findViewById(R.id.costfrom); // cost from
        TextView extraContents = (TextView) vi.findViewById(R.id.extraicerik); // extra contents

        final ImageView thumb_image = (ImageView) vi.findViewById(R.id.list_image); // thumb image

        Button btn_facebook = (Button) vi.findViewById(R.id.btn_facebook); // facebook share
        Button btn_twitter = (Button) vi.findViewById(R.id.btn_twitter); // twitter share

        // The empty HashMap is replaced at once by the row's own map, and every lookup below reads
        // that map directly; a key it lacks gives null.
        HashMap<String, String> XmlList = new HashMap<>();
        XmlList = data.get(position);

        // Setting all values in listview
        title.setText(XmlList.get(ShopDetail.KEY_TITLE));

        // The short URL is stored in the button's content description and read back on the next
        // line.
        btn_facebook.setContentDescription(XmlList.get(ShopDetail.KEY_SHORT_URL)); // link to share
        final String FacebookPaylasLink = btn_facebook.getContentDescription() + "&t=" + title.getText();
        btn_facebook.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // The link is appended without encoding, so "&t=Cafe" reaches sharer.php as its
                // own t parameter beside u.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/sharer.php?u=" + FacebookPaylasLink));
                v.getContext().startActivity(intent);
            }
        });

        btn_twitter.setContentDescription(XmlList.get(ShopDetail.KEY_SHORT_URL)); // link to share
        final String TwitterPaylasLink = btn_twitter.getContentDescription() + " " + title.getText() + " @cityguide";
        btn_twitter.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                final Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, TwitterPaylasLink);

                // share only through the Twitter app, if installed
                List<ResolveInfo> activityList = v.getContext().getPackageManager().queryIntentActivities(shareIntent, 0);
                // queryIntentActivities lists every activity that accepts a text/plain
                // ACTION_SEND; only one whose class name equals the Twitter post activity is used,
                // and if none matches, the click does nothing.
                for (final ResolveInfo app : activityList) {
                    if ("com.twitter.android.PostActivity".equals(
                            app.activityInfo.name)) {
                        final ActivityInfo activity = app.activityInfo;
                        final ComponentName name = new ComponentName(
                                activity.applicationInfo.packageName,
                                activity.name);
                        // The launcher category and new-task flags are added, and setComponent
                        // then pins the intent to that one activity, so no chooser appears.
                        shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                        shareIntent.setFlags(
                                Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        shareIntent.setComponent(name);
                        v.getContext().startActivity(shareIntent);
                        // Stops at the first match so the share is started only once.
                        break;
                    }
                }
            }
        });
        // The title is set a second time here; the share links above were built from the earlier
        // setText.
        title.setText(XmlList.get(ShopDetail.KEY_TITLE));
        type.setText(XmlList.get(ShopDetail.KEY_TYPE));
        placetext.setText(XmlList.get(ShopDetail.KEY_PLACETEXT));
        address.setText(XmlList.get(ShopDetail.KEY_ADDRESS));
        phone.setText(XmlList.get(ShopDetail.KEY_PHONE));
        fax.setText(XmlList.get(ShopDetail.KEY_FAX));
        web.setText(XmlList.get(ShopDetail.KEY_WEB));
        mail.setText(XmlList.get(ShopDetail.KEY_MAIL));
        cost.setText(XmlList.get(ShopDetail.KEY_COST));
        date.setText(XmlList.get(ShopDetail.KEY_DATE));
        contents.setText(XmlList.get(ShopDetail.KEY_CONTENTS));
        costFrom.setText(XmlList.get(ShopDetail.KEY_COSTFROM));
        extraContents.setText(XmlList.get(ShopDetail.KEY_EXTRACONTENTS));

        // Load thumbnail image
        imageLoader.DisplayImage(XmlList.get(ShopDetail.KEY_THUMB_URL), thumb_image);

        // The view, whether reused or newly inflated, is returned filled with this row's values.
        return vi;
    }
}
