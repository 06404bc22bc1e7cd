// Stand-in for the engine's StringInputDialogBuilder: an AlertDialog asking for a line of text.
package org.anddev.andengine.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.widget.EditText;
import android.widget.Toast;

import org.anddev.andengine.util.Callback;

public class StringInputDialogBuilder {
	private final Context mContext;
	private final int mTitleResID, mMessageResID, mErrorResID, mIconResID;
	private final Callback<String> mSuccessCallback;
	private final OnCancelListener mOnCancelListener;

	public StringInputDialogBuilder(final Context pContext, final int pTitleResID, final int pMessageResID, final int pErrorResID, final int pIconResID, final Callback<String> pSuccessCallback, final OnCancelListener pOnCancelListener) {
		this.mContext = pContext;
		this.mTitleResID = pTitleResID;
		this.mMessageResID = pMessageResID;
		this.mErrorResID = pErrorResID;
		this.mIconResID = pIconResID;
		this.mSuccessCallback = pSuccessCallback;
		this.mOnCancelListener = pOnCancelListener;
	}

	/** OK hands a non-empty text to the callback, or shows the error; Cancel and back go to the cancel listener. */
	public Dialog create() {
		final EditText editText = new EditText(this.mContext);
		return new AlertDialog.Builder(this.mContext)
				.setTitle(this.mTitleResID)
				.setMessage(this.mMessageResID)
				.setIcon(this.mIconResID)
				.setView(editText)
				.setOnCancelListener(this.mOnCancelListener)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface pDialog, final int pWhich) {
						final String text = editText.getText().toString();
						if(text.length() == 0) {
							Toast.makeText(StringInputDialogBuilder.this.mContext, StringInputDialogBuilder.this.mErrorResID, Toast.LENGTH_SHORT).show();
						} else {
							StringInputDialogBuilder.this.mSuccessCallback.onCallback(text);
						}
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface pDialog, final int pWhich) {
						pDialog.cancel();
					}
				})
				.create();
	}
}
