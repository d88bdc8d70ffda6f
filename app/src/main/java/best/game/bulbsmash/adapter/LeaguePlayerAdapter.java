package best.game.bulbsmash.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import best.game.bulbsmash.AndroidLauncher;
import best.game.bulbsmash.R;
import best.game.bulbsmash.config.GameState;
import best.game.bulbsmash.model.LeaderboardData;

import com.squareup.picasso.Picasso;

/**
 * Binds LeaderboardData rows into recycled views through a holder. Every conditional visibility,
 * image or size must be set on each bind, or a reused row keeps the old value.
 */
public class LeaguePlayerAdapter extends BaseAdapter {

	private Context context;
	private com.badlogic.gdx.utils.a_2<LeaderboardData> players;
	private LayoutInflater inflater;
	private int tabType;
	private String itemType;

	/**
	 * context must be an AndroidLauncher, since applyDensityTextSizes casts it. itemType must be
	 * non-null, since matches is called on it.
	 */
	public LeaguePlayerAdapter(Context context, com.badlogic.gdx.utils.a_2<LeaderboardData> players,int tabType, String itemType) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.players = players;
		this.tabType = tabType;
		this.itemType= itemType;
	}

	@Override
	public int getCount() {
		return players.b;
	}

	@Override
	public Object getItem(int pos) {
		return pos;
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View view, ViewGroup viewGroup) {
		PlayerDetailHolder holder = null;
		if (view == null) {
			view = inflater.inflate(R.layout.league_player_detail, null);
			holder = new PlayerDetailHolder();
			holder.coinText = (TextView) view.findViewById(R.id.tv_coin);
			holder.profileImage = (ImageView) view.findViewById(R.id.iv_profile);
			holder.guestImage = (ImageView) view.findViewById(R.id.iv_guest);
			holder.nameText = (TextView) view.findViewById(R.id.tv_name);
			holder.rankText = (TextView) view.findViewById(R.id.tv_rank);
			holder.prizeText = (TextView) view.findViewById(R.id.tv_prize);
			holder.rankImage = (ImageView) view.findViewById(R.id.iv_rank);
			holder.playerDetailsLayout = (RelativeLayout) view.findViewById(R.id.rl_playerDetails);
			holder.coinImage = (ImageView) view.findViewById(R.id.iv_coin);
			holder.boosterImage = (ImageView) view.findViewById(R.id.ivBooster);
			holder.boosterFinishImage = (ImageView) view.findViewById(R.id.ivBoosterFinish);
			holder.multiBoosterImage = (ImageView) view.findViewById(R.id.ivMultiBooster);
			holder.multiBoosterFinishImage = (ImageView) view.findViewById(R.id.ivBoosterMultiFinish);
			holder.prizeLayout = (LinearLayout) view.findViewById(R.id.ll_prize);
			holder.coinPrizeImage = (ImageView) view.findViewById(R.id.iv_coin_prize);
			holder.paytmPrizeImage = (ImageView) view.findViewById(R.id.iv_paytm_prize);

			// here we apply text sizes only based on density
			applyDensityTextSizes(holder);

			view.setTag(holder);
		} else {
			holder = (PlayerDetailHolder) view.getTag();
		}
		LeaderboardData playerDetails = players.a(pos);
		
		if(playerDetails.isCurrentPlayer()){
			holder.playerDetailsLayout.setBackgroundResource(R.drawable.my_tile);
		}else {
			holder.playerDetailsLayout.setBackgroundResource(R.drawable.tile);
		}
		holder.nameText.setText(playerDetails.getName());
		// Precedence is cash prize, then cash reward, then coin prize. The first two also need
		// their GameState flag. Example: cashPrize 0, cashReward 50 with isUpdated shows
		// 50 in blue.
		if(playerDetails.getCashPrize()>0 && GameState.isRated)
		{
			holder.prizeLayout.setVisibility(View.VISIBLE);
			holder.coinPrizeImage.setVisibility(View.GONE);
			holder.paytmPrizeImage.setVisibility(View.VISIBLE);
			holder.prizeText.setText(""+playerDetails.getCashPrize());
			// Setting the size on every bind replaces the 10f from applyDensityTextSizes whenever
			// a prize shows.
			holder.prizeText.setTextSize(17);
			holder.prizeText.setTextColor(context.getResources().getColor(R.color.blue_color));

		}else if(playerDetails.getCashReward()>0 && GameState.isUpdated)
		{
			holder.prizeLayout.setVisibility(View.VISIBLE);
			holder.coinPrizeImage.setVisibility(View.GONE);
			holder.paytmPrizeImage.setVisibility(View.VISIBLE);
			holder.prizeText.setText(""+playerDetails.getCashReward());
			holder.prizeText.setTextSize(17);
			holder.prizeText.setTextColor(context.getResources().getColor(R.color.blue_color));
		}
		else if(playerDetails.getCoinPrize()>0)
		{
			holder.prizeLayout.setVisibility(View.VISIBLE);
			holder.coinPrizeImage.setVisibility(View.VISIBLE);
			holder.paytmPrizeImage.setVisibility(View.GONE);
			holder.prizeText.setText(""+playerDetails.getCoinPrize());
			holder.prizeText.setTextSize(14);
			holder.prizeText.setTextColor(context.getResources().getColor(R.color.brown_color));
		}
		else
		{
			// The inner images are left as they were because the whole layout is hidden. INVISIBLE
			// keeps the row's spacing.
			holder.prizeLayout.setVisibility(View.INVISIBLE);
		}



		// String.matches tests the whole string as a regex. It equals an equals() check only while
		// the type strings hold no regex metacharacters.
		if(itemType.matches(GameState.leagueDaily))
		{
			holder.coinImage.setImageResource(R.drawable.bulb_smash_count);
		}
		else
		{
			holder.coinImage.setImageResource(R.drawable.coin);
		}

		// hasBooster is checked before itemType, so single booster icons win even in a
		// multi-booster list. Each branch sets all four icons for recycled rows.
		if(playerDetails.hasBooster())
		{
			if(playerDetails.isBoosterActive())
			{
				holder.boosterImage.setVisibility(View.VISIBLE);
				holder.boosterFinishImage.setVisibility(View.INVISIBLE);
				holder.multiBoosterFinishImage.setVisibility(View.INVISIBLE);
				holder.multiBoosterImage.setVisibility(View.INVISIBLE);
			}
			else
			{
				holder.boosterImage.setVisibility(View.INVISIBLE);
				holder.boosterFinishImage.setVisibility(View.VISIBLE);
				holder.multiBoosterFinishImage.setVisibility(View.INVISIBLE);
				holder.multiBoosterImage.setVisibility(View.INVISIBLE);
			}
		}
		else if(itemType.matches(GameState.leagueMultiplayer))
		{
			if(!playerDetails.isBoosterActive())
			{
				holder.multiBoosterFinishImage.setVisibility(View.VISIBLE);
				holder.multiBoosterImage.setVisibility(View.INVISIBLE);
				holder.boosterImage.setVisibility(View.INVISIBLE);
				holder.boosterFinishImage.setVisibility(View.INVISIBLE);
			}
			else
			{
				holder.multiBoosterFinishImage.setVisibility(View.INVISIBLE);
				holder.multiBoosterImage.setVisibility(View.VISIBLE);
				holder.boosterImage.setVisibility(View.INVISIBLE);
				holder.boosterFinishImage.setVisibility(View.INVISIBLE);
			}

		}
		else
		{
			holder.boosterImage.setVisibility(View.INVISIBLE);
			holder.boosterFinishImage.setVisibility(View.INVISIBLE);
			holder.multiBoosterFinishImage.setVisibility(View.INVISIBLE);
			holder.multiBoosterImage.setVisibility(View.INVISIBLE);
		}
		// A null URL shows the guest icon. Otherwise Picasso shows the placeholder until the image
		// loads.
		if (playerDetails.getImageUrl() != null) {
			holder.guestImage.setVisibility(View.INVISIBLE);
			holder.profileImage.setVisibility(View.VISIBLE);
			Picasso.with(context).load(playerDetails.getImageUrl()).placeholder(context.getResources().getDrawable(R.drawable.friends_image)).into(holder.profileImage);
		} else {
			holder.guestImage.setVisibility(View.VISIBLE);
			holder.profileImage.setVisibility(View.INVISIBLE);
		}


		holder.coinText.setText("" + playerDetails.getCoins());
		// Ranks 1 to 3 use images. Larger ranks shrink the text past 100, so 100 gets size 14 and
		// 101 gets size 8.
		if (playerDetails.getRank() < 4) {
			holder.rankImage.setVisibility(View.VISIBLE);
			holder.rankText.setVisibility(View.INVISIBLE);
			if (playerDetails.getRank() == 1) {
				holder.rankImage.setImageResource(R.drawable.rank_one);
			} else if (playerDetails.getRank() == 2) {
				holder.rankImage.setImageResource(R.drawable.rank_two);
			} else if (playerDetails.getRank() == 3) {
				holder.rankImage.setImageResource(R.drawable.rank_three);
			}
		} else {
			holder.rankImage.setVisibility(View.INVISIBLE);
			holder.rankText.setVisibility(View.VISIBLE);
			holder.rankText.setText(""+ playerDetails.getRank());
			if (playerDetails.getRank() > 100) {
				holder.rankText.setTextSize(8);
			} else {
				holder.rankText.setTextSize(14);
			}
		}

		return view;
	}
	/**
	 * Shrinks the row texts on high density (240 dpi) screens.
	 */
	private void applyDensityTextSizes(PlayerDetailHolder holder)
	{

		// Only an exact DENSITY_HIGH match changes sizes. Every other density keeps the layout's
		// sizes.
		DisplayMetrics metrics = new DisplayMetrics();
		((AndroidLauncher) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);

		int dpi = metrics.densityDpi;

		if(dpi == DisplayMetrics.DENSITY_HIGH)
		{
			holder.nameText.setTextSize(13f);
			holder.coinText.setTextSize(13f);
			holder.prizeText.setTextSize(10f);
		}
			
	}
	/**
	 * Fields are looked up once per inflated view and kept in its tag.
	 */
	static class PlayerDetailHolder {
		ImageView profileImage;
		TextView nameText;
		TextView coinText;
		TextView prizeText;
		TextView rankText;
		ImageView rankImage;
		ImageView guestImage;
		RelativeLayout playerDetailsLayout;
		ImageView coinImage;
		ImageView boosterImage;
		ImageView coinPrizeImage;
		ImageView boosterFinishImage;
		ImageView paytmPrizeImage;
		ImageView multiBoosterImage;
		ImageView multiBoosterFinishImage;
		LinearLayout prizeLayout;
	}
}
