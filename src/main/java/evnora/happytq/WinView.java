/*
 * Shows the winning picture, stretched over the whole screen by PictureView.
 */
package evnora.happytq;

/**
 * 获胜的界面
 */
public class WinView extends PictureView {
	public WinView(MainActivity activity) {
		super(activity, R.drawable.win1);
	}
}
