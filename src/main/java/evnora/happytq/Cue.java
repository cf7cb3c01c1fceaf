/*
 * Draws a thin textured bar behind the cue ball, turned by the static angle that MySurfaceView
 * changes on drags.
 */
package evnora.happytq;

import javax.microedition.khronos.opengles.GL10;

/**
 * 球杆，绕母球转动
 */
public class Cue {
	public static float angleZ=0;//球杆的角度，单位为度，0指向x轴正方向
	static final float LENGTH=1.0f;//球杆的长度
	TextureRect rect;

	public Cue(int texId)
	{
		rect=new TextureRect(LENGTH, 0.03f, 0, texId, MySurfaceView.WHOLE);
	}

	/**
	 * 杆头对着母球(x,y)，杆身在击球方向的反方向
	 */
	public void drawSelf(GL10 gl, float x, float y)
	{
		gl.glPushMatrix();
		gl.glTranslatef(x, y, 0.2f);
		gl.glRotatef(angleZ, 0, 0, 1);
		// Moves the bar's centre back so that its tip stops one radius short of the ball's edge.
		gl.glTranslatef(-(LENGTH/2+2*MySurfaceView.BALL_R), 0, 0);
		rect.drawSelf(gl);
		gl.glPopMatrix();
	}
}
