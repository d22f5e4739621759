package de.fenrivio.clixMobile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): runs the app from its launcher as a phone would, against the stand-in server
 * that start.sh started, and acts as the user says on the command line. Not part of the test run.
 * <p>
 * -Duser, -Dpassword: the account; -Dactions: steps separated by ';' :
 * {@code tap:<id name or text>}, {@code type:<id name or hint>=<text>}, {@code drawer} (open the drawer from the
 * action bar's home button), {@code menu:<id name>} (tap an action bar item), {@code back}, {@code restart}
 * (start the app again from the launcher). Without actions: the first run (accept the terms, log in).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartDriver {

    @Test
    public void run() {
        String actions = System.getProperty("actions", "");
        if (actions.isEmpty()) {
            actions = "tap:termsofuse_acceptbutton;type:loginUserNameField=" + System.getProperty("user", "learner")
                    + ";type:loginPasswordField=" + System.getProperty("password", "learner1") + ";tap:loginButton";
        }
        Phone phone = new Phone().launch().show("start");
        for (String action : actions.split(";")) {
            String[] a = action.split(":", 2);
            switch (a[0].trim()) {
                case "tap":
                    phone.tap(a[1]);
                    break;
                case "type":
                    String[] field = a[1].split("=", 2);
                    phone.type(field[0], field[1]);
                    break;
                case "drawer":
                    phone.openDrawer();
                    break;
                case "menu":
                    phone.menuItem(a[1]);
                    break;
                case "back":
                    phone.back();
                    break;
                case "restart":
                    phone = new Phone().launch();
                    break;
                default:
                    throw new IllegalArgumentException("unknown action " + action);
            }
            phone.show(action);
        }
    }
}
