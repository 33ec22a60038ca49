/*
 * Converts between java.util collections and the IEnumerable__1 and IList__1 types used by the
 * model classes. Getters return Iterables or Lists backed by the model's enumerables
 * (RPIEnumeratorIterable, RPJavaListProxy), and pass null through when the model returns null.
 * Setters and factories go the other way through RPJavaListWrapper. getSelectedFiltersData copies
 * into nested ArrayLists up front.
 */
package com.lorvotor.controls;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class RPJavaUtils
{
	public static <T> TabularDataCell__1<T> createTabularDataCell(Class<T> clazz)
	{
		return new TabularDataCell__1<T>(new TypeInfo(clazz));
	}

	public static TabularData createTabularData(List data, List<IDataColumn> metadata)
	{
		// The rows list uses the untyped wrapper, so its element TypeInfo is Object, while the
		// metadata list is typed to IDataColumn. Either null list becomes an empty one.
		return new TabularData(new RPJavaListWrapper(data), new RPJavaListWrapper<IDataColumn>(IDataColumn.class, metadata));
	}

	public static Iterator<String> getIteratorForSsasRestrictions(SsasRestrictions restrictions)
	{
		// Walks the restriction keys lazily, over the enumerator taken at this call.
		return new JavaIteratorProxy<String>(restrictions.getKeys().getEnumerator());
	}

	public static Iterable<PagesJoinBinding> getJoinBindings(PagesBindingDefinition binding)
	{
		IEnumerable__1<PagesJoinBinding> joinBindings = binding.getJoinBindings();
		// The returned Iterable can be walked only once, because RPIEnumeratorIterable takes its
		// enumerator at construction; the same holds for the other Iterable getters below.
		return joinBindings == null ? null : new RPIEnumeratorIterable<PagesJoinBinding>(joinBindings);
	}

	public static Iterable<Field> getFields(PagesItemBase pagesItem)
	{
		IEnumerable__1<Field> fields = pagesItem.getFields();
		return fields == null ? null : new RPIEnumeratorIterable<Field>(pagesItem.getFields());
	}

	public static Iterable<XmlaDimensionElement> getFilters(XmlaSpec xmlaSpec)
	{
		IEnumerable__1<XmlaDimensionElement> fields = xmlaSpec.getFilters();
		return fields == null ? null : new RPIEnumeratorIterable<XmlaDimensionElement>(fields);
	}

	public static Iterable<PagesSelectedItem> getSelectedItems(PagesItem pagesItem)
	{
		IEnumerable__1<PagesSelectedItem> selectedItems = pagesItem.getSelectedItems();
		return selectedItems == null ? null : new RPIEnumeratorIterable<PagesSelectedItem>(selectedItems);
	}

	public static void setSelectedItems(PagesItem pagesItem, List<PagesSelectedItem> items)
	{
		// The list is wrapped, not copied, so later changes to items show up in pagesItem; null
		// becomes an empty selection.
		pagesItem.setSelectedItems(new RPJavaListWrapper<PagesSelectedItem>(PagesSelectedItem.class, items));
	}


	public static Iterable<PagesSelectedField> getFields(PagesSelectedItem selectedItem)
	{
		IEnumerable__1<PagesSelectedField> fields = selectedItem.getFields();
		return fields == null ? null : new RPIEnumeratorIterable<PagesSelectedField>(fields);
	}

	public static Iterable<String> getUserFilters(TabularDashboardItem item)
	{
		IEnumerable__1<String> userFilters = item.getUserFilters();
		return userFilters == null ? null : new RPIEnumeratorIterable<String>(userFilters);
	}

	public static Iterable<Field> getFields(TabularDashboardItem item)
	{
		IEnumerable__1<Field> fields = item.getFields();
		return fields == null ? null : new RPIEnumeratorIterable<Field>(fields);
	}

	public static boolean isEmptyTabularData(ITabularData td)
	{
		// Both a null table and a table with zero rows count as empty; the metadata is not
		// checked.
		return td == null || td.getData().getCount() == 0;
	}

	public static List<List<FilterValue>> getSelectedFiltersData(IDataManager dataManager, DashboardItem item, String quickFilter)
	{
		// Every inner enumerable is copied into its own ArrayList, keeping both outer and inner
		// order. For example, two filters with 3 and 1 selected values give lists of sizes 3 and
		// 1.
		IEnumerable__1<IEnumerable__1<FilterValue>> selectedValues = dataManager.getSelectedFiltersData(item, quickFilter);
		java.util.ArrayList<List<FilterValue>> list = new java.util.ArrayList<List<FilterValue>>();

		IEnumerator__1<IEnumerable__1<FilterValue>> selectedValuesEnum = selectedValues.getEnumerator();
		while (selectedValuesEnum.moveNext())
		{
			IEnumerable__1<FilterValue> values = selectedValuesEnum.getCurrent();
			IEnumerator__1<FilterValue> valuesEnum = values.getEnumerator();

			java.util.ArrayList<FilterValue> valuesList = new java.util.ArrayList<FilterValue>();

			while (valuesEnum.moveNext())
			{
				FilterValue value = valuesEnum.getCurrent();
				valuesList.add(value);
			}

			list.add(valuesList);
		}

		return list;
	}

	public static List<IDataColumn> getColumns(ITabularData td)
	{
		// A view backed by the live metadata list; td must not be null.
		return new RPJavaListProxy<IDataColumn>(td.getMetadata());
	}

	public static List<AxisMember> getTuple(MultidimensionalColumn mdCol)
	{
		IList__1<AxisMember> tuple = mdCol.getTuple();
		return tuple == null ? null : new RPJavaListProxy<AxisMember>(tuple);
	}

	public static List<IDataRow> wrapTabularDataRows(ITabularData td)
	{
		return new RPJavaListProxy<IDataRow>(td.getData());
	}

	public static IRetrieveTransformation getRetrieveTransformation(IDataRequirements requirements)
	{
		// Assumes the first transformation is the retrieve step; any other type there throws
		// ClassCastException.
		return (IRetrieveTransformation)requirements.getTransformations().getItem(0);
	}

	public static List<IDataColumn> getRequiredColumns(IRetrieveTransformation retrieve)
	{
		IList__1<IDataColumn> requiredColumns = retrieve.getRequiredColumns();
		// A null list of required columns is passed through as null; otherwise the result is a
		// live view of it.
		return requiredColumns == null ? null : new RPJavaListProxy(requiredColumns);
	}

	public static List<IDataColumn> getSourceSchema(IRetrieveTransformation retrieve)
	{
		IList__1<IDataColumn> sourceSchema = retrieve.getSourceSchema();
		return sourceSchema == null ? null : new RPJavaListProxy(sourceSchema);
	}

	public static Calendar parse(String s, String format, Locale locale)
	{
		// Parses s with the given pattern and locale by delegating to DateFormatter.
		return DateFormatter.parse(s, format, locale);
	}

}
