/*
 * Maps each form annotation type to one converter, built once when the class loads and shared by
 * every field that carries that form. A lookup takes the field's annotation and picks the
 * converter by the annotation's type. It then pairs that converter with the annotation itself in a
 * ConvertWrapper, so the converter can read that field's own settings, such as an enum's items.
 * Annotations that are not in the map, such as AttrSign, give null, so every annotation of a field
 * can be passed in and only the non-null results kept.
 */
package com.mimero.plaster.annotations;

import com.mimero.plaster.annotations.converter.BoolConverter;
import com.mimero.plaster.annotations.converter.CollectionConverter;
import com.mimero.plaster.annotations.converter.ColorConverter;
import com.mimero.plaster.annotations.converter.ConvertWrapper;
import com.mimero.plaster.annotations.converter.DimConverter;
import com.mimero.plaster.annotations.converter.DrawableConverter;
import com.mimero.plaster.annotations.converter.EnumConverter;
import com.mimero.plaster.annotations.converter.EnumStrConverter;
import com.mimero.plaster.annotations.converter.FlagConverter;
import com.mimero.plaster.annotations.converter.FloatConverter;
import com.mimero.plaster.annotations.converter.IConverter;
import com.mimero.plaster.annotations.converter.IdConverter;
import com.mimero.plaster.annotations.converter.IntConverter;
import com.mimero.plaster.annotations.converter.LayoutConverter;
import com.mimero.plaster.annotations.converter.ObjectConverter;
import com.mimero.plaster.annotations.converter.Percent1Converter;
import com.mimero.plaster.annotations.converter.PercentConverter;
import com.mimero.plaster.annotations.converter.RawConverter;
import com.mimero.plaster.annotations.converter.UrlConverter;

import java.lang.annotation.Annotation;
import java.util.HashMap;
import java.util.Map;

/**
 * Which converter turns a layout's raw text into a field value, by the field's form annotation.
 */
public class FormRegistry {
    /**
     * Keyed by annotation type and filled only in the static block below; since the map is
     * private, no code writes to it after class initialisation.
     */
    private static final Map<Class<? extends Annotation>, IConverter> converters = new HashMap<>();

    static {
        converters.put(BoolForm.class, new BoolConverter());
        converters.put(CollectionForm.class, new CollectionConverter());
        converters.put(ColorForm.class, new ColorConverter());
        converters.put(DimForm.class, new DimConverter());
        converters.put(DrawableForm.class, new DrawableConverter());
        converters.put(EnumForm.class, new EnumConverter());
        converters.put(EnumStrForm.class, new EnumStrConverter());
        converters.put(FlagForm.class, new FlagConverter());
        converters.put(FloatForm.class, new FloatConverter());
        converters.put(IdForm.class, new IdConverter());
        converters.put(IntForm.class, new IntConverter());
        converters.put(LayoutForm.class, new LayoutConverter());
        converters.put(ObjectForm.class, new ObjectConverter());
        converters.put(PercentForm.class, new PercentConverter());
        converters.put(Percent1Form.class, new Percent1Converter());
        converters.put(RawForm.class, new RawConverter());
        converters.put(UrlForm.class, new UrlConverter());
    }

    /** A converter with the args of this annotation; null for an annotation that is no form. */
    public static ConvertWrapper getConvertWrapper(Annotation annotation) {
        // annotationType() is needed rather than getClass(), because an annotation instance at run
        // time is a proxy whose class is not the annotation interface. Each call makes a new
        // wrapper, while the converter inside it is the shared one.
        IConverter converter = converters.get(annotation.annotationType());
        return converter == null ? null : new ConvertWrapper(converter, annotation);
    }
}
