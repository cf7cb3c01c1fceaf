/*
 * Animates a menu change on a MenuView: over Constant.totalSteps + 1 frames it raises
 * changePercent by Constant.percentStep, recomputes the selected item's position and size and
 * those of its neighbours, repaints, and sleeps Constant.timeSpan ms. anmiState 1 shifts the
 * selected item right while the left item grows; anmiState 2 shifts it left while the right item
 * grows. Afterwards it sets the new currentIndex and clears anmiState.
 */
package evnora.happytq;

/**
 * 菜单切换时的动画线程
 */
public class MenuAnmiThread extends Thread {

	MenuView mv;
	int afterCurrentIndex;
	
	public MenuAnmiThread(MenuView mv, int afterCurrentIndex) {
		this.mv = mv;
		this.afterCurrentIndex = afterCurrentIndex;
	}

	@Override
	public void run() {
		for (int i = 0; i <= Constant.totalSteps; i++) {
			mv.changePercent = Constant.percentStep * i;
			mv.init();
			if (mv.anmiState == 1) {
				mv.currentSelectX = mv.currentSelectX
						+ (Constant.bigWidth + Constant.span)
						* mv.changePercent;
				// currentSelectY gains (bigHeight - smallHeight) * changePercent while menuHeight
				// loses the same amount, so the selected item shrinks toward a bottom edge that
				// does not move.
				mv.currentSelectY = mv.currentSelectY
						+ (Constant.bigHeight - Constant.smallHeight)
						* mv.changePercent;

				// Sizes blend linearly: if smallWidth were 100 and bigWidth 200, at changePercent
				// 0.25 menuWidth is 175 and leftWidth 125.
				mv.menuWidth = (int) (Constant.smallWidth + (Constant.bigWidth - Constant.smallWidth)
						* (1 - mv.changePercent));
				mv.menuHeight = (int) (Constant.smallHeight + (Constant.bigHeight - Constant.smallHeight)
						* (1 - mv.changePercent));
				mv.leftWidth = (int) (Constant.smallWidth + (Constant.bigWidth - Constant.smallWidth)
						* mv.changePercent);
				mv.leftHeight = (int) (Constant.smallHeight + (Constant.bigHeight - Constant.smallHeight)
						* mv.changePercent);
			} else if (mv.anmiState == 2) {
				mv.currentSelectX = mv.currentSelectX
						- (Constant.smallWidth + Constant.span)
						* mv.changePercent;
				mv.currentSelectY = mv.currentSelectY
						+ (Constant.bigHeight - Constant.smallHeight)
						* mv.changePercent;

				mv.menuWidth = (int) (Constant.smallWidth + (Constant.bigWidth - Constant.smallWidth)
						* (1 - mv.changePercent));
				mv.menuHeight = (int) (Constant.smallHeight + (Constant.bigHeight - Constant.smallHeight)
						* (1 - mv.changePercent));
				mv.rightWidth = (int) (Constant.smallWidth + (Constant.bigWidth - Constant.smallWidth)
						* mv.changePercent);
				mv.rightHeight = (int) (Constant.smallHeight + (Constant.bigHeight - Constant.smallHeight)
						* mv.changePercent);

			}

			// Neighbours sit span pixels to either side, and their y is offset by the height
			// difference so their bottoms line up with the selected item.
			mv.leftmenuX = mv.currentSelectX - (Constant.span + mv.leftWidth);
			mv.leftmenuY = mv.currentSelectY + (mv.menuHeight - mv.leftHeight);

			mv.rightmenuX = mv.currentSelectX + (Constant.span + mv.menuWidth);
			mv.rightmenuY = mv.currentSelectY + (mv.menuHeight - mv.rightHeight);
			mv.repaint();

			try {
				Thread.sleep(Constant.timeSpan);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Clearing anmiState before init() makes the final frame draw the new currentIndex at
		// rest.
		mv.anmiState = 0;
		mv.currentIndex = afterCurrentIndex;
		mv.init();
		mv.repaint();
	}
}
