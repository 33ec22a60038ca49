/*
 * Checks ordering, deferral and edge cases of List__1, Dictionary__2 and the EnumerableLinq
 * helpers. Every helper call passes one TypeInfo per type argument, hence the shared constants.
 * The cases cover stable sorting, re-enumeration after a source change and empty-sequence
 * behaviour. They also cover comparer-based keys, pair removal that must match the value, and
 * index bounds on insert and remove. Results are turned into java.util lists by items() so they
 * can be compared with Arrays.asList.
 */
package com.lorvotor.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * The translated runtime as the engine calls it: typed lists and dictionaries, and LINQ queries
 * with a TypeInfo for each type parameter.
 */
public class RuntimeCollectionsTest {

    /**
     * Reused as the type argument wherever a String or Integer appears.
     */
    private static final TypeInfo STRING = new TypeInfo(String.class);
    private static final TypeInfo INTEGER = new TypeInfo(Integer.class);

    /**
     * Serves both as the sort key and as the projection in the query test.
     */
    private static final Func__2<String, Integer> LENGTH = new Func__2<String, Integer>() {
        public Integer invoke(String s) {
            return s.length();
        }
    };

    /**
     * toArray fixes the current contents, so each call re-enumerates a deferred query.
     */
    private static <T> java.util.List<T> items(TypeInfo t, IEnumerable__1<T> source) {
        return Arrays.asList(EnumerableLinq.toArray(t, source));
    }

    @Test
    public void queryPipelineFiltersProjectsSortsAndCollects() {
        List__1<String> names = new List__1<String>(STRING, new String[] { "Sales", "Id", "Region", "Cost", "Units" });
        // Keeps names longer than 2 characters: Sales, Region, Cost, Units; Id is dropped.
        IEnumerable__1<String> longNames = EnumerableLinq.where(STRING, names, new Func__2<String, Boolean>() {
            public Boolean invoke(String s) {
                return s.length() > 2;
            }
        });

        // Equal keys keep their order: Sales before Units.
        List__1<String> byLength = EnumerableLinq.toList(STRING, EnumerableLinq.orderBy(STRING, INTEGER, longNames, LENGTH));
        // Lengths are Sales 5, Region 6, Cost 4, Units 5, so ascending gives Cost, then Sales and
        // Units, then Region.
        assertEquals(Arrays.asList("Cost", "Sales", "Units", "Region"), items(STRING, byLength));
        // Descending puts Region (6) first, and the tied Sales and Units still keep source order.
        assertEquals(Arrays.asList("Region", "Sales", "Units", "Cost"),
                items(STRING, EnumerableLinq.orderByDescending(STRING, INTEGER, longNames, LENGTH)));
        // Projection keeps source order: 5, 6, 4, 5.
        assertEquals(Arrays.asList(5, 6, 4, 5), items(INTEGER, EnumerableLinq.select(STRING, INTEGER, longNames, LENGTH)));

        // Keys are the upper-cased names and values their lengths, and all four keys are distinct.
        Dictionary__2<String, Integer> lengthByName = EnumerableLinq.toDictionary(STRING, STRING, INTEGER, longNames,
                new Func__2<String, String>() {
                    public String invoke(String s) {
                        return s.toUpperCase();
                    }
                }, LENGTH);
        assertEquals(4, lengthByName.getCount());
        assertEquals(Integer.valueOf(6), lengthByName.getItem("REGION"));

        // Queries are deferred: an item added later is seen by the next enumeration.
        names.add("Profit");
        // Profit has 6 letters, passes the filter, and being appended last is the query's last
        // item.
        assertEquals("Profit", EnumerableLinq.last(STRING, longNames));

        List__1<String> empty = new List__1<String>(STRING);
        try {
            // first on an empty sequence throws, while firstOrDefault below does not.
            EnumerableLinq.first(STRING, empty);
            fail("first on an empty list");
        } catch (InvalidOperationException expected) {
        }
        assertNull(EnumerableLinq.firstOrDefault(STRING, empty));
        // For a DataType list the default is DataType.ANY, not null, so the default follows the
        // TypeInfo passed.
        assertEquals(DataType.ANY, EnumerableLinq.firstOrDefault(new TypeInfo(DataType.class), new List__1<DataType>(new TypeInfo(DataType.class))));
    }

    @Test
    public void dictionaryEnumeratesKeyValuePairs() {
        Dictionary__2<String, Double> totals = new Dictionary__2<String, Double>(STRING, new TypeInfo(Double.class));
        totals.add("East", 10.5);
        totals.add("West", 4.0);
        // setItem on an existing key replaces its value (10.5 becomes 12.5) without adding a pair.
        totals.setItem("East", 12.5);

        // Collected into a HashMap, so the comparison ignores enumeration order.
        Map<String, Double> seen = new HashMap<String, Double>();
        IEnumerator__1<KeyValuePair__2<String, Double>> en = totals.getEnumerator();
        while (en.moveNext()) {
            seen.put(en.getCurrent().getKey(), en.getCurrent().getValue());
        }
        Map<String, Double> expected = new HashMap<String, Double>();
        expected.put("East", 12.5);
        expected.put("West", 4.0);
        assertEquals(expected, seen);

        // East at 12.5 fails the value < 5 test, and West at 4.0 is the first match.
        String key = EnumerableLinq.firstOrDefault(new TypeInfo(KeyValuePair__2.class, new TypeInfo[0]), totals,
                new Func__2<KeyValuePair__2<String, Double>, Boolean>() {
                    public Boolean invoke(KeyValuePair__2<String, Double> pair) {
                        return pair.getValue() < 5;
                    }
                }).getKey();
        assertEquals("West", key);
        // Still 2 keys, since setItem replaced rather than added.
        assertEquals(2, EnumerableLinq.count(STRING, totals.getKeys()));
    }

    @Test
    public void dictionaryLooksUpKeysThroughItsComparer() {
        Dictionary__2<String, Integer> units = new Dictionary__2<String, Integer>(STRING, INTEGER, new IEqualityComparer__1<String>() {
            public boolean equals(String x, String y) {
                return x.equalsIgnoreCase(y);
            }

            public int getHashCode(String obj) {
                // The hash must agree with the case-insensitive equals, so it is taken from the
                // lower-cased key.
                return obj.toLowerCase().hashCode();
            }

            public TypeInfo getTypeInfo() {
                return STRING;
            }
        });
        units.add("East", 3);
        // "EAST" matches the existing "East" through the comparer, so its value becomes 5 and the
        // count stays 1.
        units.setItem("EAST", 5);

        assertEquals(1, units.getCount());
        assertEquals(Integer.valueOf(5), units.getItem("east"));
    }

    @Test
    public void dictionaryRemovesAPairOnlyWhenTheValueMatches() {
        Dictionary__2<String, Integer> units = new Dictionary__2<String, Integer>(STRING, INTEGER);
        units.add("East", 3);

        // The key matches but the value 4 differs from 3, so nothing is removed and false comes
        // back.
        assertFalse(units.remove(new KeyValuePair__2<String, Integer>(STRING, INTEGER, "East", 4)));
        assertEquals(Integer.valueOf(3), units.getItem("East"));
    }

    @Test
    public void listInsertsAndRemovesAtTheEdges() {
        List__1<Integer> list = new List__1<Integer>(INTEGER, new Integer[] { 1, 2, 3 });
        list.insert(0, 0);
        // Inserting at index count is allowed and appends.
        list.insert(list.getCount(), 4);
        assertEquals(Arrays.asList(0, 1, 2, 3, 4), items(INTEGER, list));

        list.removeAt(0);
        list.removeAt(list.getCount() - 1);
        assertEquals(Arrays.asList(1, 2, 3), items(INTEGER, list));
        try {
            // Valid indexes run from 0 to count - 1, so removing at count throws and leaves the 3
            // items.
            list.removeAt(list.getCount());
            fail("removeAt(count)");
        } catch (ExtendedIllegalArgumentException expected) {
        }
        assertEquals(3, list.getCount());

        // A deferred query is inserted item by item; the items after the index move right.
        List__1<Integer> tens = new List__1<Integer>(INTEGER, new Integer[] { 1, 2, 3, 4, 5 });
        list.insertRange(1, EnumerableLinq.select(INTEGER, INTEGER, tens, new Func__2<Integer, Integer>() {
            public Integer invoke(Integer i) {
                return i * 10;
            }
        }));
        // 1 stays at index 0, the five tens fill indexes 1 to 5, and 2 and 3 shift to 6 and 7.
        assertEquals(Arrays.asList(1, 10, 20, 30, 40, 50, 2, 3), items(INTEGER, list));
        // An array at index count is appended, bringing the count from 8 to 9.
        list.insertRange(list.getCount(), new Integer[] { 9 });
        assertEquals(Integer.valueOf(9), EnumerableLinq.last(INTEGER, list));
        assertEquals(9, list.getCount());
    }
}
