package com.galbenex.budget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;

/**
 * Builds one calculator Button per KeypadButton, tagged with its key. The calculator sets the
 * sizes before setAdapter and again on rotation.
 */
public class KeypadAdapter extends BaseAdapter {
	private Context mContext;
	private View.OnClickListener mOnButtonClick;

	int fontsize, paddingsize, btnheight, btnwidth;

	public KeypadAdapter(Context c) {
		mContext = c;
	}

	public void setOnButtonClickListener(View.OnClickListener listener) {
		mOnButtonClick = listener;
	}

	public int getCount() {
		return KeypadButton.values().length;
	}

	public Object getItem(int position) {
		return KeypadButton.values()[position];
	}

	public long getItemId(int position) {
		return position;
	}

	// create a keypad Button for each key; sizes are applied to recycled buttons too, so a
	// rotation resizes them
	public View getView(int position, View convertView, ViewGroup parent) {
		Button btn;
		if (convertView == null)
			btn = new Button(mContext);
		else
			btn = (Button) convertView;
		KeypadButton key = KeypadButton.values()[position];
		btn.setTag(key);
		btn.setText(key.getText());
		btn.setTextSize(fontsize);
		btn.setPadding(paddingsize, paddingsize, paddingsize, paddingsize);
		btn.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, btnheight));
		btn.setBackgroundResource(R.drawable.login_keypad);
		// Digits are white; the other kinds of key each get their own colour.
		switch (key.getCategory()) {
		case NUMBER:
			btn.setTextColor(Color.WHITE);
			break;
		case CLEAR:
			btn.setTextColor(Color.parseColor("#EB5252"));
			break;
		case RESULT:
		case DONE:
			btn.setTextColor(Color.parseColor("#28b524"));
			break;
		default:
			btn.setTextColor(Color.parseColor("#8fc9f2"));
		}
		btn.setOnClickListener(mOnButtonClick);
		return btn;
	}
}
