/*
 * Shows a list of team members fetched once from a background task. The view and adapter are built
 * once and cached; lazyLoad starts TeamInfoTask only when the page is visible, the view exists and
 * no load has started, then appends the returned results to the adapter's list and notifies it.
 */
package com.torvaro.mall.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.torvaro.mall.R;
import com.torvaro.mall.adapter.TeamMemberAdapter;
import com.torvaro.mall.bean.TeamBaseBean;
import com.torvaro.mall.bean.TeamBean;
import com.torvaro.mall.task.Callback;
import com.torvaro.mall.task.TeamInfoTask;
import com.torvaro.mall.utils.SPHelper;

import java.util.ArrayList;
import java.util.List;

public class TeamFragment extends BaseFragment{

    private ListView teamList;
    private View teamView;
    /**
     * Final list handed to the adapter; results are only appended to it, never replaced.
     */
    private final List<TeamBaseBean> teamMemberBeans = new ArrayList<>();
    private TeamMemberAdapter adapter;
    private boolean mHasLoadedOnce;

    /**
     * The team type goes into the arguments bundle, which the framework restores when it recreates
     * the fragment.
     */
    public static TeamFragment getInstance(int teamType){
        Bundle bundle = new Bundle();
        bundle.putInt("teamType",teamType);
        TeamFragment teamFragment = new TeamFragment();
        teamFragment.setArguments(bundle);
        return  teamFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built once; later calls reuse the cached view and adapter.
        if(teamView == null){
            teamView = inflater.inflate(R.layout.team_fragment,container,false);
            teamList = (ListView)teamView.findViewById(R.id.lv_team);
            adapter = new TeamMemberAdapter(getActivity(),teamMemberBeans);
            teamList.setAdapter(adapter);
        }
        // The cached view is detached from any previous container before being returned, since a
        // view may have only one parent.
        ViewGroup parent = (ViewGroup)teamView.getParent();
        if(parent!=null){
            parent.removeView(teamView);
        }
        return teamView;

    }

    @Override
    protected void lazyLoad() {
        // Loads the team's first page once, when the page is shown and its list exists.
        if(!isVisible || teamView == null || mHasLoadedOnce){
            return;
        }
        // Set before the task starts, so repeated calls while it runs start no second load, and a
        // failed or empty result is not retried.
        mHasLoadedOnce = true;
        new TeamInfoTask(new Callback<TeamBean>() {
            @Override
            public void onFinish(TeamBean bean) {
                // A null bean, data or result, or a ret other than 0, leaves the list unchanged.
                if(bean != null && bean.getRet() == 0 && bean.getData() != null && bean.getData().getResult() != null){
                    teamMemberBeans.addAll(bean.getData().getResult());
                    adapter.notifyDataSetChanged();
                }
            }
        }, getActivity(), false).execute(SPHelper.getAccess_token(), "0");
    }
}
