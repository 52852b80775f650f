/*
 * Declares a text component interface, marked with JSAgent, that adds no methods to Component and
 * only groups the accepted string values for text style and alignment.
 */
package com.tencent.ams.mosaic.jsengine.component.text;

import com.tencent.ams.mosaic.jsengine.annotation.JSAgent;
import com.tencent.ams.mosaic.jsengine.component.Component;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 定义和文字有关的组件的公共接口
 */
@JSAgent
public interface TextComponent extends Component {
    /**
     * Source retention drops these annotation types after compilation, so only their constant
     * strings matter to callers.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface TextStyle {
        /**
         * 普通文字
         */
        String NORMAL = "normal";

        /**
         * 加粗
         */
        String BOLD = "bold";
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface TextAlign {
        /**
         * 居左对齐
         */
        String LEFT = "left";

        /**
         * 居中对齐
         */
        String CENTER = "center";

        /**
         * 居右对齐
         */
        String RIGHT = "right";
    }
}
