package com.obtetix.lib.nxn.ui;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.obtetix.lib.nxn.R;
import com.obtetix.lib.nxn.constant.MNXNAppConstant;
import com.obtetix.lib.nxn.ui.adapter.MNXNThemeListAdapter;
import com.obtetix.lib.nxn.widget.MNXNUltimateRecyclerView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * The themes of one category (extra "key_category_key"), titled by the extra "title".
 */
public abstract class MNXNCategoryThemesActivity extends AppCompatActivity {

    public MNXNUltimateRecyclerView mRecyclerView;
    public final List<Call> mRequestList = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mnxn_activity_category_themes);
        setTitle(getIntent().getStringExtra("title"));

        mRecyclerView = findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(getLayoutManager());
        MNXNThemeListAdapter adapter = getAdapter();
        if (getItemClickListener() != null) {
            adapter.setOnItemClickListener(getItemClickListener());
        }
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.showProgress();
        fetchList(getPageItemId());
    }

    @Override
    public void onDestroy() {
        for (Call call : mRequestList) {
            call.cancel();
        }
        mRequestList.clear();
        super.onDestroy();
    }

    public void addRequest(Call call) {
        mRequestList.add(call);
    }

    public String getPageItemId() {
        return getIntent().getStringExtra(MNXNAppConstant.KEY_CATEGORY_KEY);
    }

    @Nullable
    public MNXNThemeListAdapter.OnItemClickListener getItemClickListener() {
        return null;
    }

    public abstract void fetchList(String key);

    @NonNull
    public abstract MNXNThemeListAdapter getAdapter();

    @NonNull
    public abstract RecyclerView.LayoutManager getLayoutManager();
}
