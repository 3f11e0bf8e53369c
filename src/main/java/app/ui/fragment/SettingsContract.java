/*
 * Base fragment that declares the callback a host uses to receive changed settings as a Bundle.
 */
package app.ui.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class SettingsContract extends Fragment {

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public interface SettingsChangeListener {
        void onSettingChanged(Bundle data);
    }

}
