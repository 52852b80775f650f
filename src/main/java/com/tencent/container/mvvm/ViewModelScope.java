package com.tencent.container.mvvm;

/** Where a view model lives: Page, the page that asks for it. */
public enum ViewModelScope {
    Page
}
