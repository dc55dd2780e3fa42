/*
 * A LinearLayout that inflates layout_halo into itself and starts the PulsatorLayout found there
 * by id. Every constructor calls init, so the pulsing starts as soon as the view is created,
 * whether from code or from XML.
 */
package cn.com.garrivik.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import cn.com.garrivik.ibolo1.R;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

public class HaloView extends LinearLayout {

    public HaloView(Context context) {
        super(context);
        init();
    }

    public HaloView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HaloView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Passing this as the root attaches the inflated children directly, which lets the
        // findViewById below find the pulsator.
        inflate(getContext(), R.layout.layout_halo, this);

        final PulsatorLayout mPulsator = findViewById(R.id.pulsator);
        mPulsator.start();
    }

}
