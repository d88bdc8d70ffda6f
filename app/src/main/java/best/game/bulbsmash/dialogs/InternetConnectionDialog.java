/*
 * Shows the full-screen connection notice from the internet_connection layout and leaves the
 * layout's own text in place. LeagueRulesDialog and PreviousResultDialog open it when there is no
 * network or a fetch returns nothing. Both ok and cancel play the touch sound and dismiss it.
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

import best.game.bulbsmash.R;
import best.game.bulbsmash.helper.AppUtils;

public class InternetConnectionDialog extends Dialog implements
		View.OnClickListener {
	private Context context;
	private TextView messageView;
	private ImageView okButton;
	private ImageView cancelButton;

	public InternetConnectionDialog(Context context) {
		super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This request must come before setContentView, because window features cannot be added
		// once content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.internet_connection);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Full dim, blur behind and a transparent window background give the same window setup as
		// ErrorDialog.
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
		okButton = (ImageView) findViewById(R.id.ivOk);
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		AppUtils.playSound(context, R.raw.touch);
		switch (v.getId()) {
		case R.id.ivCancel:
			dismiss();
			break;

		case R.id.ivOk:
			dismiss();
			break;
		}
	}

}
