/*
 * Checks each layout attribute converter on sample texts, including texts it must refuse with
 * null, through one helper calling convert.
 */
package com.mimero.plaster.annotations.converter

import android.graphics.Color
import com.mimero.plaster.annotations.args.Args
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A layout's attribute texts become values by their converters; text a converter can't read gives no value. */
@RunWith(RobolectricTestRunner::class)
class ConvertersTest {
    /**
     * The cast to IConverter<Args, *> lets a star-typed converter take a raw string; the args are
     * null.
     */
    private fun <T> IConverter<*, *>.of(raw: String): T? = (this as IConverter<Args, *>).convert<T>(raw, null)

    @Test
    fun sizesColoursAndNumbers() {
        // 1.5px giving 2 shows a fractional pixel size is rounded, not truncated; "True" below
        // shows booleans match lowercase only, and "1,5" that a comma isn't a decimal point.
        assertEquals(2, DimConverter().of<Int>("1.5px"))
        assertEquals(12, DimConverter().of<Int>("12dp")) // density 1 here
        assertNull(DimConverter().of<Int>("wide"))
        assertEquals(Color.RED, ColorConverter().of<Int>("#ff0000"))
        assertNull(ColorConverter().of<Int>("#nothex"))
        assertEquals(12, IntConverter().of<Int>("12"))
        assertNull(FloatConverter().of<Float>("1,5"))
        assertEquals(true, BoolConverter().of<Boolean>("true"))
        assertNull(BoolConverter().of<Boolean>("True"))
    }

    @Test
    fun urlsPercentagesAndJson() {
        // A scheme-relative url gets https, an http one is kept and one without a scheme is
        // refused; a percentage needs its sign, and an empty JSON array counts as no value.
        assertEquals("https://img.example/a.png", UrlConverter().of<String>("//img.example/a.png"))
        assertEquals("http://img.example/a.png", UrlConverter().of<String>("http://img.example/a.png"))
        assertNull(UrlConverter().of<String>("img.example/a.png"))
        assertEquals(0.5f, Percent1Converter().of<Float>("50%"))
        assertNull(Percent1Converter().of<Float>("50"))
        assertEquals("5%", PercentConverter().of<String>("5%"))
        assertNull(PercentConverter().of<String>("%"))
        assertNull(CollectionConverter().of<Any>("[]"))
        assertNotNull(CollectionConverter().of<Any>("""[{"a":1}]"""))
        assertNull(ObjectConverter().of<Any>("""{"a":"""))
    }
}
