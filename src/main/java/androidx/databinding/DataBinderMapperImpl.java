package androidx.databinding;

import android.view.View;

import com.alnovel.androidtv.R;
import com.alnovel.androidtv.databinding.ActivityMainBindingImpl;

/**
 * The mapper that DataBindingUtil loads, written here as the data-binding build would generate it:
 * activity_main is the only data-binding layout, and "handler" (id 1) its only variable.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    private static final String ACTIVITY_MAIN_TAG = "layout/activity_main_0";

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.activity_main && ACTIVITY_MAIN_TAG.equals(view.getTag())) {
            return new ActivityMainBindingImpl(component, view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return ACTIVITY_MAIN_TAG.equals(tag) ? R.layout.activity_main : 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return id == 1 ? "handler" : null;
    }
}
