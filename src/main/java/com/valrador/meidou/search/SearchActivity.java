/*
 * A search screen that stacks three fragments in mLlContent and shows one at a time: keyword
 * history, an associative panel and the result list. Listener classes in this package reach its
 * package-level fields. The text watcher returns to history when the box empties, the editor
 * action listener calls performSearch, and the touch listener clears the box. performSearch shows
 * the results, starts the request and saves the keyword.
 */
package com.valrador.meidou.search;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrador.meidou.R;
import com.valrador.meidou.base.BaseServerActivity;
import com.valrador.meidou.db.SearchHistoryDao;

public class SearchActivity extends BaseServerActivity {

	EditText searchEditText;
	TextView cancelView;
	LinearLayout contentLayout;
	public ResultSearchFragment resultFragment;
	public HotSearchFragment hotFragment;
	public AssociativeSearchFragment associativeFragment;
	private Fragment currentFragment;
	boolean ignoreTextChange;
	private SearchHistoryDao historyDao;

	private Drawable clearDrawable;

	private Drawable searchDrawable;


	/**
	 * Hides the visible fragment and shows the target, adding it to mLlContent first if the
	 * manager does not hold it yet. currentFragment must already be set, which initFragments or
	 * findFragments do in onCreate. Asking for the fragment that is already visible does nothing.
	 */
	void switchFragment(Fragment fragment) {
		if (currentFragment != fragment) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			if (fragment.isAdded()) {
				transaction.hide(currentFragment).show(fragment).commit();
			} else {
				transaction.hide(currentFragment).add(R.id.mLlContent, fragment).commit();
			}
			currentFragment = fragment;
		}
	}



	@Override
	protected void OnClickCheckNetWork(View v) {
	}

	@Override
	protected void OnClickNormal(View v) {
		switch (v.getId()) {
		case R.id.mTvCancel:
			finish();
			break;
		}
	}

	@Override
	public void operation(int requestCode, String response) {
	}

	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is added, so this comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_search_activity);
		initViews();
		// Fragments are created only on a fresh start; when restoring saved state the manager
		// already holds them, so they are looked up again.
		if (savedInstanceState==null) {
			initFragments();
		} else {
			findFragments();
		}
		bindListeners();
	}

	private void initViews() {
		searchEditText = (EditText) findViewById(R.id.mEtSearch);
		cancelView = (TextView) findViewById(R.id.mTvCancel);
		contentLayout = (LinearLayout) findViewById(R.id.mLlContent);
		clearDrawable = getResources().getDrawable(R.drawable.login_delete);
		searchDrawable = getResources().getDrawable(R.drawable.icon_search_edit_left);
		historyDao = new SearchHistoryDao(this);
	}

	/**
	 * The right-hand clear icon appears only while the box has text. SearchClearTouchListener
	 * reads that slot, so taps there do nothing while the box is empty.
	 */
	void updateClearIcon(CharSequence s) {
		if (s.length() == 0) {
			searchEditText.setCompoundDrawablesWithIntrinsicBounds(searchDrawable, null, null, null);
		} else {
			searchEditText.setCompoundDrawablesWithIntrinsicBounds(searchDrawable, null, clearDrawable, null);
		}
	}

	/**
	 * Always returns true, so the editor action counts as handled. An empty keyword only shows a
	 * prompt. Otherwise the results are shown and searched, the keyboard closes, and the keyword
	 * is saved in history.
	 */
	final boolean performSearch(String keyWord) {
		boolean res = true;
		if (TextUtils.isEmpty(keyWord)) {
			showToast("请输入搜索内容");
		} else {
			switchFragment(resultFragment);
			if (resultFragment != null) {
				resultFragment.search(keyWord);
			} else {
				resultFragment = ResultSearchFragment.newInstance();
			}
			closeKeybord(searchEditText);
			historyDao.addOrUpdate(keyWord);
		}
		return res;
	}

	/**
	 * All three fragments are added in one transaction with only the history fragment shown, which
	 * matches currentFragment.
	 */
	private void initFragments() {
		hotFragment = HotSearchFragment.newInstance();
		associativeFragment = AssociativeSearchFragment.newInstance();
		resultFragment = ResultSearchFragment.newInstance();
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		currentFragment = hotFragment;
		transaction.add(R.id.mLlContent, resultFragment).hide(resultFragment);
		transaction.add(R.id.mLlContent, associativeFragment).hide(associativeFragment);
		transaction.add(R.id.mLlContent, hotFragment).show(hotFragment);
		transaction.commit();
	}

	/**
	 * After a restore, picks the fragments back out of the manager by type; a fragment that is not
	 * hidden becomes current.
	 */
	private void findFragments() {
		for (Fragment fragment : getSupportFragmentManager().getFragments()) {
			if (fragment instanceof HotSearchFragment) {
				hotFragment = (HotSearchFragment) fragment;
			} else if (fragment instanceof ResultSearchFragment) {
				resultFragment = (ResultSearchFragment) fragment;
			} else if (fragment instanceof AssociativeSearchFragment) {
				associativeFragment = (AssociativeSearchFragment) fragment;
			}
			if (!fragment.isHidden()) {
				currentFragment = fragment;
			}
		}
	}

	private void bindListeners() {
		cancelView.setOnClickListener(this);
		searchEditText.addTextChangedListener(new SearchTextWatcher(this));
		searchEditText.setOnEditorActionListener(new SearchEditorActionListener(this));
		searchEditText.setOnTouchListener(new SearchClearTouchListener(this));
	}

	public void refreshHotHistory() {
		hotFragment.loadHistory();
	}

	/**
	 * The flag is raised before setText because setText fires SearchTextWatcher at once, and the
	 * watcher lowers it again; the cursor is then moved to the end of the new text.
	 */
	public void setKeywordAndSearch(String keyWord) {
		ignoreTextChange = true;
		searchEditText.setText(keyWord);
		searchEditText.setSelection(keyWord.length());
		performSearch(keyWord);
	}
}
