/*
 * The coating is a 20x20 grid of flags. Each touch marks cells whose centres lie within the brush
 * radius, and onDraw paints grey over unmarked cells. Once half the cells are marked, the view
 * stops drawing the coating and calls the listener.
 */
package com.galdarix.portal.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * 刮刮卡：灰色涂层，手指划过处被刮开；刮开过半后整张揭开并通知一次
 */
public class ScratchTicketsView extends View {
	private static final int CELLS = 20;
	private static final float BRUSH = 1.5f; // 刮开的半径，以格为单位

	public interface IScratchTicketsViewListener {
		void expandGuaGuaLe();
	}

	private IScratchTicketsViewListener listener;
	/**
	 * Indexed as [column][row]. scratchedCount tracks the number of true entries, so the threshold
	 * check needs no rescan.
	 */
	private boolean[][] scratched = new boolean[CELLS][CELLS];
	private int scratchedCount;
	private boolean enabled;
	private boolean expanded;
	private final Paint cover = new Paint();

	public ScratchTicketsView(Context context) {
		super(context);
		cover.setColor(Color.GRAY);
	}

	public void setScratchTicketsViewListener(IScratchTicketsViewListener listener) {
		this.listener = listener;
	}

	/** 允许刮 */
	public void canGuaGuaLe(boolean enabled) {
		this.enabled = enabled;
	}

	/** 释放涂层 */
	public void recycle() {
		scratched = new boolean[CELLS][CELLS];
		scratchedCount = 0;
		enabled = false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (expanded) {
			return;
		}
		float w = getWidth() / (float) CELLS;
		float h = getHeight() / (float) CELLS;
		for (int x = 0; x < CELLS; x++) {
			for (int y = 0; y < CELLS; y++) {
				if (!scratched[x][y]) {
					canvas.drawRect(x * w, y * h, (x + 1) * w, (y + 1) * h, cover);
				}
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!enabled || expanded || getWidth() == 0 || getHeight() == 0) {
			return false;
		}
		// Maps the touch to grid units: x 150 on a 300 px wide view gives cx 10, the boundary
		// between the two middle columns.
		float cx = event.getX() * CELLS / getWidth();
		float cy = event.getY() * CELLS / getHeight();
		for (int x = 0; x < CELLS; x++) {
			for (int y = 0; y < CELLS; y++) {
				float dx = x + 0.5f - cx;
				float dy = y + 0.5f - cy;
				if (!scratched[x][y] && dx * dx + dy * dy <= BRUSH * BRUSH) {
					scratched[x][y] = true;
					scratchedCount++;
				}
			}
		}
		// Half of the 400 cells, so 200 marked triggers it. expanded then blocks further touches,
		// so the listener fires once.
		if (scratchedCount * 2 >= CELLS * CELLS) {
			expanded = true;
			if (listener != null) {
				listener.expandGuaGuaLe();
			}
		}
		invalidate();
		return true;
	}
}
