/*
 * Lists the user's tasks, fetched through TaskDao every time the screen resumes and sorted before
 * display. A ViewAnimator switches among child 0 for the list, 1 for the empty view and 2 for the
 * retry view, which initViews appends; onSuccess and onError pick the child. onStart shows the
 * loading dialog when a request begins, and it is dismissed on any reply or when the activity is
 * destroyed.
 */
package com.evvenix.module.user.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ViewAnimator;

import com.evvenix.bean.BaseBean;
import com.evvenix.module.user.bean.TaskListBean;
import com.evvenix.module.user.bean.TaskListBean.TaskMasterBean;
import com.evvenix.module.user.R;
import com.evvenix.module.user.dao.TaskDao;
import com.evvenix.module.user.ui.adapter.TaskAdapter;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.EmptyViewFactory;
import com.evvenix.support.component.util.JsonUtils;
import com.evvenix.support.component.util.LoadingDialogUtil;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.component.volley.ResponseListener;
import com.evvenix.ui.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class UserTaskActivity extends BaseActivity implements ResponseListener {
	private LoadingDialogUtil loadingDialog;
	private ViewAnimator contentAnimator;
	private ListView taskListView;
	private TaskAdapter taskAdapter;

	private TaskDao taskDao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBar();
		setContentView(R.layout.activity_user_task);
		getSupportActionBar().setTitle("我的任务");
		initViews();
		taskDao = new TaskDao(this);
		taskDao.setListener(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			ActivityUtils.finishActivity(this);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, so returning from another screen refreshes the list.
		loadTasks();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	private void initViews() {
		loadingDialog = new LoadingDialogUtil(this);
		contentAnimator = (ViewAnimator) findViewById(R.id.animator_container);
		taskListView = (ListView) findViewById(R.id.listview);
		taskAdapter = new TaskAdapter(this);
		taskListView.setAdapter(taskAdapter);
		// The empty and retry views are appended after the animator's own children and later shown
		// by index 1 and 2, so the layout's animator must hold exactly one child before them.
		View empty = EmptyViewFactory.createEmptyView(this, R.drawable.icon_task_empty,
				"亲，任务都做光啦，关注示例助手，后续还会不定期新增其他任务~",
				getResources().getColor(R.color.t_2));
		contentAnimator.addView(empty);
		View retry = LayoutInflater.from(this).inflate(
				R.layout.global_retry_loading, null);
		contentAnimator.addView(retry);
		retry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping retry repeats the same request, id 100.
				loadTasks();
			}
		});
	}

	private void loadTasks() {
		HashMap<String, String> params = new HashMap<String, String>();
		taskDao.getTaskList(params, 100);
	}

	@Override
	public void onSuccess(int id, BaseBean result) {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		switch (id) {
		case 100:
			TaskListBean taskData = (TaskListBean) result;
			if (taskData != null && taskData.getData() != null
					&& taskData.getData().size() > 0) {
				ArrayList<TaskMasterBean> data = taskData.getData();
				// Sorts the list in place before it reaches the adapter.
				Collections.sort(data, taskComparator);
				taskAdapter.setData(data);
				// Scrolls back to the top after each reload.
				taskListView.setSelection(0);
				contentAnimator.setDisplayedChild(0);
			} else {
				// A missing or empty list clears the adapter and shows the empty view.
				taskAdapter.setData(null);
				contentAnimator.setDisplayedChild(1);
			}
			break;
		}
	}

	private Comparator<TaskMasterBean> taskComparator = new Comparator<TaskMasterBean>() {
		@Override
		public int compare(TaskMasterBean bean1, TaskMasterBean bean2) {
			try {
				// Higher weight comes first, and equal weights put the larger create_time first;
				// blank values count as 0. Example: weights "5" and "2" give -(5-2) = -3, so the
				// weight-5 task sorts first.
				int weight1 = JsonUtils.isEmpty(bean1.getWeight()) ? 0
						: Integer.parseInt(bean1.getWeight());
				int weight2 = JsonUtils.isEmpty(bean2.getWeight()) ? 0
						: Integer.parseInt(bean2.getWeight());
				if (weight1 == weight2) {
					long time1 = JsonUtils.isEmpty(bean1.getCreate_time()) ? 0
							: Long.valueOf(bean1.getCreate_time());
					long time2 = JsonUtils.isEmpty(bean2.getCreate_time()) ? 0
							: Long.valueOf(bean2.getCreate_time());
					return -(int) (time1 - time2);
				} else {
					return -(weight1 - weight2);
				}
			} catch (Exception e) {
			}
			// Reached only when a weight or time fails to parse; the pair then compares as equal.
			return 0;
		}
	};

	@Override
	public void onStart(int id) {
		// The check avoids showing the dialog twice if a request starts while it is already up.
		if (loadingDialog != null && !loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	@Override
	public void onError(VolleyError error, int id) {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		// Any error, whatever its id, shows the retry view.
		contentAnimator.setDisplayedChild(2);
	}
}
