// Stand-in for CardStackView (com.yuyakaido.android:card-stack-view), not served here.
package com.yuyakaido.android.cardstackview;

public enum StackFrom { None, Top, Bottom, Left, Right }
