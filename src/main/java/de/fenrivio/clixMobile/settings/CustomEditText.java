package de.fenrivio.clixMobile.settings;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * Text field of the profile editor. Closing the keyboard with Back also ends the editing, so the
 * field loses focus and its focus listener runs.
 */
public class CustomEditText extends EditText {

    public CustomEditText(Context context) {
        super(context);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            clearFocus();
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
