/*
 * Fragment that fetches and lists the contribution board for one performer. newInstance stores the
 * performer id in the arguments, onCreateView reads it back, and onViewCreated sets up the
 * RecyclerView with a ContributeAdapter before it sends the board request and registers on
 * EventBus. The response comes back through operation under request code 1; on success it replaces
 * the contents of the list the adapter shares and switches between the list and the no-data view.
 * A StringWrapper event whose token is "DiscoveryFragment" makes it send the request again.
 */
package com.valrador.meidou.usercenter;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.valrador.meidou.R;
import com.valrador.meidou.base.BaseServerFragment;
import com.valrador.meidou.domain.ContributeApi;
import com.valrador.meidou.event.StringWrapper;
import com.valrador.meidou.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class ContributeFragment extends BaseServerFragment {

    private String performerId;

    private RecyclerView recyclerView;
    private ContributeAdapter adapter;

    /**
     * The adapter holds this same instance, so it is refilled in place and never reassigned.
     */
    private List<ContributeApi.DataBean> contributions = new ArrayList<>();
    private Gson gson = new Gson();

    /**
     * Create the fragment only through this factory; onCreateView reads performerId from the
     * arguments it sets.
     */
    public static ContributeFragment newInstance(String performerId) {
        ContributeFragment fragment = new ContributeFragment();
        Bundle args = new Bundle();
        args.putString("performerId", performerId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Request code 1 is the key that operation switches on to handle the reply.
     */
    private void loadContributions() {
        Map params = new HashMap<>();
        // Concatenating with "" turns a null id into the text "null" rather than a null value.
        params.put("performerId", performerId + "");
        request(1, "https://api.example/api/v1/pub/board", params, 0);
    }

    private void initRecyclerView(View view) {
        // The no-data view is set up before the list so that operation can later show or hide it.
        setNoDataView();
        recyclerView = (RecyclerView) view.findViewById(android.R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        adapter = new ContributeAdapter(mContext, contributions);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments returns null for an instance not built by newInstance, and this line would
        // then throw.
        performerId = getArguments().getString("performerId");
        View view = inflater.inflate(R.layout.lib_recycler_view, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is created here, before the request goes out, so a reply reaching operation
        // always finds it set.
        initRecyclerView(view);
        loadContributions();
        // Registration here is paired with the unregister in onDestroyView, so events arrive only
        // while the view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(StringWrapper stringWrapper) {
        // Only events with this exact token reload the board; any other token is ignored.
        if(stringWrapper.token.equals("DiscoveryFragment") ) {
            loadContributions();
        }
    }

    @Override
    public void operation(int requestCode, String response) {
        switch (requestCode) {
            case 1:
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getInt throws if "rtn" is missing, which lands in the catch below; 0 means
                    // success and any other value shows the failure toast.
                    int resultCode = jsonObject.getInt("rtn");
                    switch (resultCode) {
                        case 0:
                            ContributeApi api = gson.fromJson(response, ContributeApi.class);
                            // Clearing and refilling keeps the list object the adapter holds, so
                            // notifyDataSetChanged sees the new rows.
                            contributions.clear();
                            contributions.addAll(api.getData());
                            adapter.notifyDataSetChanged();
                            // An empty data array still counts as success but shows the no-data
                            // view instead of the list.
                            if (api.getData().size() == 0) {
                                showNoDataView();
                            } else {
                                hideNoDataView();
                            }
                            break;
                        default:
                            Toast.makeText(mContext, "获得主播贡献榜失败！", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.logError("DiscoveryFragment", e);
                    Toast.makeText(mContext, "获得主播贡献榜失败！", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

}
