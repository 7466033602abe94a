/*
 * Lets a callback claim taps on links in a TextView before LinkMovementMethod handles them. On
 * ACTION_UP the touch point is moved into layout coordinates, mapped to a character offset and
 * checked for a URLSpan. The listener gets the first span's URL and returns true to consume the
 * tap; otherwise the superclass handles the event.
 */
package ch.zenrizo.joe.compose.html;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class DefaultLinkMovementMethod extends LinkMovementMethod {

  private final OnLinkClickedListener mOnLinkClickedListener;

  public interface OnLinkClickedListener {
    boolean onLinkClicked(String url);
  }

  public DefaultLinkMovementMethod(OnLinkClickedListener onLinkClickedListener) {
    mOnLinkClickedListener = onLinkClickedListener;
  }

  @Override
  public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_UP) {
      int x = (int) event.getX();
      int y = (int) event.getY();

      // Subtract padding and add the scroll offset so x and y index the text layout rather than
      // the view.
      x -= widget.getTotalPaddingLeft();
      y -= widget.getTotalPaddingTop();

      x += widget.getScrollX();
      y += widget.getScrollY();

      Layout layout = widget.getLayout();
      int line = layout.getLineForVertical(y);
      int off = layout.getOffsetForHorizontal(line, x);

      URLSpan[] link = buffer.getSpans(off, off, URLSpan.class);
      if (link.length != 0) {
        String url = link[0].getURL();
        if (mOnLinkClickedListener.onLinkClicked(url))
          return true;

        return super.onTouchEvent(widget, buffer, event);
      }
    }

    return super.onTouchEvent(widget, buffer, event);
  }
}
