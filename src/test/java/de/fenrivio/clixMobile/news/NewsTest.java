package de.fenrivio.clixMobile.news;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import de.fenrivio.clixMobile.AppTest;

import org.junit.Test;

public class NewsTest extends AppTest {

    @Test
    public void walk() {
        login("learner", "learner1").openDrawer().tap("My courses").show("courses");
        phone.tap("Digital learning showcase").show("room");
        phone.tap("News (1)").show("newstab");
        phone.tap("Kick-off room changed").show("article");
        WebView web = phone.activity().findViewById(com.fenrivio.mobilelearning.R.id.webView);
        System.out.println(shadowOf(web).getLastLoadDataWithBaseURL().data);
        phone.back().show("back");
    }
}
