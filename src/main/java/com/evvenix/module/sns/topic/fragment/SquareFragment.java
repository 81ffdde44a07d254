/*
 * Shows the subjects as a grid. onCreateView inflates the layout, wires taps, creates a TopicDao
 * with this fragment as its listener and requests the subject list. onSuccess stores the returned
 * list in mSubjects and sets a new TopicAdapter built on it. A tap reads mSubjects at the tapped
 * position and opens TopicFilterActivity with that subject's id. onNetworkChanged requests again
 * while no subjects are held and the network is up.
 */
package com.evvenix.module.sns.topic.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.evvenix.bean.BaseBean;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.topic.TopicDao;
import com.evvenix.module.sns.topic.activity.TopicFilterActivity;
import com.evvenix.module.sns.topic.adapter.TopicAdapter;
import com.evvenix.module.sns.topic.bean.SubjectBean;
import com.evvenix.module.sns.topic.bean.SubjectListBean;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.NetworkUtils;
import com.evvenix.support.component.volley.ResponseListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.ui.BaseFragment;

import java.util.HashMap;
import java.util.List;

/**
 * The square tab: the grid of subjects; a tap opens the subject's topics.
 */
public class SquareFragment extends BaseFragment implements ResponseListener {

    private GridView mGrid;
    /**
     * Null until the first answer arrives; the grid has no adapter before then, so no tap can
     * reach this list while it is null.
     */
    private List<SubjectBean> mSubjects;
    private TopicDao mTopicDao;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_square, container, false);
        mGrid = (GridView) mView.findViewById(R.id.square_grid);
        mGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // position indexes mSubjects directly, because the adapter is built from that same
                // list.
                bundle.putString(TopicFilterActivity.SUBJECT_ID, mSubjects.get(position).getId());
                ActivityUtils.startActivity(getActivity(), TopicFilterActivity.class, bundle);
            }
        });
        // Created before load(), which uses it; onNetworkChanged also tests it for null to tell
        // whether the view has been built.
        mTopicDao = new TopicDao(getActivity());
        mTopicDao.setListener(this);
        load();
        return mView;
    }

    private void load() {
        // Sends no parameters; the answer comes back through onSuccess or onError on this
        // fragment.
        mTopicDao.getSubjectList(new HashMap<String, String>(), 1);
    }

    /** The network came back: loads the subjects if none are shown yet. */
    public void onNetworkChanged() {
        // Null and empty both count as nothing shown, so an empty answer also loads again; the
        // mTopicDao test skips calls made before onCreateView has run.
        if ((mSubjects == null || mSubjects.isEmpty()) && mTopicDao != null
                && NetworkUtils.isNetworkAvailable(getActivity())) {
            load();
        }
    }

    @Override
    public void onStart(int requestId) {
    }

    @Override
    public void onSuccess(int requestId, BaseBean bean) {
        // The answer can arrive after the fragment is detached, when getActivity() returns null
        // and no adapter can be built; isAdded skips that case.
        if (isAdded()) {
            // The cast relies on getSubjectList being the only request this listener makes.
            mSubjects = ((SubjectListBean) bean).getData();
            mGrid.setAdapter(new TopicAdapter(getActivity(), mSubjects));
        }
    }

    /** Nothing shown: onNetworkChanged loads again. */
    @Override
    public void onError(VolleyError error, int requestId) {
    }
}
