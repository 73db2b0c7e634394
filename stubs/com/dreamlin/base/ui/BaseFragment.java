// Stand-in for the dreamlin base library (the real one is not served): fragment page with a view binding.
package com.dreamlin.base.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;
import kotlin.jvm.functions.Function0;

/** A page: tab pages have id 0; pages pushed into the activity's container have that container's id. */
public abstract class BaseFragment<VB> extends Fragment implements View.OnClickListener {
    private VB binding;

    public abstract int getLayoutId();

    public void onInit() {}

    public VB getBinding() { return binding; }

    @Override
    public void onClick(View v) {}

    /** A pushed page closes itself and consumes the press; a tab page lets it through. */
    public boolean interceptBackPressed() {
        if (getId() == 0) return false;
        goBack();
        return true;
    }

    public void startFragment(String name, Function0<? extends Fragment> creator) {
        startFragment(name, creator, null);
    }

    public void startFragment(String name, Function0<? extends Fragment> creator, Bundle args) {
        ((NoBindActivity) requireActivity()).navigateFragment(name, creator, args);
    }

    public void goBack() {
        if (getId() != 0) getParentFragmentManager().beginTransaction().remove(this).commit();
        else requireActivity().onBackPressed();
    }

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(getLayoutId(), container, false);
        binding = (VB) Bindings.create(this, BaseFragment.class, root);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onInit();
    }
}
