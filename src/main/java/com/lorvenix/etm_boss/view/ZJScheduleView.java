/*
 * Draws a scrollable weekly timetable on a canvas: a top bar of day labels, a left bar of time
 * ranges, grid lines, and one rounded coloured box per course. Drags scroll the grid and taps
 * report the course under the finger. Callers supply data through setTopDate (day columns),
 * setClassTotal and setNum (rows and how many box heights each row spans), setTimeNode (left-bar
 * labels), setClassList (boxes) and setTotal (cell sizes, which reads the laid-out width and
 * height). printContent stores each course's on-screen rectangle, and onTouch hit-tests against
 * it, while both share the scroll offsets startX and startY. Several size and count fields are
 * static, so all instances share them.
 */
package com.lorvenix.etm_boss.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.lorvenix.etm_boss.app.SchoolBoss;
import com.lorvenix.etm_boss.bean.Course;
import com.lorvenix.etm_boss.bean.TimeNote;
import com.lorvenix.etm_boss.utils.DensityUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ZJScheduleView extends View implements View.OnTouchListener{

	private Paint mPaint;
	private Paint bPaint;
	private List<String> Ddate;
	private List<Integer> num;

	/**
	 * Side of the top-left cell in pixels; it is both the left bar's width and the top bar's
	 * height, so every grid coordinate is offset by it.
	 */
	private static final int sidewidte = 160; // 左侧宽度
	/**
	 * Kept at zero or below by onTouch and reset to 0 by setClassList.
	 */
	private int startX = 0; // 开始坐标轴X偏移量
	private int startY = 0; // 开始坐标轴Y偏移量
	/**
	 * Static; setTotal recomputes it and clamps it between MinBoxH and MaxBoxH.
	 */
	private static int eachBoxH = 200; // 每个格子高度
	private static int MaxBoxH = 210; // 格子最大高度
	private static int MinBoxH = 160; // 格子最小高度
	private int total = 1; // 每天节数
	/**
	 * Set by setTotal to a quarter of the width right of the left bar, so four day columns fill
	 * the screen; stays 0 until then.
	 */
	private static int eachBoxW = 0;

	/**
	 * Row count and day-column count; dayTotal comes from the first list passed to setTopDate.
	 */
	private static int classTotal = 0;
	private static int dayTotal = 0;
	/**
	 * Last touch position, moved forward on every accepted move so each drag offset is
	 * incremental.
	 */
	private int focusX = -1, focusY = -1;
	/**
	 * Once a drag passes 5 px this stays true until the next ACTION_DOWN, so the matching
	 * ACTION_UP is not treated as a tap.
	 */
	private boolean isMove = false;

	private Context context;
	private List<Course> classList;
	private List<TimeNote> timeNoteList;
	private OnItemClassClickListener onItemClassClickListener;

	public static Calendar cal = Calendar.getInstance(); // 初始化日历
	public static final int contentBg = Color.argb(255, 255, 255, 255);// 内容背景
	public static final int barBg = Color.argb(255, 255, 255, 255);// 侧边栏背景颜色
	/** 侧边栏线条颜色 */
	public static final int barBgHrLine = Color.argb(255, 150, 150, 150);
	/** 分界线颜色 */
	public static final int markerBorder = Color.argb(255, 150, 150, 150);
	/**
	 * Course boxes take these colours in turn by list index, so course 8 uses index 1.
	 */
	public static final int classBgColors[] = { Color.argb(200, 71, 154, 199), Color.argb(200, 230, 91, 62),
			Color.argb(200, 50, 178, 93), Color.argb(200, 255, 225, 0), Color.argb(200, 102, 204, 204),
			Color.argb(200, 51, 102, 153), Color.argb(200, 102, 153, 204) };
	private static List<String> Sdate;

	private List<String> Tdate = new ArrayList<String>();

	public ZJScheduleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		mPaint = new Paint();
		bPaint = new Paint();
		setOnTouchListener(this);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		DensityUtils.dp2px(context, 16);
		/* 绘制不变的方框 */
		printMarker(canvas);
		// Content is painted before the bars, so the bars cover boxes scrolled beneath them; the
		// corner cell is painted last over both bars.
		printContent(canvas);
		printTopBar(canvas); // 顶部日期栏
		printLeftBar(canvas); // 侧边栏
		drawLeftTopCell(canvas);
	}

	private void printMarker(Canvas canvas) {
		mPaint.setColor(markerBorder);
		// Nothing is drawn until there is at least one day and one row.
		if (getDayTotal() <= 0 || getClassTotal() <= 0) {

		} else {
			// Draws dayTotal+1 vertical lines, each shifted 1 px left, running through the header
			// and the full height of all rows.
			for (int i = 0; i <= getDayTotal(); i++) {
				canvas.drawLine(startX + sidewidte + eachBoxW * i - 1,
						startY,
						startX + sidewidte + eachBoxW * i - 1, startY + sidewidte + getH(getClassTotal()) * eachBoxH, mPaint);
			}

			// Row boundary a sits at the cumulative height of the rows above it, so rows can
			// differ in height: with num = [1,2,1], boundaries fall at 0, 1, 3 and 4 box heights.
			for (int a = 0; a <= getClassTotal(); a++) {
				canvas.drawLine(startX, startY + sidewidte + getH(a) * eachBoxH,
						startX + sidewidte + getDayTotal() * eachBoxW,
						startY + sidewidte + getH(a) * eachBoxH, mPaint);
			}
		}
	}

	/**
	 * Sums the first a entries of num, giving how many box heights the first a rows span (getH(2)
	 * with [1,2,1] is 3). It returns 0 when num is null, and otherwise num needs at least a
	 * entries.
	 */
	public int getH(int a) {
		int ds = 0;
		for (int i = 0; i < a; i++) {
			if (getNum() == null) {
				ds = ds + 0;
			} else {
				ds = ds + getNum().get(i);
			}

		}
		return ds;
	}

	private void printContent(Canvas canvas) {
		if (classList != null && classList.size() > 0) {
			mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
					DensityUtils.sp2px(context, 13), context.getResources().getDisplayMetrics()));
			int roundP = 20;
			for (int i = 0; i < classList.size(); i++) {
				Course classInfo = classList.get(i);

				// Course X and Y are 1-based column and row, and each box spans one uniform cell:
				// with eachBoxW 200, X = 2 and startX 0, the box spans x 360 to 560.
				int fromX = startX + sidewidte + eachBoxW * (classInfo.getX() - 1);
				int fromY = startY + sidewidte + eachBoxH * (classInfo.getY() - 1);
				int toX = startX + sidewidte + eachBoxW * (classInfo.getX());
				int toY = startY + sidewidte + eachBoxH * (classInfo.getY());
				// The stored rectangle includes the current scroll offset and is refreshed on
				// every draw, so onTouch tests against what is on screen.
				classInfo.setPoint(fromX, fromY, toX, toY);

				mPaint.setStyle(Paint.Style.FILL);
				mPaint.setColor(classBgColors[i % classBgColors.length]);
				// Insets the box 20 px on every side of its cell.
				RectF rect = new RectF(fromX + roundP, fromY + roundP, toX - roundP, toY - roundP);
				canvas.drawRoundRect(rect, 10, 10, mPaint);

				 mPaint.setColor(0xfffffFFF);
				String text = "";
				if (SchoolBoss.getInstance().isZaoJiao()) {
					text = classInfo.getCourseName();
				}else{
					text = classInfo.getLessonName();
				}

				Rect rect1 = new Rect();
				mPaint.getTextBounds(text, 0, text.length(), rect1);
				int th = (rect1.bottom - rect1.top);
				int tw = (rect1.right - rect1.left);

				// Text wider than the cell minus a 40 px margin is split over two lines. Text
				// wider than twice that width is first cut to 10, 8 or 6 characters, or to 1
				// character when it is shorter than 6; a length of 9 keeps 8 characters and a
				// length of 7 keeps 6.
				if (tw > eachBoxW - 40) {
					if (tw > (eachBoxW - 40) * 2) {
						if (text.length() > 10) {
							drawClassName(canvas, true, text.substring(0, 10), fromX, fromY);
						} else if (text.length() > 8) {
							drawClassName(canvas, true, text.substring(0, 8), fromX, fromY);
						} else if (text.length() >= 6) {
							drawClassName(canvas, true, text.substring(0, 6), fromX, fromY);
						} else if (text.length() > 0) {
							drawClassName(canvas, true, text.substring(0, 1), fromX, fromY);
						}
					} else {
						drawClassName(canvas, true, text, fromX, fromY);
					}
				} else {
					drawClassName(canvas, false, text, fromX, fromY);
				}
			}
		}
	}

	/**
	 * With two set, the text is split at length/2: the first half is drawn 3 px above the cell's
	 * centre and the second half, with "." appended, below it ("ABCDEFGH" becomes "ABCD" and
	 * "EFGH."). Otherwise one line is centred both ways from its measured bounds.
	 */
	private void drawClassName(Canvas canvas, boolean two, String text, int fromX, int fromY) {
		Rect rect1 = new Rect();
		if (two) {

			String s = text.substring(0, text.length() / 2);
			mPaint.getTextBounds(s, 0, s.length(), rect1);
			int th = (rect1.bottom - rect1.top);
			int tw = (rect1.right - rect1.left);
			canvas.drawText(s, (eachBoxW - tw) / 2 + fromX, eachBoxH / 2 + fromY - 3, mPaint);

			s = text.substring(text.length() / 2, text.length()) + ".";
			mPaint.getTextBounds(s, 0, s.length(), rect1);
			th = (rect1.bottom - rect1.top);
			tw = (rect1.right - rect1.left);
			canvas.drawText(s, (eachBoxW - tw) / 2 + fromX, eachBoxH / 2 + fromY + th + 3, mPaint);
		} else {
			mPaint.getTextBounds(text, 0, text.length(), rect1);
			int th = (rect1.bottom - rect1.top);
			int tw = (rect1.right - rect1.left);
			canvas.drawText(text, (eachBoxW - tw) / 2 + fromX, (eachBoxH + th) / 2 + fromY, mPaint);
		}
	}

	/**
	 * 绘制左侧边栏
	 * 
	 * @param canvas
	 */
	private void printLeftBar(Canvas canvas) {
		mPaint.setColor(barBg);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setTextSize(
				TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, DensityUtils.sp2px(context, 13), context.getResources()
						.getDisplayMetrics()));

		bPaint.setColor(markerBorder);
		// Fills the left bar's background from under the corner cell down to the bottom of the
		// last row, following the vertical scroll.
		canvas.drawRect(0, startY + sidewidte, sidewidte,
				startY + sidewidte + ZJScheduleView.eachBoxH * getH(getClassTotal()), mPaint);

		mPaint.setColor(barBgHrLine);
		Rect rect1 = new Rect();
		// The width of "11:00" is measured once and used to centre every start and end time label.
		mPaint.getTextBounds("11:00", 0, 5, rect1);
		int th = (rect1.bottom - rect1.top);
		int tw = (rect1.right - rect1.left);

		mPaint.getTextBounds("~", 0, 1, rect1);
		int wh = (rect1.right - rect1.left);
		int hh = (rect1.bottom - rect1.top);

		// getH(g) and num.get(g) below need num to have at least as many entries as timeNoteList.
		if (getClassTotal() > 0 && getNum() != null && timeNoteList != null) {
			canvas.drawLine(sidewidte, startY + sidewidte, sidewidte, startY + sidewidte + ZJScheduleView.eachBoxH
					* getH(timeNoteList.size()), bPaint);
			for (int g = 0; g < timeNoteList.size(); g++) {

				canvas.drawLine(0, startY + sidewidte + ZJScheduleView.eachBoxH * getH(g), sidewidte, startY + sidewidte
						+ ZJScheduleView.eachBoxH * getH(g), bPaint);

				// Only notes whose section name is exactly 11 characters get time labels; every
				// note still gets its separator line.
				if (timeNoteList.get(g).getClassSectionName() != null && timeNoteList.get(g).getClassSectionName().length() == 11) {
					// The start time, "~" and end time are stacked around the vertical middle of
					// row g, which spans num[g] box heights.
					canvas.drawText(timeNoteList.get(g).getStartTime(),
							sidewidte / 2 - tw / 2,
							startY + sidewidte + ZJScheduleView.eachBoxH * getH(g) + ZJScheduleView.eachBoxH * getNum().get(g) / 2
									- th / 2 - hh - 5, mPaint);

					canvas.drawText("~", sidewidte / 2 - wh / 2, startY + sidewidte + ZJScheduleView.eachBoxH * getH(g)
							+ ZJScheduleView.eachBoxH * getNum().get(g) / 2 + hh, mPaint);

					canvas.drawText(timeNoteList.get(g).getEndTime(),
							sidewidte / 2 - tw / 2,
							startY + sidewidte + ZJScheduleView.eachBoxH * getH(g) + ZJScheduleView.eachBoxH * getNum().get(g) / 2
									+ th + hh * 3 / 2 + 5, mPaint);
				}
			}
		}

		// 左上角格子的边框
		canvas.drawLine(sidewidte, 0, sidewidte, sidewidte, bPaint);

		canvas.drawLine(0, sidewidte, sidewidte, sidewidte, bPaint);

		mPaint.setColor(contentBg);
		canvas.drawRect(0, 0, sidewidte, sidewidte, mPaint);
	}

	/**
	 * Text widths are measured from the first entry of each date list only and used to centre
	 * every column's label: Sdate at y 70, Ddate at its text height plus 90.
	 */
	private void printTopBar(Canvas canvas) {
		bPaint.setColor(0xffffffff);
		bPaint.setStyle(Paint.Style.FILL);

		mPaint.setColor(barBg);
		mPaint.setStyle(Paint.Style.FILL);

		bPaint.setColor(markerBorder);
		// The bar is drawn only when both date lists are non-empty.
		if (Sdate == null || Sdate.size() <= 0 || Ddate == null || Ddate.size() <= 0) {
		} else {
			canvas.drawLine(sidewidte + startX, sidewidte, sidewidte + startX + getDayTotal() * eachBoxW, sidewidte, bPaint);
			canvas.drawRect(sidewidte + startX, 0, sidewidte + startX + eachBoxW * getDayTotal(), sidewidte, mPaint);

			mPaint.setColor(barBgHrLine);
			mPaint.setTextSize(DensityUtils.dp2px(context, 12));
			// Paints a 1-px strip in the line colour at the right edge of the first column.
			canvas.drawRect(sidewidte + startX + eachBoxW - 1, 0, startX + eachBoxW + sidewidte, sidewidte, mPaint);

			Rect r = new Rect();
			mPaint.getTextBounds(Sdate.get(0), 0, Sdate.get(0).length(), r);
			int textWidth = r.right - r.left;

			mPaint.getTextBounds(Ddate.get(0), 0, Ddate.get(0).length(), r);
			int BtextHeight = r.bottom - r.top;
			int BtextWidth = r.right - r.left;

			// Both Sdate and Ddate need at least dayTotal entries.
			for (int t = 0; t < getDayTotal(); t++) {
				canvas.drawLine(sidewidte + startX + eachBoxW * t - 1, 0, sidewidte + startX + eachBoxW * t - 1, sidewidte,
						bPaint);
				canvas.drawText(Sdate.get(t) + "",
						sidewidte + startX + eachBoxW * t + eachBoxW / 2 - textWidth / 2, 70, mPaint);

				canvas.drawText(Ddate.get(t) + "", sidewidte + startX + eachBoxW * t + eachBoxW / 2 - BtextWidth / 2,
						BtextHeight + 80 + 10, mPaint);
			}

			canvas.drawLine(sidewidte + startX + eachBoxW * getDayTotal() - 1, 0, sidewidte + startX + eachBoxW
					* getDayTotal() - 1, sidewidte, bPaint);
		}
	}

	/**
	 * Fills the corner with mPaint's current colour and splits it with a diagonal, with "日期" at
	 * the upper right and "时间" at the lower left. The text is measured with mPaint's size and
	 * drawn with bPaint's.
	 */
	private void drawLeftTopCell(Canvas canvas) {
		canvas.drawRect(0, 0, sidewidte, sidewidte, mPaint);
		canvas.drawLine(sidewidte, 0, sidewidte, sidewidte, bPaint);
		canvas.drawLine(0, sidewidte, sidewidte, sidewidte, bPaint);
		canvas.drawLine(0, 0, sidewidte, sidewidte, bPaint);
		bPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, DensityUtils.sp2px(context, 12), context
				.getResources().getDisplayMetrics()));
		Rect r = new Rect();
		mPaint.getTextBounds("日期", 0, 2, r);
		int hh = (r.bottom - r.top);
		int ww = (r.right - r.left);

		canvas.drawText("日期", sidewidte / 2, hh / 2 + 40, bPaint);// 右上
		canvas.drawText("时间", sidewidte / 2 - ww, hh / 2 + 120, bPaint);// 左下

	}

	/**
	 * 滑动事件触发
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			focusX = (int) event.getX();
			focusY = (int) event.getY();
			isMove = false;
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			int offsetX = (int) (event.getX() - focusX);
			int offsetY = (int) (event.getY() - focusY);

			// Movement under 5 px in both axes is ignored and is not consumed until it becomes a
			// drag.
			if (isMove || Math.abs(offsetX) >= 5 || Math.abs(offsetY) >= 5) {// 判断为滑动
				isMove = true;
			} else {
				isMove = false;
				return false;
			}

			// An axis's offset is applied only if the grid stays shifted left of 0 and its right
			// edge still reaches the view's right edge. With width 1080, eachBoxW 230 and 7 days,
			// startX can fall to -691.
			if (startX + offsetX < 0 && startX + offsetX + eachBoxW * getDayTotal() + sidewidte >= getWidth() - 1) {
				startX = startX + offsetX;
			}

			// Vertically the bottom allows 20 px of slack, the same 20 px that setTotal reserves.
			if (startY + offsetY < 0 && startY + offsetY + ZJScheduleView.eachBoxH * getH(getClassTotal()) + sidewidte >= getHeight()
					- 20) {
				startY = startY + offsetY;
			}
			focusX = (int) event.getX();
			focusY = (int) event.getY();
			invalidate();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			if (isMove) {// 当是滑动时，点击无效
				return true;
			}
			int upX = (int) event.getX();
			int upY = (int) event.getY();
			if (classList != null) {
				// Bounds are strict and the first matching course wins.
				for (int i = 0; i < classList.size(); i++) {
					Course classInfo = classList.get(i);
					if (upX > classInfo.getFromX() && upX < classInfo.getToX() && upY > classInfo.getFromY()
							&& upY < classInfo.getToY()) {
						if (onItemClassClickListener != null) {
							onItemClassClickListener.onClick(classInfo, upX, upY);
						}
						break;
					}
				}
			}
		}
		// Consuming the event keeps the following move and up events coming to this view.
		return true;
	}

	public void setOnItemClassClickListener(OnItemClassClickListener onItemClassClickListener) {
		this.onItemClassClickListener = onItemClassClickListener;
	}

	public List<Course> getClassList() {
		return classList;
	}

	/**
	 * A new list resets scrolling to the top-left.
	 */
	public void setClassList(List<Course> classList) {
		this.classList = classList;
		startX = 0; // 开始坐标轴X偏移量
		startY = 0;
	}

	public List<Integer> getNum() {
		return num;
	}

	public void setNum(List<Integer> num) {
		this.num = num;
	}

	public static int getDayTotal() {
		return dayTotal;
	}

	/**
	 * Stores the caller's lists themselves, so later changes to them show on the next draw.
	 */
	public void setTopDate(List<String> sd, List<String> dd) {
		dayTotal = sd.size();
		Sdate = new ArrayList<String>();
		Ddate = new ArrayList<String>();
		Sdate = sd;
		Ddate = dd;
	}

	public int getClassTotal() {
		return classTotal;
	}

	public void setTimeNode(List<TimeNote> timeNotes) {
		timeNoteList = timeNotes;
	}

	/**
	 * The field is static, so this changes the row count for every instance.
	 */
	public void setClassTotal(int classTotal) {
		ZJScheduleView.classTotal = classTotal;
	}

	public List<String> getTdate() {
		return Tdate;
	}

	public void setTdate(List<String> tdate) {
		Tdate = tdate;
	}

	/**
	 * Needs the view to be laid out. For example, a 1080×1300 view with tt 5 gives eachBoxW 230
	 * and eachBoxH 1280/6 = 213, which is clamped to 210.
	 */
	public void setTotal(int tt) {
		total = tt;
		eachBoxW = (getWidth() - sidewidte) / 4;
		eachBoxH = (getHeight() - 20) / (total + 1);
		if (eachBoxH > MaxBoxH) {
			eachBoxH = MaxBoxH;
		} else if (eachBoxH < MinBoxH) {
			eachBoxH = MinBoxH;
		}
	}

	/**
	 * Receives the tapped course and the raw touch coordinates.
	 */
	public static interface OnItemClassClickListener {
		public void onClick(Course classInfo, int x, int y);
	}
}
