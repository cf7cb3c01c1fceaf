/*
 * Shows the loading picture, stretched over the whole screen by PictureView.
 */
package evnora.happytq;

/**
 * 游戏载入界面
 */
public class LoadView extends PictureView {
	public LoadView(MainActivity activity) {
		super(activity, R.drawable.bg480320);
	}
}
