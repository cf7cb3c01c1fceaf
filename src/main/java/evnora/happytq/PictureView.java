/*
 * Base screen that decodes one drawable at construction and paints it stretched to
 * Constant.screenWidth by Constant.screenHeight. It draws only when its surface is created and
 * whenever repaint() is called; repaint() locks the surface canvas, runs onDraw and posts the
 * result. Subclasses override onDraw to draw over the picture and call repaint() after they change
 * their state.
 */
package evnora.happytq;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * 只显示一张图片的界面，图片拉伸到整个屏幕
 */
public class PictureView extends SurfaceView implements SurfaceHolder.Callback{
	Bitmap picture;
	MainActivity activity;

	public PictureView(MainActivity activity, int pictureId) {
		super(activity);
		this.getHolder().addCallback(this);
		this.activity=activity;
		picture=BitmapFactory.decodeResource(this.getResources(), pictureId);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Makes a new scaled copy on every draw, so a change in Constant's screen size takes
		// effect on the next repaint.
		canvas.drawBitmap(scaleToScreen(picture), 0, 0, null);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	/**
	 * 界面在surface创建时绘制一次
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		repaint();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	/**
	 * surface重绘的方法
	 */
	@SuppressLint("WrongCall")
	public void repaint() {
		SurfaceHolder holder=getHolder();
		//surface未准备好时lockCanvas返回null，此时不绘制
		Canvas c = holder.lockCanvas();
		if (c != null)
		{
			synchronized(holder)
			{
				// Calls onDraw directly on the surface canvas; the lint suppression above allows
				// this call.
				onDraw(c);
			}
			holder.unlockCanvasAndPost(c);
		}
	}

	/**
	 * 把图片拉伸到屏幕大小
	 */
	Bitmap scaleToScreen(Bitmap bm)
	{
		Matrix matrix = new Matrix();
		// Scales each axis on its own: a 472x300 picture on a 480x320 screen is scaled by about
		// 1.017 and 1.067, so its aspect ratio can change.
		matrix.postScale((float) Constant.screenWidth / bm.getWidth(), (float) Constant.screenHeight / bm.getHeight());
		return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
	}
}
