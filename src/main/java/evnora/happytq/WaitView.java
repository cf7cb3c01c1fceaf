/*
 * Shows the waiting picture, stretched over the whole screen by PictureView.
 */
package evnora.happytq;

/**
 * 等待界面
 */
public class WaitView extends PictureView {
	public WaitView(MainActivity activity) {
		super(activity, R.drawable.wait);
	}
}
