/*
 * Holds one textured rectangle centred on the origin, stored as two triangles in direct,
 * native-order float buffers. It draws with its texture through the fixed-function client arrays;
 * callers place it by setting the current matrix first.
 */
package evnora.happytq;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * 纹理矩形，由两个三角形组成，中心在原点
 */
public class TextureRect {
	FloatBuffer mVertexBuffer;//顶点坐标数据缓冲
	FloatBuffer mTextureBuffer;//顶点纹理数据缓冲
	int texId;//纹理ID

	/**
	 * texCoords依次为左上、左下、右下、右下、右上、左上六个点的纹理坐标
	 */
	public TextureRect(float width, float height, float z, int texId, float[] texCoords)
	{
		this.texId=texId;
		float w=width/2;
		float h=height/2;
		// Both triangles run counter-clockwise, and the six vertices match the six texture pairs
		// one to one.
		mVertexBuffer=toBuffer(new float[]{
			-w, h, z,
			-w, -h, z,
			w, -h, z,

			w, -h, z,
			w, h, z,
			-w, h, z,
		});
		// texCoords must hold 12 values, one (s, t) pair per vertex.
		mTextureBuffer=toBuffer(texCoords);
	}

	private static FloatBuffer toBuffer(float[] data)
	{
		// GL reads this data outside the Java heap, so the buffer is direct, uses four bytes per
		// float and follows the device's byte order.
		ByteBuffer bb=ByteBuffer.allocateDirect(data.length*4);
		bb.order(ByteOrder.nativeOrder());
		FloatBuffer buffer=bb.asFloatBuffer();
		buffer.put(data);
		// put() left the position at the end, and GL reads from the current position, so it is
		// reset to 0.
		buffer.position(0);
		return buffer;
	}

	public void drawSelf(GL10 gl)
	{
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, mVertexBuffer);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, mTextureBuffer);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, texId);
		gl.glDrawArrays(GL10.GL_TRIANGLES, 0, 6);
		// Texturing is switched off again after the draw, while the vertex array stays enabled.
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisable(GL10.GL_TEXTURE_2D);
	}
}
