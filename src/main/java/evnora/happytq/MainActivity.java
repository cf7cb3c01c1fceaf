/*
 * Runs the whole game in one activity, where a Handler switches the screen by message code:
 * splash, then menu (1), help (2), high scores (3), sound settings (0 or 6), a new game through a
 * loading screen (4 then 8), waiting (9), win (7) or lose (12), saving the result (11) and handing
 * off to googleplayActivity (14). toAnotherView turns a code into a message, and timed background
 * threads send the next code so some screens advance on their own. Per-game state lives in static
 * Constant fields, settings in SharedPreferences, and finish times in a SQLite highScore table
 * where the lowest score is the best.
 */
package evnora.happytq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.net.Socket;
import java.util.HashMap;

public class MainActivity extends Activity {
	/**
	 * onCreate stores the measured display size in Constant.screenWidth and Constant.screenHeight;
	 * these two statics keep their initial values in the code shown here.
	 */
	public static int SCREEN_WIDTH = 480;// 窗口宽度
	public static int SCREEN_HEIGHT = 320;// 窗口高度

	MenuView menuView;
	WaitView waitView;
	MySurfaceView surfaceView;
    // 排行榜界面
	HighScoreSurfaceView highScoreView;
	// 帮助界面
	HelpView helpView;
	// 失败的界面
	LoseView loseView;
	// 获胜的界面
	WinView winView;
	AboutView aboutView;
	SetupView setupView;
	MediaPlayer mpBack;
	LoadView loadView;
	//设置音效
	SoundControl isound;
	OverView overView;
    SelectView selectView;
    private SoundControlSurfaceView gamesound;
	public ViewGroup.LayoutParams params;//广告窗口
	ClientThread ct;
	/**
	 * Created in onCreate on the main thread, so the Handler runs handleMessage there even when a
	 * message is sent from a background thread.
	 */
	Handler hd;
	/**
	 * Only valid between openOrCreateDatabase and the next close; query, getRowCount and
	 * goToOverView each open it and close it again.
	 */
	SQLiteDatabase sld; 
	Button mButtonEnter;
	EditText mEditTextIp;
	Button mButtonOk;
	EditText mEditTextSocket;
	EditText mEditTextPlayer;
	private int port;
	Socket sc = null;
	boolean netFlag = false;
	//是否获胜
	boolean isWin=false;
	//游戏退出后，进入的界面
	int mainCode=-1;		//初始化状态
	//成绩管理
	long tempScore=0;		//当前成绩
	/**
	 * Set by goToOverView to the seconds the last game took; a smaller value is a better result.
	 */
	int currScore=10;  //保存当前得分
	/**
	 * Despite its name, this holds the smallest stored score, or Integer.MAX_VALUE when the table
	 * is empty.
	 */
	int highestScore=1;  //保存最高得分
	
	// 背景音乐
	private boolean backGroundMusicOn = true;
	// 游戏音效信息，默认是音效打开
	private boolean soundOn = true;
	SoundPool soundPool;//SoundPool对象
    /**
     * Keys 1 to 5 are the effect numbers passed to playSound; the values are the sample ids
     * SoundPool.load returned.
     */
    HashMap<Integer,  Integer> soundPoolMap;  //SoundPool对象的加载音效ID

	private AdView mAdView;
	private AdRequest adRequest;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);// 横屏

		// Runs before any view exists so that Constant.MUSIC_FLAG and SOUND_FLAG are already
		// loaded when initSound and playSound read them.
		restoreSettings();//获取信息

        DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);  
		Constant.screenHeight = dm.heightPixels; // 屏幕高（像素，如：800p）  
		Constant.screenWidth = dm.widthPixels; // 屏幕宽（像素，如：480px）
		// Counts every onCreate on top of the restored value; the count is persisted only when
		// saveSettings runs.
		Constant.public_achieve++;

		// Android requires window features to be requested before any content is set, so this must
		// stay ahead of setContentView(startView).
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 设置为无标题
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);// 设置为全屏模式

		mAdView=new AdView(this);//广告窗口
		mAdView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		mAdView.setAdSize(AdSize.BANNER);// 横幅广告

		hd = new Handler() {
			@Override
			public void handleMessage(Message msg) {
			    // Every message clears menuFlag and only case 1 sets it again, so onKeyDown sees
			    // true only while the menu is showing.
			    Constant.menuFlag = false;
                super.handleMessage(msg);
                switch (msg.what) {
                case 0:
                    // 声音控制
                    if (gamesound == null) {
                        gamesound = new SoundControlSurfaceView(MainActivity.this);
                    }
                    setContentView(gamesound);
                    break;
                case 1:
                	params=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT); 
                	menuView = new MenuView(MainActivity.this);
                	menuView.setFocusableInTouchMode(true);
                	setContentView(menuView);
                	// initSound builds the players only on its first call, so later returns to the
                	// menu reuse the same music and effects.
                	initSound();
                	// Adds the banner over the menu, full width and as tall as its content.
                	addContentView(mAdView,params);//广告窗口
                	mAdView.loadAd(new AdRequest.Builder().build());//广告窗口
                	Constant.menuFlag = true; // 判断当前view是不是main
                	break;

                case 2:
                	helpView = new HelpView(MainActivity.this);
                	helpView.setFocusableInTouchMode(true);
                	setContentView(helpView);
                	helpView.requestFocus();
                	break;
	
	              case 3:
                    // 排行榜界面
	                if (highScoreView == null) {
	                    highScoreView = new HighScoreSurfaceView(MainActivity.this);
                    } 
	                setContentView(highScoreView);
                    break;

				case 4:
					// Resets the per-game Constant state and records starttime; goToOverView later
					// turns that into the elapsed-seconds score.
					Constant.cueFlag=true;
					Constant.overFlag = false;
					Constant.hitFlag = true;    // 是否 撞到球
					Constant.hitSound = false;   //  是 否是碰撞音效
					Constant.score = 0;  //  游戏分数
					Constant.scoreOne = 0;  // 撞球得分
					Constant.scoreTwo = 0;  // 吃到美食得分
					Constant.scoreNODFlag = 1;  // 数字图片y 坐标
					Constant.scoreNOD = 0;  // 消失前的高度
					//分数提示
					Constant.scoreTip = 1; 
					Constant.sendFlag=false;		//发送球信息给服务端，以便在对手界面显示
					Constant.winLoseFlag = 0;
					Constant.starttime=System.currentTimeMillis();
					netFlag = false;
					loadView = new LoadView(MainActivity.this);
					loadView.setFocusableInTouchMode(true);
					setContentView(loadView);
					loadView.requestFocus();
					// Built while the loading screen is showing; the thread below shows it through
					// case 8 after two seconds.
					surfaceView = new MySurfaceView(MainActivity.this);
					new Thread(){
			          public void run(){
			        	try{
				          sleep(2000);
			        	}catch(Exception e){
				          e.printStackTrace();
			        	}
				     // Runs on the background thread, but hd delivers the message on the main
				     // thread, where the view change happens.
				     toAnotherView(8);  
			          }           		
			        }.start();
				break;

                case 6:
                    // 声音控制
                    if (gamesound == null) {
                        gamesound = new SoundControlSurfaceView(MainActivity.this);
                    }
                    setContentView(gamesound);
                    break;

				case 7:
					winView = new WinView(MainActivity.this);
					winView.setFocusableInTouchMode(true);
					setContentView(winView);
					winView.requestFocus();
					// The win screen is followed at once by case 11, which saves the score and
					// then leaves through case 14.
					toAnotherView(11);
				break;
					
				case 8:
					// Expects surfaceView to have been built already by case 4 or case 9.
					surfaceView.setFocusableInTouchMode(true);
					setContentView(surfaceView);
					surfaceView.requestFocus();
					break;					
				case 9:
					waitView = new WaitView(MainActivity.this);
					waitView.setFocusableInTouchMode(true);
					setContentView(waitView);
					waitView.requestFocus();
					// Builds the game view without showing it; case 8 is needed to put it on
					// screen.
					surfaceView = new MySurfaceView(MainActivity.this);
					break;					
					
				// The score is saved first; the end screen stays 0.8 seconds before case 14.
				case 11:
					// Set on every save, including the path that starts from the lose screen (12).
					Constant.winFlag = true;
					goToOverView();
					new Thread(){
				          public void run(){
				        	try{
					          sleep(800);
				        	}catch(Exception e){
					          e.printStackTrace();
				        	}
					      toAnotherView(14);
				          }           		
				        }.start();
					break;
				// The lose screen stays eight seconds before case 11.
				case 12:			//失败了
					loseView = new LoseView(MainActivity.this);
					loseView.setFocusableInTouchMode(true);
					setContentView(loseView);
					loseView.requestFocus();
					new Thread(){
				          public void run(){
				        	try{
					          sleep(8000);
				        	}catch(Exception e){
					          e.printStackTrace();
				        	}
					      toAnotherView(11);
				          }           		
				        }.start();
				break;		
				case 13:			//用户已满
					Toast.makeText(MainActivity.this, "当前用户已满，请稍候再试", Toast.LENGTH_SHORT).show();
				break;					
				case 14:
					// Starts googleplayActivity and finishes this activity, which ends the game
					// flow here.
					Intent intent = new Intent(MainActivity.this,googleplayActivity.class);
					startActivity(intent);
					finish();
					break;
                default:
                    break;
                }
			}
		};

		StartView startView = new StartView(this);// 新建启动画面
		setContentView(startView);// 将屏幕内容设置为切换画面

		new Thread() {
			public void run() {
				waitOneSecond();
				// Shows the splash for one second, then sends code 1 to open the menu.
				hd.sendEmptyMessage(1);
			}
		}.start();
	}

	/**
	 * 线程等待一秒钟
	 */
	public void waitOneSecond() {
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 视图切换
	 */
	public void toAnotherView(int flag) {
		// Forwards the flag unchanged as the message code; 13 is not forwarded, and the handler
		// has no case for 5 or 10, so those fall to default and do nothing.
		switch (flag) {
		case 1:
			hd.sendEmptyMessage(1);
			break;
		case 2:
			hd.sendEmptyMessage(2);
			break;
		case 3:
			hd.sendEmptyMessage(3);
			break;
		case 4:
			hd.sendEmptyMessage(4);
			break;
		case 5:
			hd.sendEmptyMessage(5);
			break;
		case 6:
			hd.sendEmptyMessage(6);
			break;
		case 7:
			hd.sendEmptyMessage(7);
			break;
		case 8:
			hd.sendEmptyMessage(8);
			break;
		case 9:
			hd.sendEmptyMessage(9);
			break;
		case 10:
			hd.sendEmptyMessage(10);
			break;	
		case 11:
			hd.sendEmptyMessage(11);
			break;		
		case 12:
			hd.sendEmptyMessage(12);
			break;	
		case 14:
			hd.sendEmptyMessage(14);
			break;				
		}
	}
	
	/**
	 * Requires a Context with the raw resources; must run before playSound, which uses soundPool
	 * and soundPoolMap.
	 */
	protected void initSound() {
        if (mpBack == null) {
            mpBack = MediaPlayer.create(MainActivity.this, R.raw.backsound);
            //设置循环，意思就是循环播放音乐（默认是false即不播放循环）
            mpBack.setLooping(true);
            if (Constant.MUSIC_FLAG) {
    			mpBack.start();  
    		}
			// Up to ten effects can play at once on the music stream.
			soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 100); //实例化SoundPool
            soundPoolMap = new HashMap<Integer, Integer>();   //构造  soundPoolMap
            soundPoolMap.put(1, soundPool.load(this, R.raw.start, 1));    //添加音效流
            soundPoolMap.put(2, soundPool.load(this, R.raw.hit, 1)); 
            soundPoolMap.put(3, soundPool.load(this, R.raw.ballin, 1)); 
            soundPoolMap.put(4, soundPool.load(this, R.raw.changetable, 1)); 
            soundPoolMap.put(5, soundPool.load(this, R.raw.click, 1)); 
        }
    }
	
    public void playSound(int sound, int loop) {   //加载音效，参数：音效ID，是否循环（0为不循环，-1循环）
    	if (!Constant.pauseFlag) {
            // Scales the effect to the current music volume: with current 6 and maximum 15, both
            // channels play at 0.4.
            AudioManager mgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);    //实例化AudioManager对象
            float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);   //返回当前AudioManager对象的音乐音量
            float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);   //返回当前AudioManager对象的最大音乐音量
            float volume = streamVolumeCurrent / streamVolumeMax;   //计算得到播放音量
            // The last argument is the playback rate, so effects play at half speed;
            // soundPoolMap.get needs one of the keys 1 to 5.
            soundPool.play(soundPoolMap.get(sound), volume, volume, 1, loop, 0.5f);    //播放音效
		}
    }

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Releases the music player and the effect pool built by initSound; they are not recreated
		// on this instance.
		finish();
		if (mpBack != null) {
			mpBack.release();
		}
		if (soundPool != null) {
			soundPool.release();
		}
		super.onDestroy();
	}

	@Override
	public void onPause() { 
		// Setting pauseFlag makes playSound skip every effect from here on.
		Constant.pauseFlag = true;
	    super.onPause(); 
	    if (Constant.MUSIC_FLAG && mpBack != null) {
	        mpBack.pause();
		}	    
	    // Finishing on pause means leaving the screen ends the activity, and onDestroy then
	    // releases the audio.
	    super.finish(); 
	}  

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent e) {
        boolean result = false;
        // Back on the menu ends the process without saving settings; on any other screen it saves
        // settings and returns to the menu.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (Constant.menuFlag) {
                System.exit(0);
            } else {
                saveSettings();
                hd.sendEmptyMessage(1);
            }
            result = true;
        }
        return result;
    }
	
	/**
	 * 打开或者创建数据库的操作
	 */
	public void openOrCreateDatabase()
	{
		try
		{
   			//打开数据库，不存在则创建
   			sld = SQLiteDatabase.openDatabase("/data/data/evnora.happytq/mydb", null, SQLiteDatabase.CREATE_IF_NECESSARY);
		
   			//保证highScore表存在，如果不存在，则创建
   			String sql = "create table if not exists highScore(" + 
			" score integer,"+
			" date varchar(20)"+ ");";
   			sld.execSQL(sql); 
		}
		catch(Exception e)
		{
			Toast.makeText(this, "数据库错误：" + e.toString(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 关闭数据库
	 */
	public void closeDatabase()
	{
		try{
			sld.close();
		}
		catch(Exception e){
			Toast.makeText(this, "数据库错误：" + e.toString(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 数据库的插入操作
	 */
	public void insert(int score, String date)
	{
		// Binds score and date as parameters, then closes sld, so a caller must reopen it before
		// any further use.
		try
		{
			//插入的SQL
			String sql = "insert into highScore values(?,?);";
			sld.execSQL(sql, new Object[]{score, date});
			//可能的效率问题
			sld.close();
		}
		catch(Exception e)
		{
			Toast.makeText(this, "数据库错误：" + e.toString(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 数据库的查询操作
	 * posFrom为记录开始的位置索引，length为需要查的记录的个数
	 */
	public String query(int posFrom, int length)
	{
		// Returns score/date pairs as one string, each field followed by "/", fastest first; with
		// posFrom 0 and length 2 it could give "95/d1/120/d2/", and it gives "" when no row
		// remains.
		StringBuilder sb = new StringBuilder();
		
		this.openOrCreateDatabase();
		
		String sql = "select score,date from highScore order by score asc;";
		Cursor cur = sld.rawQuery(sql, null); 

		try
		{
			//移动到某个具体的记录之前，下面的moveToNext先读到posFrom这一条
			cur.moveToPosition(posFrom-1);
			for(int count = 0; count < length; count++)
			{
				//如果查询的个数超过了数据的个数
				//此时moveToNext返回false
				if(cur.moveToNext() == false)
				{
					break;
				}
				//获取该记录中score这一列的int数据
				int score = cur.getInt(0);
				//获取该记录中date这一列的String数据
				String date = cur.getString(1);	
				//输出
				sb.append(score);
				sb.append("/");
				sb.append(date);
				sb.append("/");
			}
		}
		catch(Exception e)
		{
			Toast.makeText(this, "数据库错误：" + e.toString(), Toast.LENGTH_SHORT).show();
		}
		finally
		{
			//关闭数据表
			cur.close();
			//关闭数据库
			this.closeDatabase();
		}
		return sb.toString();
	}

	/**
	 * 获取数据表中数据的行数
	 */
	public int getRowCount()
	{
		//如果发生异常 ，此时会返回0
		int result = 0;
		// Returns the number of stored scores, or 0 if the query fails.
		Cursor cur = null;	//游标
		this.openOrCreateDatabase();	//数据库的打开或创建
		try
		{
			String sql = "select count(score) from highScore;";	//查询行数
			cur = sld.rawQuery(sql, null); 	//获得游标
			if(cur.moveToNext() == true)   //移动到下一条记录
			{
				result = cur.getInt(0);	//获得一列的int数据
			}
		}
		catch(Exception e)
		{
			Toast.makeText(this, "数据库错误：" + e.toString(), Toast.LENGTH_SHORT).show();
		}
		finally
		{
			cur.close();	//关闭游标
			this.closeDatabase();  //关闭数据库
		}
		return result;	//返回结果
	}
	
	/**
	 * 进入游戏结束界面
	 */
	private void goToOverView(){
		// Reads the best stored time before inserting the new one, so the comparison below is
		// against earlier games only.
		Cursor cur = null;
		this.openOrCreateDatabase();    //数据库的打开或创建
		try {
			String sql = "select min(score) from highScore;"; //查询最高纪录
			cur = sld.rawQuery(sql, null);  //获得游标	
			if (cur.moveToNext() == true) // 移动到下一条记录
			{
				highestScore = cur.isNull(0) ? Integer.MAX_VALUE : cur.getInt(0);
			}
			long endtime=System.currentTimeMillis();
        	//time is how long use times,not the time system now
            int getseconds=(int) (endtime-Constant.starttime)/1000;
            //得到当前分数
            currScore=getseconds;
			// insert closes sld itself; the cursor read above is already done by then.
			insert(currScore,DateUtil.getCurrentDate());			
		} catch (Exception e) {
			Toast.makeText(this, "数据库错误：" + e.toString(),
					Toast.LENGTH_SHORT).show();
		} finally {
			cur.close();  //关闭游标 
			this.closeDatabase();  //关闭数据库
		}	
		// With an empty table min returns null, so the first score counts as a record.
		if(currScore<highestScore)
		{
			// Only a new best time updates public_leader and plays effect 4 when effects are on.
			Constant.public_leader=currScore;
	        if (Constant.SOUND_FLAG) {
	            playSound(4, 0);
	        }
		}		
	}
	
	/**
	 * 保存游戏设置
	 */
    public void saveSettings() {
        
        // Out-of-range values reset to 1 before saving: background and language use 1 to 11, table
        // 1 to 10, so a bgnum of 0 is stored as 1.
        if (Constant.bgnum < 1 || Constant.bgnum > 11) {
            Constant.bgnum = 1;
        }
        if (Constant.tablenum < 1 || Constant.tablenum > 10) {
            Constant.tablenum = 1;
        }
        if (Constant.langnum < 1 || Constant.langnum > 11) {
            Constant.langnum = 1;
        }
        
        // File name and keys must match restoreSettings; commit writes synchronously.
        SharedPreferences settings = getSharedPreferences("setbaskbInfo",
                Context.MODE_PRIVATE);
        settings.edit()
                .putInt("nbgnum", Constant.bgnum)
                .putInt("ntablenum", Constant.tablenum)
                .putInt("nlangnum", Constant.langnum)
                .putInt("nachieve", Constant.public_achieve)
                .putBoolean("voice", Constant.SOUND_FLAG)
                .putBoolean("mvoice", Constant.MUSIC_FLAG).commit();
    }

	/**
	 * 恢复保存的游戏设置
	 */
    private void restoreSettings() {
        SharedPreferences settings = getSharedPreferences("setbaskbInfo",
                Context.MODE_PRIVATE);
        // Missing keys give 1 for the numbers and true for both sound flags, which is the
        // first-launch state.
        Constant.bgnum = settings.getInt("nbgnum", 1);// 默认为1
        Constant.SOUND_FLAG = settings.getBoolean("voice", true);
        Constant.MUSIC_FLAG = settings.getBoolean("mvoice", true);
        Constant.tablenum = settings.getInt("ntablenum", 1);// 默认为1
        Constant.langnum = settings.getInt("nlangnum", 1);// 默认为1
        Constant.public_achieve = settings.getInt("nachieve", 1);

    }

    public boolean isBackGroundMusicOn() {
        // The field starts true whatever MUSIC_FLAG was restored to, and follows it only after
        // setBackGroundMusicOn runs.
        return backGroundMusicOn;
    }

    public void setBackGroundMusicOn(boolean backGroundMusicOn) {
        Constant.MUSIC_FLAG = backGroundMusicOn;
        this.backGroundMusicOn = backGroundMusicOn;
        // Needs mpBack from initSound, so this is usable only after the menu has been shown once.
        if (backGroundMusicOn)
            mpBack.start();
        else
            mpBack.pause();
    }

    public boolean isSoundOn() {
        return soundOn;
    }

    public void setSoundOn(boolean soundOn) {
        Constant.SOUND_FLAG=soundOn;
        this.soundOn = soundOn;
    }

	
}
