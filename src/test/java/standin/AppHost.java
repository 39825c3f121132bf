// The app's host under Robolectric: starts the stand-in server, launches the manifest's launcher as Android would,
// starts the activities and services the app asks for (delivering results back), lets the main looper run, and
// reads or drives the screen through the app's own views.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.Predicate;

public class AppHost {

    private static StandInServer server;

    private final Deque<Started> stack = new ArrayDeque<>();
    private final List<String> log = new ArrayList<>();
    private final java.util.Map<Class<?>, org.robolectric.android.controller.ServiceController<? extends Service>> services = new java.util.HashMap<>();
    private int startId;

    private static class Started {
        final ActivityController<? extends Activity> controller;
        final int requestCode;

        Started(ActivityController<? extends Activity> controller, int requestCode) {
            this.controller = controller;
            this.requestCode = requestCode;
        }
    }

    public static synchronized void startServer() throws Exception {
        if (server == null) {
            server = StandInServer.startWhenFree(StandInServer.DEFAULT_PORT, new File("stubs/data"));
            // the control box's option-key form is the stand-in server's
            System.setProperty("iot.controlbox.optionkey.url", "http://127.0.0.1:" + StandInServer.DEFAULT_PORT + "/controlbox/optionkey");
        }
    }

    public Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Launches the MAIN/LAUNCHER activity of the manifest. */
    public AppHost launch() throws Exception {
        startServer();
        // A launch is a new process: Robolectric has cleared the preferences, so the app's cached login flag goes too.
        com.selvimex.CommonUtilities.hasLoggedInValue = false;
        // and JobIntentService's cached enqueuers, which hold the job scheduler of an earlier launch
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(androidx.core.app.JobIntentService.class, "sClassWorkEnqueuer")).clear();
        RunningJobScheduler.WORK.clear();
        // a device's data volume: 64 GB, half of it free (Robolectric's reports 0 bytes)
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getDataDirectory(), 16 << 20, 8 << 20, 8 << 20);
        QueuingPrintManager.QUEUE.clear();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
        start(main, -1);
        return this;
    }

    /** Opens a link as a browser or mail app does (a VIEW intent, resolved by the manifest's filters). */
    public AppHost view(String url) throws Exception {
        start(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE), -1);
        return this;
    }

    /** The stand-in server forgets its sessions, as a server does when they time out; their cookies name none. */
    public AppHost expireSessions() {
        server.sessions.clear();
        return this;
    }

    /** The home key: the app's process goes to the background (the system's process list names it cached). */
    public AppHost background() {
        android.app.ActivityManager.RunningAppProcessInfo background = new android.app.ActivityManager.RunningAppProcessInfo(
                app().getPackageName(), 1, new String[]{app().getPackageName()});
        background.importance = android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((android.app.ActivityManager) app().getSystemService(android.content.Context.ACTIVITY_SERVICE)).setProcesses(java.util.Collections.singletonList(background));
        return this;
    }

    /** The device gets Play services (their package installed); the host's device has none. */
    public static void installPlayServices() {
        android.content.pm.PackageInfo playServices = new android.content.pm.PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(playServices);
    }

    private void start(Intent intent, int requestCode) throws Exception {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = app().getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                log.add("no activity for " + intent);
                return;
            }
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
            intent.setComponent(component);
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(component.getClassName());
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) {
                stack.pop().controller.pause().stop().destroy();
            }
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && stack.stream().anyMatch(s -> s.controller.get().getClass() == cls)) {
            // as Android does: the activities above the running instance close; with SINGLE_TOP it takes the intent
            // (onNewIntent), else it closes too and a new one starts
            boolean onTop = stack.peek().controller.get().getClass() == cls;
            while (stack.peek().controller.get().getClass() != cls) {
                stack.pop().controller.pause().stop().destroy();
            }
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
                log.add("new intent " + cls.getName());
                (onTop ? stack.peek().controller.pause() : stack.peek().controller.start()).newIntent(intent).resume();
                return;
            }
            stack.pop().controller.pause().stop().destroy();
        }
        if (!stack.isEmpty()) {
            stack.peek().controller.pause().stop();
        }
        log.add("start " + cls.getName());
        stack.push(new Started(Robolectric.buildActivity(cls, intent).setup(), requestCode));
    }

    private void startService(Intent intent) throws Exception {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = app().getPackageManager().resolveService(intent, 0);
            if (info == null) {
                return;
            }
            component = new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
        }
        @SuppressWarnings("unchecked")
        Class<? extends Service> cls = (Class<? extends Service>) Class.forName(component.getClassName());
        log.add("service " + cls.getName());
        // One running instance a service, as on Android: a start while it runs goes to the same instance.
        org.robolectric.android.controller.ServiceController<? extends Service> running = services.get(cls);
        if (running == null || shadowOf(running.get()).isStoppedBySelf()) {
            running = Robolectric.buildService(cls, intent).create();
            services.put(cls, running);
        }
        running.withIntent(intent).startCommand(0, ++startId);
    }

    /** Starts what the app asked for, and closes finished activities, handing their result back. */
    private boolean pump() throws Exception {
        boolean changed = false;
        ShadowActivity.IntentForResult next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult()) != null) {
            shadowOf(app()).clearNextStartedActivities();
            start(next.intent, next.requestCode);
            changed = true;
        }
        Intent service;
        while ((service = shadowOf(app()).getNextStartedService()) != null) {
            startService(service);
            changed = true;
        }
        Object[] job;
        while ((job = RunningJobScheduler.WORK.poll()) != null) {
            Class<?> cls = Class.forName(((android.app.job.JobInfo) job[0]).getService().getClassName());
            log.add("job " + cls.getName());
            Service worker = Robolectric.buildService(cls.asSubclass(Service.class)).create().get();
            ReflectionHelpers.callInstanceMethod(worker, "onHandleWork",
                    ReflectionHelpers.ClassParameter.from(Intent.class, ((android.app.job.JobWorkItem) job[1]).getIntent()));
            changed = true;
        }
        while (!stack.isEmpty() && stack.peek().controller.get().isFinishing()) {
            Started done = stack.pop();
            Activity finished = done.controller.get();
            int resultCode = shadowOf(finished).getResultCode();
            Intent data = shadowOf(finished).getResultIntent();
            done.controller.pause().stop().destroy();
            // as Android does, the windows it leaves open (a dialog it didn't dismiss) go with it
            android.view.WindowManagerGlobal.getInstance().closeAll(finished.getActivityToken(), finished.getClass().getName(), "Activity");
            log.add("finish " + finished.getClass().getName());
            if (!stack.isEmpty()) {
                Activity top = stack.peek().controller.get();
                if (done.requestCode >= 0) {
                    shadowOf(top).callOnActivityResult(done.requestCode, resultCode, data);
                }
                stack.peek().controller.start().resume();
            }
            changed = true;
        }
        return changed;
    }

    /** Lets the app run (main looper, timers, background work) for the given time. */
    public AppHost run(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            computeScroll(current() == null ? null : current().getWindow().getDecorView());
            pump();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        return this;
    }

    /** What a device's frame does besides painting (the host draws none): each shown view moves its running scroll on (a drawer's slide). */
    private static void computeScroll(View v) {
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return;
        }
        v.computeScroll();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            computeScroll(((ViewGroup) v).getChildAt(i));
        }
    }

    /** Runs until the condition holds on the current screen, or fails after the time. */
    public AppHost until(Predicate<AppHost> condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!condition.test(this)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; screen:\n" + screen());
            }
            run(100);
        }
        return this;
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.peek().controller.get();
    }

    public Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && d.getWindow().getDecorView().getParent() != null ? d : null;
    }

    private View root() {
        Dialog d = dialog();
        if (d != null && d.getWindow() != null) {
            return d.getWindow().getDecorView();
        }
        return current() == null ? null : current().getWindow().getDecorView();
    }

    /** The shown popup windows' views (a drop-down list's), which Robolectric keeps as further root views of the window manager. */
    private static List<View> popups() {
        List<View> out = new ArrayList<>();
        for (View v : ReflectionHelpers.<List<View>>getField(android.view.WindowManagerGlobal.getInstance(), "mViews")) {
            int type = ((android.view.WindowManager.LayoutParams) v.getLayoutParams()).type;
            if (type >= android.view.WindowManager.LayoutParams.FIRST_SUB_WINDOW && type <= android.view.WindowManager.LayoutParams.LAST_SUB_WINDOW) {
                out.add(v);
            }
        }
        return out;
    }

    public List<String> texts() {
        List<String> out = new ArrayList<>();
        collect(current() == null ? null : current().getWindow().getDecorView(), out);
        collect(dialog() == null ? null : dialog().getWindow().getDecorView(), out);
        popups().forEach(v -> collect(v, out));
        return out;
    }

    private void collect(View v, List<String> out) {
        if (v == null || !v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String text = t.getText() == null ? "" : t.getText().toString().trim();
            if (text.isEmpty() && t instanceof EditText && t.getHint() != null) {
                text = "[" + t.getHint() + "]";
            }
            if (!text.isEmpty()) {
                out.add(text);
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    public boolean shows(String text) {
        for (String t : texts()) {
            if (t.contains(text)) {
                return true;
            }
        }
        return false;
    }

    public List<String> fragments() {
        List<String> out = new ArrayList<>();
        if (current() instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) current()).getSupportFragmentManager().getFragments()) {
                if (f.isVisible()) {
                    out.add(f.getClass().getName());
                }
            }
        }
        return out;
    }

    public String screen() {
        return "activity: " + (current() == null ? "none" : current().getClass().getName()) + "\nfragments: " + fragments()
                + (dialog() != null ? "\ndialog showing" : "") + "\ntexts: " + texts() + "\nhost log: " + log;
    }

    /** Finds a shown view by its id name (R.id.<name>; <name>#<n>: the n-th on the screen) or by the text it shows; a popup window's (over the screen) first. */
    public View find(String idOrText) {
        List<View> roots = popups();
        roots.add(root());
        for (View root : roots) {
            View v = root == null ? null : find(root, idOrText);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    private View find(View root, String idOrText) {
        // an open drawer lies over the screen: a finger finds its views before those under it
        androidx.drawerlayout.widget.DrawerLayout drawer = drawer(root);
        for (int i = 0; drawer != null && i < drawer.getChildCount(); i++) {
            View side = drawer.getChildAt(i);
            View v = ((androidx.drawerlayout.widget.DrawerLayout.LayoutParams) side.getLayoutParams()).gravity != 0 && drawer.isDrawerOpen(side) ? find(side, idOrText, root) : null;
            if (v != null) {
                return v;
            }
        }
        return find(root, idOrText, root);
    }

    private View find(View in, String idOrText, View root) {
        String[] idAndN = idOrText.split("#(?=\\d+$)");
        int id = app().getResources().getIdentifier(idAndN[0], "id", app().getPackageName());
        if (id != 0) {
            // where the id is on several views, the one on the screen, as a finger finds it
            int n = idAndN.length > 1 ? Integer.parseInt(idAndN[1]) : 1;
            View v = onScreen(in, id, root, new int[] {n});
            v = v != null || n > 1 ? v : in.findViewById(id);
            if (v != null && v.isShown()) {
                return v;
            }
        }
        return byText(in, idOrText);
    }

    private static View onScreen(View v, int id, View root, int[] n) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        int[] at = new int[2];
        v.getLocationInWindow(at);
        if (v.getId() == id && at[0] >= 0 && at[1] >= 0 && at[0] < root.getWidth() && at[1] < root.getHeight() && --n[0] == 0) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = onScreen(((ViewGroup) v).getChildAt(i), id, root, n);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private View byText(View v, String text) {
        if (v == null || !v.isShown()) {
            return null;
        }
        // the text, or a line of a text of several lines (a list row's)
        if (v instanceof TextView && ("\n" + String.valueOf(((TextView) v).getText()).trim() + "\n").toLowerCase().contains("\n" + text.toLowerCase() + "\n")) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = byText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Finds a shown field by its id name, else by its hint or its label (the text just before it), '_' for a space; no name, the search field. */
    public EditText field(String idLabelOrHint) {
        View v = find(idLabelOrHint);
        if (!(v instanceof EditText)) {
            v = labelled(root(), idLabelOrHint.replace('_', ' '), new String[1]);
        }
        if (v == null) {
            throw new AssertionError("no field " + idLabelOrHint + "; screen:\n" + screen());
        }
        return (EditText) v;
    }

    private static EditText labelled(View v, String text, String[] label) {
        if (v == null || !v.isShown()) {
            return null;
        }
        if (v instanceof EditText) {
            // no name: the screen's search field (its keyboard has the search key)
            boolean search = text.isEmpty() && (((EditText) v).getImeOptions() & android.view.inputmethod.EditorInfo.IME_MASK_ACTION) == android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH;
            if (search || text.equalsIgnoreCase(String.valueOf(((EditText) v).getHint()).trim()) || text.equalsIgnoreCase(label[0])) {
                return (EditText) v;
            }
        } else if (v instanceof TextView && ((TextView) v).getText().toString().trim().length() > 0) {
            label[0] = ((TextView) v).getText().toString().trim();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText found = labelled(((ViewGroup) v).getChildAt(i), text, label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public AppHost type(String idLabelOrHint, String text) throws Exception {
        EditText field = field(idLabelOrHint);
        field.setText(text);
        if (field instanceof android.widget.AutoCompleteTextView) {
            // its suggestions for the text drop down under it, as they do while one types in it (the host's field has no focus)
            android.widget.AutoCompleteTextView suggesting = (android.widget.AutoCompleteTextView) field;
            for (int i = 0; i < 100 && suggesting.getAdapter().getCount() == 0; i++) {
                run(100);
            }
            suggesting.showDropDown();
        }
        return run(100);
    }

    /** Types the text into the field and sends the keyboard's search action to it, as the keyboard's search key does. */
    public AppHost search(String idLabelOrHint, String text) throws Exception {
        EditText field = field(idLabelOrHint);
        field.requestFocus();
        field.setText(text);
        field.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        return run(100);
    }

    /** Picks the entry showing the text in the spinner with the given id, as a tap on it in the spinner's list does. */
    public AppHost select(String spinnerId, String text) throws Exception {
        android.widget.Spinner spinner = (android.widget.Spinner) find(spinnerId);
        for (int i = 0; spinner != null && i < spinner.getCount(); i++) {
            View entry = spinner.getAdapter().getDropDownView(i, null, spinner);
            if (entry instanceof ViewGroup) {
                entry = ((ViewGroup) entry).getChildCount() > 0 ? ((ViewGroup) entry).getChildAt(0) : entry;
            }
            if (entry instanceof TextView && text.equalsIgnoreCase(((TextView) entry).getText().toString().trim())) {
                spinner.setSelection(i);
                return run(100);
            }
        }
        throw new AssertionError("no entry " + text + " in " + spinnerId + "; screen:\n" + screen());
    }

    public AppHost click(String idOrText) throws Exception {
        View v = find(idOrText);
        if (v == null) {
            throw new AssertionError("nothing to click: " + idOrText + "; screen:\n" + screen());
        }
        for (View item = v; item.getParent() instanceof View; item = (View) item.getParent()) {
            if (item.getParent() instanceof android.widget.AdapterView) {
                // a touch goes to the deepest clickable view in the row (a row's button), else to the row
                for (View inRow = v; inRow != item; inRow = (View) inRow.getParent()) {
                    if (inRow.isClickable()) {
                        inRow.performClick();
                        return run(100);
                    }
                }
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) item.getParent();
                int position = list.getPositionForView(item);
                list.performItemClick(item, position, list.getItemIdAtPosition(position));
                return run(100);
            }
        }
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        return run(100);
    }

    /** A finger's tap on the shown view (id or text): down at its middle on the screen's window, then up; fails where the view is 0 px, off the screen, or where the touch doesn't press it (another view takes it). */
    public AppHost touch(String idOrText) throws Exception {
        View v = find(idOrText);
        View root = v == null ? null : v.getRootView();
        int[] at = new int[2];
        if (v != null) {
            v.getLocationInWindow(at);
        }
        if (v == null || v.getWidth() == 0 || v.getHeight() == 0 || at[0] < 0 || at[1] < 0
                || at[0] + v.getWidth() > root.getWidth() || at[1] + v.getHeight() > root.getHeight()) {
            throw new AssertionError("not on the screen to touch: " + idOrText + (v == null ? "" : " at " + at[0] + "," + at[1]
                    + " " + v.getWidth() + "x" + v.getHeight()) + "; views:\n" + views());
        }
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long down = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        boolean pressed = false;
        for (View p = v; p != null && !pressed; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            pressed = p.isPressed();
        }
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 150, android.view.MotionEvent.ACTION_UP, x, y, 0));
        if (!pressed) {
            throw new AssertionError("the touch at " + (int) x + "," + (int) y + " did not reach " + idOrText + "; views:\n" + views());
        }
        return run(100);
    }

    /** Each shown view of the screen (its dialog, else its activity) with its place and size in px, marked 0px or off where it is. */
    public String views() {
        StringBuilder out = new StringBuilder();
        View root = root();
        views(root, root, "", out);
        return out.toString();
    }

    private void views(View v, View root, String indent, StringBuilder out) {
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return;
        }
        int[] at = new int[2];
        v.getLocationInWindow(at);
        String id = v.getId() > 0 && (v.getId() >>> 24) != 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        CharSequence text = v instanceof TextView ? ((TextView) v).getText() : null;
        if (v instanceof EditText && (text == null || text.length() == 0)) {
            text = ((EditText) v).getHint() == null ? null : "[" + ((EditText) v).getHint() + "]";
        }
        out.append(indent).append(v.getClass().getSimpleName()).append(id.isEmpty() ? "" : " #" + id)
                .append(text == null || text.length() == 0 ? "" : " \"" + text.toString().replace('\n', ' ') + "\"")
                .append(" ").append(at[0]).append(",").append(at[1]).append(" ").append(v.getWidth()).append("x").append(v.getHeight())
                .append(v.getWidth() == 0 || v.getHeight() == 0 ? " 0px" : "")
                .append(at[0] >= root.getWidth() || at[1] >= root.getHeight() || at[0] + v.getWidth() <= 0 || at[1] + v.getHeight() <= 0 ? " off"
                        : at[0] < 0 || at[1] < 0 || at[0] + v.getWidth() > root.getWidth() || at[1] + v.getHeight() > root.getHeight() ? " part-off" : "")
                .append("\n");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            views(((ViewGroup) v).getChildAt(i), root, indent + "  ", out);
        }
    }

    /** Picks the item with the given title ('_' for a space) or id of the screen's options menu, as a tap in its overflow does. */
    public AppHost menu(String titleOrId) throws Exception {
        Activity activity = current();
        List<android.view.Menu> menus = new ArrayList<>();
        if (activity instanceof androidx.appcompat.app.AppCompatActivity) {
            // the menu that the action bar shows: the window's panel, or a toolbar action bar's own
            Object delegate = ((androidx.appcompat.app.AppCompatActivity) activity).getDelegate();
            Object panel = ReflectionHelpers.callInstanceMethod(delegate, "getPanelState",
                    ReflectionHelpers.ClassParameter.from(int.class, android.view.Window.FEATURE_OPTIONS_PANEL),
                    ReflectionHelpers.ClassParameter.from(boolean.class, false));
            if (panel != null) {
                menus.add(ReflectionHelpers.getField(panel, "menu"));
            }
            Object bar = ((androidx.appcompat.app.AppCompatActivity) activity).getSupportActionBar();
            if (bar != null && bar.getClass().getSimpleName().equals("ToolbarActionBar")) {
                menus.add(ReflectionHelpers.callInstanceMethod(bar, "getMenu"));
            }
        }
        for (android.view.Menu menu : menus) {
            for (int i = 0; menu != null && i < menu.size(); i++) {
                android.view.MenuItem item = menu.getItem(i);
                String id = item.getItemId() > 0x7f000000 ? activity.getResources().getResourceEntryName(item.getItemId()) : null;
                if (item.isVisible() && (titleOrId.replace('_', ' ').equals(String.valueOf(item.getTitle())) || titleOrId.equals(id))) {
                    menu.performIdentifierAction(item.getItemId(), 0);
                    return run(100);
                }
            }
        }
        throw new AssertionError("no menu item: " + titleOrId + "; screen:\n" + screen());
    }

    /** Scrolls the list or grid with the given id down, as the user's swipe does, until the text shows. */
    public AppHost scrollTo(String listId, String text) throws Exception {
        android.widget.AbsListView list = (android.widget.AbsListView) find(listId);
        for (int i = 0; list != null && i < list.getCount() && find(text) == null; i++) {
            list.setSelection(i);
            run(100);
        }
        return this;
    }

    /** Opens the screen's navigation drawer on the given side ("start" or "end"), as a swipe from that edge does. */
    public AppHost openDrawer(String side) throws Exception {
        androidx.drawerlayout.widget.DrawerLayout drawer = drawer(root());
        if (drawer == null) {
            throw new AssertionError("no drawer; screen:\n" + screen());
        }
        // the swipe's touch stops a slide still running (a drawer the app closes)
        for (String dragger : new String[] {"mLeftDragger", "mRightDragger"}) {
            ((androidx.customview.widget.ViewDragHelper) ReflectionHelpers.getField(drawer, dragger)).abort();
        }
        drawer.openDrawer("end".equals(side) ? androidx.core.view.GravityCompat.END : androidx.core.view.GravityCompat.START, false);
        return run(300);
    }

    private static androidx.drawerlayout.widget.DrawerLayout drawer(View v) {
        if (v instanceof androidx.drawerlayout.widget.DrawerLayout) {
            return (androidx.drawerlayout.widget.DrawerLayout) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                androidx.drawerlayout.widget.DrawerLayout found = drawer(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Writes a PNG of what the screen shows. */
    public void png(File file) throws Exception {
        View root = root();
        int w = root.getWidth() > 0 ? root.getWidth() : 480;
        int h = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
