/*
 * Screens touch events before the stock WebView handling. Down and up pass through, and a move
 * passes only if more than eventTimeInterval ms have gone by since the last accepted move. Any
 * other action, cancel included, is swallowed by returning true.
 */
package tr.net.valderen;

import android.content.Context;
import android.view.MotionEvent;
import android.webkit.WebView;

public class MyWebView extends WebView {

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final long currentEventTime = event.getEventTime();

        switch (event.getAction()) {

            case (MotionEvent.ACTION_DOWN):
                break;
            case (MotionEvent.ACTION_MOVE):
                // Throttle move events to at most one per interval
                if (currentEventTime - this.lastMoveEventTime > eventTimeInterval) {
                    this.lastMoveEventTime = currentEventTime;
                } else {
                    return true;
                }
                break;
            case (MotionEvent.ACTION_UP):
                break;
            default:
                return true;
        }

        return super.onTouchEvent(event);
    }

    private long lastMoveEventTime = -1;
    /**
     * Milliseconds; moves at 100, 130 and 141 give pass, drop, pass, since 141 - 100 = 41 > 40.
     */
    private int eventTimeInterval = 40;

    public MyWebView(Context context) {
        super(context);
    }
}
