// Stand-in for the TickView library widget (an animated check mark); here a plain View.
package com.github.chengang.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class TickView extends View {
    public TickView(Context context) {
        super(context);
    }

    public TickView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
