/*
 * Fetches the photo XML for the groupid passed in the Intent and turns each photo element into a
 * map of id, title and thumbnail URL. It then pages through those thumbnails in a ViewPager,
 * starting at the position the caller passed. The inner adapter stores the parsed list in the
 * activity's data field, and its page methods read it from there. Each page inflates a layout and
 * asks the inherited imageLoader to load its thumb URL, with listener callbacks that show and hide
 * a spinner. If the connectivity check fails, or any step throws, an alert is shown instead of
 * pages, and onStop stops the image loader.
 */
package tr.net.valderen.Photos;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import tr.net.valderen.ConnectionDetector;
import tr.net.valderen.R;
import tr.net.valderen.XMLParser;
import tr.net.valderen.core.DisplayImageOptions;
import tr.net.valderen.core.assist.FailReason;
import tr.net.valderen.core.assist.ImageLoadingListener;
import tr.net.valderen.core.assist.ImageScaleType;

public class PhotoDetail extends BaseActivityPhotos {

    /**
     * This is the tag name of each repeated element in the response, and the three keys below name
     * the child values read from each one.
     */
    static final String KEY_TYPE = "photo"; // parent node
    static final String KEY_ID = "id";
    static final String KEY_TITLE = "title";
    static final String KEY_THUMB_URL = "thumb_url";
    /**
     * The groupid extra is concatenated straight onto this base, so if the extra is absent Java
     * string concatenation appends the text null.
     */
    static final String url = "http://www.city-portal.example/android/other/photo/photoDetail.aspx?groupid=";
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    /**
     * Holds the parsed photo list, where index i is pager page i. The adapter constructor writes
     * it, and getCount and instantiateItem read it.
     */
    private ArrayList<HashMap<String, String>> data;
    private DisplayImageOptions options;
    private ViewPager pager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_image_pager);

        cd = new ConnectionDetector(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();
        // Fetching, parsing and pager setup all run inline here, and an exception from any of them
        // lands in the catch below.
        if (isInternetPresent) {
            try {
                Intent newActivity = getIntent();
                ArrayList<HashMap<String, String>> XmlList = new ArrayList<HashMap<String, String>>();
                XMLParser parser = new XMLParser();
                String xml = parser.getXmlFromUrl(url + newActivity.getStringExtra("groupid")); // getting XML from URL
                Document doc = parser.getDomElement(xml); // getting DOM element

                // Each matching element becomes one map in document order, so a response with no
                // photo elements leaves the pager with zero pages.
                NodeList nl = doc.getElementsByTagName(KEY_TYPE);

                for (int i = 0; i < nl.getLength(); i++) {
                    // creating new HashMap
                    HashMap<String, String> map = new HashMap<String, String>();
                    // The cast holds because getElementsByTagName returns only element nodes.
                    Element e = (Element) nl.item(i);
                    // adding each child node to HashMap key => value
                    map.put(KEY_ID, parser.getValue(e, KEY_ID));
                    map.put(KEY_TITLE, parser.getValue(e, KEY_TITLE));
                    map.put(KEY_THUMB_URL, parser.getValue(e, KEY_THUMB_URL));

                    // adding HashList to ArrayList
                    XmlList.add(map);

                }

                // These options are shared by every page: an empty thumb URL shows the camera
                // drawable, and images are cached on disc and scaled with IN_SAMPLE_INT.
                options = new DisplayImageOptions.Builder()
                        .showImageForEmptyUri(R.drawable.camera)
                        .cacheOnDisc()
                        .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                        .build();

                pager = (ViewPager) findViewById(R.id.pager);
                pager.setAdapter(new ImagePagerAdapter(XmlList));
                // Opens at the index from the position extra, or at 0 when that extra is absent.
                pager.setCurrentItem(newActivity.getIntExtra("position", 0));
            } catch (Exception e) {
                showAlertDialog(PhotoDetail.this, "İçeriğe ulaşılamıyor.", "Lütfen Tekrar Deneyiniz", false);
                super.onStop();
            }

        } else {
            // Internet connection is not present
            // Ask user to connect to Internet

            showAlertDialog(PhotoDetail.this, "İnternet bağlantınız yok", "İçeriğe ulaşılamıyor, internet bağlantınızı kontrol ediniz.", false);
            super.onStop();
        }
    }

    /**
     * Stops the inherited imageLoader before the base class handles the stop.
     */
    protected void onStop() {
        imageLoader.stop();
        super.onStop();
    }

    /**
     * The objects that identify pages are the inflated page views themselves, so isViewFromObject
     * and destroyItem work directly on what instantiateItem returns.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        private LayoutInflater inflater = getLayoutInflater();

        /**
         * Writes the list into the outer activity's field rather than into a field of its own, so
         * building another adapter would replace the list this one reads.
         */
        public ImagePagerAdapter(ArrayList<HashMap<String, String>> data) {
            PhotoDetail.this.data = data;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public int getCount() {
            return data.size();
        }

        public Object getItem(int position) {
            // Returns the map at position, and an index outside the list throws.
            return data.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates item_pager_image with no parent and starts loading that photo's thumb URL into
         * its image view. It then adds the layout to the pager and returns it as the page's key
         * object.
         */
        public Object instantiateItem(View view, final int position) {
            View imageLayout = inflater.inflate(R.layout.item_pager_image, null);

            final ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
            final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);
            HashMap<String, String> item = data.get(position);

            // The spinner becomes visible when loading starts and is hidden again on failure or
            // completion.
            imageLoader.displayImage(item.get(KEY_THUMB_URL), imageView, options, new ImageLoadingListener() {
                public void onLoadingStarted() {
                    spinner.setVisibility(View.VISIBLE);
                }

                public void onLoadingFailed(FailReason failReason) {
                    String message = null;
                    // The three handled fail reasons each pick a short message for the toast
                    // below.
                    switch (failReason) {
                        case IO_ERROR:
                            message = "Girdi / Çıktı hatası";
                            break;
                        case OUT_OF_MEMORY:
                            message = "Bellek hatasır";
                            break;
                        case UNKNOWN:
                            message = "Bilinmeyen hata";
                            break;


                    }
                    Toast.makeText(PhotoDetail.this, message, Toast.LENGTH_SHORT).show();


                    spinner.setVisibility(View.GONE);
                    // On failure the image view shows the platform delete icon in place of the
                    // photo.
                    imageView.setImageResource(android.R.drawable.ic_delete);
                }

                public void onLoadingComplete(Bitmap loadedImage) {
                    spinner.setVisibility(View.GONE);
                    // Loads fade_in from resources and starts it on the image view so the loaded
                    // picture fades in.
                    Animation anim = AnimationUtils.loadAnimation(PhotoDetail.this, R.anim.fade_in);
                    imageView.setAnimation(anim);
                    anim.start();
                }

                public void onLoadingCancelled() {
                }
            });

            ((ViewPager) view).addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Returns true only when the child view is the very layout returned for that page,
            // since that layout is the key object.
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // No adapter state is saved, and restoreState above ignores whatever it receives.
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }
    }
}
