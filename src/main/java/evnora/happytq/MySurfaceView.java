/*
 * Runs the pool game. Once the view is attached, a thread calls step() every 20 ms to move the
 * sixteen balls, drop them into pockets, bounce them off cushions, resolve collisions and apply
 * friction. Meanwhile the GL renderer draws the background, table, balls, cue and score from the
 * same arrays. A touch either turns the shared cue angle or, when all balls are at rest, gives the
 * cue ball its speed. step() keeps Constant.cueFlag and Constant.score up to date; on a pocketed
 * cue ball or on fifteen points it sets the end flags and asks the activity for the lose or win
 * screen.
 */
package evnora.happytq;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.view.MotionEvent;

/**
 * 游戏界面：球桌、16个球、球杆和进球数
 * 坐标以屏幕高度为2，球桌中心在原点
 */
public class MySurfaceView extends GLSurfaceView {
	static final float TABLE_WIDTH=2.4f;//球桌的宽
	static final float TABLE_HEIGHT=1.3f;//球桌的高
	static final float BALL_R=0.045f;//球的半径
	/**
	 * Cushions keep a centre at least one radius inside the edge, so a ball pushed into a corner
	 * rests at (1.155, 0.605), about 0.064 from the corner pocket and well inside this radius.
	 */
	static final float POCKET_R=0.1f;//球袋的半径
	/**
	 * At 20 ms per step, a shot starts at three table units per second; with nothing else slowing
	 * it, friction stops it after 0.06 / 0.0005 = 120 steps, about 2.4 s.
	 */
	static final float SHOT_SPEED=0.06f;//击球时母球每步移动的距离
	static final float FRICTION=0.0005f;//每步因摩擦减少的速度
	static final int STEP_SPAN=20;//每步的毫秒数
	/**
	 * A 100-pixel drag turns the cue 50 degrees.
	 */
	static final float TOUCH_SCALE_FACTOR=0.5f;//每像素转动的角度
	//六个球袋：四个角和两条长边的中点
	static final float[][] POCKETS={
		{-TABLE_WIDTH/2, -TABLE_HEIGHT/2}, {0, -TABLE_HEIGHT/2}, {TABLE_WIDTH/2, -TABLE_HEIGHT/2},
		{-TABLE_WIDTH/2, TABLE_HEIGHT/2}, {0, TABLE_HEIGHT/2}, {TABLE_WIDTH/2, TABLE_HEIGHT/2},
	};
	//整张图片的纹理坐标
	static final float[] WHOLE={0, 0, 0, 1, 1, 1, 1, 1, 1, 0, 0, 0};

	MainActivity activity;
	//0号为母球，1到15号为目标球
	float[] ballX=new float[16];
	/**
	 * Positions are in table units and velocities in units per step. The touch and physics code
	 * write these arrays, and the GL thread reads them.
	 */
	float[] ballY=new float[16];
	float[] ballVX=new float[16];
	float[] ballVY=new float[16];
	/**
	 * This class only ever sets the flag to true; a pocketed ball is then skipped by motion,
	 * collisions and drawing.
	 */
	boolean[] ballIn=new boolean[16];//是否已进袋
	/**
	 * mDownX is where the touch went down and tells a tap from a drag; mPreviousX is the last x
	 * used to turn the cue.
	 */
	float mDownX;
	float mPreviousX;
	boolean dragging;//是否在转动球杆
	BallGoThread ballGoThread;

	public MySurfaceView(MainActivity activity) {
		super(activity);
		this.activity=activity;
		setRenderer(new SceneRenderer());
		//母球在左，15个目标球在右侧摆成三角形，尖端对着母球
		ballX[0]=-TABLE_WIDTH/4;
		int n=1;
		for(int row=0;row<5;row++)
		{
			for(int k=0;k<=row;k++,n++)
			{
				// Rows are 1.75 radii apart in x and balls 2.02 radii apart in y, so balls in
				// neighbouring rows sit about 2.02 radii apart, just over touching, and step()
				// finds no collision while they rest.
				ballX[n]=TABLE_WIDTH/4+row*BALL_R*1.75f;
				ballY[n]=(k-row/2f)*BALL_R*2.02f;
			}
		}
	}

	/**
	 * 水平拖动转动球杆，点击（移动不超过slideSpan）在球都停下时击球
	 */
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		float x=e.getX();
		if(e.getAction()==MotionEvent.ACTION_DOWN)
		{
			mDownX=x;
			mPreviousX=x;
			dragging=false;
			// A down event only records where the touch started, so a shot always waits for the up
			// event.
			return true;
		}
		// Once the finger strays more than slideSpan pixels from the down point, the rest of the
		// gesture counts as a drag, even if the finger comes back.
		if(Math.abs(x-mDownX)>Constant.slideSpan)
		{
			dragging=true;
		}
		if(dragging)
		{
			// Turns the cue by the change since the last event; dragging from 100 to 200 px adds
			// 50 degrees, and a drag never shoots.
			Cue.angleZ+=(x-mPreviousX)*TOUCH_SCALE_FACTOR;
			mPreviousX=x;
		}
		else if(e.getAction()==MotionEvent.ACTION_UP&&Constant.cueFlag)
		{
			// Sends the cue ball along angleZ, away from the drawn cue. At 90 degrees vx is about
			// 0 and vy equals SHOT_SPEED. Taps made while balls are still rolling are ignored.
			ballVX[0]=SHOT_SPEED*(float)Math.cos(Math.toRadians(Cue.angleZ));
			ballVY[0]=SHOT_SPEED*(float)Math.sin(Math.toRadians(Cue.angleZ));
			Constant.cueFlag=false;
			if(Constant.SOUND_FLAG)
			{
				activity.playSound(1, 0);
			}
		}
		return true;
	}

	/**
	 * 所有的球前进一步：移动、进袋、库边反弹、相互碰撞、摩擦，最后判断输赢
	 */
	void step() {
		// Set when any ball still has speed after friction; its negation becomes cueFlag.
		boolean moving=false;
		for(int i=0;i<16;i++)
		{
			if(ballIn[i])
			{
				continue;
			}
			ballX[i]+=ballVX[i];
			ballY[i]+=ballVY[i];
			// Pockets are checked at the new position before the cushion clamp, so a ball that
			// crossed an edge near a pocket can still drop in.
			for(float[] pocket:POCKETS)
			{
				float dx=ballX[i]-pocket[0];
				float dy=ballY[i]-pocket[1];
				if(dx*dx+dy*dy<POCKET_R*POCKET_R)
				{
					ballIn[i]=true;
					ballVX[i]=0;
					ballVY[i]=0;
					// Only object balls score; a pocketed cue ball ends the game further down.
					if(i>0)
					{
						Constant.score++;
					}
					if(Constant.SOUND_FLAG)
					{
						activity.playSound(3, 0);
					}
					// Stops at the first matching pocket, so a ball scores only once.
					break;
				}
			}
			// Clamps the ball back onto the cushion line and reverses that velocity component: x =
			// 1.2 with vx = 0.05 becomes x = 1.155 with vx = -0.05.
			if(ballX[i]<-TABLE_WIDTH/2+BALL_R||ballX[i]>TABLE_WIDTH/2-BALL_R)
			{
				ballX[i]=Math.max(-TABLE_WIDTH/2+BALL_R, Math.min(TABLE_WIDTH/2-BALL_R, ballX[i]));
				ballVX[i]=-ballVX[i];
			}
			if(ballY[i]<-TABLE_HEIGHT/2+BALL_R||ballY[i]>TABLE_HEIGHT/2-BALL_R)
			{
				ballY[i]=Math.max(-TABLE_HEIGHT/2+BALL_R, Math.min(TABLE_HEIGHT/2-BALL_R, ballY[i]));
				ballVY[i]=-ballVY[i];
			}
		}
		for(int i=0;i<16;i++)
		{
			for(int j=i+1;j<16;j++)
			{
				float dx=ballX[j]-ballX[i];
				float dy=ballY[j]-ballY[i];
				float d2=dx*dx+dy*dy;
				// Skips pocketed balls, pairs whose centres are two radii or more apart, and
				// coincident centres, for which the division below would be by zero.
				if(ballIn[i]||ballIn[j]||d2>=4*BALL_R*BALL_R||d2==0)
				{
					continue;
				}
				//两球靠近时，交换连心线方向上的速度（质量相等）
				float p=((ballVX[i]-ballVX[j])*dx+(ballVY[i]-ballVY[j])*dy)/d2;
				// p is the relative velocity along the line from ball i to ball j, divided by that
				// line's squared length; a positive value means the balls are closing in. Moving
				// p·dx and p·dy from i to j swaps the normal components and keeps the tangential
				// ones. For example, ball i with velocity (0.02, 0.02) and ball j at rest 0.07 to
				// its right give p·dx = 0.02, so i is left with (0, 0.02) and j gets (0.02, 0).
				if(p>0)
				{
					ballVX[i]-=p*dx;
					ballVY[i]-=p*dy;
					ballVX[j]+=p*dx;
					ballVY[j]+=p*dy;
					if(Constant.SOUND_FLAG)
					{
						activity.playSound(2, 0);
					}
				}
			}
		}
		for(int i=0;i<16;i++)
		{
			// Cuts each ball's speed by FRICTION while keeping its direction; a ball at or below
			// FRICTION stops, so a speed of 0.01 lasts about 20 steps.
			float v=(float)Math.hypot(ballVX[i], ballVY[i]);
			float scale=v>FRICTION?(v-FRICTION)/v:0;
			ballVX[i]*=scale;
			ballVY[i]*=scale;
			moving|=scale>0;
		}
		//球杆在球滚动时隐藏，都停下后显示
		Constant.cueFlag=!moving;
		// A pocketed cue ball loses even if the fifteenth ball dropped in the same step. overFlag
		// then ends the physics thread's loop, and 12 or 7 tells the activity to show the lose or
		// win screen.
		if(ballIn[0]||Constant.score==15)
		{
			Constant.winLoseFlag=ballIn[0]?2:1;
			Constant.overFlag=true;
			activity.toAnotherView(ballIn[0]?12:7);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A new thread is started on each attach; its loop exits at once if overFlag is still
		// true, so the flag must be cleared before a new game.
		ballGoThread=new BallGoThread();
		ballGoThread.start();
	}

	@Override
	protected void onDetachedFromWindow() {
		// The thread notices the cleared flag after its current sleep and may run one more step
		// first.
		ballGoThread.flag=false;
		super.onDetachedFromWindow();
	}

	/**
	 * 球运动的线程，游戏结束或界面离开屏幕时停止
	 */
	class BallGoThread extends Thread {
		boolean flag=true;

		public void run() {
			while(flag&&!Constant.overFlag)
			{
				step();
				try{
					sleep(STEP_SPAN);
				}catch(InterruptedException e){
					e.printStackTrace();
				}
			}
		}
	}

	private class SceneRenderer implements GLSurfaceView.Renderer {
		TextureRect bg;//背景
		TextureRect table;//桌面
		TextureRect[] balls=new TextureRect[16];
		Cue cue;
		Score score;

		public void onSurfaceCreated(GL10 gl, EGLConfig config) {
			// Blending with source alpha lets the transparent parts of the images show what lies
			// beneath; later draws cover earlier ones.
			gl.glDisable(GL10.GL_DITHER);
			gl.glClearColor(0, 0, 0, 0);
			gl.glEnable(GL10.GL_BLEND);
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			// The 4 by 2 background fills the full height and any width up to twice the height;
			// its texture name comes from the bgnum setting, such as bg1.
			bg=new TextureRect(4, 2, -1, initTexture(gl, "bg"+Constant.bgnum), WHOLE);
			// The felt is one ball diameter larger than the area the ball centres can reach, so a
			// ball touching a cushion is still drawn on it.
			table=new TextureRect(TABLE_WIDTH+2*BALL_R, TABLE_HEIGHT+2*BALL_R, 0, initTexture(gl, "area"+Constant.tablenum), WHOLE);
			for(int i=0;i<16;i++)
			{
				balls[i]=new TextureRect(2*BALL_R, 2*BALL_R, 0.1f, initTexture(gl, "snooker"+i), WHOLE);
			}
			cue=new Cue(initTexture(gl, "gang"));
			score=new Score(initTexture(gl, "number"), MySurfaceView.this);
		}

		public void onSurfaceChanged(GL10 gl, int width, int height) {
			gl.glViewport(0, 0, width, height);
			gl.glMatrixMode(GL10.GL_PROJECTION);
			gl.glLoadIdentity();
			float ratio=(float)width/height;
			// Keeps the height at 2 units; at 480x320, x runs from -1.5 to 1.5, which is wide
			// enough for the 2.4-unit table.
			gl.glOrthof(-ratio, ratio, -1, 1, -10, 10);
		}

		public void onDrawFrame(GL10 gl) {
			gl.glClear(GL10.GL_COLOR_BUFFER_BIT|GL10.GL_DEPTH_BUFFER_BIT);
			gl.glMatrixMode(GL10.GL_MODELVIEW);
			gl.glLoadIdentity();
			bg.drawSelf(gl);
			table.drawSelf(gl);
			for(int i=0;i<16;i++)
			{
				if(!ballIn[i])
				{
					gl.glPushMatrix();
					gl.glTranslatef(ballX[i], ballY[i], 0);
					balls[i].drawSelf(gl);
					gl.glPopMatrix();
				}
			}
			// The cue is drawn only while every ball is at rest.
			if(Constant.cueFlag)
			{
				cue.drawSelf(gl, ballX[0], ballY[0]);
			}
			gl.glPushMatrix();
			gl.glTranslatef(-1.3f, 0.8f, 0.3f);
			score.drawSelf(gl);
			gl.glPopMatrix();
		}

		/**
		 * 从名为name的drawable资源生成纹理
		 */
		private int initTexture(GL10 gl, String name) {
			// Builds a linear-filtered texture from a drawable looked up by name, then recycles
			// the bitmap because GL holds its own copy after upload.
			int[] textures=new int[1];
			gl.glGenTextures(1, textures, 0);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
			Bitmap bitmap=BitmapFactory.decodeResource(getResources(),
					getResources().getIdentifier(name, "drawable", activity.getPackageName()));
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
			bitmap.recycle();
			return textures[0];
		}
	}
}
