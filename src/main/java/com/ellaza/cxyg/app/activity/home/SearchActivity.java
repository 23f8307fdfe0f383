/*
 * Shows two word lists, popular searches and the user's past searches, and opens the result screen
 * for a tapped word or for text typed into the box. onCreate binds the views and then fetches the
 * popular words once; onResume fetches the history each time the screen comes back. Both responses
 * go through fill, which refills in place the list behind each ArrayAdapter. Clearing the history
 * is a server request, and the local list is emptied only after it succeeds.
 */
package com.ellaza.cxyg.app.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.ellaza.cxyg.app.BaseActivity;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.constants.AppCode;
import com.ellaza.cxyg.app.constants.AppIntent;
import com.ellaza.cxyg.app.dialog.LoadingDialog;
import com.ellaza.cxyg.app.net.AsyncHttpClientUtil;
import com.ellaza.cxyg.app.net.DefaultAsyncCallback;
import com.ellaza.cxyg.app.util.AnimationUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索：热门搜索、搜索记录
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {
	private LoadingDialog mLoadingDlg;
	private EditText search_info;
	/**
	 * These two lists are the adapters' backing data. They are changed in place and never
	 * reassigned, so the adapters built in initViews keep pointing at them.
	 */
	private List<String> mHot = new ArrayList<String>(), mRecord = new ArrayList<String>();
	private ArrayAdapter<String> mHotAdapter, mRecordAdapter;
	private View ll_search_list_info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		initViews();
		initDatas();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// a search made from here is recorded by the server, so the history is read again
		loadRecord();
	}

	@Override
	protected void initViews() {
		mLoadingDlg = new LoadingDialog(mContext);
		search_info = (EditText) findViewById(R.id.search_info);
		ll_search_list_info = findViewById(R.id.ll_search_list_info);
		findViewById(R.id.Nav_left).setOnClickListener(this);
		findViewById(R.id.search_del).setOnClickListener(this);
		findViewById(R.id.btn).setOnClickListener(this);
		findViewById(R.id.tv_delete_search_record).setOnClickListener(this);
		mHotAdapter = new ArrayAdapter<String>(mContext, R.layout.search_hot_item, R.id.search_hot_item_name, mHot);
		mRecordAdapter = new ArrayAdapter<String>(mContext, R.layout.search_hot_item, R.id.search_hot_item_name, mRecord);
		ListView hot = (ListView) findViewById(R.id.search_hot_list);
		ListView record = (ListView) findViewById(R.id.search_list_info);
		hot.setAdapter(mHotAdapter);
		record.setAdapter(mRecordAdapter);
		// One listener serves both lists. getItemAtPosition returns the String in the tapped row,
		// and that word is searched as it is, without trimming.
		AdapterView.OnItemClickListener word = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				search((String) parent.getItemAtPosition(position));
			}
		};
		hot.setOnItemClickListener(word);
		record.setOnItemClickListener(word);
	}

	@Override
	protected void initDatas() {
		// The dialog is shown here and handed to the callback; loadRecord builds its callback
		// without one.
		mLoadingDlg.show();
		AsyncHttpClientUtil.getInstance(mContext).loadHotSearch(new DefaultAsyncCallback(mContext, mLoadingDlg) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				fill(s, mHot, mHotAdapter);
			}
		});
	}

	private void loadRecord() {
		AsyncHttpClientUtil.getInstance(mContext).loadSearchRecord(new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				fill(s, mRecord, mRecordAdapter);
				// The history block is passed true only when the reloaded list holds words, which
				// matches the false passed after a deletion.
				AnimationUtil.toggleEmptyView(ll_search_list_info, !mRecord.isEmpty());
			}
		});
	}

	/** data is a list of words */
	private void fill(String s, List<String> list, ArrayAdapter<String> adapter) {
		// A response whose code is not success leaves the list and adapter as they were. A
		// swallowed JSONException has the same result, so a failed refresh keeps the old words on
		// screen.
		try {
			JSONObject jo = new JSONObject(s);
			if (jo.getInt("code") == AppCode.CODE_SUCCESS) {
				// Clearing before addAll replaces the words instead of appending them, so repeated
				// onResume reloads do not duplicate the history.
				list.clear();
				List<String> words = new Gson().fromJson(jo.getString("data"), new TypeToken<List<String>>() {
				}.getType());
				list.addAll(words);
				adapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
		}
	}

	private void search(String word) {
		Intent intent = AppIntent.getSearchResultListActivity(mContext);
		intent.putExtra("SEARCH_INFO", word);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Nav_left:
			finish();
			break;
		case R.id.search_del:
			search_info.setText("");
			break;
		case R.id.btn:
			// The input is trimmed first: "  " becomes "", which shows the toast instead of
			// starting a search.
			String word = search_info.getText().toString().trim();
			if (word.equals("")) {
				Toast.makeText(mContext, R.string.please_input_search_content, Toast.LENGTH_SHORT).show();
			} else {
				// The keyboard is collapsed before the result activity starts.
				collapseSoftInputMethod(search_info);
				search(word);
			}
			break;
		case R.id.tv_delete_search_record:
			mLoadingDlg.show();
			AsyncHttpClientUtil.getInstance(mContext).loadDeleteSearchRecord(new DefaultAsyncCallback(mContext, mLoadingDlg) {
				@Override
				public void onSuccess(String s) {
					super.onSuccess(s);
					try {
						JSONObject jo = new JSONObject(s);
						if (jo.getInt("code") == AppCode.CODE_SUCCESS) {
							// On success the local list is emptied directly instead of being
							// reloaded. On any other code the server's msg is shown and the
							// history is kept.
							mRecord.clear();
							mRecordAdapter.notifyDataSetChanged();
							AnimationUtil.toggleEmptyView(ll_search_list_info, false);
						} else {
							Toast.makeText(mContext, jo.getString("msg"), Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
					}
				}
			});
			break;
		}
	}
}
