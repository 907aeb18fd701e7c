/*
 * Binds a paginated list screen (a LinearLayout holding a MultiStateView, a SmartRefreshLayout and
 * a RecyclerView) to a BasePaginationViewModel and three layout variables. Setters and LiveData
 * callbacks only set bits in mDirtyFlags and request a rebind. executeBindings later takes and
 * clears those bits, then reruns just the view updates whose mask they touch. Bit 0 is viewState,
 * 1 smartRefreshState, 2 layoutManagerFactory, 3 enableRefresh, 4 lineManagerFactory, 5 viewModel,
 * and 6 is set by invalidateAll. Every mask in executeBindings includes bit 6, so invalidateAll
 * refreshes everything.
 */
package com.calvafen.base.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calvafen.base.BR;

public class BaseViewPaginationBindingImpl extends BaseViewPaginationBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public BaseViewPaginationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the four views of the layout into bindings[0..3]; the private
        // constructor below relies on that index order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private BaseViewPaginationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observable slots, which match the localFieldId values 0 and 1
        // handled in onFieldChange.
        super(bindingComponent, root, 2
            , (com.calvafen.mvvmlazy.widget.MultiStateView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the tags that mapBindings used to locate these views leaves them free for other
        // use once binding is done.
        this.mboundView0.setTag(null);
        this.multiStateView.setTag(null);
        this.recyclerLiveOther.setTag(null);
        this.smartRefreshLayout.setTag(null);
        setRootTag(root);
        // Schedules a first full pass, so each view gets a value even if no variable is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns bit 6 (0x40) rather than OR-ing it in; any pending bits are covered
                // because each update block tests bit 6 too.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, from a setter, a LiveData change or invalidateAll, means
            // executeBindings still has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Unknown ids fall through to return false so callers can tell the variable is not part of
        // this layout; a value of the wrong type fails at the cast.
        if (BR.layoutManagerFactory == variableId) {
            setLayoutManagerFactory((com.calvafen.mvvmlazy.binding.viewadapter.recyclerview.LayoutManagers.LayoutManagerFactory) variable);
        }
        else if (BR.enableRefresh == variableId) {
            setEnableRefresh((java.lang.Boolean) variable);
        }
        else if (BR.lineManagerFactory == variableId) {
            setLineManagerFactory((com.calvafen.mvvmlazy.binding.viewadapter.recyclerview.LineManagers.LineManagerFactory) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.calvafen.base.ui.viewModel.BasePaginationViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setLayoutManagerFactory(@Nullable com.calvafen.mvvmlazy.binding.viewadapter.recyclerview.LayoutManagers.LayoutManagerFactory LayoutManagerFactory) {
        // The field is written before the flag, so the pass that sees bit 2 also sees the new
        // factory.
        this.mLayoutManagerFactory = LayoutManagerFactory;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        // Only stores and flags; the RecyclerView is updated later in executeBindings under mask
        // 0x44.
        notifyPropertyChanged(BR.layoutManagerFactory);
        super.requestRebind();
    }
    public void setEnableRefresh(@Nullable java.lang.Boolean EnableRefresh) {
        // Bit 3 (0x8) leads to setEnableRefresh on the refresh layout via mask 0x48; a null
        // Boolean is passed on as is.
        this.mEnableRefresh = EnableRefresh;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.enableRefresh);
        super.requestRebind();
    }
    public void setLineManagerFactory(@Nullable com.calvafen.mvvmlazy.binding.viewadapter.recyclerview.LineManagers.LineManagerFactory LineManagerFactory) {
        // Bit 4 (0x10) selects the lineManager update through mask 0x50.
        this.mLineManagerFactory = LineManagerFactory;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.lineManagerFactory);
        super.requestRebind();
    }
    public void setViewModel(@Nullable com.calvafen.base.ui.viewModel.BasePaginationViewModel ViewModel) {
        // Bit 5 (0x20) is in masks 0x61, 0x62 and 0x60, so a new view model re-registers both
        // LiveData observers and rebinds the adapter and load callbacks.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot ids match the registrations made in executeBindings: 0 for viewState, 1 for
        // smartRefreshState; any other id is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelViewState((androidx.lifecycle.MutableLiveData<com.calvafen.mvvmlazy.widget.MultiStateView.ViewState>) object, fieldId);
            case 1 :
                return onChangeViewModelSmartRefreshState((androidx.lifecycle.MutableLiveData<com.calvafen.mvvmlazy.binding.viewadapter.swiperefresh.SmartRefreshState>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelViewState(androidx.lifecycle.MutableLiveData<com.calvafen.mvvmlazy.widget.MultiStateView.ViewState> ViewModelViewState, int fieldId) {
        // Only a whole-value change (BR._all), as posted for LiveData, marks bit 0; any other
        // field id returns false and triggers no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSmartRefreshState(androidx.lifecycle.MutableLiveData<com.calvafen.mvvmlazy.binding.viewadapter.swiperefresh.SmartRefreshState> ViewModelSmartRefreshState, int fieldId) {
        // Marks bit 1, so the next pass reruns only the refresh-state update under mask 0x62, not
        // the adapter binding.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed under the lock, so a setter that runs during this pass
        // sets fresh bits and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.calvafen.mvvmlazy.binding.viewadapter.recyclerview.LayoutManagers.LayoutManagerFactory layoutManagerFactory = mLayoutManagerFactory;
        java.lang.Boolean enableRefresh = mEnableRefresh;
        com.calvafen.mvvmlazy.binding.viewadapter.recyclerview.LineManagers.LineManagerFactory lineManagerFactory = mLineManagerFactory;
        com.calvafen.mvvmlazy.widget.MultiStateView.ViewState viewModelViewStateGetValue = null;
        androidx.lifecycle.MutableLiveData<com.calvafen.mvvmlazy.widget.MultiStateView.ViewState> viewModelViewState = null;
        com.calvafen.mvvmlazy.binding.viewadapter.swiperefresh.SmartRefreshState viewModelSmartRefreshStateGetValue = null;
        androidx.lifecycle.MutableLiveData<com.calvafen.mvvmlazy.binding.viewadapter.swiperefresh.SmartRefreshState> viewModelSmartRefreshState = null;
        com.calvafen.base.ui.viewModel.BasePaginationViewModel viewModel = mViewModel;
        BaseQuickAdapter viewModelMAdapter = null;
        kotlin.jvm.functions.Function0<kotlin.Unit> viewModelReTryLoad = null;
        kotlin.jvm.functions.Function0<kotlin.Unit> viewModelLoadMore = null;

        // 0x63 covers bits 0, 1, 5 and 6, the only ones that need values read from the view model.
        if ((dirtyFlags & 0x63L) != 0) {

            // Example: a new viewState value sets only 0x1; 0x1 & 0x61 is non-zero but 0x1 & 0x60
            // is zero, so the adapter and callbacks are left alone.
            if ((dirtyFlags & 0x61L) != 0) {

                if (viewModel != null) {
                    // read viewModel.viewState
                    viewModelViewState = viewModel.getViewState();
                }
                // Registering with a null LiveData, when there is no view model, drops the old
                // observer in slot 0.
                updateLiveDataRegistration(0, viewModelViewState);

                if (viewModelViewState != null) {
                    // read viewModel.viewState.getValue()
                    viewModelViewStateGetValue = viewModelViewState.getValue();
                }
            }
            if ((dirtyFlags & 0x62L) != 0) {

                if (viewModel != null) {
                    // read viewModel.smartRefreshState
                    viewModelSmartRefreshState = viewModel.getSmartRefreshState();
                }
                // Same re-registration for slot 1, so the old view model's refresh state no longer
                // drives this layout.
                updateLiveDataRegistration(1, viewModelSmartRefreshState);

                if (viewModelSmartRefreshState != null) {
                    // read viewModel.smartRefreshState.getValue()
                    viewModelSmartRefreshStateGetValue = viewModelSmartRefreshState.getValue();
                }
            }
            // Adapter and callbacks are plain getters, not LiveData, so only a new view model or a
            // full invalidate rereads them.
            if ((dirtyFlags & 0x60L) != 0) {

                if (viewModel != null) {
                    // read viewModel.mAdapter
                    viewModelMAdapter = viewModel.getMAdapter();
                    // read viewModel.reTryLoad
                    viewModelReTryLoad = viewModel.getReTryLoad();
                    // read viewModel.loadMore
                    viewModelLoadMore = viewModel.getLoadMore();
                }
            }
        }
        if ((dirtyFlags & 0x61L) != 0) {

            // Runs when viewState's value or the view model changes; the value may be null if
            // either is missing.
            com.calvafen.mvvmlazy.binding.viewadapter.multistateview.ViewAdapter.bindViewState(this.multiStateView, viewModelViewStateGetValue);
        }
        if ((dirtyFlags & 0x60L) != 0) {

            // The same reTryLoad callback serves both the retry action of the state view and
            // pull-to-refresh below.
            com.calvafen.mvvmlazy.binding.viewadapter.multistateview.ViewAdapter.retryClick(this.multiStateView, viewModelReTryLoad);
            com.calvafen.mvvmlazy.binding.viewadapter.recyclerview.ViewAdapter.bindAdapter(this.recyclerLiveOther, viewModelMAdapter);
            com.calvafen.mvvmlazy.binding.viewadapter.swiperefresh.ViewAdapter.onRefreshCommand(this.smartRefreshLayout, viewModelReTryLoad);
            com.calvafen.mvvmlazy.binding.viewadapter.swiperefresh.ViewAdapter.onLoadMoreCommand(this.smartRefreshLayout, viewModelLoadMore, true);
        }
        // Each of the three variable updates below runs on its own bit or on invalidateAll,
        // regardless of the view model.
        if ((dirtyFlags & 0x44L) != 0) {

            com.calvafen.mvvmlazy.binding.viewadapter.recyclerview.ViewAdapter.layoutManager(this.recyclerLiveOther, layoutManagerFactory);
        }
        if ((dirtyFlags & 0x50L) != 0) {

            com.calvafen.mvvmlazy.binding.viewadapter.recyclerview.ViewAdapter.lineManager(this.recyclerLiveOther, lineManagerFactory);
        }
        if ((dirtyFlags & 0x48L) != 0) {

            com.calvafen.mvvmlazy.binding.viewadapter.swiperefresh.ViewAdapter.setEnableRefresh(this.smartRefreshLayout, enableRefresh);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            // Pushes the refresh state on bit 1, bit 5 or bit 6, with null when the view model or
            // its LiveData is absent.
            com.calvafen.mvvmlazy.binding.viewadapter.swiperefresh.ViewAdapter.smartRefreshState(this.smartRefreshLayout, viewModelSmartRefreshStateGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 = MutableLiveData<ViewState> ViewModel.viewState
        flag 1 = MutableLiveData<SmartRefreshState> ViewModel.smartRefreshState
        flag 2 = LayoutManagerFactory mLayoutManagerFactory;
        flag 3 = Boolean mEnableRefresh;
        flag 4 = LineManagerFactory mLineManagerFactory;
        flag 5 = BasePaginationViewModel mViewModel;
        flag 6 = null
    flag mapping end*/
}
