/*
 * Shows one section of the portal site in a WebView. onCreateView reads the cID and cColor
 * arguments, maps cID to a path under rootPathUrl, loads it and tints the spinner with cColor. The
 * inner WebViewClient keeps every link inside the same WebView, shows the spinner while a page
 * loads and hides it when the page finishes or fails. It also scrolls the surrounding ScrollView
 * back to the top on each navigation. Key and touch listeners make the back key walk the page
 * history, block multi-touch and pin the horizontal position of drags.
 */
package tr.net.valderen;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import java.util.Calendar;

@SuppressLint({"NewApi", "SetJavaScriptEnabled"})
public class WebFragment1 extends Fragment {
    // Base that every section path below is appended to.
    private String rootPathUrl = "https://app.cityportal.example";
    private String cID, cColor, LoadUrl;
    // X of the last ACTION_DOWN. The touch listener writes it back into later events so a drag
    // never moves sideways.
    private float m_downX;
    // Package-private so istanbul can read it for refresh and share.
    WebView wvPage1;
    ProgressBar progressBar1;
    ScrollView scrollView1;

    @SuppressLint({"ClickableViewAccessibility", "JavascriptInterface"})
    @SuppressWarnings("ConstantConditions")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        new MyWebView(getContext());
        // getArguments() must be non-null. istanbul always sets both keys before adding this
        // fragment.
        cID = getArguments().getString("cID");
        cColor = getArguments().getString("cColor");

        final View view = inflater.inflate(R.layout.fragment_web_fragment1, container, false);
        progressBar1 = view.findViewById(R.id.progressBar1);
        scrollView1 = view.findViewById(R.id.scrollView1);
        // Starts the container at the top before any content has loaded.
        scrollView1.fullScroll(ScrollView.FOCUS_UP);
        wvPage1 = view.findViewById(R.id.wvPage1);
        WebSettings webSettings = wvPage1.getSettings();
        webSettings.setAppCachePath(getActivity().getFilesDir().getAbsolutePath() + "/cache");
        webSettings.setDatabasePath(getActivity().getFilesDir().getAbsolutePath() + "/databases");
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDomStorageEnabled(true);
        // Cached copies are used even when stale; the network is used only when nothing is cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Exposes this fragment to page scripts as a window object named Android, but only on
            // API 17 and above.
            wvPage1.addJavascriptInterface(WebFragment1.this, "Android");
        }
        // 0 leaves the initial zoom to the WebView default instead of a fixed percentage.
        wvPage1.setInitialScale(0);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // 5 * 1024 * 1024 = 5,242,880 bytes.
        webSettings.setAppCacheMaxSize( 5 * 1024 * 1024 ); // 5MB
        webSettings.setAppCachePath(wvPage1.getContext().getApplicationContext()
                .getDir("database", Context.MODE_PRIVATE).getPath());
        webSettings.setAppCacheEnabled(true);
        CookieManager.getInstance().setAcceptCookie(true);
        // Cat ID
        if (cID == null) {
            // Without an id no view is returned, so the fragment shows nothing and none of the
            // listeners below are attached.
            return null;
        }
        // The ids "1" to "25" must match those set in istanbul.onNavigationItemSelected and
        // showHome.
        switch (cID) {
            // An id outside "1" to "25" matches no case and leaves LoadUrl unassigned.
            case "1": // Anasayfa
                LoadUrl = rootPathUrl + "/";
                break;
            case "2": // Şehirde Bugün
                Calendar today = Calendar.getInstance();
                // Calendar.MONTH is zero-based, so month index 2 becomes 3. Day and month are not
                // zero-padded, so day 5 of March gives ".../etkinlik/takvim/5/3/" followed by the
                // year and "/0/1".
                LoadUrl = rootPathUrl + "/etkinlik/takvim/" + today.get(Calendar.DAY_OF_MONTH) + "/"
                        + (today.get(Calendar.MONTH) + 1) + "/" + today.get(Calendar.YEAR) + "/0/1";
                break;
            case "3": // Kültür Etkinlik
                LoadUrl = rootPathUrl + "/etkinlik";
                break;
            case "4": // Sinema
                LoadUrl = rootPathUrl + "/sinema/";
                break;
            case "5": // Kitap
                LoadUrl = rootPathUrl + "/kitap/";
                break;
            case "6": // Yeme İçme
                LoadUrl = rootPathUrl + "/yeme-icme";
                break;
            case "7": // Alışveriş
                LoadUrl = rootPathUrl + "/alis-veris";
                break;
            case "8": // İstanbul Ulaşım
                LoadUrl = rootPathUrl + "/istanbul-ulasim";
                break;
            case "9": // Seri İlanlar
                LoadUrl = rootPathUrl + "/seri-ilanlar";
                break;
            case "10": // İstanbul Rehberi
                LoadUrl = rootPathUrl + "/istanbul-rehberi";
                break;
            case "11": // Etkinlik Takvimi
                LoadUrl = rootPathUrl + "/etkinlik/takvim";
                break;
            case "12": // Etkinlik Mekanları
                LoadUrl = rootPathUrl + "/etkinlik/mekanlar";
                break;
            case "13": // Otel Rehberi
                LoadUrl = rootPathUrl + "/otel-rehberi";
                break;
            case "14": // Gezi Rehberi
                LoadUrl = rootPathUrl + "/gezi-rehberi";
                break;
            case "15": // Sarı Sayfalar
                LoadUrl = rootPathUrl + "/sari-sayfalar";
                break;
            case "16": // Kent Rehberi
                LoadUrl = rootPathUrl + "/kent-rehberi";
                break;
            case "17": // İstanbul Haberler
                LoadUrl = rootPathUrl + "/istanbul-haberler/1/1";
                break;
            case "18": // Söyleşi Röportajlar
                LoadUrl = rootPathUrl + "/soylesi/1/1";
                break;
            case "19": // Kritik
                LoadUrl = rootPathUrl + "/kritik/1";
                break;
            case "20": // Üyelik Kaydol-Giriş
                LoadUrl = rootPathUrl + "/uyelik/kaydol-giris-yap";
                break;
            case "21": // Hava Durumu
                LoadUrl = rootPathUrl + "/hava-durumu";
                break;
            case "22": // Hakkımızda
                LoadUrl = rootPathUrl + "/hakkimizda";
                break;
            case "23": // İletişim
                LoadUrl = rootPathUrl + "/iletisim";
                break;
            case "24": // Yasal Uyarı
                LoadUrl = rootPathUrl + "/yasal-uyari";
                break;
            case "25": // İstanbul Reklam
                LoadUrl = rootPathUrl + "/istanbul-reklam";
                break;

        }
        /********** color *************/
        wvPage1.loadUrl(LoadUrl);
        // cColor must be a color string that parseColor accepts, such as "#FF5722", or the call
        // throws. SRC_IN keeps the spinner's shape and paints it in that color.
        progressBar1.getIndeterminateDrawable().setColorFilter(
                Color.parseColor(cColor), PorterDuff.Mode.SRC_IN);
        wvPage1.setWebChromeClient(new MyWebChromeClient(getContext()));
        wvPage1.setWebViewClient(new MyWebViewClient());
        wvPage1.canGoBack();
        wvPage1.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Handles only the key release and only when there is history, so the first press
                // goes back a page. Otherwise false lets the activity handle back.
                if ((keyCode == KeyEvent.KEYCODE_BACK)
                        && (event.getAction() == KeyEvent.ACTION_UP)
                        && wvPage1.canGoBack()) {
                    wvPage1.goBack();
                    return true;
                }
                return false;
            }
        });
        wvPage1.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Consuming every event that has two or more pointers keeps pinch gestures from
                // reaching the WebView.
                if (motionEvent.getPointerCount() > 1) {
                    return true;
                }

                switch (motionEvent.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        m_downX = motionEvent.getX();
                        break;

                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        // Replaces x with the down position, so the WebView sees only the vertical
                        // part of a drag.
                        motionEvent.setLocation(m_downX, motionEvent.getY());
                        break;
                }
                // False passes the event, with its adjusted coordinates, on to the WebView's own
                // handling.
                return false;
            }
        });
        return view;
    }
    // Stores a context and adds no overrides, so the WebView gets default chrome behavior.
    public class MyWebChromeClient extends WebChromeClient {
        Context context;
        private MyWebChromeClient(Context context) {
            this.context = context;
        }
    }
    public class MyWebViewClient extends WebViewClient {


            @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Shows the spinner for every page load, including those started by links.
            progressBar1.setVisibility(View.VISIBLE);
            wvPage1.setVisibility(View.VISIBLE);
        }

            @SuppressWarnings("deprecation")
            @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            wvPage1.loadUrl(url);
            scrollView1.scrollTo(0,0);
            progressBar1.setVisibility(View.VISIBLE);
            wvPage1.setVisibility(View.VISIBLE);
            return true;
        }
            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Same handling for N and later, except that the load goes to the WebView passed
                // to the callback.
                view.loadUrl(request.getUrl().toString());
                scrollView1.scrollTo(0,0);
                progressBar1.setVisibility(View.VISIBLE);
                wvPage1.setVisibility(View.VISIBLE);
                return true;
            }
            @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling refuses any page with a certificate error, so that load stops and the
            // page does not show.
            handler.cancel();
        }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                wvPage1.setVisibility(View.VISIBLE);
                progressBar1.setVisibility(View.GONE);
                // Runs a script that calls a page-side AndroidFunction.resize with the document
                // height. A page that lacks this function only raises a script error inside the
                // page.
                wvPage1.loadUrl("javascript:AndroidFunction.resize(document.body.scrollHeight)");
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                progressBar1.setVisibility(View.GONE);
            }
    }

}
