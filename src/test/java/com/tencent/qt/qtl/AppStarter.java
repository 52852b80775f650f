package com.tencent.qt.qtl;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.base.route.activity.ActivityRouteManager;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command (see README): starts the app under Robolectric from its launcher, or opens the scheme URI given
 * as the first argument through the app's own router, follows the activities that get started and prints what the
 * last screen shows. Surefire does not run it (its name is no test name).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStarter {

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.setProperty("app.start.uri", args.length > 0 ? args[0] : "");
        Result result = JUnitCore.runClasses(AppStarter.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        String uri = System.getProperty("app.start.uri", "");
        Activity shown = null;
        System.out.println("application: " + app.getClass().getName());
        if (uri.isEmpty()) {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            ResolveInfo launcher = app.getPackageManager().resolveActivity(launch, 0);
            if (launcher == null) {
                System.out.println("no launcher activity in the manifest");
                return;
            }
            Shadows.shadowOf(app).clearNextStartedActivities();
            app.startActivity(launch.setClassName(app, launcher.activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            // jumped from an activity, as a link tapped in the app is (handlers start their pages without a new task)
            Activity from = Robolectric.buildActivity(Activity.class).setup().get();
            System.out.println("route " + uri + " -> " + ActivityRouteManager.getInstance().jump(from, uri));
        }
        for (int hop = 0; hop < 5; hop++) {
            ShadowLooper.idleMainLooper();
            // activities started from the app and from the shown activity land in one queue
            Intent next = Shadows.shadowOf(app).getNextStartedActivity();
            if (next == null) {
                break;
            }
            if (next.getComponent() == null) {
                // a scheme link names no class: the manifest's intent filters pick it, as on a device
                ResolveInfo target = app.getPackageManager().resolveActivity(next, 0);
                if (target == null) {
                    System.out.println("no activity for " + next.getDataString());
                    break;
                }
                next.setClassName(app, target.activityInfo.name);
            }
            try {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next).setup();
                shown = controller.get();
            } catch (ClassNotFoundException e) {
                System.out.println("not built: " + next.getComponent().getClassName());
                break;
            }
        }
        if (shown == null) {
            System.out.println("no screen was opened");
            return;
        }
        System.out.println("screen: " + shown.getClass().getName());
        print(shown.getWindow().getDecorView(), "  ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog:");
            print(dialog.getWindow().getDecorView(), "  ");
        }
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}
