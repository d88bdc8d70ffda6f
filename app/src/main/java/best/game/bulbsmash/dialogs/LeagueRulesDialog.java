/*
 * Shows a league's numbered rules in a full-screen dialog. When the network is available,
 * initViews passes the id given to the constructor to LeagueListTask. showRules turns a string
 * array into numbered lines, or opens the connection dialog when the array is null. The window is
 * created non-focusable and becomes focusable only after show has copied the launcher's system UI
 * flags.
 */
package best.game.bulbsmash.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import best.game.bulbsmash.AndroidLauncher;
import best.game.bulbsmash.R;
import best.game.bulbsmash.download.LeagueListTask;
import best.game.bulbsmash.helper.AppUtils;

public class LeagueRulesDialog extends Dialog implements
		View.OnClickListener {
	private Context context;
	private TextView rulesView;
	private ImageView cancelButton;
	/**
	 * Passed to LeagueListTask as the league id; this value is never put on screen itself.
	 */
	private String rules;

	public LeagueRulesDialog(Context context, String rules) {
		super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		this.context = context;
		this.rules = rules;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.league_rules);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// The window stays non-focusable until show has copied the launcher's system UI
		// visibility, so the dialog cannot take focus before those flags are applied.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		lp.dimAmount = 1.0f;
		getWindow().setAttributes(lp);

		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		this.getWindow()
				.setBackgroundDrawable(
						new ColorDrawable(android.graphics.Color.TRANSPARENT));

		initViews();
	}

	@Override
	public void show() {
		super.show();
		// Copy the launcher's system UI visibility before the dialog takes focus
		int flags = ((AndroidLauncher) context).getWindow().getDecorView()
				.getSystemUiVisibility();
		this.getWindow().getDecorView().setSystemUiVisibility(flags);
		// This cast requires the context to be the AndroidLauncher activity.
		this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
	}
	
	
	private void initViews() {
		cancelButton = (ImageView) findViewById(R.id.ivCancel);
		rulesView = (TextView) findViewById(R.id.rules);
		fetchRules(rules);
		cancelButton.setOnClickListener(this);
	}

	private void fetchRules(String id) {
		// Without a network no task starts, and the rules view keeps the text the layout defines.
		if (AppUtils.isNetworkAvailable(context)) {
			LeagueListTask task = new LeagueListTask(context, this);
			task.execute(id);
		}

	}

	public void showRules(String response[]) {
		if (response != null) {
			String prize = "";
			// Example: {"a", "b"} first gives "1- a" and then appends "\n2- b", producing "1-
			// a\n2- b"; an empty array sets empty text.
			for (int i = 0; i < response.length; i++) {
				int index = i + 1;
				if (prize.matches("")) {
					prize = index + "- " + response[i];
				} else {
					prize += "\n" + index + "- " + response[i];
				}

			}

			rulesView.setText(prize);
		} else {
			// A null response means the rules could not be loaded, so the connection notice is
			// shown instead.
			InternetConnectionDialog dialog = new InternetConnectionDialog(
					context);
			dialog.show();
		}
	}

	@Override
	public void onClick(View v) {
		AppUtils.playSound(context, R.raw.touch);
		switch (v.getId()) {
		case R.id.ivCancel:
			dismiss();
			break;
			
		}
	}

}
