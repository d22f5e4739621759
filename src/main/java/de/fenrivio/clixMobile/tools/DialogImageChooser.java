/*
 * Shows a bottom sheet offering camera or gallery as the image source and reports the choice to a
 * Listener. Each option reports its Source and then dismisses the sheet, while cancelling reports
 * null. When the system recreates the fragment it uses the no-argument constructor, which leaves
 * the listener null, so the taps only close the sheet.
 */
package de.fenrivio.clixMobile.tools;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.fenrivio.mobilelearning.R;

public class DialogImageChooser extends BottomSheetDialogFragment {

	private Listener listener;

	static {
		// Enables vector drawables from resources for AppCompat, once, when the class is loaded.
		AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
	}

	public DialogImageChooser() {
	}

	public DialogImageChooser(Listener listener) {
		this.listener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View content = inflater.inflate(R.layout.image_chooser_sheet, container, false);
		TextView camera = content.findViewById(R.id.camera);
		camera.setOnClickListener(v -> {
			if (listener != null) {
				listener.onImageSourceSelected(Source.CAMERA);
			}
			dismiss();
		});
		TextView gallery = content.findViewById(R.id.gallery);
		gallery.setOnClickListener(v -> {
			if (listener != null) {
				listener.onImageSourceSelected(Source.GALLERY);
			}
			dismiss();
		});
		return content;
	}

	@Override
	public void onCancel(@NonNull DialogInterface dialog) {
		if (listener != null) {
			listener.onImageSourceSelected(null);
		}
	}

	@FunctionalInterface
	public interface Listener {
		void onImageSourceSelected(Source source);
	}

	public enum Source {
		CAMERA,
		GALLERY
	}

}
