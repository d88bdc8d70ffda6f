/*
 * Shows a full-screen league leaderboard over the game's launcher activity, with four tabs: all,
 * friends, multiplayer and daily. initViews finds the views and registers this dialog as their
 * click listener. It then either restores a league snapshot kept in GameState or starts a
 * LeagueApiTask, which is given this dialog. showLeague takes the resulting LeagueData and fills
 * the list, the booster banner and the player's own summary row. A LeagueCountdown shows the time
 * left in the selected league; it is restarted on each league load and on onStart, and cancelled
 * in onStop. The booster buttons hide the dialog and set GameState flags so the data can be
 * restored, then hand off to game-side dialogs.
 */
package best.game.bulbsmash.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import best.game.bulbsmash.AndroidLauncher;
import best.game.bulbsmash.BulbSmashGame;
import best.game.bulbsmash.R;
import best.game.bulbsmash.adapter.LeaguePlayerAdapter;
import best.game.bulbsmash.api.GamePrefs;
import best.game.bulbsmash.api.ServerApi;
import best.game.bulbsmash.config.GameState;
import best.game.bulbsmash.download.LeagueApiTask;
import best.game.bulbsmash.helper.AppUtils;
import best.game.bulbsmash.model.BoosterInfo;
import best.game.bulbsmash.model.DownloadNotice;
import best.game.bulbsmash.model.LeaderboardData;
import best.game.bulbsmash.model.LeagueData;
import best.game.bulbsmash.dialog.BoosterDialog2;
import best.game.bulbsmash.dialog.BoosterPopup;
import best.game.bulbsmash.dialog.PaymentDialog;
import best.game.bulbsmash.dialog.PaymentDialog2;
import best.game.bulbsmash.dialog.ResultDialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.a_2;
import com.badlogic.gdx.utils.am;
import com.mobvista.msdk.out.MvWallHandler;
import com.squareup.picasso.Picasso;

import java.util.Map;

public class LeagueDialog extends Dialog implements android.view.View.OnClickListener{
	
	/**
	 * Cast to AndroidLauncher in show, startCountdown, onClick and adjustForDensity, so any other
	 * Context type fails with a ClassCastException there.
	 */
	private Context context;
	private ImageView boosterBannerImage, backButton, allHoverImage, friendsHoverImage, multiHoverImage, dailyHoverImage, allNormalImage, friendsNormalImage, multiNormalImage, dailyNormalImage;
	private ListView leagueDataList;
	private ProgressBar progressBar; 
	private TextView bannerTitleText, bannerText, bannerDiscountText, bannerButton, bannerMultiTitleText, bannerMultiText, bannerMultiDiscountText, bannerMultiButton;
	/**
	 * Compared everywhere with String.matches, so the GameState league constants act as regular
	 * expressions. An empty value makes startCountdown use a zero timer.
	 */
	String leagueType = "";
    private MvWallHandler wallHandler;
    private RelativeLayout playerDetailsLayout, multiboosterAdsLayout;
    /**
     * Last data handed to showLeague or restored from GameState.lobbyState. It stays null until
     * one of those happens, and the rules and booster paths in onClick depend on it.
     */
    private LeagueData leagueData; 
    private Map<String, Object> wallProperties;
    private ViewGroup nativeAdContainer;
    /**
     * Set to true only in the gift branch of updatePlayerDetails; the prize-layout click opens the
     * offer wall only while it is true.
     */
    private boolean giftAvailable;
    private final String adUnitId = "MOBVISTA_UNIT_ID";
    
    /**
     * Null until startCountdown first runs; onStart and onStop use that null check to skip timer
     * work before any league was loaded.
     */
    LeagueCountdown countdown;
    ImageView profileImage, coinImage, boosterImage, paytmPrizeImage, coinPrizeImage, leagueInfoButton, previousResultButton, boosterFinishImage, boosterMultiImage, multiBoosterImage, multiBoosterFinishImage;
    TextView nameText, coinText, prizeText, rankText, timerText, timeText;
    LinearLayout prizeLayout;
	
	public LeagueDialog(Context context, String leagueType) {
		// Uses the platform full-screen no-title theme, so the dialog covers the whole screen
		// instead of showing as a floating box.
		super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		this.context = context;
		this.leagueType = leagueType;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.league);
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        // The window is made non-focusable here and the flag is cleared in show(), after the
        // launcher's system UI visibility has been copied. This keeps the dialog from taking focus
        // before that copy.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        // A dim amount of 1.0 fully dims whatever lies behind the transparent window background
        // set below.
        params.dimAmount = 1.0f;
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	    initViews();
	}
	
    @Override
    public void show() {
            super.show();
			// Copies the launcher activity's decor-view system UI flags, so the dialog keeps the
			// same full-screen state as the game behind it.
			getWindow().getDecorView().setSystemUiVisibility(((AndroidLauncher)context).getWindow().getDecorView().getSystemUiVisibility());
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    @Override
    protected void onStart() {
            super.onStart();
            // The countdown is rebuilt rather than resumed, because startCountdown recomputes the
            // remaining time from the game fields each time it is called.
            if(countdown != null){
                startCountdown();
            }
    }

    @Override
    protected void onStop() {
            super.onStop();
            if(countdown != null){
                // Stops ticks from updating timerText while the dialog is not visible; onStart
                // builds a fresh timer.
                countdown.cancel();
            }
    }
	
	/**
	 * Must run after setContentView in onCreate, since every findViewById here reads the league
	 * layout.
	 */
	private void initViews(){
		nativeAdContainer = (ViewGroup)findViewById(R.id.nat);
		boosterBannerImage = (ImageView)findViewById(R.id.iv_boosterImage);
		backButton = (ImageView)findViewById(R.id.iv_back);
		leagueDataList = (ListView)findViewById(R.id.lv_leagueDataList);
		allHoverImage = (ImageView)findViewById(R.id.iv_all__hover);
		friendsHoverImage = (ImageView)findViewById(R.id.iv_friends__hover);
		multiHoverImage = (ImageView)findViewById(R.id.iv_multi__hover);
		dailyHoverImage = (ImageView)findViewById(R.id.iv_daily__hover);
		allNormalImage = (ImageView)findViewById(R.id.iv_all_normal);
		friendsNormalImage = (ImageView)findViewById(R.id.iv_friends_normal);
		multiNormalImage = (ImageView)findViewById(R.id.iv_multi_normal);
		dailyNormalImage = (ImageView)findViewById(R.id.iv_daily_normal);
		progressBar = (ProgressBar)findViewById(R.id.progress_bar);
		bannerTitleText = (TextView)findViewById(R.id.tv_bannerTitle);
		bannerText = (TextView)findViewById(R.id.tv_bannerText);
		bannerDiscountText = (TextView)findViewById(R.id.tv_bannerDiscount);
		bannerButton = (TextView)findViewById(R.id.tv_bannerButton);
		playerDetailsLayout = (RelativeLayout)findViewById(R.id.rl_playerDetails);
		profileImage = (ImageView)findViewById(R.id.iv_profile);
		coinImage = (ImageView)findViewById(R.id.iv_coin);
		boosterImage = (ImageView)findViewById(R.id.ivBooster);
		boosterFinishImage = (ImageView)findViewById(R.id.ivBoosterFinish);
		multiBoosterFinishImage = (ImageView)findViewById(R.id.ivBoosterMultiFinish);
		multiBoosterImage = (ImageView)findViewById(R.id.ivMultiBooster);
		nameText = (TextView)findViewById(R.id.tv_name);
		rankText = (TextView)findViewById(R.id.tv_rank);
		prizeText = (TextView)findViewById(R.id.tv_prize);
		coinText = (TextView)findViewById(R.id.tv_coin);
		timerText = (TextView)findViewById(R.id.tv_timer);
		timeText = (TextView)findViewById(R.id.tv_time);
		coinPrizeImage = (ImageView)findViewById(R.id.iv_coin_prize);
		paytmPrizeImage = (ImageView)findViewById(R.id.iv_paytm_prize);
		prizeLayout = (LinearLayout)findViewById(R.id.ll_prize);
		leagueInfoButton = (ImageView)findViewById(R.id.iv_leagueInfo);
		previousResultButton = (ImageView)findViewById(R.id.iv_previousResult);
		boosterMultiImage = (ImageView)findViewById(R.id.iv_boosterMultiImage);	
		bannerMultiTitleText = (TextView)findViewById(R.id.tv_bannerMultiTitle);
		bannerMultiText = (TextView)findViewById(R.id.tv_bannerMultiText);
		bannerMultiDiscountText = (TextView)findViewById(R.id.tv_bannerMultiDiscount);
		bannerMultiButton = (TextView)findViewById(R.id.tv_bannerMultiButton);
		multiboosterAdsLayout = (RelativeLayout)findViewById(R.id.rl_multiboosterAds);				
		// Must come after the lookups above, because adjustForDensity resizes several of these
		// text views.
		adjustForDensity();
		bannerButton.setOnClickListener(this);
		bannerMultiButton.setOnClickListener(this);
		prizeLayout.setOnClickListener(this);
		allNormalImage.setOnClickListener(this);
		friendsNormalImage.setOnClickListener(this);
		multiNormalImage.setOnClickListener(this);
		dailyNormalImage.setOnClickListener(this);
		previousResultButton.setOnClickListener(this);
		leagueInfoButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		// Runs after nativeAdContainer has been found, which loadAdWall passes to the ad handler.
		loadAdWall();
		
		//Check for league type and set corresponding image 
		if(leagueType.matches(GameState.leagueDaily)){
			// Each branch shows the hover image of the selected tab and the normal image of the
			// other three. A league type matching none of the four keeps the layout's default
			// visibility. onClick repeats the same four patterns.
			allHoverImage.setVisibility(View.INVISIBLE);
			allNormalImage.setVisibility(View.VISIBLE);
			dailyHoverImage.setVisibility(View.VISIBLE);
			dailyNormalImage.setVisibility(View.INVISIBLE);
			friendsHoverImage.setVisibility(View.INVISIBLE);
			friendsNormalImage.setVisibility(View.VISIBLE);
			multiHoverImage.setVisibility(View.INVISIBLE);
			multiNormalImage.setVisibility(View.VISIBLE);
		}else if(leagueType.matches(GameState.leagueMultiplayer)){
			allHoverImage.setVisibility(View.INVISIBLE);
			allNormalImage.setVisibility(View.VISIBLE);
			dailyHoverImage.setVisibility(View.INVISIBLE);
			dailyNormalImage.setVisibility(View.VISIBLE);
			friendsHoverImage.setVisibility(View.INVISIBLE);
			friendsNormalImage.setVisibility(View.VISIBLE);
			multiHoverImage.setVisibility(View.VISIBLE);
			multiNormalImage.setVisibility(View.INVISIBLE);
		}else if(leagueType.matches(GameState.leagueFriends)){
			allHoverImage.setVisibility(View.INVISIBLE);
			allNormalImage.setVisibility(View.VISIBLE);
			dailyHoverImage.setVisibility(View.INVISIBLE);
			dailyNormalImage.setVisibility(View.VISIBLE);
			friendsHoverImage.setVisibility(View.VISIBLE);
			friendsNormalImage.setVisibility(View.INVISIBLE);
			multiHoverImage.setVisibility(View.INVISIBLE);
			multiNormalImage.setVisibility(View.VISIBLE);
		}else if(leagueType.matches(GameState.leagueAll)){
			allHoverImage.setVisibility(View.VISIBLE);
			allNormalImage.setVisibility(View.INVISIBLE);
			dailyHoverImage.setVisibility(View.INVISIBLE);
			dailyNormalImage.setVisibility(View.VISIBLE);
			friendsHoverImage.setVisibility(View.INVISIBLE);
			friendsNormalImage.setVisibility(View.VISIBLE);
			multiHoverImage.setVisibility(View.INVISIBLE);
			multiNormalImage.setVisibility(View.VISIBLE);
		}
		// Restore pending league data if present, else load the league
		if(GameState.isFriendsLoaded == true && GameState.lobbyState != null){
			leagueData = GameState.lobbyState;
			showLeague(leagueData, "");
		    GameState.lobbyState = null;
		    GameState.isFriendsLoaded = false;
		    GameState.pendingAction = "";
		    startCountdown();
		}else{  
			  loadLeague(leagueType);
		  }
	}
	
	
	// Start league countdown timer
	private void startCountdown(){
		  // Cancelling first ensures only one timer writes to timerText when a tab switch or
		  // onStart calls this again.
		  if(countdown != null){
		  	countdown.cancel();
		  }
	      Long timer;
	      // Daily and multiplayer leagues count from game.timeLeft, the others from
	      // game.timeLimit; both add game.startTime and subtract am.b(). For example, timeLeft
	      // 3,600,000, startTime 1,000 and am.b() 61,000 give 3,540,000 ms, first shown as
	      // 00h:59m:00s.
	      if(leagueType.matches(GameState.leagueDaily) || leagueType.matches(GameState.leagueMultiplayer)){
	    	  AndroidLauncher launcher = (AndroidLauncher)context;
	    	  AndroidLauncher launcher1 = (AndroidLauncher)context;
		      timer = launcher.game.timeLeft - am.b() + launcher1.game.startTime;  
	      }else{
	    	  // A zero length makes CountDownTimer.start call onFinish at once without any tick,
	    	  // so timerText keeps its previous text.
	    	  if(leagueType.matches("")){
	    		  timer = (long) 0;
	    	  }else{
	    		  AndroidLauncher launcher = (AndroidLauncher)context;
		    	  AndroidLauncher launcher1 = (AndroidLauncher)context;
		    	  timer = launcher.game.timeLimit - am.b() + launcher1.game.startTime;
	    	  } 
	      } 
	      // The interval is 1000 ms, so onTick runs about once per second until the remaining time
	      // is used up.
	      countdown = new LeagueCountdown(timer, 1000);
	      countdown.start();
	}
	    

	@Override
	public void onClick(View v) {
		// Every listener registered in initViews lands here and is dispatched by view id. Each
		// case except the prize layout plays the touch sound first.
		switch (v.getId()) {
		// Open the gift offer when available
		case R.id.ll_prize:
			// Taps on the prize badge do nothing unless updatePlayerDetails showed the gift badge.
			if(giftAvailable == true){
				AppUtils.playSound(context, R.raw.touch);
				AndroidLauncher launcher = (AndroidLauncher)context;
				launcher.showOfferwall();
			}
			break;
		// Close the league dialog
		case R.id.iv_back:
			AppUtils.playSound(context, R.raw.touch);
			dismiss();
			break;
		// Show league info dialog to display how league works 
		case R.id.iv_leagueInfo:
			AppUtils.playSound(context, R.raw.touch);
			// The rules dialog takes its type from leagueData. If no league has loaded yet, the
			// getLeagueType call throws, and the catch leaves the tap without effect.
			if(AppUtils.isNetworkAvailable(context) == true){
				try {
					Gdx.app.b("League Type" ,leagueData.getLeagueType());	
					final LeagueRulesDialog leagueRulesDialog = new LeagueRulesDialog(context, leagueData.getLeagueType());
					leagueRulesDialog.show();
				}catch (Exception e) {
					// Ignored
				}
			}else{
				InternetConnectionDialog dialog = new InternetConnectionDialog(context);
			    dialog.show();
			}
			break;
		// Show previous result in form of league. 
		case R.id.iv_previousResult:
			AppUtils.playSound(context, R.raw.touch);
			if(AppUtils.isNetworkAvailable(context) == true){
				try {
					final PreviousResultDialog previousResultDialog = new PreviousResultDialog(context, leagueType);
					// The previous-results dialog receives the current leagueType, not the type
					// stored in leagueData.
					previousResultDialog.setDismissTarget(this);
					previousResultDialog.show2();
					previousResultDialog.loadResults(leagueType, previousResultDialog);
				}catch (Exception e) {
					// Ignored
				}
			}else{
				InternetConnectionDialog dialog = new InternetConnectionDialog(context);
			    dialog.show();
			}
			break;
		// Show booster dialog
		case R.id.tv_bannerButton:
			AppUtils.playSound(context, R.raw.touch);
			// The multiplayer branch sets isFriendsLoaded and pendingAction and hides the dialog
			// before handing control to the game. Hiding instead of dismissing keeps this instance
			// and its fields.
			if(leagueType.matches(GameState.leagueMultiplayer)){
				AndroidLauncher launcher = (AndroidLauncher)context;
		        final BulbSmashGame game = launcher.game;
		        GameState.isFriendsLoaded = true;
		        GameState.pendingAction = leagueType;
		        hide();
		        // With no notificationData, multiplayer booster products are fetched and shown in
		        // a PaymentDialog2. Otherwise bet info is fetched and a BoosterDialog2 opens.
		        if(GameState.notificationData == null){
		        	Gdx.app.a(new Runnable(){
		        		@Override
		        		public void run() {
		        			new ResultDialog("Please Wait") {
		        				@Override
		        				public void onResult(DownloadNotice result) {
		        					// Each ResultDialog starts its server request from addContent
		        					// with itself as the callback. The payment dialog opens only
		        					// if products arrived and the wait dialog was not dismissed in
		        					// the meantime; otherwise a confirm message appears.
		        					if (result != null && result.getProducts() != null && !isDismissed()) {
		        						onClose();
		        						PaymentDialog2 paymentDialog = new PaymentDialog2(game, result.getProducts(), "LEAGUE");
		        				        paymentDialog.show(game.currentActor());
		        					} else {
		        						showConfirm("Something happend", "OK");
		        					}
		        				}
		        				@Override
		        				public void addContent(com.badlogic.gdx.f.a.h root) {
		        					super.addContent(root);
		        					new ServerApi(game).fetchProducts("MULTIPLAYER_BOOSTER", this, 0);
		        				};
		        			}.addContent(game.currentActor());
		        		}
		        	});
		        }else{
		        	Gdx.app.a(new Runnable(){
		        		@Override
		        		public void run() {
		        			Gdx.app.a(new Runnable(){
		        				@Override
		        				public void run() {
		        					new ResultDialog("Please Wait") {
		        						@Override
		        						public void onResult(DownloadNotice result) {
		        							if (result != null && result.isSuccess()) {
		        								onClose();
		        								BoosterDialog2 boosterDialog = new BoosterDialog2(game);
		        								boosterDialog.show(game.currentActor());
		        							} else {
		        								showConfirm("Something happend", "OK");
		        							}
		        						}
		        						@Override
		        						public void addContent(com.badlogic.gdx.f.a.h root) {
		        							super.addContent(root);
		        							new ServerApi(game).fetchBetInfo(this);
		        						};
		        					}.addContent(game.currentActor());
		        				}
		        			});
		        		}
		        	});
		        }
			}else{
				AndroidLauncher launcher = (AndroidLauncher)context;
			    final BulbSmashGame game = launcher.game;
				GameState.isFriendsLoaded = true;
				GameState.pendingAction = leagueType;
	        	hide();
	        	// GameState flags are set and the dialog is hidden even when leagueData is null,
	        	// in which case only the connection dialog is shown.
	        	if(leagueData != null){
	        		// A booster action of GET fetches BOOSTER products for a PaymentDialog. Any
	        		// other action opens a BoosterPopup for the league's booster id.
	        		if(leagueData.getBoosterInfo().getAction() != null && leagueData.getBoosterInfo().getAction().matches("GET")){
	        			Gdx.app.a(new Runnable(){
	        				@Override
	        				public void run() {
	        					new ResultDialog("Please Wait") {
	        						@Override
	        						public void onResult(DownloadNotice result) {
	        							if (result != null && result.getProducts() != null && !isDismissed()) {
	        								onClose();
	        								PaymentDialog paymentDialog = new PaymentDialog(game, result.getProducts(), "LEAGUE");
	        		                        paymentDialog.show(game.currentActor());
	        							} else {
	        								showConfirm("Something happend", "OK");
	        							}
	        						}
	        						@Override
	        						public void addContent(com.badlogic.gdx.f.a.h root) {
	        							super.addContent(root);
	        							new ServerApi(game).fetchProducts("BOOSTER", this, 0);
	        						};
	        					}.addContent(game.currentActor());
	        				}
	        			});
		        	}else{
		        		Gdx.app.a(new Runnable(){
		        			@Override
		        			public void run() {
		        				new BoosterPopup(game, leagueData.getBoosterId()).show(game.currentActor());
		        			}
		        		});
		        	}
	        	}else{
	        		InternetConnectionDialog dialog = new InternetConnectionDialog(context);
				    dialog.show();
	        	}
			}
			break;
		// Get all league data 
		case R.id.iv_all_normal:
			AppUtils.playSound(context, R.raw.touch);
			// Tab clicks set the same visibility pattern used in initViews, then loadLeague stores
			// the new type and requests its data.
			allHoverImage.setVisibility(View.VISIBLE);
			allNormalImage.setVisibility(View.INVISIBLE);
			dailyHoverImage.setVisibility(View.INVISIBLE);
			dailyNormalImage.setVisibility(View.VISIBLE);
			friendsHoverImage.setVisibility(View.INVISIBLE);
			friendsNormalImage.setVisibility(View.VISIBLE);
			multiHoverImage.setVisibility(View.INVISIBLE);
			multiNormalImage.setVisibility(View.VISIBLE);
			loadLeague(GameState.leagueAll);
			break;
		// Get all friends league data
		case R.id.iv_friends_normal:
			AppUtils.playSound(context, R.raw.touch);
			// The friends tab switches only when getFbLogin reports true. Otherwise a login dialog
			// opens with this dialog as its dismiss target, and the tab images stay unchanged.
			if(new GamePrefs().getFbLogin() == true){
				allHoverImage.setVisibility(View.INVISIBLE);
				allNormalImage.setVisibility(View.VISIBLE);
				dailyHoverImage.setVisibility(View.INVISIBLE);
				dailyNormalImage.setVisibility(View.VISIBLE);
				friendsHoverImage.setVisibility(View.VISIBLE);
				friendsNormalImage.setVisibility(View.INVISIBLE);
				multiHoverImage.setVisibility(View.INVISIBLE);
				multiNormalImage.setVisibility(View.VISIBLE);
				loadLeague(GameState.leagueFriends);
			}else{
			    FacebookLoginDialog facebookDialog = new FacebookLoginDialog(context);
			    facebookDialog.setDismissTarget(this);
			    facebookDialog.show();
			}
			break;
		// Get multiplayer league data
		case R.id.iv_multi_normal:
			AppUtils.playSound(context, R.raw.touch);
			allHoverImage.setVisibility(View.INVISIBLE);
			allNormalImage.setVisibility(View.VISIBLE);
			dailyHoverImage.setVisibility(View.INVISIBLE);
			dailyNormalImage.setVisibility(View.VISIBLE);
			friendsHoverImage.setVisibility(View.INVISIBLE);
			friendsNormalImage.setVisibility(View.VISIBLE);
			multiHoverImage.setVisibility(View.VISIBLE);
			multiNormalImage.setVisibility(View.INVISIBLE);
			loadLeague(GameState.leagueMultiplayer);
			break;
		// Get daily league data. 
		case  R.id.iv_daily_normal:
			AppUtils.playSound(context, R.raw.touch);
			allHoverImage.setVisibility(View.INVISIBLE);
			allNormalImage.setVisibility(View.VISIBLE);
			dailyHoverImage.setVisibility(View.VISIBLE);
			dailyNormalImage.setVisibility(View.INVISIBLE);
			friendsHoverImage.setVisibility(View.INVISIBLE);
			friendsNormalImage.setVisibility(View.VISIBLE);
			multiHoverImage.setVisibility(View.INVISIBLE);
			multiNormalImage.setVisibility(View.VISIBLE);
			loadLeague(GameState.leagueDaily);
			break;
		// The button in the multiplayer ads layout follows the product path of the banner button's
		// multiplayer branch, fetching MULTIPLAYER_BOOSTER products for a PaymentDialog2.
		case R.id.tv_bannerMultiButton:
			AppUtils.playSound(context, R.raw.touch);
			AndroidLauncher launcher1 = (AndroidLauncher)context;
	        final BulbSmashGame game1 = launcher1.game;
	        GameState.isFriendsLoaded = true;
	        GameState.pendingAction = leagueType;
	        hide();
	        if(GameState.notificationData == null){
	        	Gdx.app.a(new Runnable(){
	        		@Override
	        		public void run() {
	        			new ResultDialog("Please Wait") {
	        				@Override
	        				public void onResult(DownloadNotice result) {
	        					if (result != null && result.getProducts() != null && !isDismissed()) {
	        						onClose();
	        						PaymentDialog2 paymentDialog = new PaymentDialog2(game1, result.getProducts(), "LEAGUE");
	        				        paymentDialog.show(game1.currentActor());
	        					} else {
	        						showConfirm("Something happend", "OK");
	        					}
	        				}
	        				@Override
	        				public void addContent(com.badlogic.gdx.f.a.h root) {
	        					super.addContent(root);
	        					new ServerApi(game1).fetchProducts("MULTIPLAYER_BOOSTER", this, 0);
	        				};
	        			}.addContent(game1.currentActor());
	        		}
	        	});
	        }
		}
		
	}
	
    // Load league data from the server
	private void loadLeague(String leagueType){
		// Without a network, nothing changes: leagueType, the countdown and the current list all
		// stay as they were.
		if(AppUtils.isNetworkAvailable(context)){
			progressBar.setVisibility(View.VISIBLE);
			leagueDataList.setVisibility(View.INVISIBLE);
		    playerDetailsLayout.setVisibility(View.INVISIBLE);
		    // leagueType is replaced before startCountdown, which picks its time field by type,
		    // and before the reply, which showLeague and the adapter read.
		    this.leagueType = leagueType;
		    startCountdown();
		    LeagueApiTask leagueApiTask = new LeagueApiTask(context, this);
		    leagueApiTask.execute(leagueType, "0");
		}
	}
	
	public void showLeague(final LeagueData leagueData, String response){
		// Null data is read by response: "204" clears the lobby snapshot and hides the banner, an
		// empty string shows the connection dialog, and any other text goes to ErrorDialog.
		if(leagueData != null){
			this.leagueData = leagueData;
			progressBar.setVisibility(View.INVISIBLE);
		    leagueDataList.setVisibility(View.VISIBLE);
		    updateBanner(leagueData.getBoosterInfo());
		    // The pinned player row is shown and filled only for ranks above 3.
		    if(leagueData.getRank() > 3){
		    	playerDetailsLayout.setVisibility(View.VISIBLE);
		    	updatePlayerDetails();
		    }
		    leagueDataList.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) { }
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					// The player's row sits at list index rank-1. For rank 50, a view of rows
					// 10–20 shows the pinned row, because 49 lies below the screen. Views of rows
					// 45–55 or 60–70 hide it, because the row is on screen or above it. Once the
					// last visible index reaches 99, the pinned row is hidden.
					int firstPosition = leagueDataList.getFirstVisiblePosition();
				    int lastPosition = leagueDataList.getLastVisiblePosition();
				    if(leagueData.getRank() - 1 >= firstPosition && leagueData.getRank() - 1 <= lastPosition){
				    	playerDetailsLayout.setVisibility(View.INVISIBLE);
				    }else{
				    	if(leagueData.getRank() -1 <= firstPosition){
				    		playerDetailsLayout.setVisibility(View.INVISIBLE);
				    	}else{
				    		// In the multiplayer league without notificationData, the pinned row
				    		// is never re-shown, matching updateBanner, which hides it in that
				    		// state.
				    		if(!(leagueType.matches(GameState.leagueMultiplayer) && GameState.notificationData == null)){
				    		    playerDetailsLayout.setVisibility(View.VISIBLE);
				    		}
						    if(lastPosition >= 99){
						    	playerDetailsLayout.setVisibility(View.INVISIBLE);
						    }
				    	}
				    }
				}
			});
		    
		    // The adapter receives this same leaderboard object, so a row appended below becomes
		    // part of the list it shows.
		    a_2<LeaderboardData> arr = leagueData.getLeaderboard();  

		    // Append the player's own row when ranked outside the list
		    if(leagueData.getRank() > 100){
		    	LeaderboardData leaderboardData = new LeaderboardData();
		    	leaderboardData.setName(leagueData.getName());
		    	// The rank is passed through setRating, so the appended row carries the player's
		    	// rank in that field.
		    	leaderboardData.setRating(leagueData.getRank());
		    	leaderboardData.setBooster(leagueData.isBooster());
		    	leaderboardData.setFinished(leagueData.isFinished());
		    	leaderboardData.setCoinPrize(leagueData.getCoinPrize());
		    	leaderboardData.setPaytmPrize(leagueData.getPaytmPrize());
		    	leaderboardData.setBonusPrize(leagueData.getBonusPrize());
		    	leaderboardData.setCoins(leagueData.getCoins());
		    	leaderboardData.setImageUrl(leagueData.getImageUrl());
		    	arr.a(leaderboardData);
		    }
			// The adapter also gets the player's rank and the current leagueType.
			LeaguePlayerAdapter adapter = new LeaguePlayerAdapter(context, arr, leagueData.getRank(), leagueType);
			leagueDataList.setAdapter(adapter);
		}else{
			if(response.matches("204")){
				GameState.lobbyState = null;
				progressBar.setVisibility(View.INVISIBLE);
				updateBanner(null);
			}else{
				progressBar.setVisibility(View.INVISIBLE);
				if(response.matches("")){
			        InternetConnectionDialog dialog = new InternetConnectionDialog(context);
			        dialog.show();
				}else{
					ErrorDialog dialog = new ErrorDialog(context, response);
			        dialog.show();
				}
			}
		}
	}
	
	private void updateBanner(BoosterInfo boosterInfo){
		// The multiplayer banner needs GameState.shareData. Without it, multiplayer falls through
		// to the boosterInfo path like the other leagues.
		if(leagueType.matches(GameState.leagueMultiplayer) && GameState.shareData != null){
		    bannerTitleText.setVisibility(View.VISIBLE);
		    bannerText.setVisibility(View.VISIBLE);
		    boosterBannerImage.setVisibility(View.VISIBLE);
		    bannerButton.setVisibility(View.VISIBLE);
		    bannerTitleText.setText("MULTIPLAYER BOOSTER");
		    boosterBannerImage.setImageResource(R.drawable.rocket);
		    // With notificationData, the banner offers a view button and the pinned player row.
		    // Without it, the separate multiplayer ads layout replaces the row, and both banners
		    // show the shareData text with a get button.
		    if(GameState.notificationData != null){
		    	bannerText.setText("Check your progress in multiplayer league.");
		    	bannerButton.setBackgroundResource(R.drawable.view);
		    	multiboosterAdsLayout.setVisibility(View.GONE);
			    playerDetailsLayout.setVisibility(View.VISIBLE);
		    }else{
		    	multiboosterAdsLayout.setVisibility(View.VISIBLE);
		    	playerDetailsLayout.setVisibility(View.GONE);
		    	bannerText.setText(GameState.shareData.getText());
		    	bannerButton.setBackgroundResource(R.drawable.get);
		    	bannerMultiTitleText.setText("MULTIPLAYER BOOSTER");
		    	bannerMultiText.setText(GameState.shareData.getText());
		    	bannerMultiButton.setBackgroundResource(R.drawable.get);
		    	boosterMultiImage.setImageResource(R.drawable.rocket);
		    }
		}else{
			multiboosterAdsLayout.setVisibility(View.GONE);
			playerDetailsLayout.setVisibility(View.VISIBLE);
			// A null boosterInfo, as passed on a 204 reply, hides every part of the banner.
			if(boosterInfo != null){
				bannerTitleText.setVisibility(View.VISIBLE);
			    bannerText.setVisibility(View.VISIBLE);
			    bannerDiscountText.setVisibility(View.VISIBLE);
				boosterBannerImage.setVisibility(View.VISIBLE);
			    bannerButton.setVisibility(View.VISIBLE);
			    bannerTitleText.setText(boosterInfo.getTitle());
			    bannerText.setText(boosterInfo.getText());
			    bannerDiscountText.setText(boosterInfo.getDiscount());
			    boosterBannerImage.setImageResource(R.drawable.booster_large);
			    // The button art follows the booster action: GET shows the get image, and any
			    // other action shows the view image.
			    if(boosterInfo.getAction().matches("GET")){
			    	bannerButton.setBackgroundResource(R.drawable.get);
			    }else{
			    	bannerButton.setBackgroundResource(R.drawable.view);
			    }
			}else{
				bannerTitleText.setVisibility(View.INVISIBLE);
				bannerDiscountText.setVisibility(View.INVISIBLE);
			    bannerText.setVisibility(View.INVISIBLE);
				boosterBannerImage.setVisibility(View.INVISIBLE);
				bannerButton.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	/**
	 * Reads leagueData without a null check, so it is only called after showLeague has stored
	 * non-null data.
	 */
	private void updatePlayerDetails(){
	    if(leagueData.getImageUrl() != null){
	    	// Picasso shows the friends image as a placeholder until the profile image loads.
	    	Picasso.with(context).load(leagueData.getImageUrl()).placeholder(context.getResources().getDrawable(R.drawable.friends_image)).into(profileImage);
	    }else{
	    	profileImage.setImageResource(R.drawable.friends_image);
		}
	    // The daily league shows the bulb-count icon next to the score; every other league shows
	    // the coin icon.
	    if(leagueType.matches(GameState.leagueDaily)){
	    	coinImage.setImageResource(R.drawable.bulb_smash_count);
	    }else{
	    	coinImage.setImageResource(R.drawable.coin);
	    }
	    // At most one of the four booster icons is visible. Finished players get boosterImage with
	    // a booster and boosterFinishImage without one. Unfinished multiplayer players get
	    // multiBoosterImage with a booster and multiBoosterFinishImage without one. Unfinished
	    // players in other leagues get none.
	    if(leagueData.isFinished()){
	    	if(leagueData.isBooster()){
	    		multiBoosterFinishImage.setVisibility(View.INVISIBLE);
	    		multiBoosterImage.setVisibility(View.INVISIBLE);
	    		boosterImage.setVisibility(View.VISIBLE);
	    		boosterFinishImage.setVisibility(View.INVISIBLE);
	    	}else{
	    		multiBoosterFinishImage.setVisibility(View.INVISIBLE);
	    		multiBoosterImage.setVisibility(View.INVISIBLE);
	    		boosterImage.setVisibility(View.INVISIBLE);
	    		boosterFinishImage.setVisibility(View.VISIBLE);
	    	}
	    }else{
	    	if(leagueType.matches(GameState.leagueMultiplayer)){
	    		if(!leagueData.isBooster()){
	    			multiBoosterFinishImage.setVisibility(View.VISIBLE);
	    			multiBoosterImage.setVisibility(View.INVISIBLE);
	    			boosterImage.setVisibility(View.INVISIBLE);
	    			boosterFinishImage.setVisibility(View.INVISIBLE);
	    		}else{
	    			multiBoosterFinishImage.setVisibility(View.INVISIBLE);
	    			multiBoosterImage.setVisibility(View.VISIBLE);
	    			boosterImage.setVisibility(View.INVISIBLE);
	    			boosterFinishImage.setVisibility(View.INVISIBLE);
	    		}
	    	}else{
	    		multiBoosterFinishImage.setVisibility(View.INVISIBLE);
	    		multiBoosterImage.setVisibility(View.INVISIBLE);
	    		boosterImage.setVisibility(View.INVISIBLE);
	    		boosterFinishImage.setVisibility(View.INVISIBLE);
	    	}
	    }
	    nameText.setText(leagueData.getName());
		// Only one badge is shown, picked in order: the first prize when GameState.isRated, the
		// bonus prize when GameState.isUpdated, the coin prize, then a gift when
		// GameState.isBoosterUsed; otherwise the layout is hidden. For example, first prize 0,
		// bonus 50 with isUpdated false and coin prize 200 give the coin badge reading 200 in
		// brown 14sp text.
		if(leagueData.getPaytmPrize() > 0 && GameState.isRated == true){
			prizeLayout.setBackgroundResource(R.drawable.rs_badge);
			prizeLayout.setVisibility(View.VISIBLE);
			giftAvailable = false;
			coinPrizeImage.setVisibility(View.GONE);
			paytmPrizeImage.setVisibility(View.VISIBLE);
			prizeText.setVisibility(View.VISIBLE);
			prizeText.setText(""+leagueData.getPaytmPrize());
			prizeText.setTextSize(17);
			prizeText.setTextColor(context.getResources().getColor(R.color.blue_color));
			}else if(leagueData.getBonusPrize() > 0 && GameState.isUpdated == true){
			prizeLayout.setBackgroundResource(R.drawable.rs_badge);
			prizeLayout.setVisibility(View.VISIBLE);
			giftAvailable = false;
			coinPrizeImage.setVisibility(View.GONE);
			paytmPrizeImage.setVisibility(View.VISIBLE);
			prizeText.setVisibility(View.VISIBLE);
			prizeText.setText(""+leagueData.getBonusPrize());
			prizeText.setTextSize(17);
			prizeText.setTextColor(context.getResources().getColor(R.color.blue_color));
		}else if(leagueData.getCoinPrize() > 0){
			prizeLayout.setBackgroundResource(R.drawable.rs_badge);
			prizeLayout.setVisibility(View.VISIBLE);
			giftAvailable = false;
			coinPrizeImage.setVisibility(View.VISIBLE);
			coinPrizeImage.setImageResource(R.drawable.coin);
			paytmPrizeImage.setVisibility(View.GONE);
			prizeText.setVisibility(View.VISIBLE);
			prizeText.setText(""+leagueData.getCoinPrize());
			prizeText.setTextSize(14);
			prizeText.setTextColor(context.getResources().getColor(R.color.brown_color));
		}else if(GameState.isBoosterUsed == true){
			prizeLayout.setBackgroundResource(R.drawable.gift);
			prizeLayout.setVisibility(View.VISIBLE);
			giftAvailable = true;
			coinPrizeImage.setVisibility(View.INVISIBLE);
			prizeText.setVisibility(View.INVISIBLE);
			coinPrizeImage.setImageResource(R.drawable.entry);
			paytmPrizeImage.setVisibility(View.GONE);
		}else{
			prizeLayout.setVisibility(View.INVISIBLE);
		}
		coinText.setText(""+leagueData.getCoins());
		rankText.setText(""+leagueData.getRank());
		// The rank threshold of 100 matches the one showLeague uses to append the player's own
		// row.
		if(leagueData.getRank() > 100){
			rankText.setTextSize(8.0f);
		}else{
			rankText.setTextSize(14.0f);
		}
	}
	
/**
 * Pads single digits with a leading zero and returns other values as plain text: 7 gives "07", and
 * 42 gives "42". The default case removes the "0" added up front. Negative values also take the
 * default case, so -3 gives "-3".
 */
private String twoDigits(int n) {
		
		StringBuffer buffer = new StringBuffer();
		buffer.append("0");
		
		
		switch (n) {
		case 0:
			buffer.append(n);
			break;
		case 1:
			buffer.append(n);
			break;
		case 2:
			buffer.append(n);
			break;
		case 3:
			buffer.append(n);
			break;
		case 4:
			buffer.append(n);
			break;
		case 5:
			buffer.append(n);
			break;
		case 6:
			buffer.append(n);
			break;
		case 7:
			buffer.append(n);
			break;
		case 8:
			buffer.append(n);
			break;
		case 9:
			buffer.append(n);
			break;

		default:
			buffer.delete(0, 1);
			buffer.append(n);
			break;
		}
		return buffer.toString();
	}	
	
	
	/**
	 * Inner class that reads the enclosing dialog's leagueType and timerText on every tick, so a
	 * tab change alters the format from the next tick on.
	 */
	class LeagueCountdown extends CountDownTimer{
		public LeagueCountdown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
			@Override
		public void onTick(long millisUntilFinished) {
			
			// Each unit is taken modulo the next one up, with days modulo 7. For example,
			// 93,784,000 ms gives 4 seconds, 3 minutes, 2 hours and 1 day.
			int seconds = (int) (millisUntilFinished / 1000) % 60 ;
			int minutes = (int) ((millisUntilFinished / (1000*60)) % 60);
			int hours   = (int) ((millisUntilFinished / (1000*60*60)) % 24);
		    int days = (int) (((millisUntilFinished / (1000*60*60*24)) % 7));
		    
		    // The daily format drops days, so the 93,784,000 ms example reads 02h:03m:04s.
		    if(leagueType.matches(GameState.leagueDaily) || leagueType.matches(GameState.leagueDaily)){
		    	timerText.setText(twoDigits(hours) + "h:" + twoDigits(minutes) + "m:" + twoDigits(seconds) + "s");
		    }else{
		    	// Other leagues show days only when there is at least one, dropping seconds; the
		    	// example reads 01d:02h:03m.
		    	if(days > 0){
		    	    timerText.setText(twoDigits(days) + "d:" + twoDigits(hours) + "h:" + twoDigits(minutes) + "m");
		    	}else{
		    		timerText.setText(twoDigits(hours) + "h:" + twoDigits(minutes) + "m:" + twoDigits(seconds) + "s");
		    	}   
		    } 
	   }
			 
		/**
		 * When the countdown ends, the text from the last tick stays on screen.
		 */
		@Override
		public void onFinish() {
		   
		}
	}
	
	/**
	 * Only DENSITY_HIGH screens get smaller banner, timer, name, coin and prize text. The XXHIGH
	 * and XHIGH branches only pass a tag to Gdx.app.b, and all other densities leave the layout
	 * sizes alone.
	 */
	private void adjustForDensity(){
		DisplayMetrics metrics = new DisplayMetrics();
		((AndroidLauncher)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int densityDpi = metrics.densityDpi;
		if (densityDpi == (DisplayMetrics.DENSITY_XXHIGH)) {
			Gdx.app.b("device_type", "xxhd");
		} else if (densityDpi == (DisplayMetrics.DENSITY_XHIGH)) {
			Gdx.app.b("device_type", "xhd");
		} else if (densityDpi == (DisplayMetrics.DENSITY_HIGH)) { 
			Gdx.app.b("device_type", "hd");
			bannerTitleText.setTextSize(11.0f);
			bannerText.setTextSize(9.0f);
			bannerDiscountText.setTextSize(9.0f);
			timerText.setTextSize(12.0f);
			timeText.setTextSize(12.0f);
			nameText.setTextSize(13.0f);
			coinText.setTextSize(13.0f);
			prizeText.setTextSize(10.0f);
		}
	}
	
    /**
	 * Load Ad
	 */
	public void loadAdWall(){
		// The wall properties for adUnitId are kept in a field, and the handler is built with
		// nativeAdContainer, so initViews must have found that view first.
		wallProperties = MvWallHandler.getWallProperties(adUnitId);
		wallHandler = new MvWallHandler(wallProperties, context, nativeAdContainer);
		LayoutInflater inflater = getLayoutInflater();
		// Inflating with a null parent means the layout is not attached here; it is handed to the
		// wall handler below.
		View nativeAdLayout = inflater.inflate(R.layout.customer_entry, null);
		//set offer wall icon
		final View imageView = nativeAdLayout.findViewById(R.id.imageview);
		imageView.setTag("imageview");
		//set offer wall title
		final View title = nativeAdLayout.findViewById(R.id.newtip_area);
		title.setTag("newtip");
		// The custom layout is set before load is called, so the handler has it when loading
		// starts.
		wallHandler.setHandlerCustomerLayout(nativeAdLayout);
		wallHandler.load();
	}
	
}
