/*
 * Checks two static PriceFormatUtils helpers under Robolectric with a plain Application.
 * componetPrice turns a low and a high price into one text, and formatPrice prefixes ¥ and sizes
 * parts of that text with AbsoluteSizeSpan.
 */
package com.calmeria.purchase.uitls;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The price texts that the goods and order screens show. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PriceFormatUtilsTest {

    @Test
    public void aRangeShowsBothEndsAndOnePriceShowsOnce() {
        // Equal ends collapse to a single value. Unequal ends are joined by a hyphen, each in
        // Double's default text form.
        assertEquals("3.0", PriceFormatUtils.componetPrice(3.0, 3.0));
        assertEquals("2.5-4.0", PriceFormatUtils.componetPrice(2.5, 4.0));
    }

    @Test
    public void theIntegerPartOfEachEndIsEnlarged() {
        // "¥12.50-18.00" has indices ¥0, 1-2 "12", 3 ".", 4-5 "50", 6 "-", 7-8 "18", 9 ".".
        SpannableString s = PriceFormatUtils.formatPrice(RuntimeEnvironment.getApplication(), "12.50-18.00");
        assertEquals("¥12.50-18.00", s.toString());
        AbsoluteSizeSpan[] spans = s.getSpans(0, s.length(), AbsoluteSizeSpan.class);
        assertEquals(2, spans.length);
        // Exactly two spans are expected. The first covers [1,3), which is "12", and the second
        // covers [6,9), from the hyphen up to the dot before "00".
        assertArrayEquals(new int[]{1, 3, 6, 9},
                new int[]{s.getSpanStart(spans[0]), s.getSpanEnd(spans[0]), s.getSpanStart(spans[1]), s.getSpanEnd(spans[1])});
    }
}
