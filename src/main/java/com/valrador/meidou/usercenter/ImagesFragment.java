/*
 * Fragment that shows one performer's photo wall as a three-column grid. newInstance stores the
 * performer id in the arguments, onCreateView reads it back, and onViewCreated builds the grid
 * around an ImagesAdapter before it sends the images request and registers on EventBus. operation
 * handles the reply under request code 1, refills the shared string list in place and switches
 * between the grid and the no-data view. A StringWrapper event whose token is "DiscoveryFragment"
 * reloads the images.
 */
package com.valrador.meidou.usercenter;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.valrador.meidou.R;
import com.valrador.meidou.base.BaseServerFragment;
import com.valrador.meidou.domain.ImagesApi;
import com.valrador.meidou.event.StringWrapper;
import com.valrador.meidou.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class ImagesFragment extends BaseServerFragment {

    private String performerId;

    private RecyclerView recyclerView;
    private ImagesAdapter adapter;

    /**
     * Shared with the adapter by reference; it is refilled in place so the adapter always sees the
     * current data.
     */
    private ArrayList<String> images = new ArrayList<>();
    private Gson gson = new Gson();

    public static ImagesFragment newInstance(String performerId) {
        ImagesFragment fragment = new ImagesFragment();
        Bundle args = new Bundle();
        args.putString("performerId", performerId);
        fragment.setArguments(args);
        return fragment;
    }

    private void loadImages() {
        Map<String, String> params = new HashMap<>();
        // Unlike a string concatenation, this puts a null id into the map as null.
        params.put("performerId", performerId);
        // Request code 1 links this request to the case 1 branch in operation.
        request(1, "https://api.example/api/v1/pub/performers/images", params, 0);
    }

    private void initRecyclerView(View view) {
        setNoDataView();
        recyclerView = (RecyclerView) view.findViewById(android.R.id.list);
        // Three items per row: for example, 7 images fill 3 rows, with one image on the last row.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        adapter = new ImagesAdapter(mContext, images);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Valid only for instances built by newInstance; without arguments getArguments returns
        // null and this throws.
        performerId = getArguments().getString("performerId");
        // The layout must contain a RecyclerView with id android.R.id.list, which initRecyclerView
        // looks up.
        View view = inflater.inflate(R.layout.images_fragment, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter must exist before loadImages, because the reply handler calls
        // notifyDataSetChanged on it.
        initRecyclerView(view);
        loadImages();
        // Paired with the unregister in onDestroyView, so reload events are handled only while the
        // view is alive.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(StringWrapper stringWrapper) {
        // Reloads only for this exact token; other tokens are ignored.
        if(stringWrapper.token.equals("DiscoveryFragment") ) {
            loadImages();
        }
    }

    @Override
    public void operation(int requestCode, String response) {
        switch (requestCode) {
            case 1:
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A missing "rtn" throws into the catch below; 0 is success and any other code
                    // shows the failure toast.
                    int resultCode = jsonObject.getInt("rtn");
                    switch (resultCode) {
                        case 0:
                            ImagesApi api = gson.fromJson(response, ImagesApi.class);
                            // clear plus addAll keeps the list identity that the adapter depends
                            // on.
                            images.clear();
                            images.addAll(api.getData());
                            adapter.notifyDataSetChanged();
                            // A successful but empty reply shows the no-data view in place of the
                            // grid.
                            if (api.getData().size() == 0) {
                                showNoDataView();
                            } else {
                                hideNoDataView();
                            }
                            break;
                        default:
                            Toast.makeText(mContext, "获得主播照片墙失败！", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.logError("DiscoveryFragment", e);
                    Toast.makeText(mContext, "获得主播照片墙失败！", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

}
