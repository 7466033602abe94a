// Stand-in for the carousel layout manager fork com.mig35.carousellayoutmanager, which no
// registry here serves: the same as the com.azoft stand-in, under the fork's package.
package com.mig35.carousellayoutmanager;

public class CenterScrollListener extends com.azoft.carousellayoutmanager.CenterScrollListener {
}
