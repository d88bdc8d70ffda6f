/*
 * Shows a full-screen, fully dimmed dialog titled "Sorry" that carries a message chosen by the
 * caller, reusing the internet_connection layout. The constructor only stores the message, and
 * initViews puts it into the layout after onCreate has inflated it. Either button plays the touch
 * sound and dismisses the dialog.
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

public class ErrorDialog extends Dialog implements
		View.OnClickListener {
	private Context context;
	private TextView messageView;
	private TextView titleView;
	private ImageView okButton;
	private ImageView cancelButton;
	/**
	 * Held until initViews, because the text view exists only after setContentView has run in
	 * onCreate.
	 */
	String message;

	public ErrorDialog(Context context,String message) {
		super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		this.context = context;
		this.message = message;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this call has to stay above
		// it.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.internet_connection);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// A dim amount of 1.0 blacks out everything behind the dialog, and the transparent
		// background set below leaves only the layout's own drawing visible.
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
		titleView = (TextView) findViewById(R.id.tv_title);
		okButton = (ImageView) findViewById(R.id.ivOk);
		titleView.setText("Sorry");
		messageView.setText(message);
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The sound plays for every click, before the view id is checked.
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
