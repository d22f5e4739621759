package de.fenrivio.clixMobile.tools;

import de.fenrivio.clixMobile.AppTest;
import me.dm7.barcodescanner.zbar.BarcodeFormat;
import me.dm7.barcodescanner.zbar.Result;

import org.junit.Test;

@org.robolectric.annotation.Config(qualifiers = "w360dp-h1400dp")
public class QrExploreTest extends AppTest {
    void scan(String code) {
        try (android.database.Cursor c = de.fenrivio.clixMobile.media.DBMediaAdapter.getInstance(phone.activity()).fetchMedia(3007, 102)) {
            de.fenrivio.clixMobile.Models.ModelDataSyllabusItem i = de.fenrivio.clixMobile.Models.ModelDataSyllabusItem.transformCursorToObject(c);
            System.out.println("ITEM " + i.type + " " + i.state + " " + i.startDate + " " + i.endDate + " en=" + i.enabled + " sync=" + i.synced + " tags=" + i.metaTags);
        }
        phone.openDrawer().tap("QR scanner").show("scanner");
        Result r = new Result();
        r.setContents(code);
        r.setBarcodeFormat(BarcodeFormat.QRCODE);
        ((QRScannerActivity) phone.activity()).handleResult(r);
        phone.settle().show("scanned " + code);
        System.out.println("STARTED " + phone.started);
    }
    @Test
    public void explore() throws Exception {
        restartServer("users.json", "\"3003\": \"STARTED\"", "\"3003\": \"STARTED\", \"3007\": \"WAITING\"", "content.json", "\"startDate\": \"now+7d 09:00\", \"endDate\": \"now+7d 12:00\"", "\"startDate\": \"now-1d 09:00\", \"endDate\": \"now+1d 12:00\"");
        login("learner", "learner1").show("home");
        phone.openDrawer().tap("drawerCollapseView").tap("My courses");
        scan("https://lms.example/qr?courseId=102&mediaId=3007");
        phone.tap("OK").show("checked in");
        scan("https://lms.example/qr?courseId=102&mediaId=3007");
        phone.tap("OK").show("checked out");
        scan("https://lms.example/qr?courseId=102&mediaId=3001");
        scan("nonsense");
    }
}
