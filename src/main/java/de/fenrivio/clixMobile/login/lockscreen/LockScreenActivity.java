/*
 * Lock-screen activity that shows the password or PIN fragment, as the mobile policy decides, and
 * implements both fragments' callbacks. The remaining-tries counter lives in MobilePolicyModule.
 * initDefaultsUI restores it from the saved defaultTries preference, and the footer appears once
 * attempts have been used. Each failure lowers the counter; at zero the user is logged out and the
 * counter is reset to totalRetries. A correct password also resets it and closes the screen.
 * ActivityBase's lock flag is set on creation and cleared on success, logout or destruction.
 */
package de.fenrivio.clixMobile.login.lockscreen;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.base.ActivityBase;
import de.fenrivio.clixMobile.branding.Branding;
import de.fenrivio.clixMobile.branding.BrandingModule;
import de.fenrivio.clixMobile.login.LoginModule;
import de.fenrivio.clixMobile.service.MobileCrypt;
import de.fenrivio.clixMobile.settings.MobilePolicyModule;

import java.util.Locale;

public class LockScreenActivity extends AppCompatActivity implements
        FragmentPasswordRecheck.Callbacks,
        FragmentPinRecheck.Callbacks2 {

    private TextView remainingRetries;
    private LinearLayout lockScreenFooter;
    /**
     * Full attempt budget from the username preferences, -1 when absent; used as the reset value
     * and the footer denominator.
     */
    public int totalRetries;
    private BrandingModule brandingModule;

    // local preference i.e "de.fenrivio.clixMobile.username"
    private SharedPreferences pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_screen);
        brandingModule = new BrandingModule(this);
        initDefaultsUI();

        // The policy flag picks the fragment; replace keeps a single fragment in the container.
        Fragment fragment = MobilePolicyModule.getLockTypePassword(getApplicationContext()) ? new FragmentPasswordRecheck() : new FragmentPinRecheck();
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }

    private void initDefaultsUI() {
        RelativeLayout screenLock = findViewById(R.id.screenLock);
        lockScreenFooter          = findViewById(R.id.lockScreenFooter);
        remainingRetries          = findViewById(R.id.remainingRetries);
        pref                      = getApplicationContext().getSharedPreferences("de.fenrivio.clixMobile.username", Context.MODE_PRIVATE);
        TextView numberOfAttempts = findViewById(R.id.numberOfAttemptsText);

        screenLock.setBackgroundDrawable(brandingModule.fetchBackground());
        numberOfAttempts.setText(Branding.getBrandedText("ls_number_of_attempts"));

        // Marks the lock screen as active for the rest of the app until one of the exits clears
        // it.
        ActivityBase.setIsLockScreenActive(true);

        int defaultTries = pref.getInt("defaultTries", -1);
        int retry        = MobilePolicyModule.getDefaultTries();
        totalRetries     = pref.getInt("totalRetries", -1);


        // restore the stored remaining tries if a usable value was saved
        if (defaultTries != -1 && defaultTries != 0)
            MobilePolicyModule.setDefaultTries(defaultTries);
        retry = MobilePolicyModule.getDefaultTries();
        // For totalRetries 5 and retry 3, the footer reads "2", the branded ls_out_of text and
        // "5", showing attempts already used.
        if (retry < totalRetries) {
            lockScreenFooter.setVisibility(View.VISIBLE);
            remainingRetries.setText((totalRetries - retry) + " " + Branding.getBrandedText("ls_out_of") + " " + totalRetries);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityBase.setIsLockScreenActive(false);
    }

    @Override
    public void onBackPressed() {
        // Back shows a message instead of closing, so the lock cannot be skipped.
        Toast.makeText(getApplicationContext(), Branding.getBrandedText("ls_back_pressed_message"), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void checkUserCredentials(String password) {
        String userName        = "", storedPassword = "", resultingPassword = "";
        userName               = pref.getString("username", "");
        storedPassword         = pref.getString("password", "");

        // Null values are treated like missing ones, which makes the check below fail.
        if(userName == null || storedPassword == null) {
            userName       = "";
            storedPassword = "";
        }
        MobileCrypt mobileCrypt = new MobileCrypt("PLACEHOLDER_CRYPT_KEY", "PLACEHOLDER_CRYPT_SALT");

        try {
            // Encryption runs only when both a username and a stored password exist; otherwise
            // resultingPassword stays empty and cannot match.
            if(!"".equals(storedPassword) && !"".equals(userName))
                resultingPassword = mobileCrypt.encrypt(password, userName.trim().toUpperCase(Locale.getDefault()));
        } catch (Exception e) {
            Log.e(getClass().getName(), e.getMessage());
        }

        // Values are trimmed on both sides; an empty result never counts as a match even if the
        // stored value is blank.
        if (!"".equals(resultingPassword.trim()) && storedPassword.trim().equals(resultingPassword.trim())) {
            // The keyboard is hidden before closing so it does not stay over the screen below.
            View view = this.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            ActivityBase.setIsLockScreenActive(false);
            MobilePolicyModule.setDefaultTries(totalRetries);
            // Finishing waits 500 ms after the flag and counter are reset.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LockScreenActivity.this.finish();
                }
            }, 500);

        } else
            decrementRetries();
    }

    @Override
    public int decrementRetries() {
        // Decrement first, then read; for example 3 becomes 2, and counter holds 2.
        MobilePolicyModule.setDefaultTries((MobilePolicyModule.getDefaultTries() - 1));
        final int counter = MobilePolicyModule.getDefaultTries();
        // Zero means the budget is spent: the lock is released, the counter is refilled for the
        // next session and the user is logged out.
        if (MobilePolicyModule.getDefaultTries() == 0) {
            ActivityBase.setIsLockScreenActive(false);
            MobilePolicyModule.setDefaultTries(totalRetries);
            LoginModule.logoutUser(getApplicationContext());
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                lockScreenFooter.setVisibility(View.VISIBLE);
                // Uses counter captured before any reset, so at zero with budget 5 it shows 5 out
                // of 5. This text uses a literal " out of " instead of the branded one.
                remainingRetries.setText(totalRetries - counter + " out of " + totalRetries);
            }
        });
        return counter;
    }
}
