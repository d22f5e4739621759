/*
 * A keypad dialog that has the user enter a four-digit PIN twice. Each digit button appends its
 * label to the field, and reaching PIN_LENGTH triggers checkPin. The first entry is held in
 * firstPin while the field clears for the retype. A match is saved under "selected_pin" in the
 * settings preferences and closes the dialog; a mismatch discards both entries. A delete key
 * removes the last digit, and a cancel key dismisses the dialog unless the arguments set hasCancel
 * to false.
 */
package de.fenrivio.clixMobile.login;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.branding.Branding;

public class PinDialogFragment extends DialogFragment {

	/**
	 * Starts empty and holds the first entry between the two rounds; it is reset to empty after a
	 * mismatch.
	 */
	String			firstPin	= "";
	EditText		pinText;
	/**
	 * The check fires when the entered text reaches exactly this length.
	 */
	static final int	PIN_LENGTH	= 4;

	/**
	 * Create a new instance of {@link PinDialogFragment}
	 *
	 * @return {@link PinDialogFragment}
	 */
	static PinDialogFragment newInstance() {
		return new PinDialogFragment();
	}

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_pin_recheck, container, false);

		// Set title and dimensions
		Dialog dialog = getDialog();
		// getDialog() returns null when the fragment is not shown as a dialog, so title and size
		// are set only in dialog mode.
		if (dialog != null) {
			dialog.setTitle(Branding.getBrandedText("choose_your_pin"));
			dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}

		setupUIDefaults(v);

		return v;
	}

	/**
	 * Set defaults of UI items
	 */
	private void setupUIDefaults(View v) {
		pinText = (EditText) v.findViewById(R.id.pin_entered_text);
		Button btnLogout = (Button) v.findViewById(R.id.btnLogout);
		Button btnDel = (Button) v.findViewById(R.id.btnDel);

		btnLogout.setText(R.string.cancel);
		btnLogout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PinDialogFragment.this.dismiss();
			}
		});

		// The cancel key is hidden only when the arguments exist, contain the key, and the value
		// is false; missing arguments keep it visible.
		if ((getArguments() != null) && (getArguments().containsKey("hasCancel"))
				&& (getArguments().getBoolean("hasCancel", false) == false)) {
			btnLogout.setVisibility(View.INVISIBLE);
		}

		btnDel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String pin = pinText.getText().toString();
				int length = pin.length();
				// Guards against deleting from an empty field.
				if (length > 0) {
					pinText.setText(pin.substring(0, length - 1));
				}
			}
		});

		// Just a spacer in the UI
		TextView pinText1 = (TextView) v.findViewById(R.id.pin_text1);
		// The two labels are hidden and shrunk to zero size so they take no space.
		pinText1.setVisibility(View.INVISIBLE);
		pinText1.setHeight(0);
		pinText1.setWidth(0);
		TextView pinText2 = (TextView) v.findViewById(R.id.pin_text2);
		pinText2.setVisibility(View.INVISIBLE);
		pinText2.setHeight(0);
		pinText2.setWidth(0);

		// Each button's label text is what gets appended, so the labels must be the digits
		// themselves.
		setupButton(v, R.id.btn0);
		setupButton(v, R.id.btn1);
		setupButton(v, R.id.btn2);
		setupButton(v, R.id.btn3);
		setupButton(v, R.id.btn4);
		setupButton(v, R.id.btn5);
		setupButton(v, R.id.btn6);
		setupButton(v, R.id.btn7);
		setupButton(v, R.id.btn8);
		setupButton(v, R.id.btn9);
	}

	private void setupButton(View v, int id) {

		final Button button = (Button) v.findViewById(id);

		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String pin = pinText.getText().toString();
				pin = pin + button.getText().toString();
				pinText.setText(pin);

				// Example: "123" plus "4" gives "1234", which has length 4 and is checked; the
				// field is cleared right after, so input restarts from empty.
				if (pin.length() == PIN_LENGTH) {
					checkPin(pin);
				}
			}
		});
	}

	private void checkPin(String pin) {
		// User entered pin the first time -> ask them to enter it a second time
		if ("".equals(firstPin)) {
			firstPin = pin;
			pinText.setText("");
			Toast.makeText(getActivity().getApplicationContext(), Branding.getBrandedText("pin_retype_to_confirm"),
					Toast.LENGTH_SHORT).show();
		}
		// user entered pin the second time -> check if equals to first time
		else {
			// User retyped the pin correctly
			if (pin.equals(firstPin)) {
				// show toast and store pin
				Toast.makeText(getActivity().getApplicationContext(), Branding.getBrandedText("pin_saved_successfully"),
						Toast.LENGTH_SHORT).show();

				SharedPreferences pref = getActivity().getSharedPreferences("de.fenrivio.clixMobile.settings", Context.MODE_PRIVATE);
				// commit() writes the PIN synchronously, so it is stored before the dialog is
				// dismissed.
				pref.edit().putString("selected_pin", firstPin).commit();
				dismiss();
			}
			// retype the pin means wrong pin
			else {
				// show toast
				Toast.makeText(getActivity().getApplicationContext(), Branding.getBrandedText("pin_not_correct"),
						Toast.LENGTH_SHORT).show();

				pinText.setText("");
				// Both entries are discarded, so the next four digits count as a new first entry.
				firstPin = "";
			}
		}
	}
}
