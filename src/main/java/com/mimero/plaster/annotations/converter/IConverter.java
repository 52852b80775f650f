package com.mimero.plaster.annotations.converter;

import com.mimero.plaster.annotations.args.Args;

import java.lang.annotation.Annotation;

/**
 * 转化器定义
 *
 */
public interface IConverter<A extends Args, F extends Annotation> {

    /**
     * Builds the per-field args from the annotation; ConvertWrapper calls this once, when it is
     * created.
     */
    A getArgs(F form);

    /**
     * 转化指定参数
     * @param rawValue 原始字符串
     * @param args 参数
     * @return 转化后的值
     */
    <T> T convert(String rawValue, A args);

    /**
     * 数据类型
     * @return 0代表默认，1代表color，2代表drawable，3代表url，4代表object
     */
    int getType();
}
