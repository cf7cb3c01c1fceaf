/*
 * Shows the losing picture, stretched over the whole screen by PictureView.
 */
package evnora.happytq;

/**
 * 失败的界面
 */
public class LoseView extends PictureView {
	public LoseView(MainActivity activity) {
		super(activity, R.drawable.over);
	}
}
