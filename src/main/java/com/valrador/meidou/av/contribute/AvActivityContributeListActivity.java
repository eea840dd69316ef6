package com.valrador.meidou.av.contribute;

import android.os.Bundle;
import android.view.View;

import com.valrador.meidou.R;
import com.valrador.meidou.base.BaseServerActivity;
import com.valrador.meidou.usercenter.ContributeFragment;

/**
 * The contribution board of the host whose room is open ("performerId"), over the live room:
 * the same board the host's home page shows.
 */
public class AvActivityContributeListActivity extends BaseServerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.av_contribute_list_activity);
        findViewById(R.id.contribute_back).setOnClickListener(this);
        // A re-created screen gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.contribute_container, ContributeFragment.newInstance(getIntent().getStringExtra("performerId")))
                    .commit();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.contribute_back) {
            finish();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void operation(int viewID, String result) {
    }
}
