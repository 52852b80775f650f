package com.tencent.common.mvvm;

/**
 * A shared yes/no state (such as a tab shown or hidden).
 */
public class BooleanViewModel extends BaseViewModel<Void, Boolean> {
}
