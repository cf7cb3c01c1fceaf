/*
 * Shows a game-over picture stretched over the whole screen and turns a touch into one of two
 * actions. The picture is drawn once, in surfaceCreated. Touch regions are given in 480x320 design
 * units and scaled by WidthScale and HeightScale, so on an 800x480 screen the upper region covers
 * x 241.7–566.7 and y 165–217.5. The upper region clears Cue.angleZ and the three Constant scores,
 * then returns to the main menu; Back also returns there but leaves the scores as they are. The
 * lower region exits the process.
 */
package evnora.happytq;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * 游戏结束后的类 
 *
 */
public class OverView extends SurfaceView implements SurfaceHolder.Callback{
	 Bitmap overView;
	 MainActivity activity; 
	 
	 float WidthScale=0.0f;
	 float HeightScale=0.0f;
	 public OverView(MainActivity activity) {
		super(activity);
		this.getHolder().addCallback(this); 
		this.activity=activity;
		overView=BitmapFactory.decodeResource(this.getResources(), R.drawable.over);
		WidthScale=1.0f*Constant.screenWidth/480;
		HeightScale=1.0f*Constant.screenHeight/320;
	}
	 
	@Override
	protected void onDraw(Canvas canvas) {
		
		super.onDraw(canvas);
		canvas.drawBitmap(scaleToScreen(overView),  0, 0, null);			
	}
	
	@Override
	 public boolean onKeyDown(int keyCode, KeyEvent e) 
	 {
		 if(keyCode==KeyEvent.KEYCODE_BACK)
		 {
			 activity.toAnotherView(1);
		 }
		 return true;
	 }
	
	 public boolean onTouchEvent(MotionEvent event) {
		 switch(event.getAction())
		 {
		 case MotionEvent.ACTION_DOWN:
			 //获取当前点位置
			 int x=(int)(event.getX());
			 int y=(int)(event.getY());
			 
				// Only ACTION_DOWN is checked, so an action fires on press without waiting for
				// release.
				if(x>145*WidthScale&&x<340*WidthScale&&y>110*HeightScale&&y<145*HeightScale)//按下继续游戏，返回主菜单
				{
			    	Cue. angleZ=0 ;
			    	Constant.scoreOne=0;
		        	Constant.scoreTwo=0;
		        	Constant.score=0;
			    	this.activity.toAnotherView(1);//进入选主菜单界面	
					break;
				}
			 
			 if(x>145*WidthScale&&x<340*WidthScale&&y>170*HeightScale&&y<210*HeightScale)//按下退出游戏
			 {
				 System.exit(0);
				 break;
			 }
				
			
				
		 }

		 return true;
	 }
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		
	}
	@SuppressLint("WrongCall")
	@Override
	public void surfaceCreated(SurfaceHolder holder) {

		// The picture is drawn only here, so it is not redrawn on later surface changes.
		Canvas c = holder.lockCanvas();
		try{
			synchronized(holder)
			{
				onDraw(c);
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
		finally
		{
			if (c != null)
			{
				holder.unlockCanvasAndPost(c);
			}
		}
		
	}
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		
	}
	private Bitmap scaleToScreen(Bitmap bm) 
	{
		int width = bm.getWidth();
		int height = bm.getHeight();
		
		//1.生成Matrix对象
		Matrix matrix = new Matrix();
		//2.通过调用setRotate()、setScale等方法生成变换矩阵
		float scale1 = (float) Constant.screenWidth  / width;
		float scale2 = (float) Constant.screenHeight  / height;
		matrix.postScale(scale1, scale2); // 长和宽放大缩小的比例
		
		//3.通过Bitmap.createBitmap()方法才能生成各种变换（旋转、缩放等）后的图片
		Bitmap bmResult = Bitmap.createBitmap(bm, 0, 0, width, height, matrix,true);
		return bmResult;
	}
}
