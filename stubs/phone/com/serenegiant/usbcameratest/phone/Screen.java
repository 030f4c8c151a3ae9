/*
 * Stand-in for the phone's screen and touch: keeps the stack of the app's pages, follows the
 * pages they start and finish, turns typed commands into taps and prints what the screen shows.
 */
package com.serenegiant.usbcameratest.phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSeekBar;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

class Screen {

    private static final Map<String, String> USAGE = new LinkedHashMap<>();
    static {
        for (String u : new String[]{"show", "click ID|TEXT", "type ID [TEXT]", "item ID N", "group ID G",
                "child ID G C", "long ID N", "context TEXT", "menu ID", "dialog TEXT", "dialogtype [TEXT]",
                "date D M Y", "seek ID N", "spin ID N", "tab N", "back", "set KEY [VALUE]", "screen QUALIFIERS",
                "shot FILE", "quit"}) {
            USAGE.put(u.split(" ")[0], u);
        }
    }

    /** A user's slip (missing id, no dialog open...): printed as one plain line. */
    private static class Slip extends RuntimeException {
        Slip(String message) {
            super(message);
        }
    }

    private final PrintStream out;
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private Toast shownToast;
    private ContextMenuStandIn contextMenu;

    Screen(PrintStream out) {
        this.out = out;
    }

    void run(Class<? extends Activity> start, BufferedReader in) throws IOException {
        try {
            stack.add(Robolectric.buildActivity(start).setup());
            settle();
        } catch (Throwable t) {
            report(t);
        }
        String line;
        while (!stack.isEmpty() && (line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty()) continue;
            out.println("> " + line);
            if (line.equals("quit")) break;
            // A command that throws is printed and the session goes on, whereas on a phone an
            // uncaught exception on the main thread ends the app's process.
            try {
                command(line);
            } catch (Throwable t) {
                report(t);
            }
            try {
                settle();
            } catch (Throwable t) {
                report(t);
            }
        }
        if (stack.isEmpty()) out.println("the app has closed");
    }

    // ---------------------------------------------------------------- commands

    private void command(String line) throws Exception {
        String[] w = line.split("\\s+");
        String usage = USAGE.get(w[0]);
        if (usage == null) throw new Slip("unknown command: " + w[0] + " (commands: " + String.join(", ", USAGE.keySet()) + ")");
        if (w.length - 1 < usage.replaceAll(" \\[.*", "").split(" ").length - 1) throw new Slip("usage: " + usage);
        if (!w[0].equals("context")) contextMenu = null;
        Activity a = top();
        switch (w[0]) {
            case "show": show(); break;
            case "click": click(rest(line, 1)); break;
            case "type": view(w[1], EditText.class).setText(rest(line, 2)); break;
            case "item": {
                AdapterView<?> list = view(w[1], AdapterView.class);
                tapRow(list, row(list, num(w[2])));
                break;
            }
            case "group": {
                ExpandableListView list = view(w[1], ExpandableListView.class);
                int g = group(list, num(w[2]));
                tapRow(list, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g)));
                break;
            }
            case "child": {
                ExpandableListView list = view(w[1], ExpandableListView.class);
                int g = group(list, num(w[2])), c = num(w[3]);
                if (!list.isGroupExpanded(g)) throw new Slip("group " + g + " is not open");
                if (c < 0 || c >= list.getExpandableListAdapter().getChildrenCount(g)) throw new Slip("group " + g + " has no child " + c);
                tapRow(list, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)));
                break;
            }
            case "long": openContextMenu(view(w[1], AdapterView.class), num(w[2])); break;
            case "context": {
                if (contextMenu == null) throw new Slip("no context menu is open");
                MenuItem item = contextMenu.find(rest(line, 1));
                contextMenu = null;
                a.onContextItemSelected(item);
                break;
            }
            case "menu": {
                // The item is found by id whether or not it is visible or enabled, while a phone's
                // action bar and overflow offer only visible items and ignore taps on disabled
                // ones.
                MenuItem item = optionsMenu().findItem(idOf(w[1]));
                if (item == null || idOf(w[1]) == 0) throw new Slip("no menu item " + w[1] + " on " + name(a));
                a.onOptionsItemSelected(item);
                break;
            }
            case "dialog": pressDialogButton(rest(line, 1)); break;
            case "dialogtype": {
                EditText field = find(dialog().getWindow().getDecorView(), EditText.class);
                if (field == null) throw new Slip("the dialog has no field");
                field.setText(rest(line, 1));
                break;
            }
            case "date": {
                if (!(dialog() instanceof DatePickerDialog)) throw new Slip("no date picker is open");
                DatePickerDialog picker = (DatePickerDialog) dialog();
                picker.updateDate(num(w[3]), num(w[2]) - 1, num(w[1]));
                picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
                break;
            }
            case "seek": {
                SeekBar bar = view(w[1], SeekBar.class);
                SeekBar.OnSeekBarChangeListener listener = ((ShadowSeekBar) Shadow.extract(bar)).getOnSeekBarChangeListener();
                if (listener != null) listener.onStartTrackingTouch(bar);
                Method set = ProgressBar.class.getDeclaredMethod("setProgressInternal", int.class, boolean.class, boolean.class);
                set.setAccessible(true);
                set.invoke(bar, num(w[2]), true, false); // as a finger drags it: fromUser is true
                if (listener != null) listener.onStopTrackingTouch(bar);
                break;
            }
            case "spin": {
                Spinner spinner = view(w[1], Spinner.class);
                int n = num(w[2]);
                if (spinner.getAdapter() == null || n < 0 || n >= spinner.getAdapter().getCount()) throw new Slip(w[1] + " has no choice " + n);
                spinner.setSelection(n);
                layout();
                break;
            }
            case "tab": {
                TabHost host = find(content(), TabHost.class);
                int n = num(w[1]);
                if (host == null) throw new Slip("no tabs on " + name(a));
                if (n < 0 || n >= host.getTabWidget().getTabCount()) throw new Slip("no tab " + n);
                host.setCurrentTab(n);
                break;
            }
            // The page's own back handling runs even with a dialog showing; on a phone the back
            // key goes to the dialog first, and a cancelable dialog closes instead.
            case "back": a.onBackPressed(); break;
            case "set": System.setProperty(w[1], rest(line, 2)); break;
            case "screen": RuntimeEnvironment.setQualifiers(w[1]); break;
            case "shot": shot(rest(line, 1)); break;
        }
    }

    /** The page's options menu, as its action bar and overflow would offer it. */
    private RoboMenu optionsMenu() {
        // The menu is built anew on each call, so onCreateOptionsMenu runs every time; Android
        // calls it once until the menu is invalidated and calls only onPrepareOptionsMenu before
        // each showing.
        RoboMenu menu = new RoboMenu(top());
        if (top().onCreateOptionsMenu(menu)) top().onPrepareOptionsMenu(menu);
        else menu.clear();
        return menu;
    }

    private void click(String target) {
        int id = idOf(target);
        View v = id == 0 ? null : top().findViewById(id);
        if (v == null) v = byText(content(), target, true);
        if (v == null) v = byText(content(), target, false);
        if (v == null || !v.isShown()) throw new Slip("nothing to click called " + target + " on " + name(top()));
        if (!v.isEnabled()) throw new Slip(target + " is disabled");
        // The view is tapped even while a dialog is showing, whereas on a phone a showing dialog
        // covers the page and the page behind it gets no touches.
        v.performClick();
    }

    private void tapRow(AdapterView<?> list, int position) {
        Adapter adapter = list.getAdapter();
        if (adapter instanceof ListAdapter && !((ListAdapter) adapter).isEnabled(position)) {
            throw new Slip("row " + position + " of " + idName(list) + " does not take taps");
        }
        list.performItemClick(rowView(list, position), position, adapter.getItemId(position));
    }

    private void openContextMenu(AdapterView<?> list, int position) {
        row(list, position);
        ContextMenuStandIn menu = new ContextMenuStandIn(top(), new AdapterView.AdapterContextMenuInfo(
                rowView(list, position), position, list.getAdapter().getItemId(position)));
        top().onCreateContextMenu(menu, list, menu.info);
        if (menu.size() == 0) throw new Slip("no context menu on " + idName(list));
        StringBuilder s = new StringBuilder("context menu" + (menu.title == null ? "" : " \"" + menu.title + "\"") + ":");
        for (int i = 0; i < menu.size(); i++) s.append(i == 0 ? " " : " | ").append(menu.getItem(i).getTitle());
        out.println(s);
        contextMenu = menu;
    }

    private void pressDialogButton(String text) {
        Dialog d = dialog();
        if (d instanceof AlertDialog) {
            for (int which : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
                TextView b = ((AlertDialog) d).getButton(which);
                if (b != null && b.isShown() && b.getText().toString().equalsIgnoreCase(text)) {
                    b.performClick();
                    return;
                }
            }
        }
        throw new Slip("the dialog has no button " + text);
    }

    private void shot(String file) throws IOException {
        View decor = top().getWindow().getDecorView();
        layout();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        Dialog d = openDialog();
        if (d != null) {
            View box = d.getWindow().getDecorView();
            // A fixed dim is drawn and the dialog is centred whatever dim amount and gravity its
            // window has, while Android places and dims the dialog by those window settings.
            canvas.drawARGB(120, 0, 0, 0);
            canvas.translate((bitmap.getWidth() - box.getWidth()) / 2f, (bitmap.getHeight() - box.getHeight()) / 2f);
            box.draw(canvas);
        }
        try (FileOutputStream f = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, f);
        }
        out.println("saved " + file + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }

    // ---------------------------------------------------------------- show

    private void show() {
        out.println(name(top()));
        RoboMenu menu = optionsMenu();
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.isVisible()) items.append(items.length() == 0 ? "menu: " : " | ").append(idName(item.getItemId())).append(" \"").append(item.getTitle()).append('"');
        }
        if (items.length() > 0) out.println(items);
        layout();
        ViewGroup content = content();
        for (int i = 0; i < content.getChildCount(); i++) print(content.getChildAt(i));
        Dialog d = openDialog();
        if (d != null) {
            StringBuilder s = new StringBuilder("dialog");
            CharSequence title = ((ShadowDialog) Shadow.extract(d)).getTitle();
            if (title != null && title.length() > 0) s.append(" \"").append(title).append('"');
            if (d instanceof DatePickerDialog) {
                android.widget.DatePicker p = ((DatePickerDialog) d).getDatePicker();
                s.append(" date ").append(p.getDayOfMonth()).append(' ').append(p.getMonth() + 1).append(' ').append(p.getYear());
            } else if (d instanceof AlertDialog) {
                CharSequence message = ((ShadowAlertDialog) Shadow.extract(d)).getMessage();
                if (message != null && message.length() > 0) s.append(": ").append(oneLine(message));
            }
            EditText field = find(d.getWindow().getDecorView(), EditText.class);
            if (field != null) s.append(" | field \"").append(oneLine(field.getText())).append('"');
            if (d instanceof AlertDialog) {
                s.append(" | buttons:");
                for (int which : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
                    TextView b = ((AlertDialog) d).getButton(which);
                    if (b != null && b.isShown()) s.append(" [").append(b.getText()).append(']');
                }
            }
            out.println(s);
        }
        // Only the latest toast is printed, and only once; on a phone, toasts shown one after
        // another are queued and each appears in turn.
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != shownToast) {
            shownToast = toast;
            out.println("toast: " + oneLine(ShadowToast.getTextOfLatestToast()));
        }
    }

    private void print(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        String head = idName(v) + " " + type(v);
        if (v instanceof Spinner) {
            Spinner s = (Spinner) v;
            View sel = s.getSelectedView();
            out.println(head + " \"" + (sel != null ? texts(sel) : String.valueOf(s.getSelectedItem())) + "\"" + state(v));
        } else if (v instanceof ExpandableListView) {
            ExpandableListView list = (ExpandableListView) v;
            ExpandableListAdapter adapter = list.getExpandableListAdapter();
            int groups = adapter == null ? 0 : adapter.getGroupCount();
            out.println(head + " (" + groups + " groups)" + state(v));
            for (int g = 0; g < groups; g++) {
                boolean open = list.isGroupExpanded(g);
                out.println("  group " + g + (open ? " (open): " : ": ") + texts(adapter.getGroupView(g, open, null, list)));
                for (int c = 0; open && c < adapter.getChildrenCount(g); c++) {
                    out.println("    child " + c + ": " + texts(adapter.getChildView(g, c, c == adapter.getChildrenCount(g) - 1, null, list)));
                }
            }
        } else if (v instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v;
            int rows = list.getAdapter() == null ? 0 : list.getAdapter().getCount();
            out.println(head + " (" + rows + " rows)" + state(v));
            for (int i = 0; i < rows; i++) out.println("  " + i + ": " + texts(rowView(list, i)));
        } else if (v instanceof ViewGroup && !(v instanceof TabHost) && v.getClass().getName().startsWith("android.")) {
            if (v.getId() != View.NO_ID) out.println(head + state(v));
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i));
        } else {
            StringBuilder s = new StringBuilder(head);
            if (v instanceof TextView) {
                s.append(" \"").append(oneLine(((TextView) v).getText())).append('"');
                CharSequence hint = ((TextView) v).getHint();
                if (v instanceof EditText && ((TextView) v).length() == 0 && hint != null) s.append(" hint \"").append(oneLine(hint)).append('"');
            } else if (v instanceof TabHost) {
                s.append(" tab ").append(((TabHost) v).getCurrentTab()).append(" of ").append(((TabHost) v).getTabWidget().getTabCount());
            } else if (v.getContentDescription() != null) {
                s.append(" (").append(v.getContentDescription()).append(')');
            }
            out.println(s + state(v));
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i));
            }
        }
    }

    private static String state(View v) {
        String s = v instanceof CompoundButton ? (((CompoundButton) v).isChecked() ? " [x]" : " [ ]") : "";
        return v.isEnabled() ? s : s + " disabled";
    }

    /** The texts of a row's visible TextViews, joined by " | ". */
    private static String texts(View row) {
        List<String> parts = new ArrayList<>();
        collectTexts(row, parts);
        return String.join(" | ", parts);
    }

    private static void collectTexts(View v, List<String> parts) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) parts.add(oneLine(((TextView) v).getText()) + state(v).replace(" disabled", ""));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectTexts(((ViewGroup) v).getChildAt(i), parts);
        }
    }

    // ---------------------------------------------------------------- the page stack

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /** Idles the main looper, then follows the pages started and finished until nothing changes. */
    private void settle() {
        for (int round = 0; round < 50 && !stack.isEmpty(); round++) {
            idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                open(next);
                continue;
            }
            boolean topGone = false, gone = false;
            for (int i = stack.size() - 1; i >= 0; i--) {
                Activity a = stack.get(i).get();
                if (a.isFinishing() || a.isDestroyed()) {
                    topGone |= i == stack.size() - 1;
                    gone = true;
                    close(stack.remove(i), i == stack.size());
                }
            }
            if (topGone && !stack.isEmpty()) stack.get(stack.size() - 1).resume();
            if (!gone) return;
        }
    }

    private void open(Intent intent) {
        ComponentName component = intent.getComponent();
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(component.getClassName()).asSubclass(Activity.class);
        } catch (Exception e) {
            out.println("the app asked for a page it does not have: " + intent);
            return;
        }
        // The page found keeps running and gets the intent through onNewIntent, whereas Android,
        // for a page with the standard launch mode and no FLAG_ACTIVITY_SINGLE_TOP, finishes that
        // page and creates it again.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().getClass() == cls) {
                    boolean onTop = stack.size() == i + 1;
                    for (boolean resumed = true; stack.size() > i + 1; resumed = false) close(stack.remove(stack.size() - 1), resumed);
                    stack.get(i).newIntent(intent);
                    if (!onTop) stack.get(i).resume();
                    return;
                }
            }
        }
        // Other launch flags and launch modes are not looked at, so a new page is always pushed,
        // while Android hands the intent to the page already on top when that page is singleTop or
        // the intent carries FLAG_ACTIVITY_SINGLE_TOP.
        ActivityController<? extends Activity> previous = stack.get(stack.size() - 1);
        previous.pause();
        try {
            stack.add(Robolectric.buildActivity(cls, intent).setup());
        } catch (Throwable t) {
            report(t);
            out.println(cls.getSimpleName() + " died while opening; back on " + name(previous.get()));
            previous.resume();
            return;
        }
        previous.stop();
    }

    private void close(ActivityController<? extends Activity> page, boolean resumed) {
        if (!page.get().isFinishing()) page.get().finish();
        if (resumed) page.pause().stop();
        if (!page.get().isDestroyed()) page.destroy();
    }

    private void idle() {
        ThreadPoolExecutor background = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (int waited = 0; waited < 30000; waited += 10) {
            shadowOf(Looper.getMainLooper()).idle();
            if (background.getActiveCount() == 0 && background.getQueue().isEmpty() && !pageThreadsAlive()) break;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                break;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The pages' own worker threads (plain new Thread(...), so named "Thread-N") still running. */
    private static boolean pageThreadsAlive() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.isAlive() && t.getName().matches("Thread-\\d+")) return true;
        }
        return false;
    }

    /** Lays the window out at the screen size when the system has not done so yet. */
    private void layout() {
        idle();
        View decor = top().getWindow().getDecorView();
        if (decor.getWidth() == 0 || decor.isLayoutRequested()) {
            DisplayMetrics m = top().getResources().getDisplayMetrics();
            int w = decor.getWidth() > 0 ? decor.getWidth() : m.widthPixels, h = decor.getHeight() > 0 ? decor.getHeight() : m.heightPixels;
            decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, w, h);
        }
    }

    // ---------------------------------------------------------------- finding things

    private ViewGroup content() {
        return (ViewGroup) top().findViewById(android.R.id.content);
    }

    /** ID is a resource entry name of the app or of android, or #number for ids set in code. */
    private int idOf(String name) {
        if (name.matches("#\\d+")) return Integer.parseInt(name.substring(1));
        int id = top().getResources().getIdentifier(name, "id", top().getPackageName());
        return id != 0 ? id : top().getResources().getIdentifier(name, "id", "android");
    }

    private <T extends View> T view(String name, Class<T> type) {
        int id = idOf(name);
        View v = id == 0 ? null : top().findViewById(id);
        if (v == null || !v.isShown()) throw new Slip("no view " + name + " on " + name(top()));
        if (!type.isInstance(v)) throw new Slip(name + " is " + type(v) + ", not " + type.getSimpleName());
        if (!v.isEnabled()) throw new Slip(name + " is disabled");
        return type.cast(v);
    }

    private static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v) && v.getVisibility() == View.VISIBLE) return type.cast(v);
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View byText(View v, String text, boolean clickableOnly) {
        if (v.getVisibility() != View.VISIBLE || v instanceof AdapterView) return null;
        boolean match = v instanceof TextView && ((TextView) v).getText().toString().trim().equalsIgnoreCase(text)
                || v.getContentDescription() != null && v.getContentDescription().toString().equalsIgnoreCase(text);
        if (match && (v.isClickable() || !clickableOnly)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = byText(((ViewGroup) v).getChildAt(i), text, clickableOnly);
                if (found != null) return found;
            }
        }
        return null;
    }

    private int row(AdapterView<?> list, int n) {
        layout();
        if (list.getAdapter() == null || n < 0 || n >= list.getAdapter().getCount()) throw new Slip(idName(list) + " has no row " + n);
        return n;
    }

    private int group(ExpandableListView list, int g) {
        layout();
        if (list.getExpandableListAdapter() == null || g < 0 || g >= list.getExpandableListAdapter().getGroupCount()) {
            throw new Slip(idName(list) + " has no group " + g);
        }
        return g;
    }

    /** The row on screen, or the adapter's view of it when it lies outside the list's window. */
    private static View rowView(AdapterView<?> list, int position) {
        View v = list.getChildAt(position - list.getFirstVisiblePosition());
        return v != null ? v : list.getAdapter().getView(position, null, list);
    }

    /** The latest dialog still showing over the current page. */
    private Dialog openDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Context c = shown.get(i).getContext();
            while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
            if (c == top() && shown.get(i).isShowing()) return shown.get(i);
        }
        return null;
    }

    private Dialog dialog() {
        Dialog d = openDialog();
        if (d == null) throw new Slip("no dialog is open");
        return d;
    }

    // ---------------------------------------------------------------- words

    private static String rest(String line, int words) {
        String[] parts = line.split("\\s+", words + 1);
        return parts.length > words ? parts[words] : "";
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            throw new Slip("not a number: " + s);
        }
    }

    private static String oneLine(CharSequence s) {
        return String.valueOf(s).replace("\n", "\\n");
    }

    private static String name(Activity a) {
        return a.getClass().getSimpleName();
    }

    private static String type(View v) {
        Class<?> c = v.getClass();
        while (c.getSimpleName().isEmpty()) c = c.getSuperclass();
        return c.getSimpleName();
    }

    private static String idName(View v) {
        return idName(v.getId());
    }

    private static String idName(int id) {
        if (id == View.NO_ID || id == 0) return "-";
        try {
            return RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return "#" + id;
        }
    }

    /** One line for an exception of the app: the exception and the app's frame that threw it. */
    private void report(Throwable t) {
        if (t instanceof Slip) {
            out.println(t.getMessage());
            return;
        }
        t.printStackTrace(); // the whole trace goes to the log (stderr)
        Throwable root = t;
        while (root.getCause() != null && root.getCause() != root) root = root.getCause();
        String where = "";
        for (StackTraceElement e : root.getStackTrace()) {
            String c = e.getClassName();
            if (!c.matches("(java|javax|jdk|sun|android|com\\.android|dalvik|libcore|org\\.robolectric|org\\.junit)\\..*")
                    && !c.startsWith(Screen.class.getPackage().getName())) {
                where = " at " + e;
                break;
            }
        }
        out.println("error: " + root + where);
        if (!stack.isEmpty() && top().isDestroyed()) out.println(name(top()) + " died");
    }

    /** The context menu a long press opens: the page fills it in its onCreateContextMenu. */
    private static class ContextMenuStandIn extends RoboMenu implements ContextMenu {
        final ContextMenuInfo info;
        CharSequence title;

        ContextMenuStandIn(Activity a, ContextMenuInfo info) {
            super(a);
            this.info = info;
        }

        /** The chosen item, carrying the row's menu info as the framework's items do. */
        MenuItem find(String text) {
            for (int i = 0; i < size(); i++) {
                final MenuItem item = getItem(i);
                if (item.getTitle().toString().equalsIgnoreCase(text)) {
                    RoboMenuItem chosen = new RoboMenuItem(item.getItemId()) {
                        @Override
                        public ContextMenuInfo getMenuInfo() {
                            return info;
                        }
                    };
                    chosen.setTitle(item.getTitle());
                    return chosen;
                }
            }
            throw new Slip("the context menu has no item " + text);
        }

        @Override public ContextMenu setHeaderTitle(int res) { return setHeaderTitle(RuntimeEnvironment.getApplication().getString(res)); }
        @Override public ContextMenu setHeaderTitle(CharSequence t) { title = t; return this; }
        /**
         * Header icons and header views are ignored here, while Android's context menu shows them
         * above the items.
         */
        @Override public ContextMenu setHeaderIcon(int res) { return this; }
        @Override public ContextMenu setHeaderIcon(Drawable icon) { return this; }
        @Override public ContextMenu setHeaderView(View view) { return this; }
        @Override public void clearHeader() { title = null; }
    }
}
