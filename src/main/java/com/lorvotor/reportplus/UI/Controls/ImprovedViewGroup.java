package com.lorvotor.reportplus.UI.Controls;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.lorvotor.controls.IGViewGroup;
import com.lorvotor.reportplus.Utils.ActivityBackPressedCallback;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The base of the app's views. The activity hands its lifecycle calls to its root view, and each
 * view hands them on to the nearest ImprovedViewGroups below it and to the views of
 * getOtherViewsNotInHierarchy(), each of them once.
 */
public class ImprovedViewGroup extends IGViewGroup {

    public ImprovedViewGroup(Context context) {
        super(context);
    }

    public ImprovedViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImprovedViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Views that take part in the lifecycle while they are not among this view's descendants.
     */
    public List getOtherViewsNotInHierarchy() {
        return null;
    }

    private List<ImprovedViewGroup> getLifecycleChildren() {
        Set<ImprovedViewGroup> children = new LinkedHashSet<ImprovedViewGroup>();
        collectLifecycleChildren(this, children);
        List others = getOtherViewsNotInHierarchy();
        if (others != null) {
            for (Object view : others) {
                if (view instanceof ImprovedViewGroup && view != this) {
                    children.add((ImprovedViewGroup) view);
                }
            }
        }
        return new ArrayList<ImprovedViewGroup>(children);
    }

    private static void collectLifecycleChildren(ViewGroup parent, Set<ImprovedViewGroup> children) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof ImprovedViewGroup) {
                children.add((ImprovedViewGroup) child);
            } else if (child instanceof ViewGroup) {
                collectLifecycleChildren((ViewGroup) child, children);
            }
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        for (ImprovedViewGroup child : getLifecycleChildren()) {
            child.onCreate(savedInstanceState);
        }
    }

    public void onPause() {
        for (ImprovedViewGroup child : getLifecycleChildren()) {
            child.onPause();
        }
    }

    public void onResume() {
        for (ImprovedViewGroup child : getLifecycleChildren()) {
            child.onResume();
        }
    }

    public void onDestroy() {
        for (ImprovedViewGroup child : getLifecycleChildren()) {
            child.onDestroy();
        }
    }

    public void onLowMemory() {
        for (ImprovedViewGroup child : getLifecycleChildren()) {
            child.onLowMemory();
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        for (ImprovedViewGroup child : getLifecycleChildren()) {
            child.onConfigurationChanged(newConfig);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        for (ImprovedViewGroup child : getLifecycleChildren()) {
            child.onSaveInstanceState(outState);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (ImprovedViewGroup child : getLifecycleChildren()) {
            child.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Returns true when a view consumed the press; the first child that does so ends the search.
     */
    public boolean onBackPressed(ActivityBackPressedCallback callback) {
        for (ImprovedViewGroup child : getLifecycleChildren()) {
            if (child.onBackPressed(callback)) {
                return true;
            }
        }
        return false;
    }
}
