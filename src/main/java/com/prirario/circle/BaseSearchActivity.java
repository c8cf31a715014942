/*
 * Sets up the shared search screen for subclasses. initialize inflates view_search through data
 * binding and lets the view binding fill recyclerView and the base toolbar. It then gives the list
 * its layout manager, its separator decoration and the subclass's adapter. Both binding and
 * recyclerView are null until initialize runs, so subclasses must not touch either before calling
 * it.
 */
package com.prirario.circle;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirario.circle.databinding.ViewSearchBinding;
import com.prirario.circle.view.SeparatorDividerItemDecoration;

/**
 * Base of the searchable list screens (view_search): a toolbar, a search field and a list whose
 * adapter the subclass supplies. Subclasses call initialize() from onCreate, then attach their
 * query listener to the search field and fill the adapter.
 */
public abstract class BaseSearchActivity extends BaseActivity {

    @BindView(R.id.recyclerview)
    protected RecyclerView recyclerView;

    /**
     * The data binding of view_search, which subclasses use to reach the search field and the
     * other bound views.
     */
    protected ViewSearchBinding binding;

    /**
     * Sets the content view, binds the views, sets up the toolbar and gives the list a vertical
     * layout and the adapter from getAdapter().
     */
    protected void initialize() {
        binding = DataBindingUtil.setContentView(this, R.layout.view_search);
        // Must follow setContentView, since the bindings look the views up in that layout.
        ButterKnife.bind(this);
        setUpFocusToolbar();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The decoration is given the layout manager's orientation, which is vertical by default
        // for a LinearLayoutManager, so separators are drawn between the rows.
        recyclerView.addItemDecoration(new SeparatorDividerItemDecoration(recyclerView.getContext(), layoutManager.getOrientation()));
        // Called once, so subclasses may create the adapter here and read it back through
        // recyclerView.getAdapter().
        recyclerView.setAdapter(getAdapter());
    }

    /**
     * The adapter the list shows; called once by initialize().
     */
    protected abstract RecyclerView.Adapter getAdapter();
}
