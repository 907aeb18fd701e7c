/*
 * Maps a layout resource id to a new binding over that layout's single root view, for
 * DataBindingUtil; multi-root layouts, tag lookups and variable-name lookups are not mapped.
 */
package androidx.databinding;

import android.view.View;

import com.calvafen.base.databinding.BaseViewPaginationBindingImpl;
import com.calvafen.game.databinding.GameActivityHomeBinding;
import com.calvafen.home.databinding.HomeActivityHomeBinding;

/**
 * Written by hand where the data binding compiler would generate it (DataBindingUtil creates it):
 * the binding class of each bound layout.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // The layout ids come from the R classes of three modules; any other id falls through to
        // null.
        if (layoutId == com.calvafen.base.R.layout.base_view_pagination) {
            return new BaseViewPaginationBindingImpl(component, view);
        } else if (layoutId == com.calvafen.game.R.layout.game_activity_home) {
            return new GameActivityHomeBinding(component, view);
        } else if (layoutId == com.calvafen.home.R.layout.home_activity_home) {
            return new HomeActivityHomeBinding(component, view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // No layout is mapped for multiple root views.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Every tag maps to 0.
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
