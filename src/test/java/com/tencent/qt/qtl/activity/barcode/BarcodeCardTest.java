/*
 * Robolectric tests for the barcode card page. Each test routes a valpage link through
 * ActivityRouteManager, takes the intent it recorded on the application shadow, and builds
 * BarcodeCardActivity from that intent. The profile request is served by the BackendRule. The
 * tests check the user's name shown on the card, the text decoded from the QR image, and that the
 * card menu writes a PNG into the app directory.
 */
package com.tencent.qt.qtl.activity.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tencent.base.route.activity.ActivityRouteManager;
import com.tencent.container.app.AppDirs;
import com.tencent.container.app.BackendRule;
import com.tencent.container.app.Screens;
import com.tencent.qt.barcode.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Collections;

/** The QR card opened by its scheme shows a QR code that leads to the user's card page. */
@RunWith(RobolectricTestRunner.class)
public class BarcodeCardTest {
    /**
     * The rule is applied around every test, so answers must be set on it before the page makes
     * its requests.
     */
    @Rule
    public final BackendRule server = new BackendRule();

    /** The card shows the name of its user as the profile server answers it. */
    @Test
    public void cardShowsTheUsersName() {
        // The answer is mapped by request path, so request order does not matter; its uuid matches
        // the card-user-8 in the link.
        server.answerByPath(Collections.singletonMap("/go/user_profile/query/user",
                "{\"result\":0,\"data\":[{\"communityInfo\":{\"uuid\":\"card-user-8\",\"name\":\"Phoenix\"}}]}"), null);
        Application app = RuntimeEnvironment.getApplication();
        // The jump only records a start intent here, and true means the router matched the link;
        // the activity is built from that intent on the next line.
        assertTrue(ActivityRouteManager.getInstance().jump(app, "valpage://barcode_card?uuid=card-user-8&region=1"));
        BarcodeCardActivity card = Robolectric.buildActivity(BarcodeCardActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();

        // The profile answer arrives asynchronously, so this waits until the name is on screen
        // before the exact check below.
        Screens.INSTANCE.awaitText(card.getWindow().getDecorView(), "Phoenix");
        assertEquals("Phoenix", ((TextView) card.findViewById(R.id.sns_name)).getText().toString());
    }

    /**
     * No backend answer is set for this test, because the QR text is expected to be built from the
     * link's uuid alone.
     */
    @Test
    public void cardShowsQrCodeOfTheUsersCardPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(ActivityRouteManager.getInstance().jump(app, "valpage://barcode_card?uuid=card-user-7&region=1"));
        Intent started = shadowOf(app).getNextStartedActivity();
        // Resolving the recorded intent against the manifest shows that the link really lands on
        // BarcodeCardActivity.
        assertEquals(BarcodeCardActivity.class.getName(),
                app.getPackageManager().resolveActivity(started, 0).activityInfo.name);

        BarcodeCardActivity card = Robolectric.buildActivity(BarcodeCardActivity.class, started).setup().get();
        ImageView barcode = card.findViewById(R.id.barcode);
        // Polls for at most 200 rounds of 50 ms (about 10 s) and stops as soon as a drawable is
        // set; each round idles the main looper so work posted to it runs.
        for (int i = 0; i < 200 && barcode.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(barcode.getDrawable());

        Bitmap qr = ((BitmapDrawable) barcode.getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        // Copies the image as ARGB ints, one row of width pixels after another (stride = width),
        // which is the layout RGBLuminanceSource expects.
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // ZXing binarizes the pixels and decodes them as a QR code; decode throws if no code is
        // found, which fails the test.
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        // Only the suffix is pinned, leaving the page's host and path open, and the decoded text
        // is the failure message.
        assertTrue(text, text.endsWith("index.html?uuid=card-user-7"));
    }

    /** The card menu's second item, with storage granted, saves the card as a picture in the app's folder. */
    @Test
    public void cardMenuSavesTheCardPicture() {
        Application app = RuntimeEnvironment.getApplication();
        // Granting storage up front lets the save item write the file without a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(ActivityRouteManager.getInstance().jump(app, "valpage://barcode_card?uuid=card-user-9&region=1"));
        // Unlike the other tests, visible() is added so that the title bar's buttons are attached
        // to a shown window before they are clicked.
        BarcodeCardActivity card = Robolectric.buildActivity(BarcodeCardActivity.class, shadowOf(app).getNextStartedActivity()).setup().visible().get();
        ((ViewGroup) card.getTitleView().getContainer().findViewById(com.tencent.qt.qtl.R.id.nav_right_buttons)).getChildAt(0).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(com.tencent.qt.qtl.R.id.list)).performItemClick(null, 1, 1);

        java.util.function.BooleanSupplier saved = () -> {
            // listFiles returns null when the app directory is absent, and the supplier counts
            // that as not saved.
            File[] pngs = AppDirs.getAppDir().listFiles((dir, name) -> name.endsWith(".png"));
            // Only the first PNG listed is checked, and it must be non-empty so that a file just
            // created does not count as saved.
            return pngs != null && pngs.length > 0 && pngs[0].length() > 0;
        };
        Screens.INSTANCE.await(saved::getAsBoolean);
        // The wait is followed by the same check, so a timeout still fails here with an assertion.
        assertTrue(saved.getAsBoolean());
        // The save result's toast follows the file; waiting for it keeps it out of the next test.
        Screens.INSTANCE.await(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null);
    }
}
