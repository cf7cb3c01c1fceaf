package evnora.happytq;

/**
 * 游戏中用到的常量与全局状态
 */
public class Constant {
	//屏幕的宽度和高度
	public static int screenWidth = 480;
	public static int screenHeight = 320;

	//主菜单的布局，以480x320为单位
	public static int selectX = 180;//当前选项的x坐标
	public static int selectY = 100;//当前选项的y坐标
	public static int bigWidth = 120;//当前选项的宽
	public static int bigHeight = 120;//当前选项的高
	public static int smallWidth = 80;//两侧选项的宽
	public static int smallHeight = 80;//两侧选项的高
	public static int span = 20;//选项之间的间隔
	/**
	 * Pixels; in MySurfaceView a touch that moves farther than this from its down point counts as
	 * a drag and never as a tap.
	 */
	public static int slideSpan = 30;//滑动的阈值

	//菜单切换动画
	public static int totalSteps = 10;//动画的总步数
	/**
	 * Kept equal to 1/totalSteps: 10 steps of 0.1 add up to 1.
	 */
	public static float percentStep = 0.1f;//每一步的百分比
	public static int timeSpan = 30;//每一帧的毫秒数

	//设置
	public static int bgnum = 1;//背景
	public static int tablenum = 1;//桌面
	public static int langnum = 1;//语言
	public static boolean MUSIC_FLAG = true;//背景音乐
	public static boolean SOUND_FLAG = true;//音效

	//界面与游戏的状态
	public static boolean menuFlag = false;//当前view是不是main
	public static boolean pauseFlag = false;
	/**
	 * MySurfaceView.step rewrites this every step from whether any ball still moves, and a tap
	 * shoots only while it is true.
	 */
	public static boolean cueFlag = true;//球都停下，可以击球
	/**
	 * Ends the BallGoThread loop.
	 */
	public static boolean overFlag = false;//游戏结束
	public static boolean hitFlag = false;
	public static boolean hitSound = false;
	public static boolean sendFlag = false;
	public static boolean winFlag = false;
	public static int winLoseFlag = 0;//1获胜 2失败
	/**
	 * Only object balls count here, so 15 is the most it can reach and means a win.
	 */
	public static int score = 0;//进袋的球数
	public static int scoreOne = 0;
	public static int scoreTwo = 0;
	public static int scoreNODFlag = 1;
	public static int scoreNOD = 0;
	public static int scoreTip = 1;
	public static long starttime;//游戏开始的时间

	//Google Play
	public static int public_leader = 0;//新纪录的秒数
	public static int public_achieve = 0;//启动的次数
}
