/*
 * Fragment base that releases a subclass-set ButterKnife Unbinder when its view is destroyed.
 */
package com.samsung.sec.android.prd.fragment;

import androidx.fragment.app.Fragment;

import butterknife.Unbinder;

public class BaseSettingFragment extends Fragment {

    protected Unbinder unbinder;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            // Cleared so a later call cannot unbind twice.
            unbinder = null;
        }
    }
}
