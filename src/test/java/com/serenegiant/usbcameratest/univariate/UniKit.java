package com.serenegiant.usbcameratest.univariate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.serenegiant.usbcameratest.R;
import com.serenegiant.usbcameratest.tools.HttpAsyncTask;
import com.serenegiant.usbcameratest.tools.MailCatcher;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

import javax.imageio.ImageIO;

/**
 * Test helpers: follows the pages the app starts, puts solid-colour pictures in front of the
 * camera stand-in, taps rows, context items and dialog buttons, and keeps the mails the pages send.
 */
public class UniKit {

    public static <T extends Activity> T start(Class<T> page, Intent intent) {
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    /** Starts the page that the given page asked for last, with its intent. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        return (T) start((Class<T>) Class.forName(next.getComponent().getClassName()), next);
    }

    public static <T extends Activity> T click(Activity page, int id) throws Exception {
        page.findViewById(id).performClick();
        return follow(page);
    }

    public static void type(Activity page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Puts a picture of one colour in front of the camera and captures it with the typed value. */
    public static void capture(Activity page, String value, int r, int g, int b) throws Exception {
        BufferedImage img = new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 80; x++)
            for (int y = 0; y < 60; y++)
                img.setRGB(x, y, new Color(r, g, b).getRGB());
        File file = File.createTempFile("uni", ".png");
        file.deleteOnExit();
        ImageIO.write(img, "png", file);
        System.setProperty("uvc.picture", file.getPath());
        if (value != null)
            type(page, R.id.txtValue, value);
        page.findViewById(R.id.btnCapture).performClick();
    }

    public static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    public static void tapRow(ListView list, int position) {
        list.performItemClick(row(list, position), position, position);
    }

    /** Chooses a context menu item (by its id) on a row of the page's list. */
    public static void context(Activity page, int item, int position) {
        final AdapterView.AdapterContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(null, position, position);
        page.onContextItemSelected(new RoboMenuItem(item) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return info;
            }
        });
    }

    /** Types into the open dialog's field, if given, and presses its "yes" button. */
    public static void confirm(String input) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (input != null)
            ((EditText) shadowOf(dialog).getView()).setText(input);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Keeps the values each HttpAsyncTask is given, and answers "Ok" once {@link #answer} is called. */
    @Implements(HttpAsyncTask.class)
    public static class ShadowMail extends ShadowPausedAsyncTask<String, Void, String> {
        public static final List<String[]> sent = new ArrayList<>();
        static final Semaphore replies = new Semaphore(0);

        @Implementation
        protected String doInBackground(String... params) {
            sent.add(params);
            MailCatcher.hold(replies);
            return "Ok";
        }
    }

    /** Answers the mail a page has just sent (see {@link MailCatcher#answer(Semaphore)}). */
    public static void answer() {
        MailCatcher.answer(ShadowMail.replies);
    }

    /** Taps the page's mail button, answers the mail and checks that the page says it was sent. */
    public static void mail(Activity page) {
        page.findViewById(R.id.btnMail).performClick();
        answer();
        assertEquals("Email sent to ana@lab.org", ShadowToast.getTextOfLatestToast());
    }
}
