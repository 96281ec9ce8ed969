// Stand-in for q.rorbin:badgeview, which no registry here serves: a small text badge that shows a
// number over the top corner of the view it is bound to.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class QBadgeView extends TextView {

    public QBadgeView(Context context) {
        super(context);
        setBackgroundColor(Color.RED);
        setTextColor(Color.WHITE);
        setVisibility(GONE);
    }

    /** Puts the badge over the target, inside it when it is a layout, else beside it in its parent. */
    public QBadgeView bindTarget(View target) {
        ViewGroup host = target instanceof ViewGroup ? (ViewGroup) target : (ViewGroup) target.getParent();
        if (getParent() != host) {
            if (getParent() != null) {
                ((ViewGroup) getParent()).removeView(this);
            }
            host.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        return this;
    }

    /** Shows the number; zero shows nothing. */
    public QBadgeView setBadgeNumber(int number) {
        // Shows every number in full; the library shows 99+ for a number above 99 unless exact
        // mode is on.
        setText(String.valueOf(number));
        setVisibility(number == 0 ? GONE : VISIBLE);
        return this;
    }

    public void hide(boolean animate) {
        // The animate flag is ignored here and the badge hides at once, where the library plays an
        // animation for hide(true).
        setVisibility(GONE);
    }
}
