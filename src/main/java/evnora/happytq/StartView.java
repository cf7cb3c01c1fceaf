/*
 * Shows the welcome picture, stretched over the whole screen by PictureView.
 */
package evnora.happytq;

/**
 * 启动画面
 */
public class StartView extends PictureView {
	public StartView(MainActivity activity) {
		super(activity, R.drawable.welcome480320);
	}
}
