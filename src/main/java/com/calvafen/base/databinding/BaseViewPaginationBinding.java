/*
 * Abstract binding of the base_view_pagination layout: the constructor takes the state view, the
 * list and the refresh layout found in the inflated layout, and the four abstract setters,
 * implemented by a subclass, receive the paged view model, the layout and divider factories and
 * the refresh switch, matching the protected fields.
 */
package com.calvafen.base.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.calvafen.base.ui.viewModel.BasePaginationViewModel;
import com.calvafen.mvvmlazy.binding.viewadapter.recyclerview.LayoutManagers;
import com.calvafen.mvvmlazy.binding.viewadapter.recyclerview.LineManagers;
import com.calvafen.mvvmlazy.widget.MultiStateView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/** The binding of layout base_view_pagination: its views and variables (the Impl binds them). */
public abstract class BaseViewPaginationBinding extends ViewDataBinding {
    @NonNull
    public final MultiStateView multiStateView;
    @NonNull
    public final RecyclerView recyclerLiveOther;
    @NonNull
    public final SmartRefreshLayout smartRefreshLayout;

    @Nullable
    protected BasePaginationViewModel mViewModel;
    @Nullable
    protected LayoutManagers.LayoutManagerFactory mLayoutManagerFactory;
    @Nullable
    protected LineManagers.LineManagerFactory mLineManagerFactory;
    @Nullable
    protected Boolean mEnableRefresh;

    /**
     * localFieldCount tells ViewDataBinding how many observable fields the subclass will register,
     * which sizes its listener slots.
     */
    protected BaseViewPaginationBinding(Object bindingComponent, View root, int localFieldCount,
            MultiStateView multiStateView, RecyclerView recyclerLiveOther, SmartRefreshLayout smartRefreshLayout) {
        super(bindingComponent, root, localFieldCount);
        this.multiStateView = multiStateView;
        this.recyclerLiveOther = recyclerLiveOther;
        this.smartRefreshLayout = smartRefreshLayout;
    }

    /**
     * The view model supplies the adapter, the state LiveData and the retry and load-more actions.
     */
    public abstract void setViewModel(@Nullable BasePaginationViewModel viewModel);

    public abstract void setLayoutManagerFactory(@Nullable LayoutManagers.LayoutManagerFactory factory);

    public abstract void setLineManagerFactory(@Nullable LineManagers.LineManagerFactory factory);

    /**
     * If this value is passed to the swiperefresh adapter's setEnableRefresh, a null leaves the
     * layout's current setting in place.
     */
    public abstract void setEnableRefresh(@Nullable Boolean enableRefresh);
}
