/*
 * Gives fragments a typed view binding. The subclass passes an inflate function, onCreateView
 * calls it with the inflater and returns the binding's root view, and subclasses then reach their
 * views through binding.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import kotlin.jvm.functions.Function1;

public abstract class BaseFragment<B extends ViewBinding> extends SettingsContract {
    private final Function1<LayoutInflater, B> bindingInflater;
    /**
     * Null until onCreateView runs, so it must not be read earlier in the lifecycle.
     */
    public B binding;

    public BaseFragment(Function1<LayoutInflater, B> bindingInflater) {
        this.bindingInflater = bindingInflater;
    }


    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        binding = bindingInflater.invoke(inflater);
        return binding.getRoot();
    }

}
