package com.torvaro.mall.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.torvaro.mall.R;
import com.torvaro.mall.adapter.TeamMemberAdapter;
import com.torvaro.mall.bean.TeamBaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a list of team members in a ListView.
 */
public class TeamFragment extends BaseFragment{

    private ListView teamList;
    private View teamView;

    /**
     * The team type is stored in the arguments under "teamType", so it is kept when the system
     * recreates the fragment.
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
        // The view is inflated and its adapter attached only once, and later calls reuse them.
        if(teamView == null){
            teamView = inflater.inflate(R.layout.team_fragment,container,false);
            teamList = (ListView)teamView.findViewById(R.id.lv_team);
            List<TeamBaseBean>teamMemberBeans = new ArrayList<>();
            TeamMemberAdapter adapter = new TeamMemberAdapter(getActivity(),teamMemberBeans);
            teamList.setAdapter(adapter);
        }
        // Detaches the kept view from any earlier parent, because a view cannot have two parents.
        ViewGroup parent = (ViewGroup)teamView.getParent();
        if(parent!=null){
            parent.removeView(teamView);
        }
        return teamView;

    }

    @Override
    protected void lazyLoad() {
    }
}
