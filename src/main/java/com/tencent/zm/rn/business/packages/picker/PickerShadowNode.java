/*
 * Method a asserts that its argument is a PickerLocalData and passes that object's height, as a
 * float, to i.
 */
package com.tencent.zm.rn.business.packages.picker;

import com.facebook.react.uimanager.i;

/**
 * 根据选择器的本地数据设置节点高度
 */
public class PickerShadowNode extends i {
    @Override
    public void a(Object object) {
        com.facebook.infer.annotation.a_2.a(object instanceof PickerLocalData);
        PickerLocalData state = (PickerLocalData) object;
        i((float) state.getHeight());
    }
}
