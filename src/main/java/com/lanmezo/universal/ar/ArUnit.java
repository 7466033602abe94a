/*
 * Formats a length in meters as display text, with the locale controlling number formatting.
 * METRIC rounds to whole centimeters. IMPERIAL splits the value into feet, whole inches and an
 * eighth-inch fraction glyph. fraction() and shouldRoundUp() share one cutoff, so the
 * nearest-eighth rounding stays consistent.
 */
package com.lanmezo.universal.ar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Locale;

public enum ArUnit {

    METRIC {
        @Override
        public String format(@NonNull Locale locale, double value) {
            // Rounding to centimeters first decides the branch: 0.456 becomes 46 and prints "46
            // cm". 0.996 becomes 100 and prints "1.00 m".
            final int centimeters = (int)Math.round(100 * value);
            if (centimeters < 100) {
                // less than 1 meter: centimeter-level precision
                return String.format(locale, "%d cm", centimeters);
            } else {
                // greater than or equals to 1 meter: centimeter-level but in meters
                final float meters = (float)centimeters / 100;
                return String.format(locale, "%.2f m", meters);
            }
        }
    },

    IMPERIAL {

        // HALF_EIGHTH is 1/16 = 0.0625, so every band edge in fraction() lies halfway between two
        // eighths and d snaps to the nearest eighth.
        private static final double EIGHTH = (double)1 / 8;
        private static final double HALF_EIGHTH = EIGHTH / 2;

        /**
         * A suffix using Unicode characters for unit fractional parts.
         *                    +-------------------
         *                    |   d ∈ [0,.0625]: exact inch
         *                    | d ∈ [.0625,.1875): ⅛
         *                    | d ∈ [.1875,.3125): ¼
         *                    | d ∈ [.3125,.4375): ⅜
         *                    | d ∈ [.4375,.5625): ½
         *  0.0833 in a foot: d ∈ [.5625,.6875): ⅝
         *                    | d ∈ [.6875,.8125): ¾
         *                    | d ∈ [.8125,.9375): ⅞
         *                    | d ∈ [.9375,    1): rounded inch
         *                    +-------------------
         */
        @Nullable
        private String fraction(double d) {
            // Tests run from the top band down: a d of 0.37 first passes at 1 - 11/16 = 0.3125 and
            // yields ⅜. A d below 0.0625, or at or above 0.9375, yields null.
            return d >= 1 - HALF_EIGHTH ? null
                : d >= 1 - 3 * HALF_EIGHTH ? "\u215E" // ⅞
                : d >= 1 - 5 * HALF_EIGHTH ? "\u00BE" // ¾
                : d >= 1 - 7 * HALF_EIGHTH ? "\u215D" // ⅝
                : d >= 1 - 9 * HALF_EIGHTH ? "\u00BD" // ½
                : d >= 1 - 11 * HALF_EIGHTH ? "\u215C" // ⅜
                : d >= 1 - 13 * HALF_EIGHTH ? "\u00BC" // ¼
                : d >= 1 - 15 * HALF_EIGHTH ? "\u215B" // ⅛
                : null;
        }

        // Uses the same 0.9375 cutoff as the first branch of fraction(), so a null fraction from
        // that band always comes with an inch added by format().
        private boolean shouldRoundUp(double d) {
            return d >= 1 - HALF_EIGHTH;
        }

        @Override
        public String format(@NonNull Locale locale, double value) {
            // 0.3048 is meters per foot and .08333 is about a twelfth of a foot. For 1.0 m this
            // gives 3 feet, 3 inches and a d of about 0.370, printed as "3′ 3 ⅜″".
            int feets = (int)(value / 0.3048);
            final double feetFraction = value / 0.3048 - feets;
            int inches = (int)(feetFraction / .08333);

            // fractional part of an inch, taken before any rounding up
            final double d = feetFraction / .08333 - inches;

            if (shouldRoundUp(d)) {
                // Rounding up 11 inches carries into feet and the modulo turns 12 into 0, so 2
                // feet 11.95 inches prints as "3′".
                if (inches == 11) {
                    feets += 1;
                }

                inches += 1;
                inches %= 12;
            }

            // Casting truncates toward zero, so a negative value gives non-positive parts and a
            // negative d; clamping plus a null fraction prints "0″".
            feets = Math.max(0, feets);
            inches = Math.max(0, inches);

            final String fraction = fraction(d);

            // Zero feet or zero inches are omitted; when both are zero the fraction is shown
            // alone, or "0″" if there is none.
            return feets == 0
                ? inches == 0
                ? fraction == null ? String.format(locale, "%d″", 0) : String.format(locale, "%s″", fraction)
                : fraction == null ? String.format(locale, "%d″", inches) : String.format(locale, "%d %s″", inches, fraction)
                : inches == 0
                ? fraction == null ? String.format(locale, "%d′", feets) : String.format(locale, "%d′ %s″", feets, fraction)
                : fraction == null ? String.format(locale, "%d′ %d″", feets, inches) : String.format(locale, "%d′ %d %s″", feets, inches, fraction);
        }
    };


    /**
     * Takes a length in meters, which is what both constants assume when scaling by 100 and by
     * 0.3048.
     */
    public abstract String format(@NonNull Locale locale, double value);
}
