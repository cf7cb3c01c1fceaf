/*
 * Screen for the Play games service, where five buttons share one click handler. The handler signs
 * in or out, opens the leaderboard or achievements screen, or returns to MainActivity. Signing in
 * also sends the best time and the start count kept in Constant. After onCreate and after every
 * click, showBars() switches the sign-in and sign-out bars to match the client's state.
 */
package evnora.happytq;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.games.GamesClient;

/**
 * Google Play界面：登录、退出，上传最好成绩和启动次数，查看排行榜和成就，回到游戏
 */
public class googleplayActivity extends Activity implements View.OnClickListener {
	//五个成就，步数都是启动的次数
	static final int[] ACHIEVEMENTS={
		R.string.achievement_pool_achievement_1, R.string.achievement_pool_achievement_2,
		R.string.achievement_pool_achievement_3, R.string.achievement_pool_achievement_4,
		R.string.achievement_pool_achievement_5,
	};
	/**
	 * One client per activity instance, created in onCreate before any click can reach it.
	 */
	GamesClient gamesClient;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainload);
		gamesClient=new GamesClient(this);
		findViewById(R.id.sign_in_button).setOnClickListener(this);
		findViewById(R.id.sign_out_button).setOnClickListener(this);
		findViewById(R.id.show_leaderboards_button).setOnClickListener(this);
		findViewById(R.id.show_achievements_button).setOnClickListener(this);
		findViewById(R.id.show_game_button).setOnClickListener(this);
		showBars();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.sign_in_button:
			gamesClient.signIn();
			// A best time of 0 means no time is recorded, so nothing is submitted.
			if(Constant.public_leader>0)
			{
				gamesClient.submitScore(getString(R.string.leaderboard_use_timesecond), Constant.public_leader);
			}
			// Every achievement gets the same step count: the number of starts.
			for(int id:ACHIEVEMENTS)
			{
				gamesClient.setSteps(getString(id), Constant.public_achieve);
			}
			break;
		case R.id.sign_out_button:
			gamesClient.signOut();
			break;
		case R.id.show_leaderboards_button:
			// If the user is not signed in, the screen is refused with a short toast.
			if(gamesClient.isSignedIn())
			{
				startActivity(gamesClient.getLeaderboardIntent(getString(R.string.leaderboard_use_timesecond)));
			}
			else
			{
				Toast.makeText(this, R.string.leaderboards_not_available, Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.show_achievements_button:
			if(gamesClient.isSignedIn())
			{
				startActivity(gamesClient.getAchievementsIntent());
			}
			else
			{
				Toast.makeText(this, R.string.achievements_not_available, Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.show_game_button:
			// Finishes this activity so that Back from the game does not return here.
			startActivity(new Intent(this, MainActivity.class));
			finish();
			break;
		}
		// Runs after every button, so the bars follow a sign-in or sign-out.
		showBars();
	}

	/**
	 * 登录后显示退出栏，退出后显示登录栏
	 */
	void showBars() {
		boolean signedIn=gamesClient.isSignedIn();
		findViewById(R.id.sign_in_bar).setVisibility(signedIn?View.GONE:View.VISIBLE);
		findViewById(R.id.sign_out_bar).setVisibility(signedIn?View.VISIBLE:View.GONE);
	}
}
