/*
 * Shows a two-button AlertDialog; the int overload resolves ids via getText first.
 */
package com.trinet.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;

/**
 * Stand-in for the update library's DialogHelper: a two-button AlertDialog.
 */
public class DialogHelper {
	public static void Confirm(Context c, int title, int msg, int ok, OnClickListener okListener,
			int cancel, OnClickListener cancelListener) {
		Confirm(c, c.getText(title), c.getText(msg), c.getText(ok), okListener, c.getText(cancel),
				cancelListener);
	}

	public static void Confirm(Context c, CharSequence title, CharSequence msg, CharSequence ok,
			OnClickListener okListener, CharSequence cancel, OnClickListener cancelListener) {
		new AlertDialog.Builder(c).setTitle(title).setMessage(msg).setPositiveButton(ok, okListener)
				.setNegativeButton(cancel, cancelListener).show();
	}
}
