/*
 * Shows the help picture, stretched over the whole screen by PictureView.
 */
package evnora.happytq;

/**
 * 帮助界面
 */
public class HelpView extends PictureView {
	public HelpView(MainActivity activity) {
		super(activity, R.drawable.help472300);
	}
}
