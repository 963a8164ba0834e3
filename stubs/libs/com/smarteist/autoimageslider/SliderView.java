/*
 * Stand-in for the Smarteist auto image slider's SliderView (com.smarteist:autoimageslider), which
 * no registry here serves. It shows one page of its adapter at a time and, once auto cycling is
 * started, moves to the next page every few seconds.
 */
package com.smarteist.autoimageslider;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SliderView extends FrameLayout {

    private static final long CYCLE_MS = 3000;
    private SliderViewAdapter<SliderViewAdapter.ViewHolder> adapter;
    private SliderViewAdapter.ViewHolder holder;
    private int position;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (adapter != null && adapter.getCount() > 0) {
                showPage((position + 1) % adapter.getCount());
            }
            postDelayed(this, CYCLE_MS);
        }
    };

    public SliderView(Context context) {
        super(context);
    }

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unchecked")
    public void setSliderAdapter(SliderViewAdapter<? extends SliderViewAdapter.ViewHolder> sliderAdapter) {
        adapter = (SliderViewAdapter<SliderViewAdapter.ViewHolder>) sliderAdapter;
        removeAllViews();
        holder = adapter.onCreateViewHolder(this);
        addView(holder.itemView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (adapter.getCount() > 0) {
            showPage(0);
        }
    }

    public void startAutoCycle() {
        removeCallbacks(next);
        postDelayed(next, CYCLE_MS);
    }

    private void showPage(int page) {
        position = page;
        adapter.onBindViewHolder(holder, page);
    }
}
