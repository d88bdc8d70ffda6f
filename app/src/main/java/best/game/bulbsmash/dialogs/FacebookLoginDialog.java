/*
 * Asks the player to sign in with Facebook. Callers create the dialog, may register the league
 * dialog and the results dialog through the two setters, and then show it. Both setters must be
 * called before the login click to have any effect. Cancel closes only this dialog.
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
import best.game.bulbsmash.helper.AppUtils;

/**
 * Full-screen dialog whose login button closes itself and any linked league and results dialogs,
 * then signs the player in with Facebook.
 */
public class FacebookLoginDialog extends Dialog implements
		View.OnClickListener {
	private Context context;
	private TextView messageView;
	private ImageView loginButton;
	private ImageView cancelButton;
	/**
	 * Optional; when it is null, the login click skips closing it.
	 */
	private LeagueDialog dismissTarget;
	/**
	 * The results dialog to close on login; it is also optional and checked for null.
	 */
	private PreviousResultDialog callback;

	public FacebookLoginDialog(Context context) {
		super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		this.context = context;

	}

	public void setDismissTarget(LeagueDialog dismissTarget) {
		this.dismissTarget = dismissTarget;
	}

	public void setCallback(PreviousResultDialog callback) {
		this.callback = callback;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.facebook_login_dialog);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.dimAmount = 1.0f;
		getWindow().setAttributes(lp);

		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		this.getWindow()
				.setBackgroundDrawable(
						new ColorDrawable(android.graphics.Color.TRANSPARENT));

		initViews();
	}

	private void initViews() {
		cancelButton = (ImageView) findViewById(R.id.ivCancel);
		messageView = (TextView) findViewById(R.id.text);
		loginButton = (ImageView) findViewById(R.id.ivLogin);
		loginButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		AppUtils.playSound(context, R.raw.touch);
		switch (v.getId()) {
		// All dialogs close first, in the order this, the league dialog, then the results dialog,
		// and only then does sign-in start through the launcher's game object.
		case R.id.ivLogin:
			dismiss();
			if (dismissTarget != null)
				dismissTarget.dismiss();
			if (callback != null)
				callback.dismiss();
			// The cast requires that this dialog was built with the AndroidLauncher activity as
			// its context; any other context throws ClassCastException here.
			AndroidLauncher androidLauncher = (AndroidLauncher) context;
			androidLauncher.game.signIn();
			break;
		case R.id.ivCancel:
			dismiss();
			break;

		
		}
	}

}
