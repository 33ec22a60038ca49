package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils;

import android.text.TextUtils;

import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Element;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Field;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/***
 * Provide utility methods for collections
 */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    /**
     * Utility method for filter a list based in a predicate
     *
     * @param target collection of the elements where the filter will be applied
     * @param p      predicate
     * @param <T>    type of the elements in the collection
     * @return a new collection with the elements that satisfy the predicate
     */
    public static <T> Collection<T> filter(Collection<T> target, Predicate<T> p) {
        // Always returns a new ArrayList. getListsWithoutHiddenElements relies on this for its
        // cast to List.
        Collection<T> result = new ArrayList<>();
        for (T element : target) {
            if (p.apply(element)) {
                result.add(element);
            }
        }
        return result;
    }

    /**
     * Retrieve the first element of the collection that satisfy the predicate
     *
     * @param col collection of objects to be evaluated
     * @param p   predicate
     * @param <T> type of the elements in the collection
     * @return the first element that satisfies the predicate, or null if it does not exists
     */
    public static <T> T getFirst(final Collection<T> col, final Predicate<T> p) {
        // Returns the first match in iteration order. Returns null when the collection is empty or
        // nothing matches, which cannot be told apart from a matching null element.
        for (final T current : col) {
            if (p.apply(current)) {
                return current;
            }
        }
        return null;
    }

    /**
     * Iterate over the collection and apply the predicate to each element.
     * <p>
     * Returns true if at least one of the elements satisfy the predicate,
     * <p>
     * otherwise returns false.
     *
     * @param colletion collection of the elements
     * @param p         predicate
     * @param <T>       type of the elements in the collection
     * @return true if at least one of the elements satisfy the predicate, otherwise false
     */
    public static <T> boolean any(final Collection<T> colletion, final Predicate<T> p) {
        // Stops at the first match. An empty collection gives false.
        for (final T element : colletion) {
            if (p.apply(element)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Finds a Field by name in the given list, ignoring spaces and the "ows_" prefix
     *
     * @param fieldNameArg field name
     * @param sourceFields list of fields
     * @return Field object that associated to the name parameter; null otherwise
     */
    public static Field getField(String fieldNameArg, final List<Field> sourceFields) {
        // A null or empty name returns null without scanning the list.
        if (!TextUtils.isEmpty(fieldNameArg)) {
            String fieldName = fieldNameArg;
            // Spaces are removed before the prefix is stripped, so "ows_Due Date" becomes
            // "DueDate" and matches a field named "duedate". Field names in the list are compared
            // as they are.
            fieldName = fieldName.replace(" ", "");
            String owsPrefix = "ows_";
            if (fieldName.startsWith(owsPrefix)) {
                fieldName = fieldName.substring(owsPrefix.length());
            }

            for (final Field f : sourceFields) {
                if (f.getName().equalsIgnoreCase(fieldName)) {
                    return f;
                }
            }


        }
        return null;
    }

    /**
     * Filter of lists without the hidden elements
     *
     * @param lists
     * @return List of non hidden lists
     */
    public static List<com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List> getListsWithoutHiddenElements(List<com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List> lists) {
        // This cast is valid only because filter always builds an ArrayList.
        return (List<com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List>) filter(lists, new Predicate<com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List>() {
            @Override
            public boolean apply(com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List element) {
                return !element.isHidden();
            }
        });
    }

    /**
     * Sort a collection of elements
     *
     * @param elementList collection to be sorted
     * @param <T>         type parameter for specific collections
     */
    public static <T extends Element> void sortCollectionOfElements(List<T> elementList) {
        // The Collator orders titles by the device locale rather than by raw char codes. The list
        // is sorted in place.
        final Collator collator = Collator.getInstance(Locale.getDefault());
        Collections.sort(elementList, new Comparator<T>() {
            @Override
            public int compare(T lhs, T rhs) {
                return collator.compare(lhs.getTitle(), rhs.getTitle());
            }
        });
    }

}
