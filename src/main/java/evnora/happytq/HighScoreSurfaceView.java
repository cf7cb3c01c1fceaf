/*
 * Lists the saved scores a page at a time over the background picture. Each time the view is
 * attached it loads from row 0. A tap moves posFrom on by five and reloads, and loadPage() wraps
 * back to the start once posFrom reaches the activity's row count. The activity's query returns a
 * slash-separated string, which is split into time and date pairs for onDraw.
 */
package evnora.happytq;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

/**
 * 排行榜界面：按用时从少到多列出成绩和日期，每页五条，点击翻到下一页，最后一页之后回到第一页
 */
public class HighScoreSurfaceView extends PictureView {
	static final int PAGE_ROWS=5;//每页的条数
	int posFrom=0;//当前页第一条的位置
	String[] page;//当前页的数据：成绩/日期/成绩/日期/...
	Paint paint;

	public HighScoreSurfaceView(MainActivity activity) {
		super(activity, R.drawable.highscore);
		paint=new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.YELLOW);
		paint.setTextSize(22);
	}

	/**
	 * 每次显示时从第一页读起
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		posFrom=0;
		loadPage();
	}

	/**
	 * 读出posFrom开始的一页，posFrom超出记录数时回到第一页
	 */
	void loadPage() {
		// If there are no rows at all, posFrom stays 0.
		if(posFrom>=activity.getRowCount())
		{
			posFrom=0;
		}
		String result=activity.query(posFrom, PAGE_ROWS);
		// Splitting an empty string would give one empty entry, so an empty result is treated as
		// no rows.
		page=result.length()==0?new String[0]:result.split("/");
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.save();
		canvas.scale(Constant.screenWidth/480f, Constant.screenHeight/320f);
		// Steps over the entries in pairs, so a last entry without its date is not drawn.
		for(int i=0;i+1<page.length;i+=2)
		{
			// Row k of the page sits at y = 110 + 40k, so the fifth row is at 270.
			float y=110+i/2*40;
			// Ranks continue across pages, so the first row of the second page is numbered 6.
			canvas.drawText((posFrom+i/2+1)+".", 90, y, paint);
			canvas.drawText(page[i]+"s", 140, y, paint);
			canvas.drawText(page[i+1], 230, y, paint);
		}
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(event.getAction()==MotionEvent.ACTION_DOWN)
		{
			posFrom+=PAGE_ROWS;
			loadPage();
			repaint();
		}
		return true;
	}
}
