package tr.net.valderen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.StubServer;

/**
 * Base of the feed screen tests: the feed stand-in answers the app's plain-HTTP requests, and
 * screens are opened and tapped as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class FeedTest {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.startAsProxy();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Opens the screen the intent names, as the system would for an explicit intent. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Intent intent) throws ClassNotFoundException {
        return open((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    /** The row the list shows at that position, as its adapter builds it. */
    protected static View row(Activity screen, int listId, int position) {
        ListView list = screen.findViewById(listId);
        return list.getAdapter().getView(position, null, list);
    }

    /** Taps the row and gives the intent the screen started, if any. */
    protected static Intent tap(Activity screen, int listId, int position) {
        ListView list = screen.findViewById(listId);
        list.performItemClick(row(screen, listId, position), position, position);
        return shadowOf(screen).getNextStartedActivity();
    }

    /** The text of the given view in every row of the list. */
    protected static List<String> texts(Activity screen, int listId, int viewId) {
        ListView list = screen.findViewById(listId);
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.add(((TextView) row(screen, listId, i).findViewById(viewId)).getText().toString());
        }
        return texts;
    }

    protected static String text(Activity screen, int viewId) {
        return ((TextView) screen.findViewById(viewId)).getText().toString();
    }

    protected static Intent click(Activity screen, int viewId) {
        screen.findViewById(viewId).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }
}
