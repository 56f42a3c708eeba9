package com.obbetia.mesh.wheelviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

/**
 * A vertical picker: the current item sits in the middle between two lines, with its neighbours
 * above and below. Dragging moves the items, a fling keeps them going, and when the wheel stops it
 * settles on the item in the middle.
 */
public class WheelView extends View {
	/** Items visible at once: the current one and two on each side. */
	private static final int VISIBLE_ITEMS = 5;

	private WheelAdapter adapter;
	private boolean cyclic;
	private int currentItem;
	/** How far the items are shifted down from their rest position, within half an item. */
	private float offset;
	private int itemHeight;
	private float textSize;
	private int lastFlingY;

	private Paint textPaint;
	private Paint linePaint;
	private GestureDetector gestureDetector;
	private Scroller scroller;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics());
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(textSize);
		linePaint = new Paint();
		linePaint.setColor(0xFFCCCCCC);
		itemHeight = (int) (textSize * 2);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				scroller.forceFinished(true);
				// keep a scrolling parent from taking over the drag
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				moveBy(-distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				lastFlingY = 0;
				scroller.fling(0, 0, 0, (int) velocityY, 0, 0, Integer.MIN_VALUE / 2, Integer.MAX_VALUE / 2);
				invalidate();
				return true;
			}
		});
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void setCurrentItem(int index) {
		scroller.forceFinished(true);
		currentItem = toIndex(index);
		offset = 0;
		invalidate();
	}

	/**
	 * The adapter's text of the item in the middle, e.g. "07".
	 */
	public String getStringCurrentItem() {
		return adapter.getItem(currentItem);
	}

	/** Wraps the index round on a cyclic wheel, else keeps it within the items. */
	private int toIndex(int index) {
		int count = adapter.getItemsCount();
		if (cyclic) {
			return (index % count + count) % count;
		}
		return Math.max(0, Math.min(index, count - 1));
	}

	/** Moves the items down by dy pixels (up when negative), changing the current item on the way. */
	private void moveBy(float dy) {
		int count = adapter.getItemsCount();
		offset += dy;
		int item = currentItem;
		while (offset > itemHeight / 2f) {
			offset -= itemHeight;
			item--;
		}
		while (offset < -itemHeight / 2f) {
			offset += itemHeight;
			item++;
		}
		if (!cyclic && (item < 0 || (item == 0 && offset > 0) || item > count - 1 || (item == count - 1 && offset < 0))) {
			// a wheel that does not wrap stops at its first and last item
			offset = 0;
			scroller.forceFinished(true);
		}
		currentItem = toIndex(item);
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		int action = event.getActionMasked();
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
			// no fling: settle now
			offset = 0;
			invalidate();
		}
		return true;
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			moveBy(y - lastFlingY);
			lastFlingY = y;
			if (scroller.isFinished()) {
				offset = 0;
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float textWidth = 0;
		if (adapter != null) {
			for (int i = 0; i < adapter.getItemsCount(); i++) {
				textWidth = Math.max(textWidth, textPaint.measureText(adapter.getItem(i)));
			}
		}
		int width = (int) textWidth + itemHeight + getPaddingLeft() + getPaddingRight();
		int height = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// fit the visible items into the height the layout gives
		if (h > 0) {
			itemHeight = h / VISIBLE_ITEMS;
			textPaint.setTextSize(Math.min(textSize, itemHeight * 0.6f));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (adapter == null) {
			return;
		}
		int count = adapter.getItemsCount();
		float centerX = getWidth() / 2f;
		float centerY = getHeight() / 2f;
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);

		float baselineShift = (textPaint.descent() + textPaint.ascent()) / 2;
		// one more item on each side shows while the wheel moves
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (!cyclic && (index < 0 || index >= count)) {
				continue;
			}
			float y = centerY + i * itemHeight + offset;
			// the middle item is dark, its neighbours grey and fading with their distance
			float distance = Math.abs(y - centerY) / itemHeight;
			textPaint.setColor(distance < 0.5f ? 0xFF333333 : 0xFF999999);
			textPaint.setAlpha((int) (255 * Math.max(0, 1 - distance / (half + 1))));
			canvas.drawText(adapter.getItem(toIndex(index)), centerX, y - baselineShift, textPaint);
		}
	}
}
