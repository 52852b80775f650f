package com.tencent.container.mvvm;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

/**
 * The view models that live as long as the signed-in session (session scope; AppContext clears them on
 * logout): shared by every page and data source that asks for the same class.
 */
public class AppViewModelScope {
    private static final ViewModelStore store = new ViewModelStore();
    private static final ViewModelStoreOwner owner = new ViewModelStoreOwner() {
        @NonNull
        @Override
        public ViewModelStore getViewModelStore() {
            return store;
        }
    };

    public static ViewModelStoreOwner getOwner() {
        return owner;
    }
}
