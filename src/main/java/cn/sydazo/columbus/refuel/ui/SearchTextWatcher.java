/*
 * Watches the search field and reruns the search once its trimmed text is empty.
 */
package cn.sydazo.columbus.refuel.ui;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {
	final RefuelActivity activity;

	SearchTextWatcher(RefuelActivity refuelactivity) {
		super();
		activity = refuelactivity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.keyword = activity.keyEdit.getText().toString().trim();
		// Non-empty text does nothing here; searching on it waits for SearchEditorActionListener.
		if (activity.keyword == null || activity.keyword.length() < 1)
			activity.search();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
