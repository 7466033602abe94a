// Stand-in for the carousel layout manager fork com.mig35.carousellayoutmanager, which no
// registry here serves: the same as the com.azoft stand-in, under the fork's package.
package com.mig35.carousellayoutmanager;

public class ItemTransformation extends com.azoft.carousellayoutmanager.ItemTransformation {
    public ItemTransformation(float scaleX, float scaleY, float translationX, float translationY) {
        super(scaleX, scaleY, translationX, translationY);
    }
}
