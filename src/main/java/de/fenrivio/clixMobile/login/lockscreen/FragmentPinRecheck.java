/*
 * PIN pad fragment for the lock screen. Each digit button appends its label to the entry field. At
 * four characters the entry is compared with the PIN saved in the settings preferences. A match
 * clears the lock flag, resets the policy tries counter to totalRetries and finishes the host
 * activity; a mismatch asks the host to decrement retries and empties the field. Delete drops the
 * last character, and logout clears the lock flag and logs out.
 */
package de.fenrivio.clixMobile.login.lockscreen;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.base.ActivityBase;
import de.fenrivio.clixMobile.branding.Branding;
import de.fenrivio.clixMobile.login.LoginModule;
import de.fenrivio.clixMobile.settings.MobilePolicyModule;

public class FragmentPinRecheck extends Fragment {
    static final int pinLength = 4;
    EditText pinEditText;
    /**
     * Configured number of allowed attempts, read from the username preferences; -1 when never
     * saved.
     */
    private int totalRetries;
    private Callbacks2 mCallbacks;

    public interface Callbacks2 {
        int decrementRetries();
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_pin_recheck, container, false);
		// Forced to portrait while the PIN pad is shown.
		getActivity().setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		initUIDefaults(view);
		
		return view;
	}
	
	private void initUIDefaults(View view) {
		this.pinEditText = view.findViewById(R.id.pin_entered_text);
		
		Button btnLogout = view.findViewById(R.id.btnLogout);
		btnLogout.setText(Branding.getBrandedText("logout"));
		
		Button btnDel   = view.findViewById(R.id.btnDel);
		TextView title    = view.findViewById(R.id.pin_text1);
		TextView subtitle = view.findViewById(R.id.pin_text2);

		title.setText(Branding.getBrandedText("ls_title"));
		subtitle.setText(Branding.getBrandedText("pin_subtitle"));
		
		SharedPreferences loginPreference = getActivity().getSharedPreferences("de.fenrivio.clixMobile.username", Context.MODE_PRIVATE);
		this.totalRetries = loginPreference.getInt("totalRetries", -1);
		
		// Each button's visible label is the digit it appends, so the layout text must be exactly
		// one character.
		setupButton(view, R.id.btn0);
        setupButton(view, R.id.btn1);
        setupButton(view, R.id.btn2);
        setupButton(view, R.id.btn3);
        setupButton(view, R.id.btn4);
        setupButton(view, R.id.btn5);
        setupButton(view, R.id.btn6);
        setupButton(view, R.id.btn7);
        setupButton(view, R.id.btn8);
        setupButton(view, R.id.btn9);
		
		btnDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String enteredPin    = pinEditText.getText().toString();
				int    enteredPinSize = enteredPin.length();

				// An empty field is left as is, avoiding substring with a negative end.
				if (enteredPinSize > 0) {
					pinEditText.setText(enteredPin.substring(0, enteredPinSize - 1));
				}
			}
		});

		btnLogout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityBase.setIsLockScreenActive(false);
                LoginModule.logoutUser(getActivity().getApplicationContext());
			}
		});
	}

	private void setupButton(View v, int buttonId) {
		Button button = v.findViewById(buttonId);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				sonarRefactoredMethod(button);
			}
		});
	}

	private void sonarRefactoredMethod(Button button) {
		// Builds the entry from the current field plus the pressed digit; for example "123" plus
		// "4" gives "1234", which triggers the comparison.
		String enteredPinString = pinEditText.getText().toString() + button.getText().toString();
		if(enteredPinString.length() == 4) {
			// If reading the preference throws, savedPin stays empty and no four-character entry
			// can match.
			String savedPin = "";
			try {
				SharedPreferences preference = getActivity().getSharedPreferences("de.fenrivio.clixMobile.settings", 0);
				savedPin = preference.getString("selected_pin", "");
			}
			catch (Exception e) {
				// ignore
			}
			
			if(enteredPinString.equals(savedPin)) {
        		ActivityBase.setIsLockScreenActive(false);
        		// A correct PIN restores the full retry budget before leaving.
        		MobilePolicyModule.setDefaultTries(totalRetries);
    			getActivity().finish();
        	} else {
                // The host lowers the shared counter and may log the user out at zero; the return
                // value is not used here.
                mCallbacks.decrementRetries();
        		enteredPinString = "";
        	}
		}
		// Shows either the extended entry or, after a failed check, an empty field.
		pinEditText.setText(enteredPinString);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement Callbacks2, or this cast throws.
		mCallbacks = (Callbacks2) activity;
	}
}
