/*
 * Starts the app against a BackendStub on a fixed port, where the base class uses port 0, and
 * prints what the first screen shows. With the open property set, it finds that title among the
 * home drawer's module rows and calls the home activity's item handler. It then opens whatever
 * activity the handler started, gives that screen time for its backend answers, and prints it. The
 * output lists visible TextViews by resource id name, indented by depth, followed by every module
 * title in the drawer's adapter.
 */
package com.seltetix.create.app.v2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.home.HomeBaseActivity;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.stub.BackendStub;
import com.seltetix.create.app.v2.wrapper.AppModuleModel;

import org.junit.Test;

/**
 * Not a unit test: starts the backend stand-in on the port of the app's api_base_url setting and
 * the app's launcher under Robolectric, and prints the texts the screen shows. With -Dopen=TITLE
 * it taps that module in the home drawer and prints the module's screen. Excluded from the normal
 * test run; run it with:
 *   mvn -q test -Dtest=TryApp [-Dopen="About Us"] [-Dport=8766]
 */
public class TryApp extends BackendTestBase {

    @Override
    public void startBackend() throws Exception {
        ApiClient.baseUrl = null;
        ApiClient.YoutubeLiveManagement.baseUrl = null;
        int port = Uri.parse(org.robolectric.RuntimeEnvironment.getApplication().getString(R.string.api_base_url)).getPort();
        // Integer.getInteger returns null when the property is missing or not a number, and the
        // port from the setting is used then.
        if (Integer.getInteger("port") != null) {
            // another port than the setting's, for trying two builds at once
            port = Integer.getInteger("port");
            ApiClient.baseUrl = "http://127.0.0.1:" + port + "/api/";
            ApiClient.YoutubeLiveManagement.baseUrl = ApiClient.baseUrl + "YouTube/";
        }
        stub = BackendStub.start(port);
    }

    @Test
    public void run() throws Exception {
        // a user who allows what the screens ask for
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // Grants every permission the manifest requests, so permission prompts don't stop the
        // screens.
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
        Activity screen = startApp();
        String open = System.getProperty("open");
        if (open != null) {
            ListView drawer = screen.findViewById(R.id.left_drawer);
            // The loop doesn't stop at the first match: every row with that title gets the
            // handler, and only the first activity started is taken below.
            for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
                Object item = drawer.getAdapter().getItem(i);
                // The instanceof test skips drawer rows that are not module objects.
                if (item instanceof AppModuleModel && open.equals(((AppModuleModel) item).getTitle())) {
                    ((HomeBaseActivity) screen).myListener((AppModuleModel) item, false);
                }
            }
            // Null when the handler started no activity.
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next == null) {
                System.out.println("=== no screen opens for module " + open);
                return;
            }
            screen = open(next);
            // Idles the main looper once, waits for answers on other threads, then idles again so
            // their callbacks run on the main looper.
            waitFor(() -> true);
            try {
                Thread.sleep(500);
            } catch (InterruptedException ignored) {
            }
            waitFor(() -> true);
        }
        System.out.println("=== " + screen.getClass().getName() + " started; visible texts:");
        // Passes hidden as false, so subtrees that are not shown are left out.
        dump(screen.getWindow().getDecorView(), 0, false);
        // Reads the drawer's adapter, not its row views, so rows scrolled out of view are printed
        // too.
        ListView drawer = screen.findViewById(R.id.left_drawer);
        if (drawer != null) {
            System.out.println("=== the drawer that the menu button opens (every row, scrolled):");
            for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
                Object item = drawer.getAdapter().getItem(i);
                if (item instanceof AppModuleModel) {
                    System.out.println("    [moduleTitle] " + ((AppModuleModel) item).getTitle());
                }
            }
        }
        System.out.println("=== end");
    }

    private static void dump(View view, int depth, boolean hidden) {
        // isShown also checks ancestors, so one hidden view cuts off its whole subtree.
        if (!hidden && !view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            System.out.println("  ".repeat(depth) + "[" + idName(view) + "] " + text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), depth + 1, hidden);
            }
        }
    }

    private static String idName(View view) {
        // Views without an id print their class name. An id that has no resource entry prints the
        // class name with the numeric id.
        if (view.getId() == View.NO_ID) {
            return view.getClass().getSimpleName();
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException e) {
            return view.getClass().getSimpleName() + "#" + view.getId();
        }
    }
}
