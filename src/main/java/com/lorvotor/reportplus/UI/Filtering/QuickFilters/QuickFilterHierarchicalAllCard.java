/*
 * Provides the select-all and deselect-all row for hierarchical filters. Under a
 * QuickFilterHierarchicalValueCard it mirrors that card's selection and moves it to the next state
 * when toggled. Under any other parent it reads and changes every hierarchical value sibling.
 * After each toggle, setText refreshes the label.
 */
package com.lorvotor.reportplus.UI.Filtering.QuickFilters;

import android.content.Context;

import com.lorvotor.reportplus.UI.Filtering.DataCardBase;

public class QuickFilterHierarchicalAllCard extends QuickFilterAllCard
{
    public QuickFilterHierarchicalAllCard(Context context, int hierarchyLevel, FilterModel filterSpec)
    {
        super(context, hierarchyLevel, filterSpec);
    }

    @Override
    protected boolean allSelected()
    {
        boolean returnValue = false;
        if(parent != null)
        {
            if (!(parent instanceof QuickFilterHierarchicalValueCard))
            {
                // Calling getChild here builds any sibling cards that do not exist yet. The result
                // is true only if every hierarchical value sibling reports itself selected, and
                // also when there are no such siblings.
                for (int i = 0; i < parent.getChildCardCount(); i++)
                {
                    DataCardBase c = parent.getChild(i);
                    if (c instanceof QuickFilterHierarchicalValueCard)
                    {
                        if (!((QuickFilterHierarchicalValueCard) c).isChildSelected())
                            return returnValue;
                    }
                }
                returnValue = true;
            }
            else
            {
                returnValue = ((QuickFilterHierarchicalValueCard)parent).isChildSelected();
            }
        }
        return returnValue;
    }

    @Override
    public boolean toggleChildSelection()
    {
        if (parent instanceof QuickFilterHierarchicalValueCard)
        {
            setSelection((QuickFilterHierarchicalValueCard)parent);
        }
        else
        {
            //toggle every hierarchical sibling; the effect depends on each sibling's current selection.
            for (int i = 0; i < parent.getChildCardCount(); i++)
            {
                DataCardBase c = parent.getChild(i);
                if (c instanceof QuickFilterHierarchicalValueCard)
                {
                    QuickFilterHierarchicalValueCard card = (QuickFilterHierarchicalValueCard)c;
                    // The current label sets the direction. While it shows selectString,
                    // unselected and partly selected siblings become selected and fully selected
                    // ones stay as they are; otherwise every sibling is unselected, passing false
                    // where other calls pass true.
                    if (text.equals(selectString))//select all effect.  only toggle all unselected subtree items based on their initial state
                    {
                        if (card.selection == QuickFilterHierarchicalValueCard.HierarchicalFilterSelection.Unselected)
                        {
                            card.setSelectedFromUnselected(true);
                        }
                        else if (card.selection == QuickFilterHierarchicalValueCard.HierarchicalFilterSelection.PartiallySelected)
                        {
                            card.setSelectedFromPartial(true);
                        }
                        //ignore items which are already fully selected
                    }
                    else//deselect all effect.  deselect everything.
                    {
                        card.setUnselected(false);
                    }
                }
            }
        }
        setText();
        return true;
    }

    protected void setSelection(QuickFilterHierarchicalValueCard card)
    {
        // The states cycle as follows: Selected becomes Unselected, Unselected becomes Selected,
        // and PartiallySelected becomes Selected.
        if (card.selection == QuickFilterHierarchicalValueCard.HierarchicalFilterSelection.Selected)
        {
            card.setUnselected(true);
        }
        else if (card.selection == QuickFilterHierarchicalValueCard.HierarchicalFilterSelection.Unselected)
        {
            card.setSelectedFromUnselected(true);
        }
        else
        {
            //PartiallySelected
            card.setSelectedFromPartial(true);
        }
    }
}
