/*
 * Lets a ViewModelProvider build a PacksViewModel with the application and the starting language
 * codes, which the default no-argument factory cannot pass.
 */
package com.melleria.headandtail.viewmodel.factory;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.melleria.headandtail.viewmodel.PacksViewModel;

public class PacksViewModelFactory implements ViewModelProvider.Factory {

    private final Application application;
    private final String[] langs;

    public PacksViewModelFactory(Application application, String[] langs) {
        this.application = application;
        this.langs = langs;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // A PacksViewModel is built whatever class is asked for; the cast throws
        // ClassCastException unless modelClass is PacksViewModel or a supertype of it.
        return modelClass.cast(new PacksViewModel(application, langs));
    }
}
