/*
 * Concrete binding for activity_main. A static table maps view ids to slots, ViewDataBinding maps
 * the inflated tree into a 26-slot array, and each slot is cast to its view type and handed to the
 * parent constructor. executeBindings updates no views, so the dirty flags only record whether a
 * rebind is pending: construction and invalidateAll set a flag and request a rebind,
 * executeBindings clears the flags, and hasPendingBindings reports whether any remain. setVariable
 * routes the handler id to setHandler, which stores the MainActivity.
 */
package com.alnovel.androidtv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.alnovel.androidtv.R;

public class ActivityMainBindingImpl extends ActivityMainBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No included layouts take part, so mapBindings receives null for them.
        sIncludes = null;
        // Each entry maps a view id to its slot in the bindings array; slot 0 is kept for the
        // root, so the ids fill slots 1 to 25, and mapBindings puts the view with a given id into
        // its slot.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.top_guideline, 1);
        sViewsWithIds.put(R.id.horizontal_guideline80, 2);
        sViewsWithIds.put(R.id.start_guideline, 3);
        sViewsWithIds.put(R.id.vertical_guideline30, 4);
        sViewsWithIds.put(R.id.vertical_guideline50, 5);
        sViewsWithIds.put(R.id.horizontal_guideline45, 6);
        sViewsWithIds.put(R.id.searchView, 7);
        sViewsWithIds.put(R.id.playerFrame, 8);
        sViewsWithIds.put(R.id.playerView, 9);
        sViewsWithIds.put(R.id.playerStatusView, 10);
        sViewsWithIds.put(R.id.categoryList, 11);
        sViewsWithIds.put(R.id.verticalDivider, 12);
        sViewsWithIds.put(R.id.vertical_guideline32, 13);
        sViewsWithIds.put(R.id.horizontalDivider, 14);
        sViewsWithIds.put(R.id.iconFavorite, 15);
        sViewsWithIds.put(R.id.channelName, 16);
        sViewsWithIds.put(R.id.calendar, 17);
        sViewsWithIds.put(R.id.timeLine, 18);
        sViewsWithIds.put(R.id.channelList, 19);
        sViewsWithIds.put(R.id.emptyView, 20);
        sViewsWithIds.put(R.id.notFoundView, 21);
        sViewsWithIds.put(R.id.loadingView, 22);
        sViewsWithIds.put(R.id.horizontal_guideline50, 23);
        sViewsWithIds.put(R.id.icon, 24);
        sViewsWithIds.put(R.id.progressView, 25);
    }

    public ActivityMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 26 is the array size: the root at index 0 plus the 25 id-mapped views; mapBindings walks
        // the tree under root and fills the array before the private constructor runs.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    private ActivityMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0 means no observable fields are tracked. Each index follows
        // sViewsWithIds, e.g. R.id.calendar maps to 17, so calendar is bindings[17], and content
        // is bindings[0], the root.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
            , (com.rubensousa.dpadrecyclerview.DpadRecyclerView) bindings[11]
            , (com.rubensousa.dpadrecyclerview.DpadRecyclerView) bindings[19]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[20]
            , (android.view.View) bindings[14]
            , (androidx.constraintlayout.widget.Guideline) bindings[6]
            , (androidx.constraintlayout.widget.Guideline) bindings[23]
            , (androidx.constraintlayout.widget.Guideline) bindings[2]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.ImageView) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[22]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[21]
            , (android.widget.FrameLayout) bindings[8]
            , (com.alnovel.androidtv.widget.AppPlayerStatusView) bindings[10]
            , (androidx.media3.ui.PlayerView) bindings[9]
            , (android.widget.ProgressBar) bindings[25]
            , (com.alnovel.androidtv.widget.AppSearchView) bindings[7]
            , (androidx.constraintlayout.widget.Guideline) bindings[3]
            , (com.rubensousa.dpadrecyclerview.DpadRecyclerView) bindings[18]
            , (androidx.constraintlayout.widget.Guideline) bindings[1]
            , (android.view.View) bindings[12]
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            , (androidx.constraintlayout.widget.Guideline) bindings[13]
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            );
        // Clears any tag on the root ConstraintLayout before setRootTag stores this binding on
        // root, which lets the binding be found from the view later.
        this.content.setTag(null);
        setRootTag(root);
        // Sets the pending flag and schedules the first executeBindings pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // mDirtyFlags is read and written only under the instance lock, here, in
        // hasPendingBindings and in executeBindings.
        synchronized(this) {
                // 0x2 is the only flag set here; any nonzero value makes hasPendingBindings true
                // until executeBindings resets it to 0.
                mDirtyFlags = 0x2L;
        }
        // requestRebind asks ViewDataBinding to run executeBindings later rather than calling it
        // directly.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any id other than the handler's returns false, telling the caller that the variable does
        // not belong to this layout.
        boolean variableSet = true;
        // 1 is the generated id of the "handler" variable
        if (1 == variableId) {
            // The cast throws ClassCastException for an object that is not a MainActivity; null
            // passes through and clears the handler.
            setHandler((com.alnovel.androidtv.MainActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHandler(@Nullable com.alnovel.androidtv.MainActivity Handler) {
        // Stores the reference and nothing else: no flag is set and no rebind is requested, so
        // getHandler sees the new value at once.
        this.mHandler = Handler;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false: with a local field count of 0, no observable is registered, so no field
        // change triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole pass; no view is touched, and hasPendingBindings
            // reports false afterwards.
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts with every bit set, but invalidateAll in the constructor replaces it with 0x2, since
     * field initializers run right after super returns.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
