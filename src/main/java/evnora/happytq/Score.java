/*
 * Builds fifteen textured quads, each mapping a 0.065-wide vertical strip of one texture, and
 * draws score values with them, either as a single quad or digit by digit.
 */
package evnora.happytq;

import javax.microedition.khronos.opengles.GL10;

/**
 * 显示分数变化的类
 *
 */
public class Score
{
	TextureRect[] numbers=new TextureRect[15]; 
	MySurfaceView mv;
	public Score(int texId,MySurfaceView mv)
	{
		this.mv=mv;
		for(int i=0;i<15;i++)
		{
			numbers[i]=new TextureRect(0.4f,0.4f,0f, 
					texId,new float[]{
				i*0.065f, 0,    
				i*0.065f, 1,    
				(i+1)*0.065f, 1, 
				
				(i+1)*0.065f, 1,    
				(i+1)*0.065f,  0,    
				i*0.065f,  0,		
			});
		}
	}
	
	
	public void drawSelf(GL10 gl)
	{
		// A score of 15 or more draws nothing; below that, the whole value picks one quad, not its
		// digits.
		if(Constant.score<15)
		{
			gl.glPushMatrix();
			gl.glTranslatef(0.07f, 0, 0.0f);
			numbers[Constant.score].drawSelf(gl);
			gl.glPopMatrix();
		}
	}
	
	
	public void drawSelfNet(GL10 gl,int temp)
	{
		switch(temp)
		{
		case 1:
			String scoreOneStr=Constant.scoreOne+"";			
			for(int i=0;i<scoreOneStr.length();i++)
			{ 
				char c=scoreOneStr.charAt(i);
				gl.glPushMatrix();
				gl.glTranslatef(i*0.1f*0.7f, 0, 0.0f);
				// c-48 turns a digit character into an index from 0 to 9; e.g. a score of 12 draws
				// quad 1 at x 0 and quad 2 at x 0.07.
				numbers[c-48].drawSelf(gl);
				gl.glPopMatrix();  
			}
			break;
		case 2:
			String scoreTwoStr=Constant.scoreTwo+"";
			for(int i=0;i<scoreTwoStr.length();i++)
			{
				char c=scoreTwoStr.charAt(i);
				gl.glPushMatrix();
				gl.glTranslatef(i*0.1f*0.7f, 0, 0.0f);
				numbers[c-48].drawSelf(gl);
				gl.glPopMatrix(); 
			}
			break;
		}
	}
}
