package com.tencent.zone.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The kick-off notice opens for valpage://kick_off, shows the reason and leads to the login page. */
@RunWith(RobolectricTestRunner.class)
public class KickOffDialogTest {

    @Test
    public void kickOffShowsTheReasonAndOkOpensTheLoginPage() {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage keeps resolution inside this app, so the check below can only match an
        // activity declared in this app's manifest; the reason extra is the text the dialog is
        // expected to show unchanged.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("valpage://kick_off"))
                .setPackage(app.getPackageName()).putExtra("reason", "signed in elsewhere");
        // With flags 0, resolveActivity returns the best match, and comparing its
        // activityInfo.name shows that the scheme and host route to the dialog.
        assertEquals(QTKickOffDialog.class.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);

        QTKickOffDialog dialog = Robolectric.buildActivity(QTKickOffDialog.class, intent).setup().get();
        assertEquals("signed in elsewhere", ((TextView) dialog.findViewById(R.id.reason)).getText().toString());

        dialog.findViewById(R.id.btn_ok).performClick();
        // getNextStartedActivity pops the first intent the dialog started, which is the one fired
        // by the OK click; if the click started nothing it returns null and the next line throws.
        Intent next = shadowOf(dialog).getNextStartedActivity();
        assertEquals(Uri.parse("valpage://login"), next.getData());
        // The click only has to call finish; the test never drives the controller past setup, so
        // finishing is the state it can observe.
        assertTrue(dialog.isFinishing());
    }

    /** The kick-off notice is a dialog: its window floats over the page the user was on. */
    @Test
    public void kickOffFloatsOverThePageBeneath() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("valpage://kick_off")).setPackage(app.getPackageName());
        assertTrue(Robolectric.buildActivity(QTKickOffDialog.class, intent).setup().get().getWindow().isFloating());
    }

    /** Without a reason the notice says the account signed in on another device, naming the app. */
    @Test
    public void kickOffWithoutReasonShowsTheDefaultNotice() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("valpage://kick_off")).setPackage(app.getPackageName());
        QTKickOffDialog dialog = Robolectric.buildActivity(QTKickOffDialog.class, intent).setup().get();
        String shown = ((TextView) dialog.findViewById(R.id.reason)).getText().toString();
        // startsWith lets further text follow the app name, and the message argument puts the
        // actual text into the failure report.
        assertTrue(shown, shown.startsWith("你的账号在其它设备登录了" + app.getString(R.string.app_name)));
    }
}
