// Stand-in for CardStackView (com.yuyakaido.android:card-stack-view), not served here.
package com.yuyakaido.android.cardstackview;

public enum Direction { Left, Right, Top, Bottom }
