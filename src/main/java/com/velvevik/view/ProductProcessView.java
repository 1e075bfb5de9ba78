/*
 * Custom view that draws a four-step horizontal progress bar: numbered circles joined by lines,
 * with dates above and status labels below. Each onDraw first recomputes the geometry from screen
 * size and parentLoaction. It then draws the circles and lines for currentStep, and finally writes
 * the surrounding text. Steps up to currentStep use baseColor, later ones emptyColor.
 * setParentLoaction must be called before the first draw, because the geometry reads it.
 */
package com.velvevik.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.velvevik.utils.DisplayUtil;
import com.yp.yprich.R;

/**
 * 发起项目流程自定义view
 * 
 * 
 */
public class ProductProcessView extends View {

	/**
	 * 圆心x坐标
	 */
	private int cx = 60;
	/**
	 * 圆心y坐标
	 */
	private int cy = 100;
	/**
	 * 绘制圆的半径
	 */
	private int cRadius = 20;

	/**
	 * Shared paint, recreated in initStepView on every draw. Each helper leaves color, style, size
	 * and alignment set for the next helper, so the call order in onDraw matters.
	 */
	Paint paint;

	/**
	 * Number of steps already reached: 0 leaves every circle gray, and 4 or more makes all of them
	 * green.
	 */
	private int currentStep = 4;
	/**
	 * 线的长度
	 */
	private int lineLength = 100;

	/**
	 * These initializers run after the View superclass constructor, so getResources is already
	 * usable here.
	 */
	private int baseColor=getResources().getColor(R.color.green);
	private int emptyColor=getResources().getColor(R.color.gray_c);
	
	/**
	 * Texts shown above each circle, read by index alongside the four fixed labels.
	 */
	private String[] data;

	public ProductProcessView(Context context, int currentStep) {
		super(context);
		this.currentStep = currentStep;
	}

	/**
	 * This constructor leaves currentStep at its default of 4.
	 */
	public ProductProcessView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Geometry must be recomputed before drawing, because the circle and text helpers all read
		// cx, cy, cRadius, lineLength and downLenth.
		initParamValue();
		initStepView(currentStep, canvas);
		writewTextAroundCircle(cx, cy, canvas);
	}

	/**
	 * 初始化参数例如宽高
	 */
	private void initParamValue() {
		// 设备分辨率适配问题
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int width = dm.widthPixels - 26;
		int height = dm.heightPixels;
		float xLoaction = parentLoaction[0];
		float yLocation = parentLoaction[1];
		// Example: widthPixels 1080 gives width 1054, cRadius 35, lineLength 210 and downLenth 52.
		// With parent x 0, cx is 105. With heightPixels 1920 and parent y 0, cy is 960 / 7, which
		// truncates to 137.
		cRadius = width / 30;
		lineLength = width / 5;
		downLenth = (int) (cRadius * 1.5);
		cx = (int) (cRadius * 3 + xLoaction);
		cy = (int) ((height / 2 + yLocation) / 7f);
	}

	private int downLenth = 30;
	private int[] parentLoaction;

	/**
	 * 初始化绘制view
	 */
	private void initStepView(int currentStep, Canvas canvas) {
		// 无锯齿
		paint = new Paint();
		paint.setAntiAlias(true);
		// 无锯齿
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);

		// Circle n has its center at cx + (n-1)·(2·cRadius + lineLength); with the numbers above
		// that is 105, 385, 665 and 945.
		for (int step = 1; step <= totalStep; step++) {
			if (currentStep >= step) {// 当前、完成步骤
				drawFilledCircle(cx + (step - 1) * 2 * cRadius
						+ (step - 1) * lineLength, cy, canvas);
				// 实心圈中间白字
				drawWriteTextInCircle(cx + (step - 1) * 2 * cRadius
						+ (step - 1) * lineLength, cy, String.valueOf(step),
						canvas);// x的值为步骤对应的x坐标

				// 当前步骤之前画绿色实线
				if (currentStep > step) {
					// A completed step is joined to the next circle in green, from its right edge
					// to the next circle's left edge: 140 to 350 for step 1.
					drawGreenLineBetwnCircle(cx + (step * 2 - 1) * cRadius
							+ (step - 1) * lineLength, cy, cx
							+ (step * 2 - 1) * cRadius + lineLength * step, cy,
							canvas);
				}// 当前圈与下圈间的灰色实线，总步数不包括最后一步
				else if (currentStep == step && step != totalStep) {
					// The current step first gets a full gray line to the next circle. This must
					// come before the half green line below, which is drawn over its left half.
					drawBlackLineBetwnCircle(cx + (step * 2 - 1) * cRadius
							+ (step - 1) * lineLength, cy, cx
							+ (step * 2 - 1) * cRadius + lineLength * step, cy,
							canvas);
				}

				// 当前步骤之后画半段绿色实线
				if (currentStep == step && step < totalStep) {
					// The green segment ends lineLength / 2 early: 140 to 245 for step 1.
					drawGreenLineBetwnCircle(cx + (step * 2 - 1) * cRadius
							+ (step - 1) * lineLength, cy, cx
							+ (step * 2 - 1) * cRadius + lineLength * step
							- lineLength / 2, cy, canvas);
				}
			} else if (currentStep < step) {// 后面步骤
				// Steps after currentStep are filled gray, carry white numbers and are joined by
				// gray lines. No line follows the last step.
				drawStrokeCircle(cx + (step - 1) * 2 * cRadius + (step - 1)
						* lineLength, cy, canvas);
				// 灰色实心圈中间白字
				drawBlackTextRealInCircle(cx + (step - 1) * 2 * cRadius
						+ (step - 1) * lineLength, cy, String.valueOf(step),
						canvas);// x的值为步骤对应的x坐标
				if (step < totalStep) {
					drawBlackLineBetwnCircle(cx + (step * 2 - 1) * cRadius
							+ (step - 1) * lineLength, cy, cx
							+ (step * 2 - 1) * cRadius + lineLength * step, cy,
							canvas);// 灰色实线
				}
			}

		}
	}

	/**
	 * Fixed step count. It must not exceed the four labels used in writewTextAroundCircle.
	 */
	int totalStep = 4;

	/**
	 * 画实心填充圆，绿色圆圈
	 * 
	 * @param cx
	 * @param cy
	 * @param canvas
	 */
	private void drawFilledCircle(int cx, int cy, Canvas canvas) {
		// 设置画笔颜色
		paint.setColor(baseColor);
		paint.setStrokeWidth(1);
		paint.setStyle(Paint.Style.FILL);
		drawCircle(cx, cy, paint, canvas);
	}

	/**
	 * 要显示的文本信息
	 * 
	 * @return
	 */
	public String[] getData() {
		return data;
	}

	public void setData(String[] data) {
		this.data = data;
	}

	/**
	 * 在圆圈外面写文本信息：时间和步骤名称
	 * 
	 * @param cx
	 * @param cy
	 * @param canvas
	 */
	private void writewTextAroundCircle(int cx, int cy, Canvas canvas) {
		// With no data set, the view falls back to a built-in four-entry array.
		if(data==null){
			data=new String[]{"2015-10-12 12:12:12", "2015-10-13 13:13:13", "2015-10-14 14:14:14",
					"3个工作日内"};
		}
		String[] vlaues = { "募集开始","募集结束", "项目到期","本息到账" };
		// With cy 137, downLenth 52 and cRadius 35, date lines sit at y 33 and 85, labels at y
		// 224, and a date without a space at y 50.
		int upY = cy - downLenth * 2;
		int belowUpY = upY + downLenth;
		int belowY = cRadius + cy + downLenth;

		paint.setColor(baseColor);
		paint.setTypeface(Typeface.DEFAULT);
		float textSize = DisplayUtil.dip2px(getContext(), 13);
		paint.setTextSize(textSize);
		// data may hold at most four entries, since each index also reads vlaues.
		for (int index = 0; index < data.length; index++) {
			// Index 0 is step 1, so indexes up to currentStep - 1 are drawn green.
			if (index <= currentStep - 1) {// 当前步骤以及以前设置绿色
				paint.setColor(baseColor);
			} else {
				paint.setColor(getResources().getColor(R.color.gray_999999));
			}
			//时间
			if(data[index]!=null){
				// Text containing a space is split, and its first two parts are drawn on two
				// lines.
				if(data[index].contains(" ")){String[] dateSplits=data[index].split(" ");
					canvas.drawText(dateSplits[0],index*2*cRadius + cx + lineLength * index, upY, paint);
					canvas.drawText(dateSplits[1], index*2*cRadius + cx + lineLength * index,belowUpY, paint);
				}else{
					canvas.drawText(data[index], index * 2 * cRadius + cx + lineLength
							* index, cy - cRadius - downLenth, paint);
				}	
			}
			//中文状态
			canvas.drawText(vlaues[index], index * 2 * cRadius + cx + lineLength
					* index, belowY, paint);
		}

	}

	/**
	 * 画灰色实心圈
	 * 
	 * @param cx
	 * @param cy
	 * @param canvas
	 */
	private void drawStrokeCircle(int cx, int cy, Canvas canvas) {
		// Fills, rather than outlines, the circle with emptyColor.
		paint.setColor(emptyColor);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(1);
		drawCircle(cx, cy, paint, canvas);
	}

	// 按当前半径绘制圆
	private void drawCircle(int cx, int cy, Paint paint, Canvas canvas) {
		canvas.drawCircle(cx, cy, cRadius, paint);
	}

	/**
	 * 实心圈中间白字
	 */
	private void drawWriteTextInCircle(int cx, int cy, String value,
			Canvas canvas) {
		// Sets a 16dp bold, center-aligned text on the shared paint. The later step numbers and
		// labels inherit this alignment and size, so they are centered on each circle's x.
		float textSize = DisplayUtil.dip2px(getContext(), 16);
		paint.setTextSize(textSize);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setTextAlign(Paint.Align.CENTER);
		Rect textBounds = new Rect();
		paint.setColor(Color.WHITE);
		paint.getTextBounds(value, 0, value.length(), textBounds);
		int textHeight = textBounds.bottom - textBounds.top;
		// The baseline is moved down by half the text height so the digit sits centered. A bounds
		// height of 30 puts the baseline at cy + 15.
		canvas.drawText(value, cx, textHeight / 2 + cy, paint);
	}

	/**
	 * 灰色圈中间白字
	 */
	private void drawBlackTextRealInCircle(int cx, int cy, String value,
			Canvas canvas) {
		// Sets no size, typeface or alignment. It uses whatever the shared paint already holds;
		// when no step is reached yet, these are the fresh Paint's defaults.
		Rect textBounds = new Rect();
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.FILL);
		paint.getTextBounds(value, 0, value.length(), textBounds);
		int textHeight = textBounds.bottom - textBounds.top;
		canvas.drawText(value, cx, textHeight / 2 + cy, paint);
	}

	private void drawBlackLineBetwnCircle(int startX, int startY, int endX,
			int endY, Canvas canvas) {// 灰色实线
		// Both line helpers use a 3dp stroke.
		float strokeWidth = DisplayUtil.dip2px(getContext(), 3);
		paint.setStrokeWidth(strokeWidth);
		paint.setColor(emptyColor);
		canvas.drawLine(startX, startY, endX, endY, paint);
	}

	private void drawGreenLineBetwnCircle(int startX, int startY, int endX,
			int endY, Canvas canvas) {// 绿色实线
		float strokeWidth = DisplayUtil.dip2px(getContext(), 3);
		paint.setStrokeWidth(strokeWidth);
		paint.setColor(baseColor);
		canvas.drawLine(startX, startY, endX, endY, paint);
	}

	public int[] getParentLoaction() {
		return parentLoaction;
	}

	/**
	 * Holds the x and y offsets added to the circle positions in initParamValue.
	 */
	public void setParentLoaction(int[] parentLoaction) {
		this.parentLoaction = parentLoaction;
	}

}
