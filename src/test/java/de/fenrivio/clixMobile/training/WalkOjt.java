package de.fenrivio.clixMobile.training;

import android.view.MotionEvent;
import android.view.View;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import de.fenrivio.clixMobile.AppTest;
import org.junit.Test;

@org.robolectric.annotation.Config(qualifiers = "w360dp-h1400dp")
public class WalkOjt extends AppTest {
    @Test
    public void walk() throws Exception {
        login("learner", "learner1").openDrawer().tap("My trainings");
        SwipeRefreshLayout sw = (SwipeRefreshLayout) phone.find("swipeTrainingList");
        View list = phone.find("trainingList");
        System.out.println("SW enabled=" + sw.isEnabled() + " canUp=" + sw.canChildScrollUp() + " nested=" + list.isNestedScrollingEnabled() + " h=" + sw.getHeight() + " listH=" + list.getHeight());
        int[] at = new int[2];
        list.getLocationInWindow(at);
        System.out.println("AT " + at[0] + "," + at[1]);
        long t = android.os.SystemClock.uptimeMillis();
        for (int y = 0; y <= 600; y += 50) {
            int action = y == 0 ? MotionEvent.ACTION_DOWN : y == 600 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            boolean h = list.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + y, action, at[0] + 100, at[1] + 20 + y, 0));
            System.out.println("EV " + action + " " + h + " refreshing=" + sw.isRefreshing());
        }
        for (int i = 0; i < 5; i++) {
            View root = phone.activity().getWindow().getDecorView();
            root.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
            System.out.println("FRAME refreshing=" + sw.isRefreshing());
        }
        phone.settle();
    }
}
