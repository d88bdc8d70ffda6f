/*
 * Shows a league leaderboard snapshot with four tabs (all, daily, multiplayer and friends), up to
 * three ranked rows, and a separate row for the player when they rank below third. It wraps a
 * plain Dialog built in show2 instead of extending Dialog, so show2 must run before loadResults,
 * showResults, onClick or dismiss touch any views. loadResults starts LeagueApiTask with a
 * listener, and showResults receives the league data or an error message. Each tab click resets
 * the rows, shows the spinner and reloads using the stored listener. resultType decides both the
 * highlighted tab and the score icon.
 */
package best.game.bulbsmash.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import best.game.bulbsmash.R;
import best.game.bulbsmash.api.GamePrefs;
import best.game.bulbsmash.config.GameState;
import best.game.bulbsmash.download.LeagueApiTask;
import best.game.bulbsmash.helper.AppUtils;
import best.game.bulbsmash.model.LeaderboardData;
import best.game.bulbsmash.model.LeagueData;

import com.squareup.picasso.Picasso;

public class PreviousResultDialog implements View.OnClickListener {
	Context context;
	/**
	 * The current league type, compared with matches against the GameState constants to pick the
	 * tab highlight and the score icon.
	 */
	String resultType = "";

	/**
	 * playerDetails is the player's own row and is used only when their rank is above 3.
	 * playerDetails1 to 3 hold the first three leaderboard entries, and internalDetails1 to 3 are
	 * their inner tiles, whose background marks the player's own entry.
	 */
	private RelativeLayout playerDetails;
	private RelativeLayout playerDetails1;
	private RelativeLayout playerDetails2;
	private RelativeLayout playerDetails3;
	private RelativeLayout internalDetails1;
	private RelativeLayout internalDetails2;
	private RelativeLayout internalDetails3;

	/**
	 * Each tab has a normal and a hover image, and each tab switch makes one of the pair visible.
	 * Only the normal images receive click listeners.
	 */
	private ImageView dailyNormal;
	private ImageView multiNormal;
	private ImageView friendsNormal;
	private ImageView allNormal;
	private ImageView dailyHover;
	private ImageView multiHover;
	private ImageView friendsHover;
	private ImageView allHover;
	private ProgressBar progressBar;
	Dialog dialog;
	/**
	 * The listener handed to LeagueApiTask. Only a loadResults call made with a network sets it,
	 * and every tab click reuses it, so it stays null until then.
	 */
	private PreviousResultDialog resultListener;
	/**
	 * The player's rank from the latest LeagueData; any row whose entry has the same rank gets the
	 * my_tile background.
	 */
	private int myRank;
	/**
	 * Passed to the Facebook login dialog so its login button can close the league dialog as well.
	 */
	private LeagueDialog dismissTarget;

	public PreviousResultDialog(Context context, String resultType) {
		this.context = context;
		this.resultType = resultType;
	}

	public void setDismissTarget(LeagueDialog target) {
		this.dismissTarget = target;
	}

	/**
	 * Each call builds a fresh Dialog and looks up every view again, so all view fields point at
	 * the newest dialog.
	 */
	public void show2() {
		dialog = new Dialog(context,
				android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		// Must come before setContentView, which happens further down, after the window attributes
		// are set.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.dimAmount = 1.0f;
		dialog.getWindow().setAttributes(lp);

		dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setContentView(R.layout.previous_result);
		
		playerDetails = (RelativeLayout) dialog.findViewById(R.id.rl_playerDetails);
		playerDetails1 = (RelativeLayout) dialog.findViewById(R.id.rl_playerDetails1);
		playerDetails2 = (RelativeLayout) dialog.findViewById(R.id.rl_playerDetails2);
		playerDetails3 = (RelativeLayout) dialog.findViewById(R.id.rl_playerDetails3);
		internalDetails1 = (RelativeLayout) dialog.findViewById(R.id.rl_internalplayerDetails1);
		internalDetails2 = (RelativeLayout) dialog.findViewById(R.id.rl_internalplayerDetails2);
		internalDetails3 = (RelativeLayout) dialog.findViewById(R.id.rl_internalplayerDetails3);
		
		
		
		allHover = (ImageView) dialog.findViewById(R.id.iv_all__hover);
		friendsHover = (ImageView) dialog.findViewById(R.id.iv_friends__hover);
		multiHover = (ImageView) dialog.findViewById(R.id.iv_multi__hover);
		dailyHover = (ImageView) dialog.findViewById(R.id.iv_daily__hover);
		allNormal = (ImageView) dialog.findViewById(R.id.iv_all_normal);
		friendsNormal = (ImageView) dialog.findViewById(R.id.iv_friends_normal);
		multiNormal = (ImageView) dialog.findViewById(R.id.iv_multi_normal);
		dailyNormal = (ImageView) dialog.findViewById(R.id.iv_daily_normal);
		progressBar = (ProgressBar) dialog.findViewById(R.id.progress_bar);
		ImageView cancel = (ImageView) dialog.findViewById(R.id.ivCancel);
		// Cancel closes only the wrapped dialog and plays no touch sound, unlike the tab clicks.
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});

		allNormal.setOnClickListener(this);
		friendsNormal.setOnClickListener(this);
		multiNormal.setOnClickListener(this);
		dailyNormal.setOnClickListener(this);
		// Only the daily, multiplayer and friends types get an initial highlight; for any other
		// type, including leagueAll, the tab images keep their layout visibility.
		if (resultType.matches(GameState.leagueDaily)) {
			allHover.setVisibility(View.INVISIBLE);
			allNormal.setVisibility(View.VISIBLE);
			dailyHover.setVisibility(View.VISIBLE);
			dailyNormal.setVisibility(View.INVISIBLE);
			friendsHover.setVisibility(View.INVISIBLE);
			friendsNormal.setVisibility(View.VISIBLE);
			multiHover.setVisibility(View.INVISIBLE);
			multiNormal.setVisibility(View.VISIBLE);
		} else if (resultType.matches(GameState.leagueMultiplayer)) {
			allHover.setVisibility(View.INVISIBLE);
			allNormal.setVisibility(View.VISIBLE);
			dailyHover.setVisibility(View.INVISIBLE);
			dailyNormal.setVisibility(View.VISIBLE);
			friendsHover.setVisibility(View.INVISIBLE);
			friendsNormal.setVisibility(View.VISIBLE);
			multiHover.setVisibility(View.VISIBLE);
			multiNormal.setVisibility(View.INVISIBLE);
		} else if (resultType.matches(GameState.leagueFriends)) {
			allHover.setVisibility(View.INVISIBLE);
			allNormal.setVisibility(View.VISIBLE);
			dailyHover.setVisibility(View.INVISIBLE);
			dailyNormal.setVisibility(View.VISIBLE);
			friendsHover.setVisibility(View.VISIBLE);
			friendsNormal.setVisibility(View.INVISIBLE);
			multiHover.setVisibility(View.INVISIBLE);
			multiNormal.setVisibility(View.VISIBLE);
		}

		dialog.show();
	}

	/**
	 * Without a network nothing is fetched; the spinner is hidden and the connection dialog shown.
	 * resultType changes only when a request is sent, so the coin icons follow the last fetched
	 * type.
	 */
	public void loadResults(String param, PreviousResultDialog cb) {
		if (AppUtils.isNetworkAvailable(context)) {
			this.resultListener = cb;
			resultType = param;
			new LeagueApiTask(context, cb).execute(param, "-1");
		} else {
			showResults(null, "");
		}

	}

	/**
	 * With null data the spinner is hidden. An empty message opens the connection dialog, which is
	 * what loadResults passes when offline; any other message opens ErrorDialog with that text.
	 */
	public void showResults(LeagueData data, String message) {
		if (data != null) {
			showPlayers(data, data.getLeaderboard());

		} else {
			progressBar.setVisibility(View.GONE);
			if (message.matches("")) {
				InternetConnectionDialog dialog = new InternetConnectionDialog(
						context);
				dialog.show();
			} else {
				ErrorDialog dialog = new ErrorDialog(context, message);
				dialog.show();
			}
		}

	}

	/**
	 * fillTopPlayer runs first because it sets myRank, which the row fills compare against. Row n
	 * is filled only when leaderboard.b is at least n, using a(n-1). For b of 2, rows 1 and 2 are
	 * filled and row 3 keeps whatever visibility hideRows or the layout left it.
	 */
	private void showPlayers(LeagueData data, com.badlogic.gdx.utils.a_2<LeaderboardData> leaderboard) {
		progressBar.setVisibility(View.GONE);
		fillTopPlayer(dialog, data);
		if (leaderboard != null) {
			if (leaderboard.b >= 1) {
				fillRow1(dialog, leaderboard.a(0));

			}
			if (leaderboard.b >= 2) {
				fillRow2(dialog, leaderboard.a(1));

			}
			if (leaderboard.b >= 3) {
				fillRow3(dialog, leaderboard.a(2));

			}
		}
	}

	private void fillTopPlayer(Dialog dialog, LeagueData data) {
		// Ranks 1 to 3 already appear among the three rows, so only a higher rank gets the
		// separate row; myRank is recorded in both branches.
		if (data.getRank() > 3) {
			playerDetails.setVisibility(View.VISIBLE);
			myRank = data.getRank();
			TextView userName = (TextView) dialog.findViewById(R.id.tv_name);
			TextView userScore = (TextView) dialog.findViewById(R.id.tv_coin);
			TextView userRank = (TextView) dialog.findViewById(R.id.tv_rank);
			ImageView imageView = (ImageView) dialog
					.findViewById(R.id.iv_profile);
			ImageView coinView = (ImageView) dialog.findViewById(R.id.iv_coin);
			// Without an image URL the placeholder drawable is set directly. With a URL, Picasso
			// shows that same drawable until the image has loaded.
			if (data.getImageUrl() != null) {
				Picasso.with(context).load(data.getImageUrl())
						.placeholder(context.getResources().getDrawable(R.drawable.friends_image)).into(imageView);
			} else {
				
				imageView.setImageResource(R.drawable.friends_image);
			}
			// Daily leagues show the bulb-smash count icon, and every other type shows the coin.
			if (resultType.matches(GameState.leagueDaily)) {
				coinView.setImageResource(R.drawable.bulb_smash_count);
			} else {
				coinView.setImageResource(R.drawable.coin);
			}
			userName.setText(data.getName());
			// The player's own row shows getScore, while the three leaderboard rows show
			// getUserRating.
			userScore.setText("" + data.getScore());
			userRank.setText("" + data.getRank());
			// Example: rank 150 is drawn at size 8 and rank 42 at size 14, so ranks above 100 use
			// the smaller text.
			if (data.getRank() > 100) {
				userRank.setTextSize(8);
			} else {
				userRank.setTextSize(14);
			}
		} else {
			myRank = data.getRank();

		}
	}

	private void fillRow1(Dialog dialog, LeaderboardData data) {
		if (data != null) {
			playerDetails1.setVisibility(View.VISIBLE);
			// Example: with myRank 1 and this entry ranked 1, the tile uses my_tile; any other
			// rank gets tile. The background is set in both branches, so a tile reused across tab
			// reloads never keeps an old highlight.
			if(myRank==data.getRank())
			{
				internalDetails1.setBackgroundResource(R.drawable.my_tile);
			}
			else
			{
				internalDetails1.setBackgroundResource(R.drawable.tile);
			}
			TextView userName = (TextView) dialog.findViewById(R.id.tv_name1);
			TextView userScore = (TextView) dialog.findViewById(R.id.tv_coin1);
			ImageView imageView = (ImageView) dialog
					.findViewById(R.id.iv_profile1);
			ImageView coinView = (ImageView) dialog.findViewById(R.id.iv_coin1);
			if (data.getImageUrl() != null) {
				Picasso.with(context).load(data.getImageUrl()).placeholder(context.getResources().getDrawable(R.drawable.friends_image)).into(imageView);
			} else {
				
				imageView.setImageResource(R.drawable.friends_image);
			}
			if (resultType.matches(GameState.leagueDaily)) {
				coinView.setImageResource(R.drawable.bulb_smash_count);
			} else {
				coinView.setImageResource(R.drawable.coin);
			}
			userName.setText(data.getName());
			userScore.setText("" + data.getUserRating());
		}
	}

	/**
	 * Works like fillRow1 but for the second entry, using its own row views and view ids.
	 */
	private void fillRow2(Dialog dialog, LeaderboardData data) {
		if (data != null) {
			playerDetails2.setVisibility(View.VISIBLE);
			if(myRank==data.getRank())
			{
				internalDetails2.setBackgroundResource(R.drawable.my_tile);
			}
			else
			{
				internalDetails2.setBackgroundResource(R.drawable.tile);
			}
			TextView userName = (TextView) dialog.findViewById(R.id.tv_name2);
			TextView userScore = (TextView) dialog.findViewById(R.id.tv_coin2);
			ImageView imageView = (ImageView) dialog
					.findViewById(R.id.iv_profile2);
			ImageView coinView = (ImageView) dialog.findViewById(R.id.iv_coin2);
			if (data.getImageUrl() != null) {
				Picasso.with(context).load(data.getImageUrl()).placeholder(context.getResources().getDrawable(R.drawable.friends_image)).into(imageView);
			} else {
			
				imageView.setImageResource(R.drawable.friends_image);
			}
			if (resultType.matches(GameState.leagueDaily)) {
				coinView.setImageResource(R.drawable.bulb_smash_count);
			} else {
				coinView.setImageResource(R.drawable.coin);
			}
			userName.setText(data.getName());
			userScore.setText("" + data.getUserRating());
		}
	}

	/**
	 * Works like fillRow1 but for the third entry, using its own row views and view ids.
	 */
	private void fillRow3(Dialog dialog, LeaderboardData data) {
		if (data != null) {
			playerDetails3.setVisibility(View.VISIBLE);
			if(myRank==data.getRank())
			{
				internalDetails3.setBackgroundResource(R.drawable.my_tile);
			}
			else
			{
				internalDetails3.setBackgroundResource(R.drawable.tile);
			}
			TextView userName = (TextView) dialog.findViewById(R.id.tv_name3);
			TextView userScore = (TextView) dialog.findViewById(R.id.tv_coin3);
			ImageView imageView = (ImageView) dialog
					.findViewById(R.id.iv_profile3);
			ImageView coinView = (ImageView) dialog.findViewById(R.id.iv_coin3);
			if (data.getImageUrl() != null) {
				Picasso.with(context).load(data.getImageUrl()).placeholder(context.getResources().getDrawable(R.drawable.friends_image)).into(imageView);
			} else {
				imageView.setImageResource(R.drawable.friends_image);
			}
			if (resultType.matches(GameState.leagueDaily)) {
				coinView.setImageResource(R.drawable.bulb_smash_count);
			} else {
				coinView.setImageResource(R.drawable.coin);
			}
			userName.setText(data.getName());
			userScore.setText("" + data.getUserRating());
		}
	}
	
	/**
	 * Runs before each tab reload. It hides all four rows and shows the spinner, so rows missing
	 * from the new response stay hidden; showResults hides the spinner again.
	 */
	private void hideRows()
	{
	playerDetails1.setVisibility(View.GONE);
	playerDetails.setVisibility(View.GONE);
	playerDetails2.setVisibility(View.GONE);
	playerDetails3.setVisibility(View.GONE);
	progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		AppUtils.playSound(context, R.raw.touch);
		switch (v.getId()) {
		// Each tab case shows its own hover image and the other three normal images, then reloads
		// through resultListener.
		case R.id.iv_all_normal:
			allHover.setVisibility(View.VISIBLE);
			allNormal.setVisibility(View.INVISIBLE);
			dailyHover.setVisibility(View.INVISIBLE);
			dailyNormal.setVisibility(View.VISIBLE);
			friendsHover.setVisibility(View.INVISIBLE);
			friendsNormal.setVisibility(View.VISIBLE);
			multiHover.setVisibility(View.INVISIBLE);
			multiNormal.setVisibility(View.VISIBLE);
			hideRows();
			loadResults(GameState.leagueAll, resultListener);

			break;

		// The friends tab needs the Facebook login flag from prefs. Without it, the login dialog
		// gets this and dismissTarget so its login button can close both before the sign-in.
		case R.id.iv_friends_normal:
			GamePrefs prefs = new GamePrefs();
			if (prefs.getFbLogin()) {
				allHover.setVisibility(View.INVISIBLE);
				allNormal.setVisibility(View.VISIBLE);
				dailyHover.setVisibility(View.INVISIBLE);
				dailyNormal.setVisibility(View.VISIBLE);
				friendsHover.setVisibility(View.VISIBLE);
				friendsNormal.setVisibility(View.INVISIBLE);
				multiHover.setVisibility(View.INVISIBLE);
				multiNormal.setVisibility(View.VISIBLE);
				hideRows();
				loadResults(GameState.leagueFriends, resultListener);
			} else {
				// When a login is needed, the tab highlight and the current rows are left
				// unchanged.
				FacebookLoginDialog dialog = new FacebookLoginDialog(context);
				dialog.setCallback(this);
				dialog.setDismissTarget(dismissTarget);
				dialog.show();
			}

			break;
		case R.id.iv_multi_normal:
			allHover.setVisibility(View.INVISIBLE);
			allNormal.setVisibility(View.VISIBLE);
			dailyHover.setVisibility(View.INVISIBLE);
			dailyNormal.setVisibility(View.VISIBLE);
			friendsHover.setVisibility(View.INVISIBLE);
			friendsNormal.setVisibility(View.VISIBLE);
			multiHover.setVisibility(View.VISIBLE);
			multiNormal.setVisibility(View.INVISIBLE);
			hideRows();
			loadResults(GameState.leagueMultiplayer, resultListener);

			break;
		case R.id.iv_daily_normal:
			allHover.setVisibility(View.INVISIBLE);
			allNormal.setVisibility(View.VISIBLE);
			dailyHover.setVisibility(View.VISIBLE);
			dailyNormal.setVisibility(View.INVISIBLE);
			friendsHover.setVisibility(View.INVISIBLE);
			friendsNormal.setVisibility(View.VISIBLE);
			multiHover.setVisibility(View.INVISIBLE);
			multiNormal.setVisibility(View.VISIBLE);
			hideRows();
			loadResults(GameState.leagueDaily, resultListener);
			break;
		// Only the four normal tab images use this listener, so none of show2's views reach this
		// branch.
		default:
			break;
		}
	}

	/**
	 * The wrapped dialog is assigned only in show2, so calling this before show2 throws
	 * NullPointerException.
	 */
	public void dismiss() {
		dialog.dismiss();
	}
}
