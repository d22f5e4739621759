/*
 * Lock-screen fragment that asks for the password and leaves the check to its host activity. The
 * unlock button hands the typed text to Callbacks.checkUserCredentials, and the logout button
 * clears the lock-screen flag and logs the user out. The host must implement Callbacks, which
 * onAttach enforces by casting.
 */
package de.fenrivio.clixMobile.login.lockscreen;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.base.ActivityBase;
import de.fenrivio.clixMobile.branding.Branding;
import de.fenrivio.clixMobile.login.LoginModule;

public class FragmentPasswordRecheck extends Fragment {

    /**
     * Set in onAttach; the unlock click relies on it having been assigned.
     */
    Callbacks mCallbacks;
    interface Callbacks {

        void checkUserCredentials(String password);
    }

    private EditText recheckPassword;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_password_recheck, container, false);
        // Resize mode shrinks the window when the keyboard opens so the password field and buttons
        // stay reachable.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        TextView title    = view.findViewById(R.id.ls_title);
        TextView subtitle = view.findViewById(R.id.ls_subtitle);

        Button unlockButton = view.findViewById(R.id.unlockBtn);
        unlockButton.setText(Branding.getBrandedText("ls_btn_unlock"));

        Button logoutButton = view.findViewById(R.id.unlockLogoutBtn);
        logoutButton.setText(Branding.getBrandedText("ls_btn_logout"));

        recheckPassword = view.findViewById(R.id.recheckPassword);
        subtitle.setText(Branding.getBrandedText("ls_subtitle"));
        title.   setText(Branding.getBrandedText("ls_title"   ));

        unlockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The text goes unchecked to the host, even when empty; success or failure is
                // handled there.
                mCallbacks.checkUserCredentials(recheckPassword.getText().toString());
            }
        });

        logoutButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The lock flag is cleared before logout so the app does not treat the session as
				// still locked.
				ActivityBase.setIsLockScreenActive(false);
                LoginModule.logoutUser(getActivity().getApplicationContext());
			}
		});

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host activity that does not implement Callbacks fails here with a ClassCastException.
        mCallbacks = (Callbacks) activity;
    }

}
