/*
 * Shows the main menu as a horizontal strip of six option images on a SurfaceView, with the
 * selected option large and its neighbours small beside it. The constructor picks the image set
 * from Constant.langnum, then calls init, which lays out the selected and adjacent slots in a
 * 480x320 design space. onDraw maps that space to the real screen through WidthScale and
 * HeightScale. A horizontal swipe sets anmiState and hands the move to a MenuAnmiThread, while a
 * tap on the large image opens the matching screen through the activity. repaint locks the surface
 * and calls onDraw, and surfaceCreated calls it once for the first frame.
 */
package evnora.happytq;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * 绘制主Menu菜单的类 
 *
 */
@SuppressLint("WrongCall")
public class MenuView extends SurfaceView implements SurfaceHolder.Callback{
	/**
	 * Stretched to the full screen on every onDraw call, so its own pixel size does not matter.
	 */
	Bitmap background;//背景
	Paint paint; 
	/**
	 * Indexed by the option constants below; the length of six bounds both swipe directions and
	 * the side-item loops in onDraw.
	 */
	Bitmap[] menu=new Bitmap[6];//Menu的所有组成图片
 
	/**
	 * Starts at 3, so the start-game option is the large one when the menu first appears; the
	 * swipe checks in onTouchEvent keep it within 0..5.
	 */
	int currentIndex=3;//当前位置菜单的索引
	
	//从下当前位置向左侧移动的速度
	float changePercent=0.0f;
	
	/**
	 * Used to switch screens when an option is tapped.
	 */
	MainActivity activity; //父Activity引用
	/**
	 * Any nonzero value makes onTouchEvent ignore every touch, so input stays blocked until it is
	 * 0 again.
	 */
	int anmiState=0;//选项切换动画状态 0没有动画  1右进  2左进
	
	//手机屏的宽度和高度
	int screenWidth=480;
	/**
	 * These 480 and 320 defaults are overwritten in the constructor from Constant.
	 */
	int screenHeight=320;
	
	//图片缩放比例
	float WidthScale=0.0f;
	/**
	 * Ratio of the real screen size to the 480x320 design size; e.g. an 800x480 screen gives 1.667
	 * and 1.5. All layout fields below are in design units and are multiplied by these factors at
	 * draw time.
	 */
	float HeightScale=0.0f;
	
	/**
	 * The values equal the positions in menu, which lets onTouchEvent switch on currentIndex
	 * directly.
	 */
	final int HELP_VIEW=0;//帮助界面
	final int RANK_VIEW=1;//排行界面
	final int Big_RANK=2;
	final int START_VIEW=3;//开始新游戏
	final int SETUP_VIEW=4;//设置界面
    final int EXIT_VIEW=5;//游戏退出
  	//选上随转随读的菜单图片坐标 
	int menuWidth;   //当前选项的宽
	/**
	 * Design-unit size of the large selected image, passed straight to createScaledBitmap in
	 * onDraw, so it must stay positive.
	 */
	int menuHeight;  //当前选项的高
    
    /**
     * Top-left corner of the selected image in design units.
     */
    float currentSelectX; //当前选中的x值
    float currentSelectY; //当前选中的y值
    
    /**
     * Width of the left and right neighbour images in design units; init sets both to
     * Constant.smallWidth.
     */
    float leftWidth;   //左边选向的大小
    float rightWidth;  //右边选择相的大小
    
    float leftHeight;   //左边选向的大小
    float rightHeight;  //右边选择相的大小
    
    /**
     * The left neighbour is placed so that a gap of Constant.span separates its right edge from
     * the selected image.
     */
    float leftmenuX;  //左侧选项的x坐标
    float rightmenuX; //右则选项的x坐标
    
    /**
     * Neighbour y values bottom-align the small images with the large one.
     */
    float leftmenuY;//左侧选项的y坐标
    float rightmenuY;//右侧选项的y坐标
	
    //用来计算滑动的坐标
	float mPreviousX;
    /**
     * Finger position saved at ACTION_DOWN; ACTION_UP compares against it to tell a swipe from a
     * tap.
     */
    float mPreviousY;
    //声音开关图片
    Bitmap sound;
	public MenuView(MainActivity activity) 
	{
		super(activity);	
		this.activity=activity;
		
		// Registers this view for its own surface callbacks, so surfaceCreated can draw the first
		// frame.
		this.getHolder().addCallback(this); 
		paint = new Paint();
		paint.setAntiAlias(true);
		
		screenWidth=Constant.screenWidth;
		screenHeight=Constant.screenHeight;
		
		//计算图片的缩放比例
		WidthScale=1.0f*screenWidth/480;
		HeightScale=1.0f*screenHeight/320;
		// Every image is decoded once here and kept for the life of the view; onDraw makes scaled
		// copies from them on each frame.
		background= BitmapFactory.decodeResource(activity.getResources(), R.drawable.help2);
		//载入菜单选择的图片 
		if(Constant.langnum==1)
		{
			// Language 1 and the fallback branch load the same images except for menu[2].
			menu[0]= BitmapFactory.decodeResource(activity.getResources(), R.drawable.menu0);
			menu[1]= BitmapFactory.decodeResource(activity.getResources(), R.drawable.menu1);      
			menu[2]= BitmapFactory.decodeResource(activity.getResources(), R.drawable.cup_english);
			 
			menu[3]= BitmapFactory.decodeResource(activity.getResources(), R.drawable.menu22);
			menu[4]= BitmapFactory.decodeResource(activity.getResources(), R.drawable.menu32);
			menu[5]= BitmapFactory.decodeResource(activity.getResources(), R.drawable.menu44);
		}
		else if(Constant.langnum==2)
		{
		menu[0]= BitmapFactory.decodeResource(activity.getResources(), R.drawable.help_arabi);
		menu[1]= BitmapFactory.decodeResource(activity.getResources(), R.drawable.rank_arabi);
		menu[2]= BitmapFactory.decodeResource(activity.getResources(), R.drawable.cup_arabi);
		menu[3]= BitmapFactory.decodeResource(activity.getResources(), R.drawable.begin_arabi);
		menu[4]= BitmapFactory.decodeResource(activity.getResources(), R.drawable.set_arabi);
		menu[5]= BitmapFactory.decodeResource(activity.getResources(), R.drawable.exit_arabi);
		}
		else if(Constant.langnum==3)
		{
			menu[0]= BitmapFactory.decodeResource(activity.getResources(), R.drawable.help_french);
			menu[1]= BitmapFactory.decodeResource(activity.getResources(), R.drawable.rank_french);      
			menu[2]= BitmapFactory.decodeResource(activity.getResources(), R.drawable.cup_french);
			menu[3]= BitmapFactory.decodeResource(activity.getResources(), R.drawable.begin_french);
			menu[4]= BitmapFactory.decodeResource(activity.getResources(), R.drawable.set_french);
			menu[5]= BitmapFactory.decodeResource(activity.getResources(), R.drawable.exit_french);
		}
		else if(Constant.langnum==4)
		{
			menu[0]= BitmapFactory.decodeResource(activity.getResources(), R.drawable.help_russia);
			menu[1]= BitmapFactory.decodeResource(activity.getResources(), R.drawable.rank_russia);      
			menu[2]= BitmapFactory.decodeResource(activity.getResources(), R.drawable.cup_russia);
			menu[3]= BitmapFactory.decodeResource(activity.getResources(), R.drawable.begin_russia);
			menu[4]= BitmapFactory.decodeResource(activity.getResources(), R.drawable.set_russia);
			menu[5]= BitmapFactory.decodeResource(activity.getResources(), R.drawable.exit_russia);
		}
		else if(Constant.langnum==5)
		{
			menu[0]= BitmapFactory.decodeResource(activity.getResources(), R.drawable.help_spain);
			menu[1]= BitmapFactory.decodeResource(activity.getResources(), R.drawable.rank_spain);      
			menu[2]= BitmapFactory.decodeResource(activity.getResources(), R.drawable.cup_spain);
			menu[3]= BitmapFactory.decodeResource(activity.getResources(), R.drawable.begin_spain);
			menu[4]= BitmapFactory.decodeResource(activity.getResources(), R.drawable.set_spain);
			menu[5]= BitmapFactory.decodeResource(activity.getResources(), R.drawable.exit_spain);
		}
		else if(Constant.langnum==6)
		{
		menu[0]= BitmapFactory.decodeResource(activity.getResources(), R.drawable.help_ft);
		menu[1]= BitmapFactory.decodeResource(activity.getResources(), R.drawable.rank_ft);
		menu[2]= BitmapFactory.decodeResource(activity.getResources(), R.drawable.cup_ft);
		menu[3]= BitmapFactory.decodeResource(activity.getResources(), R.drawable.begin_ft);
		menu[4]= BitmapFactory.decodeResource(activity.getResources(), R.drawable.set_ft);
		menu[5]= BitmapFactory.decodeResource(activity.getResources(), R.drawable.exit_ft);
		}
		else if(Constant.langnum==7)
		{
		menu[0]= BitmapFactory.decodeResource(activity.getResources(), R.drawable.help_thai);
		menu[1]= BitmapFactory.decodeResource(activity.getResources(), R.drawable.rank_thai);
		menu[2]= BitmapFactory.decodeResource(activity.getResources(), R.drawable.cup_thai);
		menu[3]= BitmapFactory.decodeResource(activity.getResources(), R.drawable.begin_thai);
		menu[4]= BitmapFactory.decodeResource(activity.getResources(), R.drawable.set_thai);
		menu[5]= BitmapFactory.decodeResource(activity.getResources(), R.drawable.exit_thai);
		}
		else if(Constant.langnum==8)
		{
		menu[0]= BitmapFactory.decodeResource(activity.getResources(), R.drawable.help_malay);
		menu[1]= BitmapFactory.decodeResource(activity.getResources(), R.drawable.rank_malay);
		menu[2]= BitmapFactory.decodeResource(activity.getResources(), R.drawable.cup_malay);
		menu[3]= BitmapFactory.decodeResource(activity.getResources(), R.drawable.begin_malay);
		menu[4]= BitmapFactory.decodeResource(activity.getResources(), R.drawable.set_malay);
		menu[5]= BitmapFactory.decodeResource(activity.getResources(), R.drawable.exit_malay);
		}
		else if(Constant.langnum==9)
		{
		menu[0]= BitmapFactory.decodeResource(activity.getResources(), R.drawable.help_portu);
		menu[1]= BitmapFactory.decodeResource(activity.getResources(), R.drawable.rank_portu);
		menu[2]= BitmapFactory.decodeResource(activity.getResources(), R.drawable.cup_portu);
		menu[3]= BitmapFactory.decodeResource(activity.getResources(), R.drawable.begin_portu);
		menu[4]= BitmapFactory.decodeResource(activity.getResources(), R.drawable.set_portu);
		menu[5]= BitmapFactory.decodeResource(activity.getResources(), R.drawable.exit_portu);
		}
		else if(Constant.langnum==10)
		{
		menu[0]= BitmapFactory.decodeResource(activity.getResources(), R.drawable.help_german);
		menu[1]= BitmapFactory.decodeResource(activity.getResources(), R.drawable.rank_german);
		menu[2]= BitmapFactory.decodeResource(activity.getResources(), R.drawable.cup_german);
		menu[3]= BitmapFactory.decodeResource(activity.getResources(), R.drawable.begin_german);
		menu[4]= BitmapFactory.decodeResource(activity.getResources(), R.drawable.set_german);
		menu[5]= BitmapFactory.decodeResource(activity.getResources(), R.drawable.exit_german);
		}
		else if(Constant.langnum==11)
		{ 
		menu[0]= BitmapFactory.decodeResource(activity.getResources(), R.drawable.help_italian);
		menu[1]= BitmapFactory.decodeResource(activity.getResources(), R.drawable.rank_italian);
		menu[2]= BitmapFactory.decodeResource(activity.getResources(), R.drawable.cup_italian);
		menu[3]= BitmapFactory.decodeResource(activity.getResources(), R.drawable.begin_italian);
		menu[4]= BitmapFactory.decodeResource(activity.getResources(), R.drawable.set_italian);
		menu[5]= BitmapFactory.decodeResource(activity.getResources(), R.drawable.exit_italian);
		}
		else 
		{
			// Any langnum not matched above, including 0 or a negative value, uses this default
			// set.
			menu[0]= BitmapFactory.decodeResource(activity.getResources(), R.drawable.menu0);
			menu[1]= BitmapFactory.decodeResource(activity.getResources(), R.drawable.menu1);      
			menu[2]= BitmapFactory.decodeResource(activity.getResources(), R.drawable.worldcup);
			menu[3]= BitmapFactory.decodeResource(activity.getResources(), R.drawable.menu22);
			menu[4]= BitmapFactory.decodeResource(activity.getResources(), R.drawable.menu32);
			menu[5]= BitmapFactory.decodeResource(activity.getResources(), R.drawable.menu44);
		}
		// The layout fields must be set before the first onDraw, which reads them to size and
		// place the images.
		init();
	}
	
	
	  
	 
    /**
     * 对屏幕触控事件的响应方法
     */
	@Override
    public boolean onTouchEvent(MotionEvent e) {
		
		//向左或向右运动过程中不再响应事件
		if(anmiState!=0){
			// Returning true still consumes the event, so nothing underneath receives it during an
			// animation.
			return true;
		}
        float x = e.getX();
        float y = e.getY();
        switch (e.getAction()) {
        case MotionEvent.ACTION_DOWN://手指按下时响应
        	mPreviousX = x;
            mPreviousY = y;
        	break;
        case MotionEvent.ACTION_UP://手指抬起时响应
        	// Only horizontal distance decides between swipe and tap; vertical movement is ignored
        	// here.
        	float dx = x-mPreviousX;
        	
        	//手指左滑
        	if(dx<-Constant.slideSpan){
        		if(currentIndex<menu.length-1){
        			int afterCurrentIndex=currentIndex+1;
        			// Set before the thread starts, so a touch that arrives in the meantime is
        			// already ignored.
        			anmiState=2;
        			new MenuAnmiThread(this,afterCurrentIndex).start();//添加动画      			
        		}
        	}
        	//手指右滑
        	else if(dx>Constant.slideSpan){
        		// At index 0 a right swipe is ignored.
        		if(currentIndex>0){
        			int afterCurrentIndex=currentIndex-1;
        			anmiState=1;
        			new MenuAnmiThread(this,afterCurrentIndex).start();//添加动画 
        		}
        		
        	}
        	//手指点击
        	else{
        		// A tap counts only if both the down and up points fall inside the selected
        		// image's box, so pressing on it and releasing elsewhere does nothing. The box is
        		// bigWidth wide, but vertically it uses the raw height of the current bitmap; both
        		// are scaled to the screen.
        		if(mPreviousX>Constant.selectX*WidthScale&&mPreviousX<(Constant.selectX+Constant.bigWidth)*WidthScale&&
        				mPreviousY>Constant.selectY*HeightScale&&mPreviousY<(Constant.selectY+menu[currentIndex].getHeight())*HeightScale&&
        				x>Constant.selectX*WidthScale&&x<(Constant.selectX+Constant.bigWidth)*WidthScale&&
        				y>Constant.selectY*HeightScale&&y<(Constant.selectY+menu[currentIndex].getHeight())*HeightScale){
        			
        			// Each option passes its own screen code to toAnotherView; EXIT ends the
        			// process instead.
        			switch(currentIndex){
        			case HELP_VIEW:	activity.toAnotherView(2);break;
        			case RANK_VIEW:	activity.toAnotherView(3);break;
        			case START_VIEW:activity.toAnotherView(4);break;
        			case SETUP_VIEW:activity.toAnotherView(6);break;
        			case EXIT_VIEW :System.exit(0);break;
        			case Big_RANK:
        				activity.toAnotherView(14);
        				break;
        			}
        		}
        	}
        	break;
        }
        // Every action, including moves, is reported as handled.
        return true;
    }
        
    /**
     * 绘图方法 
     */
	public void onDraw(Canvas canvas) {
		// The background is stretched to fill the screen exactly, ignoring its aspect ratio.
		canvas.drawBitmap(scaleToScreen(background), 0, 0, paint);
		Bitmap selectBM=menu[currentIndex]; 
		// menuWidth and menuHeight are in 480x320 units; scaleByScreenRatio then applies the screen
		// scale, so the image is resized twice.
		selectBM=Bitmap.createScaledBitmap(selectBM, menuWidth, menuHeight, false);
		canvas.drawBitmap(scaleByScreenRatio(selectBM),currentSelectX*WidthScale, currentSelectY*HeightScale, paint);
		//绘制当前选项左边的选项
		if(currentIndex>0){
			// A neighbour is first resized to the current left or right size in design units, then
			// scaled to the screen like the selected image.
			Bitmap left=Bitmap.createScaledBitmap(menu[currentIndex-1], (int)leftWidth, (int)leftHeight, false);
			canvas.drawBitmap(scaleByScreenRatio(left), leftmenuX*WidthScale,leftmenuY*HeightScale, paint);
		}
		
		//绘制当前选项右边的选项
		if(currentIndex<menu.length-1){
			Bitmap right=Bitmap.createScaledBitmap(menu[currentIndex+1], (int)rightWidth, (int)rightHeight, false);
			canvas.drawBitmap(scaleByScreenRatio(right), rightmenuX*WidthScale, rightmenuY*HeightScale, paint);
		}
		
		//绘制左边未显示的选项
		for(int i=currentIndex-2;i>=0;i--){
			// Options beyond the left neighbour step further left by span+smallWidth each; with
			// currentIndex 3, i=1 sits one step left of leftmenuX and i=0 sits two steps left. The
			// loop stops once an item would lie wholly off the left edge.
			float tempx=leftmenuX-(Constant.span+Constant.smallWidth)*(currentIndex-1-i);
			if(tempx<-Constant.smallWidth){
				break;
			}

			// Same bottom-aligned y as the neighbours: selectY plus the height difference between
			// the large and small images.
			int tempy=Constant.selectY+(Constant.bigHeight-Constant.smallHeight);
			Bitmap tempbm=Bitmap.createScaledBitmap(menu[i], Constant.smallWidth, Constant.smallHeight, false);
			canvas.drawBitmap(scaleByScreenRatio(tempbm), tempx*WidthScale, tempy*HeightScale, paint);
		}
		
		//绘制右边未显示的选项
		for(int i=currentIndex+2;i<menu.length;i++){
			// The first hidden right item (i = currentIndex+2) starts one span after the right
			// neighbour's right edge, and each further item adds span+smallWidth; e.g.
			// currentIndex 3 and i=5 give rightmenuX+rightWidth+span. The loop ends once an item's
			// x passes screenWidth.
			float tempx=rightmenuX+rightWidth+Constant.span+(Constant.span+Constant.smallWidth)*(i-(currentIndex+1)-1);
			if(tempx>screenWidth){
				break;
			}

			int tempy=Constant.selectY+(Constant.bigHeight-Constant.smallHeight);
			Bitmap tempbm=Bitmap.createScaledBitmap(menu[i], Constant.smallWidth, Constant.smallHeight, false);
			canvas.drawBitmap(scaleByScreenRatio(tempbm), tempx*WidthScale, tempy*HeightScale, paint);
		}
	 
	}

	/**
	 * surface创建时的回调方法
	 */
	public void surfaceCreated(SurfaceHolder holder) {
		// Draws the first frame as soon as the surface exists, since lockCanvas has nothing to
		// draw on before this.
		repaint();
	}

	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
		
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		
	}

	/**
	 * surface重绘的方法
	 */
	public void repaint(){		
		SurfaceHolder sh=this.getHolder();
    	// lockCanvas can return null when the surface is not ready; onDraw then throws, the catch
    	// prints the error, and the finally block skips unlocking.
    	Canvas c = sh.lockCanvas();
  	    try{
  	      synchronized(sh)
  	      {
  	        // Holding the holder's lock keeps this draw from overlapping any other caller that
  	        // synchronizes on the same holder.
  	        onDraw(c);
  	      }
  	    }
  	    catch(Exception e){
  	      e.printStackTrace();
  	    }
  	    finally
  	    {
  	      if (c != null)
  	      {
  	    	// Unlocking in finally posts the frame even if onDraw threw, so the surface is not
  	    	// left locked.
  	    	sh.unlockCanvasAndPost(c);
  	      }
  	    }
	}

	/**
	 * 初始化方法
	 */
	public void init(){
    	// Resets the large slot to the full Constant size at the fixed select position, then
    	// derives the neighbour slots from it. Suppose span is 10, bigWidth is 100 and smallWidth
    	// is 60 in design units: leftmenuX becomes selectX-70 and rightmenuX becomes selectX+110.
    	menuWidth=Constant.bigWidth;   //当前选项的宽
    	menuHeight=Constant.bigHeight;  //当前选项的高
		currentSelectX=Constant.selectX; //当前选中的x值
		currentSelectY=Constant.selectY; //当前选中的y值
		rightWidth=Constant.smallWidth; //右边选择相的大小
		leftWidth=Constant.smallWidth;   //左边选向的大小
		leftHeight=Constant.smallHeight;
		rightHeight=Constant.smallHeight;
		leftmenuX=currentSelectX-(Constant.span+leftWidth);
		leftmenuY=currentSelectY+(menuHeight-leftHeight);
		rightmenuX=currentSelectX+(Constant.span+menuWidth); 
		rightmenuY=currentSelectY+(menuHeight-rightHeight);
	}
	
	/**
     * 按BACK时
     */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent e) 
	{
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			// Back exits the whole process instead of returning to a previous screen.
			System.exit(0);
		}

		// Every key is consumed, not only Back.
		return true;
	}
	/**
	 * Scales to exactly screenWidth x screenHeight pixels with filtering on; e.g. a 480x320 image
	 * on an 800x480 screen gets factors 1.667 and 1.5.
	 */
	private Bitmap scaleToScreen(Bitmap bm) 
	{
		int width = bm.getWidth();
		int height = bm.getHeight();
		
		//1.生成Matrix对象
		Matrix matrix = new Matrix();
		//2.通过调用setRotate()、setScale等方法生成变换矩阵
		float scale1 = (float) screenWidth / width;
		float scale2 = (float) screenHeight / height;
		matrix.postScale(scale1, scale2); // 长和宽放大缩小的比例
		
		//3.通过Bitmap.createBitmap()方法才能生成各种变换（旋转、缩放等）后的图片
		Bitmap bmResult = Bitmap.createBitmap(bm, 0, 0, width, height, matrix,true);
		return bmResult;
	}
	
	
	/**
	 * Multiplies the bitmap by the same factors used for positions, so sizes in design units
	 * become screen pixels; on a 960x640 screen a 100x50 image becomes 200x100.
	 */
	private Bitmap scaleByScreenRatio(Bitmap bm) 
	{
		int width = bm.getWidth();
		int height = bm.getHeight();
		
		//1.生成Matrix对象
		Matrix matrix = new Matrix();
		//2.通过调用setRotate()、setScale等方法生成变换矩阵
		matrix.postScale(this.WidthScale, this.HeightScale); // 长和宽放大缩小的比例
		
		//3.通过Bitmap.createBitmap()方法才能生成各种变换（旋转、缩放等）后的图片
		Bitmap bmResult = Bitmap.createBitmap(bm, 0, 0, width, height, matrix,true);
		return bmResult;
	}
    
}
