/*
 * Fetches the photo XML for the groupid in its Intent, turns each photo element into an id, title
 * and thumbnail map, and shows the thumbnails in a GridView. A progress dialog is shown while
 * loading and again on each tap, and it is dismissed after setup or on failure. Tapping a cell
 * opens PhotoDetail with the same groupid and the tapped grid index, so the pager can land on the
 * same photo. The inner adapter writes its list and URL array into the activity's fields and
 * reuses recycled grid cells.
 */
package tr.net.valderen.Photos;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import tr.net.valderen.ConnectionDetector;
import tr.net.valderen.R;
import tr.net.valderen.XMLParser;
import tr.net.valderen.core.DisplayImageOptions;
import tr.net.valderen.core.assist.SimpleImageLoadingListener;

public class PhotoList extends BaseActivityPhotos {

    static final String KEY_TYPE = "photo"; // parent node
    static final String KEY_ID = "id";
    static final String KEY_TITLE = "title";
    static final String KEY_THUMB_URL = "thumb_url";
    /**
     * This is the same endpoint PhotoDetail queries, so a grid index selects the same pager page
     * only if the server returns photos in the same order both times.
     */
    static final String url = "http://www.city-portal.example/android/other/photo/photoDetail.aspx?groupid=";
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    /**
     * Kept from onCreate so the click listener can forward this screen's groupid.
     */
    Intent intent;
    /**
     * Holds thumb URLs in the same order as data, one per parsed photo.
     */
    private String[] imageUrls;
    private DisplayImageOptions options;
    private ArrayList<HashMap<String, String>> data;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_image_grid);

        cd = new ConnectionDetector(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
            // Declared final so the click listener and the dismiss threads below can reach it.
            final ProgressDialog progDialog = new ProgressDialog(PhotoList.this);
            try {
                intent = getIntent();

                progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progDialog.setMessage("Yükleniyor ...");
                progDialog.show();


                ArrayList<HashMap<String, String>> XmlList = new ArrayList<HashMap<String, String>>();
                XMLParser parser = new XMLParser();
                String xml = parser.getXmlFromUrl(url + intent.getStringExtra("groupid")); // getting XML from URL
                Document doc = parser.getDomElement(xml); // getting DOM element

                // Collects thumb URLs in step with XmlList, so itemar.get(i) and XmlList.get(i)
                // describe the same photo.
                List<String> itemar = new ArrayList<String>();
                NodeList nl = doc.getElementsByTagName(KEY_TYPE);
                for (int i = 0; i < nl.getLength(); i++) {
                    // creating new HashMap
                    HashMap<String, String> map = new HashMap<String, String>();
                    Element e = (Element) nl.item(i);
                    // adding each child node to HashMap key => value
                    map.put(KEY_ID, parser.getValue(e, KEY_ID));
                    map.put(KEY_TITLE, parser.getValue(e, KEY_TITLE));
                    map.put(KEY_THUMB_URL, parser.getValue(e, KEY_THUMB_URL));


                    // adding HashList to ArrayList
                    XmlList.add(map);
                    itemar.add(parser.getValue(e, KEY_THUMB_URL));

                }

                // Passing a zero-length array makes toArray return a new String array sized to the
                // list.
                imageUrls = itemar.toArray(new String[0]);

                // Cells show the camera drawable while loading and no_foto for an empty URL, and
                // images are cached both in memory and on disc.
                options = new DisplayImageOptions.Builder()
                        .showStubImage(R.drawable.camera)
                        .showImageForEmptyUri(R.drawable.no_foto)
                        .cacheInMemory()
                        .cacheOnDisc()
                        .build();

                GridView gridView = (GridView) findViewById(R.id.gridview);
                gridView.setAdapter(new ImageAdapter(XmlList, imageUrls));
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                        // Shows the same dialog again before the detail screen starts.
                        progDialog.show();
                        Intent newActivity = new Intent(view.getContext(), PhotoDetail.class);
                        // Forwards this screen's own groupid rather than anything from the tapped
                        // cell, so PhotoDetail fetches the same list and position indexes into it.
                        newActivity.putExtra("groupid", intent.getStringExtra("groupid"));
                        newActivity.putExtra("position", position);
                        startActivity(newActivity);

                        new Thread(new Runnable() {
                            public void run() {
                                progDialog.dismiss();
                            }
                        }).start();
                    }
                });

                new Thread(new Runnable() {
                    public void run() {
                        progDialog.dismiss();
                    }
                }).start();
            } catch (Exception e) {
                // Dismisses the dialog here because the dismissal at the end of the try is skipped
                // once an exception is thrown.
                progDialog.dismiss();
                showAlertDialog(PhotoList.this, "İçeriğe ulaşılamıyor.", "Lütfen Tekrar Deneyiniz", false);
                super.onStop();
            }

        } else {
            // Internet connection is not present
            // Ask user to connect to Internet
            showAlertDialog(PhotoList.this, "İnternet bağlantınız yok", "İçeriğe ulaşılamıyor, internet bağlantınızı kontrol ediniz.", false);
            super.onStop();
        }


    }

    protected void onStop() {
        imageLoader.stop();
        super.onStop();
    }

    /**
     * Grid adapter over the activity's data list, whose constructor stores both arguments into the
     * activity's fields instead of its own.
     */
    public class ImageAdapter extends BaseAdapter {

        public ImageAdapter(ArrayList<HashMap<String, String>> data, String[] imageUrls) {
            PhotoList.this.data = data;
            PhotoList.this.imageUrls = imageUrls;
        }


        public int getCount() {
            return data.size();
        }


        public Object getItem(int position) {
            return data.get(position);
        }


        public long getItemId(int position) {
            // The item id is just the position.
            return position;
        }


        /**
         * Reuses convertView when the grid passes one, and otherwise inflates item_grid_image,
         * whose root must be an ImageView for the cast. Either way the cell is then given this
         * row's thumb URL.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {

            final ImageView view;
            if (convertView == null) {
                view = (ImageView) getLayoutInflater().inflate(R.layout.item_grid_image, parent, false);
            } else {
                view = (ImageView) convertView;
            }
            HashMap<String, String> item = data.get(position);
            // A recycled cell is handed the new row's URL here, and when loading completes the
            // image fades in with fade_in.
            imageLoader.displayImage(item.get(KEY_THUMB_URL), view, options, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(Bitmap loadedImage) {
                    Animation anim = AnimationUtils.loadAnimation(PhotoList.this, R.anim.fade_in);
                    view.setAnimation(anim);
                    anim.start();
                }
            });

            return view;
        }
    }
}
