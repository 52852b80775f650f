package com.tencent.common.mvvm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.tencent.common.data.usecase.UseCase;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Runs a page's use case on request: each result it makes is handed, on the main thread, to the
 * use case (when it observes its results) and then becomes the value of getResult.
 */
public class RequestViewModel extends ViewModel {

    private final MutableLiveData<Object> result = new MutableLiveData<>();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private UseCase<?> useCase;

    public void setUseCase(UseCase<?> useCase) {
        this.useCase = useCase;
    }

    public LiveData<Object> getResult() {
        return result;
    }

    @SuppressWarnings("unchecked")
    public void request() {
        if (useCase == null) {
            return;
        }
        final UseCase<?> running = useCase;
        disposables.add(running.execute()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> {
                    if (running instanceof Observer) {
                        ((Observer<Object>) running).onChanged(r);
                    }
                    result.setValue(r);
                }, error -> {
                }));
    }

    @Override
    protected void onCleared() {
        disposables.clear();
    }
}
