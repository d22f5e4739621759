/*
 * Tests the QR scanner by opening it from the drawer and passing a zbar Result, built in the test,
 * straight to QRScannerActivity.handleResult. The codes are LMS links carrying a courseId and a
 * mediaId. One test books the learner on a running event and checks that two scans check in and
 * then out, reading the state back from the local media database; it also checks that a content
 * code hands a PDF to a viewer. The other test checks the dialogs for a malformed code, an unknown
 * course and unknown content.
 */
package de.fenrivio.clixMobile.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;

import de.fenrivio.clixMobile.AppTest;
import de.fenrivio.clixMobile.Models.ModelDataSyllabusItem;
import de.fenrivio.clixMobile.media.DBMediaAdapter;
import de.fenrivio.clixrestdto.common.RestSubscriptionState;

import org.junit.Test;
import org.robolectric.annotation.Config;

import me.dm7.barcodescanner.zbar.BarcodeFormat;
import me.dm7.barcodescanner.zbar.Result;

@Config(qualifiers = "w360dp-h1400dp")
public class QRScannerTest extends AppTest {

    /** Opens the scanner from the drawer; the camera reads the code. */
    private String scan(String code) {
        phone.openDrawer();
        // The entry is expanded only when it is not already listed, so scan works whether the
        // drawer section starts open or closed.
        if (!phone.texts().contains("QR scanner")) {
            phone.tap("drawerCollapseView");
        }
        phone.tap("QR scanner");
        Result result = new Result();
        result.setContents(code);
        result.setBarcodeFormat(BarcodeFormat.QRCODE);
        ((QRScannerActivity) phone.activity()).handleResult(result);
        // settle lets the dialog raised by the scan appear before its texts are read.
        return phone.settle().texts();
    }

    private RestSubscriptionState kickOffState() {
        // Reads the stored item for course 102 and media 3007, the ids in the event code; the try
        // block closes the cursor.
        try (Cursor c = DBMediaAdapter.getInstance(phone.activity()).fetchMedia(3007, 102)) {
            return ModelDataSyllabusItem.transformCursorToObject(c).state;
        }
    }

    @Test
    public void aCodeChecksInAndOutOfAnEventAndOpensAFile() throws Exception {
        // the kick-off event runs now, and the learner is booked on it
        restartServer("users.json", "\"3003\": \"STARTED\"", "\"3003\": \"STARTED\", \"3007\": \"WAITING\"",
                "content.json", "\"startDate\": \"now+7d 09:00\", \"endDate\": \"now+7d 12:00\"", "\"startDate\": \"now-1d 09:00\", \"endDate\": \"now+1d 12:00\"");
        login("learner", "learner1");
        String event = "https://lms.example/qr?courseId=102&mediaId=3007";

        // A scan of a booked event that is running asks to check in, and confirming moves the
        // stored state to STARTED. The same code then offers check-out, which moves the state to
        // FINISHED.
        assertTrue(scan(event).contains("Do you want to check in?"));
        phone.tap("OK");
        assertEquals(RestSubscriptionState.STARTED, kickOffState());
        assertTrue(scan(event).contains("Do you want to check out?"));
        phone.tap("OK");
        assertEquals(RestSubscriptionState.FINISHED, kickOffState());

        // the learning guide is downloaded and handed to a PDF viewer
        scan("https://lms.example/qr?courseId=102&mediaId=3001");
        // The last started intent is the one the content code produced.
        Intent viewer = phone.started.get(phone.started.size() - 1);
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
    }

    @Test
    public void invalidOrUnknownCodesAreRefused() {
        login("learner", "learner1");
        assertTrue(scan("just some text").contains("This QR code is not valid."));
        // Cancel closes each dialog before the next scan.
        phone.tap("Cancel");
        assertTrue(scan("https://lms.example/qr?courseId=999&mediaId=3001").contains("The course was not found."));
        phone.tap("Cancel");
        assertTrue(scan("https://lms.example/qr?courseId=102&mediaId=9999").contains("The content was not found."));
    }
}
