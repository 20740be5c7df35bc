/*
 * Draws a 100×100 SpinnerDrawable onto a Canvas subclass whose drawPath only records each paint's
 * alpha, then checks that twelve dots rise in even steps to fully opaque.
 */
package com.app.core;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpinnerDrawableTest {
    @Test
    public void theDotsFadeUpToAnOpaqueLastOne() {
        final List<Integer> alphas = new ArrayList<>();
        SpinnerDrawable spinner = new SpinnerDrawable();
        spinner.setBounds(0, 0, 100, 100);
        spinner.draw(new Canvas() {
            @Override
            public void drawPath(Path path, Paint paint) {
                alphas.add(paint.getAlpha());
            }
        });
        assertEquals(12, alphas.size());
        for (int i = 1; i < 12; i++) {
            // Each dot adds 17 to the previous alpha, so with the last at 255 the first is 255 −
            // 11 × 17 = 68.
            assertEquals(alphas.get(i - 1) + 17, (int) alphas.get(i));
        }
        assertEquals(255, (int) alphas.get(11));
    }
}
