/*
 * Models one member of a tri-state hierarchical quick filter tree, holding a Selected, Unselected
 * or PartiallySelected state and keeping it consistent with its ancestors, its descendants and the
 * top card's value array. A card gets its child values in one of two ways: up front from its
 * HierarchicalFilterValue, or through an asynchronous request whose result arrives in
 * filterDataReady. getChild then builds an All card at index 0 and one value card per child value.
 * Each new child copies the ancestor chain and appends its creator, then takes its first state
 * either from that parent or from the shared map of selected key chains. Toggling walks down the
 * subtree and up through childBecameSelected, childBecameUnselected and childBecamePartial, adding
 * and removing values on the top QuickFilterCard. A branch whose children are all selected is
 * stored as its own value instead of its children's values.
 */
package com.lorvotor.reportplus.UI.Filtering.QuickFilters;

import android.content.Context;

import com.lorvotor.reportplus.DashboardModel.DashboardXmlaElementType;
import com.lorvotor.reportplus.DashboardModel.FilterValue;
import com.lorvotor.reportplus.DataLayer.Engine.Api.IDashboardDataManager;
import com.lorvotor.reportplus.UI.Filtering.CardViewGroup;
import com.lorvotor.reportplus.UI.Filtering.ChildCardView;
import com.lorvotor.reportplus.UI.Filtering.DataCardBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own data callback: the constructor passes this to the request, so filterDataReady or
 * filterDataRequestFailed later fills or empties the child list.
 */
public class QuickFilterHierarchicalValueCard extends QuickFilterValueCard implements IDashboardDataManager.IFilterDataCallback {
    /**
     * Ancestor chain: index 0 is the top QuickFilterCard that owns the value array, later entries
     * are hierarchical cards down to the direct parent (last). The parent's makeCard fills it.
     */
    ArrayList<DataCardBase> parents = new ArrayList<>();

    /**
     * Shared by reference with every descendant built by makeCard. It maps a field name to a list
     * of key chains, each chain being the values from the first level down to a selected member.
     * setUnselected and removeAllSelectedUnboundChildren remove entries from it.
     */
    HashMap<String, List<List<FilterValue>>> _initialSelectedFilters;
    QuickFiltersView.IHierarchicalGetFilterData _hierarchicalGetFilterData;
    /**
     * Passed unchanged to every data request and every child card.
     */
    List<FilterModel> _clonedFilterSpecs;

    /**
     * Null until setSelection or a toggle assigns it.
     */
    HierarchicalFilterSelection selection;

    /**
     * Values for the child value cards; the card at child index i uses entry i - 1, because index
     * 0 is the All card.
     */
    List<HierarchicalFilterValue> _childValues;

    public QuickFilterHierarchicalValueCard(Context context, int level, FilterModel filterSpec, FilterValue filterValue, HashMap<String, List<List<FilterValue>>> selectedFilters, QuickFiltersView.IHierarchicalGetFilterData hierarchicalGetFilterData, List<FilterModel> clonedFilterSpecs) {
        super(context, level, filterSpec, filterValue);
        _initialSelectedFilters = selectedFilters;
        _hierarchicalGetFilterData = hierarchicalGetFilterData;
        _clonedFilterSpecs = clonedFilterSpecs;

        // Only hierarchy and dimension elements load child values here.
        if (_filter.getXmlaElementType() == DashboardXmlaElementType.HIERARCHY || _filter.getXmlaElementType() == DashboardXmlaElementType.DIMENSION) {
            // When data must be fetched, the child count is set later by the callback rather than
            // here.
            if (((HierarchicalFilterValue) filterValue).requestData) {
                hierarchicalGetFilterData.getHierarchicalGetFilterData(this, _filter.getFieldName(), _filterValue.value == null ? null : _filterValue.value.toString(), _clonedFilterSpecs);
            } else {
                _childValues = ((HierarchicalFilterValue) filterValue).values;
                _childCount = _childValues == null ? 0 : _childValues.size();
                // Example: 3 child values give _childCount 4, with index 0 for the All card and 1
                // to 3 for the values.
                if (_childCount > 0) _childCount++; // all plus values
            }
        }
    }

    /**
     * Derives the initial state of a newly built card. It requires parents to be populated first,
     * which makeCard does before calling this.
     */
    public void setSelection() {
        DataCardBase directParent = parents.get(parents.size() - 1);
        boolean useSelectedFilters = true;

        // A Selected or Unselected parent fixes the child's state; only a partial parent, or a
        // non-hierarchical one, leaves the stored chains to decide.
        if (directParent instanceof QuickFilterHierarchicalValueCard) {
            QuickFilterHierarchicalValueCard hierarchicalParent = (QuickFilterHierarchicalValueCard) directParent;
            if (!hierarchicalParent.isChildPartiallySelected()) {
                useSelectedFilters = false;
                if (hierarchicalParent.isChildSelected()) {
                    selection = HierarchicalFilterSelection.Selected;
                } else {
                    selection = HierarchicalFilterSelection.Unselected;
                }
            }
        }

        // If the map is null, selection keeps its current value.
        if (useSelectedFilters && _initialSelectedFilters != null) {
            if (_initialSelectedFilters.containsKey(_filter.getFieldName())) {
                List<List<FilterValue>> vals = _initialSelectedFilters.get(_filter.getFieldName());

                // -1 because parents includes the base QuickFilterCard which is not a HierarchicalFilterValue
                int numberOfHParents = parents.size() - 1;
                // An empty chain list for a top-level card is treated as the whole field being
                // selected.
                if (numberOfHParents == 0 && numberOfHParents == vals.size()) { // selected is root
                    selection = HierarchicalFilterSelection.Selected;
                } else {
                    boolean exit = false;
                    // Chain element j is compared with parents[j + 1], and element
                    // numberOfHParents with this card. Example: parents [top, A], chain [A, B, C]
                    // and this card B give PartiallySelected; chain [A, B] gives Selected.
                    for (int i = 0; i < vals.size(); i++) {
                        List<FilterValue> chainKeyList = vals.get(i);
                        for (int j = 0; j < chainKeyList.size(); j++) {
                            int parentIndex = j + 1;

                            Object currentValue = chainKeyList.get(j).value;
                            String currentKeyString = currentValue == null ? null : currentValue.toString();

                            if (parentIndex > numberOfHParents) { // last card in the hierarchy is one past or equal to number of parents, this is the only case where there can be a value
                                if (parentIndex == numberOfHParents + 1) {
                                    if (currentKeyString.equals(getKeyString())) {
                                        if (j == chainKeyList.size() - 1) {
                                            selection = HierarchicalFilterSelection.Selected;
                                        } else {
                                            selection = HierarchicalFilterSelection.PartiallySelected;
                                        }
                                        exit = true;
                                    }
                                }
                                break;
                            } else {
                                // Casting is possible because only index 0 of parents is the
                                // non-hierarchical top card.
                                QuickFilterHierarchicalValueCard hierarchicalParent = (QuickFilterHierarchicalValueCard) parents.get(parentIndex);

                                if (!hierarchicalParent.getKeyString().equals(currentKeyString)) { // card doesn't match the key string to this keychain, move on to the next
                                    break;
                                } else {
                                    // The chain ends at a matching ancestor, so the whole branch
                                    // including this card is selected.
                                    if (j == chainKeyList.size() - 1) {  // matches all keystrings and is the last one in the chain
                                        selection = HierarchicalFilterSelection.Selected;
                                        exit = true;
                                        break;
                                    }
                                }
                            }
                        }
                        if (exit) {
                            break;
                        }
                    }

                    // No chain passes through or ends at this card.
                    if (!exit) {
                        selection = HierarchicalFilterSelection.Unselected;
                    }
                }
            } else {
                // No stored chains for this field.
                selection = HierarchicalFilterSelection.Unselected;
            }
        }

    }

    /**
     * Chains are compared by string form; a null value yields a null key.
     */
    public String getKeyString() {return _filterValue.value == null ? null : _filterValue.value.toString();}

    @Override
    public boolean isChildSelected() {return selection == HierarchicalFilterSelection.Selected;}

    public boolean isChildPartiallySelected() {return selection == HierarchicalFilterSelection.PartiallySelected;}

    @Override
    public Class getViewClass()
    {
        // Tri-state view so the partial state can be shown.
        return TriStateChildCardView.class;
    }

    @Override
    public ChildCardView createView(Context context, CardViewGroup cardViewGroup) {
        return new TriStateChildCardView(context, this, cardViewGroup);
    }


    /**
     * While a request is pending, returns false and keeps the callback so that filterDataReady or
     * filterDataRequestFailed can report the card as ready.
     */
    @Override
    public boolean isCardDataReady(IDataReady dataReadyCallback) {
        // _childCount and _childCards should update once this happens
        boolean requestData = ((HierarchicalFilterValue) _filterValue).requestData;
        if (requestData) {
            _dataReadyCallback = dataReadyCallback;
        }
        return !requestData;
    }

    /**
     * Wraps each returned value as a HierarchicalFilterValue one level deeper, stores the list on
     * both this card's value and _childValues, then notifies the waiting callback once.
     */
    @Override
    public void filterDataReady(String widgetId, String columnName, String parentElementUniqueName, List<FilterValue> values) {
        ((HierarchicalFilterValue) _filterValue).requestData = false;
        // Example: 5 returned values end as _childCount 6 after the All card increment below.
        _childCount = values.size();
        List<HierarchicalFilterValue> vals = new ArrayList<>();

        for (int i = 0; i < values.size(); i++) {
            FilterValue v = values.get(i);
            HierarchicalFilterValue hv = new HierarchicalFilterValue();
            hv.value = v.value;
            hv.name = v.name;
            hv.level = ((HierarchicalFilterValue) _filterValue).level + 1;
            vals.add(hv);
        }

        ((HierarchicalFilterValue) _filterValue).values = vals;
        _childValues = vals;

        if (_childCount > 0) _childCount++; // all plus values

        // The callback is cleared so a repeated notification does not reach it twice.
        if (_dataReadyCallback != null) {
            _dataReadyCallback.onCardDataReady(this);
            _dataReadyCallback = null;
        }
    }

    /**
     * A failed request leaves the card with no children but still releases the waiting callback so
     * the view can continue.
     */
    @Override
    public void filterDataRequestFailed(String widgetId, String columnName, Exception exception) {
        ((HierarchicalFilterValue) _filterValue).requestData = false;
        _childCount = 0;
        if (_dataReadyCallback != null) {
            _dataReadyCallback.onCardDataReady(this);
            _dataReadyCallback = null;
        }
    }

    /**
     * Builds cards lazily and in order, so list position always equals child index. Example: with
     * 2 cards built, getChild(4) creates indices 2, 3 and 4.
     */
    @Override
    public DataCardBase getChild(int index) {
        if (index >= _childCards.size()) { //only fetch when needed
            int startIndex = _childCards.size();
            for (int i = startIndex; i < index + 1 ; i++) {
                makeCard(i);
            }
        }
        return _childCards.get(index);
    }

    /**
     * Index 0 becomes the All card; other indices become value cards for _childValues[index - 1].
     */
    protected void makeCard(int index) {
        DataCardBase child;
        if (index == 0) {
            child = new QuickFilterHierarchicalAllCard(_context, hierarchyLevel + 1, _filter);
        } else {
            // The child's parents must be set before setSelection runs, because setSelection reads
            // the last entry and matches chains against the whole list.
            child = new QuickFilterHierarchicalValueCard(_context, hierarchyLevel + 1, _filter, _childValues.get(index-1), _initialSelectedFilters, _hierarchicalGetFilterData, _clonedFilterSpecs);
            ((QuickFilterHierarchicalValueCard) child).parents = new ArrayList<>(parents);
            ((QuickFilterHierarchicalValueCard) child).parents.add(this);
            ((QuickFilterHierarchicalValueCard) child).setSelection();
        }
        child.allowDataSelection = true;
        child.parent = this;


        _childCards.add(child);
        // The All card's text is set only after it is parented and added to _childCards.
        if (index == 0) {
            ((QuickFilterHierarchicalAllCard) child).setText();
        }
    }

    @Override
    public boolean showSearchView() {
        return true;
    }

    /**
     * Cycles Selected to Unselected and Unselected to Selected; a partial card becomes fully
     * Selected.
     */
    @Override
    public boolean toggleChildSelection() {
        if (selection == HierarchicalFilterSelection.Selected) {
            setUnselected(true);
        } else if (selection == HierarchicalFilterSelection.Unselected) {
            setSelectedFromUnselected(true);
        } else {
            setSelectedFromPartial(true);
        }

        // The parent's All card text is refreshed after the state change; getChild(0) builds it if
        // needed.
        if (parent != null) { // update parents selected linkgroup text
            if (parent.getChild(0) instanceof QuickFilterHierarchicalAllCard) {
                ((QuickFilterHierarchicalAllCard) parent.getChild(0)).setText();
            }
        }

        return true;
    }

    /**
     * Called by a child that was just unselected. A partial card drops to Unselected once none of
     * its cards is Selected or partial, and tells its parent. A selected card turns partial,
     * replaces its own value with each other loaded child value in the top card's value array,
     * and tells its parent.
     */
    protected void childBecameUnselected(QuickFilterHierarchicalValueCard child) {
        if (selection == HierarchicalFilterSelection.PartiallySelected) {
            boolean hasSelectedChildren = false;
            for (int i = 0; i < _childCards.size(); i++) {
                // The instanceof test skips the All card at index 0.
                if (_childCards.get(i) instanceof QuickFilterHierarchicalValueCard && (((QuickFilterHierarchicalValueCard) _childCards.get(i)).selection == HierarchicalFilterSelection.Selected || ((QuickFilterHierarchicalValueCard) _childCards.get(i)).selection == HierarchicalFilterSelection.PartiallySelected)) {
                    hasSelectedChildren = true;
                    break;
                }
            }

            if (!hasSelectedChildren) {
                selection = HierarchicalFilterSelection.Unselected;
                if (parent instanceof QuickFilterHierarchicalValueCard) {
                    ((QuickFilterHierarchicalValueCard) parent).childBecameUnselected(this);
                }
            }

        } else if (selection == HierarchicalFilterSelection.Selected) {
            // Stored chains through this card are purged first so their values do not remain in
            // the top card's array after the swap below.
            removeAllSelectedUnboundChildren();

            selection = HierarchicalFilterSelection.PartiallySelected;

            // add all others to list

            QuickFilterCard topParent = (QuickFilterCard) parents.get(0);
            topParent.removeValueFromValueArray(_filterValue);
            for (int i = 0; i <  _childCards.size(); i++) {
                DataCardBase c = _childCards.get(i);
                if (c != child && c instanceof QuickFilterHierarchicalValueCard) {
                    topParent.addValueToValueArray(((QuickFilterHierarchicalValueCard)c)._filterValue);
                }
            }
            // A Selected parent handles this the same way, turning partial and swapping its value
            // for its siblings' values, so the change climbs until it reaches a partial ancestor
            // or the top.
            if (parent instanceof QuickFilterHierarchicalValueCard) {
                ((QuickFilterHierarchicalValueCard) parent).childBecameUnselected(this);
            }
        }
    }

    /**
     * Clears this card and its subtree. Only the card the user toggled passes checkParent true;
     * recursive calls pass false so children do not report back to this card.
     */
    protected void setUnselected(boolean checkParent) {
        selection = HierarchicalFilterSelection.Unselected;

        if (checkParent) {
            if (parent instanceof QuickFilterHierarchicalValueCard) { // set parents to partial
                QuickFilterHierarchicalValueCard hParent = (QuickFilterHierarchicalValueCard) parent;
                hParent.childBecameUnselected(this);
            } else {
                // Top-level card whose field was fully selected (empty chain list). The field
                // entry is dropped and every sibling value card is made Selected with its own
                // value, so only this one ends up excluded.
                if (parent instanceof QuickFilterCard && _initialSelectedFilters.containsKey(_filter.getFieldName()) && _initialSelectedFilters.get(_filter.getFieldName()).size() == 0 ) { // root node, set all other values to selected
                    _initialSelectedFilters.remove(_filter.getFieldName());
                    for (int i = 0; i < parent._childCards.size(); i++) {
                        DataCardBase c = parent._childCards.get(i);
                        if (c != this && c instanceof QuickFilterHierarchicalValueCard) {
                            QuickFilterHierarchicalValueCard sibling = (QuickFilterHierarchicalValueCard) c;
                            sibling.selection = HierarchicalFilterSelection.Selected;
                            ((QuickFilterCard) parent).addValueToValueArray(sibling._filterValue);
                        }
                    }
                }
            }
        }

        // Own value is removed regardless of the path above.
        QuickFilterCard topParent = (QuickFilterCard) parents.get(0);
        topParent.removeValueFromValueArray(_filterValue);

        removeAllSelectedUnboundChildren();

        // Descendants are cleared without notifying parents, since this card has already handled
        // the upward change.
        for (int i = 0; i < _childCards.size(); i++) {
            DataCardBase c = _childCards.get(i);
            if (c instanceof QuickFilterHierarchicalValueCard) {
                ((QuickFilterHierarchicalValueCard) c).setUnselected(false);
            }
        }
    }

    /**
     * Makes a partial card fully Selected. The selected values of its descendants are removed so
     * that, when checkParent is set, only this card or a selected ancestor represents the branch.
     */
    protected void setSelectedFromPartial(boolean checkParent) {
        selection = HierarchicalFilterSelection.Selected;

        if (_childCards == null || _childCards.size() == 0) { // this probably only happens if a hierarchy has no members
            removeAllSelectedUnboundChildren();
        } else {
            removeAllSelectedUnboundChildren();
            for (int i = 0; i < _childCards.size(); i++) {
                DataCardBase d = _childCards.get(i);
                if (d instanceof QuickFilterHierarchicalValueCard) { // just in case
                    QuickFilterHierarchicalValueCard child = ((QuickFilterHierarchicalValueCard) d);
                    // Partial and unselected children both recurse with checkParent false, which
                    // selects them and strips values further down; an already Selected child only
                    // has its value removed.
                    if (child.selection ==  HierarchicalFilterSelection.PartiallySelected) {
                        child.setSelectedFromPartial(false);
                    } else if (child.selection ==  HierarchicalFilterSelection.Selected) {
                        QuickFilterCard topParent = (QuickFilterCard) parents.get(0);
                        topParent.removeValueFromValueArray(child._filterValue);
                    } else if (child.selection ==  HierarchicalFilterSelection.Unselected) {
                        child.setSelectedFromPartial(false);
                    }
                }
            }
        }

        // childBecameSelected returns true when the parent, or an ancestor, became fully selected
        // and added its own value, so this card must not add its own.
        if (checkParent) { // check if parents need to change
            QuickFilterCard topParent = (QuickFilterCard) parents.get(0);
            if (parent instanceof QuickFilterHierarchicalValueCard) {
                QuickFilterHierarchicalValueCard myParent = ((QuickFilterHierarchicalValueCard) parent);
                boolean parentBecameSelected = myParent.childBecameSelected(this);
                if (!parentBecameSelected) {
                    topParent.addValueToValueArray(_filterValue); // this is a leaf that was partial, so add it
                }
            } else {
                topParent.addValueToValueArray(_filterValue);
            }
        }
    }

    /**
     * Purges from the shared map every chain that passes through or ends at this card, or ends at
     * a matching ancestor, and removes each chain's last value from the top card's array.
     */
    protected void removeAllSelectedUnboundChildren() {
        if (_initialSelectedFilters == null || !_initialSelectedFilters.containsKey(_filter.getFieldName())) {
            return;
        }

        List<List<FilterValue>> vals = _initialSelectedFilters.get(_filter.getFieldName());

        // -1 because parents includes the base QuickFilterCard which is not a HierarchicalFilterValue
        int numberOfHParents = parents.size() - 1;
        // A top-level card over an empty list drops the whole field entry.
        if (numberOfHParents == 0 && numberOfHParents == vals.size()) { // selected is root
            _initialSelectedFilters.remove(_filter.getFieldName());
        } else {
            // Matches are collected first and removed after the scan, so the indexed loop over
            // vals does not skip entries.
            List<List<FilterValue>> valsToRemove = new ArrayList<>();
            QuickFilterCard topParent = (QuickFilterCard) parents.get(0);

            // Example: parents [top, A] and this card B remove chain [A, B, C] with value C, and
            // chain [A] with value A.
            for (int i = 0; i < vals.size(); i++) {
                List<FilterValue> chainKeyList = vals.get(i);
                for (int j = 0; j < chainKeyList.size(); j++) {
                    int parentIndex = j + 1;

                    Object currentValue = chainKeyList.get(j).value;
                    String currentKeyString = currentValue == null ? null : currentValue.toString();

                    if (parentIndex > numberOfHParents) { // last card in the hierarchy is one past or equal to number of parents, this is the only case where there can be a value
                        if (parentIndex == numberOfHParents + 1) {
                            if (currentKeyString.equals(getKeyString())) {
                                FilterValue valToRemove = chainKeyList.get(chainKeyList.size() - 1);
                                topParent.removeValueFromValueArray(valToRemove);
                                valsToRemove.add(chainKeyList);
                            }
                        }
                        break;
                    } else {
                        QuickFilterHierarchicalValueCard hierarchicalParent = (QuickFilterHierarchicalValueCard) parents.get(parentIndex);

                        if (!hierarchicalParent.getKeyString().equals(currentKeyString)) { // card doesn't match the key string to this keychain, move on to the next
                            break;
                        } else {
                            if (j == chainKeyList.size() - 1) {  // matches all keystrings and is the last one in the chain
                                FilterValue valToRemove = chainKeyList.get(chainKeyList.size() - 1);
                                topParent.removeValueFromValueArray(valToRemove);
                                valsToRemove.add(chainKeyList);
                                break;
                            }
                        }
                    }
                }
            }

            if (valsToRemove.size() > 0) {
                for (int i = 0; i < valsToRemove.size(); i++) {
                    vals.remove(valsToRemove.get(i));
                }
                // An emptied list is removed from the map rather than left empty, because an empty
                // list would read as the whole field being selected.
                if (_initialSelectedFilters.get(_filter.getFieldName()).size() == 0) {
                    _initialSelectedFilters.remove(_filter.getFieldName());
                }
            }
        }
    }

    /**
     * Marks this card and every built descendant Selected without adding descendant values; with
     * checkParent it then adds either its own value or lets a fully selected ancestor represent
     * the branch.
     */
    protected void setSelectedFromUnselected(boolean checkParent) {
        selection = HierarchicalFilterSelection.Selected;

        if (_childCards != null) {
            for (int i = 0; i < _childCards.size(); i++) {
                DataCardBase d = _childCards.get(i);
                if (d instanceof QuickFilterHierarchicalValueCard) { // just in case
                    QuickFilterHierarchicalValueCard child = ((QuickFilterHierarchicalValueCard) d);
                    child.setSelectedFromUnselected(false);
                }
            }
        }

        if (checkParent) { // check if parents need to change
            QuickFilterCard topParent = (QuickFilterCard) parents.get(0);
            if (parent instanceof QuickFilterHierarchicalValueCard) {
                QuickFilterHierarchicalValueCard myParent = ((QuickFilterHierarchicalValueCard) parent);
                boolean parentBecameSelected = myParent.childBecameSelected(this);
                if (!parentBecameSelected) {
                    topParent.addValueToValueArray(_filterValue); // this is a leaf that was partial, so add it
                }
            } else {
                topParent.addValueToValueArray(_filterValue);
            }
        }
    }

    /**
     * Returns true when this card became fully Selected and its value, or an ancestor's, now
     * covers the child; returns false when the child must add its own value.
     */
    protected boolean childBecameSelected(QuickFilterHierarchicalValueCard child) { // return bool for selected check
        if (selection == HierarchicalFilterSelection.PartiallySelected) {
            int selectedChildCount = 0;
            for (int i = 0; i < _childCards.size(); i++) {
                if (_childCards.get(i) instanceof QuickFilterHierarchicalValueCard && ((QuickFilterHierarchicalValueCard) _childCards.get(i)).selection == HierarchicalFilterSelection.Selected) {
                    selectedChildCount++;
                }
            }

            // The count covers only value cards, not the All card. Example: 3 child values and 3
            // selected cards make this card Selected and replace the three values with one.
            if (selectedChildCount == _childValues.size()) { // all others are selected, so change state
                QuickFilterCard topParent = (QuickFilterCard) parents.get(0);
                // remove selected children and add yourself in one step
                for (int i = 0; i < _childCards.size(); i++) {
                    if (_childCards.get(i) instanceof QuickFilterHierarchicalValueCard) {
                        QuickFilterHierarchicalValueCard c = ((QuickFilterHierarchicalValueCard) _childCards.get(i));
                        if (c.selection == HierarchicalFilterSelection.Selected) {
                            topParent.removeValueFromValueArray(c._filterValue);
                        }
                    }
                }

                if (parent instanceof QuickFilterHierarchicalValueCard) {
                    QuickFilterHierarchicalValueCard myParent = ((QuickFilterHierarchicalValueCard) parent);
                    // Set before asking the parent, so the parent's own count includes this card.
                    selection = HierarchicalFilterSelection.Selected;
                    boolean parentBecameSelected = myParent.childBecameSelected(this);
                    if (!parentBecameSelected) {
                        selection = HierarchicalFilterSelection.Selected;
                        topParent.addValueToValueArray(_filterValue); // this is a leaf that was partial, so add it
                    }
                } else { // this is the root
                    selection = HierarchicalFilterSelection.Selected;
                    topParent.addValueToValueArray(_filterValue); // this is a leaf that was partial, so add it
                }
                return true;

            }
        } else if (selection == HierarchicalFilterSelection.Unselected) {
            // With at most one child value, the newly selected child is the whole branch, so this
            // card becomes Selected instead of partial.
            if (_childValues.size() <= 1) { // selected
                QuickFilterCard topParent = (QuickFilterCard) parents.get(0);
                if (parent instanceof QuickFilterHierarchicalValueCard) {
                    QuickFilterHierarchicalValueCard myParent = ((QuickFilterHierarchicalValueCard) parent);
                    selection = HierarchicalFilterSelection.Selected;
                    boolean parentBecameSelected = myParent.childBecameSelected(this);
                    if (!parentBecameSelected) {
                        selection = HierarchicalFilterSelection.Selected;
                        topParent.addValueToValueArray(_filterValue); // this is a leaf that was partial, so add it
                    }
                } else { // this is the root
                    selection = HierarchicalFilterSelection.Selected;
                    topParent.addValueToValueArray(_filterValue); // this is a leaf that was partial, so add it
                }
                return true;
            } else {
                // A partial card adds no value itself; returning false makes the child add its own
                // value, while ancestors are marked partial.
                selection = HierarchicalFilterSelection.PartiallySelected;

                if (parent instanceof QuickFilterHierarchicalValueCard) {
                    QuickFilterHierarchicalValueCard myParent = ((QuickFilterHierarchicalValueCard) parent);
                    myParent.childBecamePartial(this);
                }
            }
        }

        return false;
    }

    /**
     * Marks every ancestor partial up to the top without touching the value array.
     */
    protected void childBecamePartial(QuickFilterHierarchicalValueCard child) {
        selection = HierarchicalFilterSelection.PartiallySelected;
        if (parent instanceof QuickFilterHierarchicalValueCard) {
            QuickFilterHierarchicalValueCard myParent = ((QuickFilterHierarchicalValueCard) parent);
            myParent.childBecamePartial(this); // keep going up the line and add to partial group
        }
    }




    /**
     * PartiallySelected means some, but not all, descendants are selected.
     */
    public enum HierarchicalFilterSelection {
        Unselected,
        Selected,
        PartiallySelected
    }

}
