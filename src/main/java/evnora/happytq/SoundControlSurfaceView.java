/*
 * Settings screen that draws the music and sound switches over a background, laid out in 480x320
 * units and scaled to the screen. A tap is mapped back to those units and tested against the two
 * switch images. On a hit, the matching activity setter is called with the opposite of the current
 * flag. The screen then plays a click if sound is on and repaints.
 */
package evnora.happytq;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.MotionEvent;

/**
 * 声音设置界面：背景音乐和音效两个开关，点击切换
 */
public class SoundControlSurfaceView extends PictureView {
	//开关的位置，以480x320为单位
	static final int SWITCH_X=140;
	/**
	 * Tops of the two switches; each hit box runs down from its top by the height of the image.
	 */
	static final int MUSIC_Y=100;
	static final int SOUND_Y=190;
	Bitmap musicOn, musicOff, soundOn, soundOff;

	public SoundControlSurfaceView(MainActivity activity) {
		super(activity, R.drawable.bgset);
		musicOn=BitmapFactory.decodeResource(getResources(), R.drawable.yinyuekai);
		musicOff=BitmapFactory.decodeResource(getResources(), R.drawable.yinyueguan);
		soundOn=BitmapFactory.decodeResource(getResources(), R.drawable.yinxiaokai);
		soundOff=BitmapFactory.decodeResource(getResources(), R.drawable.yinxiaoguan);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.save();
		canvas.scale(Constant.screenWidth/480f, Constant.screenHeight/320f);
		canvas.drawBitmap(Constant.MUSIC_FLAG?musicOn:musicOff, SWITCH_X, MUSIC_Y, null);
		canvas.drawBitmap(Constant.SOUND_FLAG?soundOn:soundOff, SWITCH_X, SOUND_Y, null);
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(event.getAction()==MotionEvent.ACTION_DOWN)
		{
			//换算成480x320的坐标
			float x=event.getX()*480/Constant.screenWidth;
			// Maps the touch into layout units: on a 960x640 screen, a touch at (400, 300) becomes
			// (200, 150).
			float y=event.getY()*320/Constant.screenHeight;
			// The width of the music-on image bounds both rows, and the strict comparisons leave
			// the border pixels outside the box.
			if(x<SWITCH_X||x>SWITCH_X+musicOn.getWidth())
			{
				return true;
			}
			if(y>MUSIC_Y&&y<MUSIC_Y+musicOn.getHeight())
			{
				activity.setBackGroundMusicOn(!Constant.MUSIC_FLAG);
			}
			else if(y>SOUND_Y&&y<SOUND_Y+soundOn.getHeight())
			{
				activity.setSoundOn(!Constant.SOUND_FLAG);
			}
			else
			{
				return true;
			}
			// SOUND_FLAG is read after the setter call, so the click follows the new setting once
			// the activity has applied it.
			if(Constant.SOUND_FLAG)
			{
				activity.playSound(5, 0);
			}
			// Nothing else redraws this surface, so showing the new switch image needs an explicit
			// repaint.
			repaint();
		}
		return true;
	}
}
