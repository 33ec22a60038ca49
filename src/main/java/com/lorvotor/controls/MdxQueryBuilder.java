package com.lorvotor.controls;

import java.util.Calendar;

/**
 * Writes the MDX statements SsasDataProvider sends through ISsasClient. A widget query puts the
 * column elements crossed with the standard measures on COLUMNS, measures last, so every column
 * tuple ends with a measure, and the row elements on ROWS, so each row starts with one member per
 * row element. Calculated measures are left out: MultidimensionalPostProcessor computes them from
 * the others. Every filter, of an element or of a global filter bound to the widget, narrows the
 * cube through a subselect, so the axes keep their own members and levels.
 */
public class MdxQueryBuilder
{
	public MdxQueryBuilder(IServiceResolver serviceResolver)
	{
		this.setServiceResolver(serviceResolver);
	}

	private IServiceResolver _serviceResolver;

	private IServiceResolver setServiceResolver(IServiceResolver value)
	{
		this._serviceResolver = value;
		return value;
	}

	private IServiceResolver getServiceResolver()
	{
		return this._serviceResolver;
	}

	private IDateTimeService internalDateTimeService;

	private IDateTimeService getDateTimeService()
	{
		return this.internalDateTimeService != null ? this.internalDateTimeService : (this.internalDateTimeService = (IDateTimeService)this.getServiceResolver().resolve(new TypeInfo(IDateTimeService.class)));
	}

	/**
	 * Builds the query of a widget. For example, Category on rows and Sales with grand totals
	 * gives: SELECT NON EMPTY {[Measures].[Sales]} ON COLUMNS, NON EMPTY
	 * HIERARCHIZE({[Product].[Category].[All], [Product].[Category].[All].CHILDREN}) ON ROWS FROM
	 * [Sales].
	 */
	public String createMdxQuery(XmlaSpec spec, PagesBindingDefinition widgetBinding, IEnumerable__1<PagesParameterBinding> pageBindings, SsasMetadata metadata)
	{
		List__1<String> measures = new List__1<String>(new TypeInfo(String.class));
		IEnumerator__1<XmlaMeasure> en = spec.getMeasures().getEnumerator();
		while (en.moveNext())
		{
			if (!en.getCurrent().getIsCalculated())
			{
				measures.add(en.getCurrent().getUniqueName());
			}
		}

		// Top, bottom, average and measure sorting rules weigh members by the first measure.
		String measure = measures.getCount() > 0 ? measures.getItem(0) : null;
		List__1<String> columns = this.getAxisSets(spec.getColumns(), spec.getShowGrandTotals(), measure, metadata);
		columns.add(MdxQueryBuilder.set(measures));
		List__1<String> rows = this.getAxisSets(spec.getRows(), spec.getShowGrandTotals(), measure, metadata);

		String from = StringHelper.format("[{0}]", metadata.getCubeName());
		IEnumerator__1<String> restrictions = this.getRestrictions(spec, widgetBinding, pageBindings, measure, metadata).getEnumerator();
		while (restrictions.moveNext())
		{
			from = StringHelper.format("(SELECT {0} ON COLUMNS FROM {1})", restrictions.getCurrent(), from);
		}

		IGStringBuilder mdx = new IGStringBuilder();
		mdx.append(StringHelper.format("SELECT NON EMPTY {0} ON COLUMNS", TypeHelperString.join(new TypeInfo(String.class), " * ", columns)));
		if (rows.getCount() > 0)
		{
			mdx.append(StringHelper.format(", NON EMPTY {0} ON ROWS", TypeHelperString.join(new TypeInfo(String.class), " * ", rows)));
		}

		mdx.append(StringHelper.format(" FROM {0}", from));
		return mdx.toString();
	}

	/**
	 * Builds the query for the values of a filter: the members of a level, or the children of a
	 * member, on ROWS, with nothing on COLUMNS. Each filter parameter with a condition keeps the
	 * members whose caption meets it, such as CONTAINS with a search term.
	 */
	public String getFilterValuesOnHierarchy(String cube, String hierarchy, String levelOrMember, IList__1<IFilterParameters> filters, boolean isLevel)
	{
		String set = StringHelper.format(isLevel ? "{0}.MEMBERS" : "{0}.CHILDREN", levelOrMember);
		IEnumerator__1<IFilterParameters> en = filters.getEnumerator();
		while (en.moveNext())
		{
			IFilterParameters filter = en.getCurrent();
			StringRuleType ruleType = MdxQueryBuilder.getRuleType(filter.getCondition());
			if (ruleType != StringRuleType.NONE)
			{
				set = StringHelper.format("FILTER({0}, {1})", set, MdxQueryBuilder.getCaptionCondition(hierarchy, ruleType, filter.getExpression()));
			}
		}

		return "SELECT {} ON COLUMNS, {" + set + "} ON ROWS FROM [" + cube + "]";
	}

	/**
	 * One set per element, in axis order. A drilled-down element shows the children of the last
	 * member drilled into; otherwise a level shows its members, a set itself, and a dimension or
	 * hierarchy the members below its All member. Fully expanded levels and expanded items then add
	 * descendants, and grand totals add the All member.
	 */
	private List__1<String> getAxisSets(IEnumerable__1<XmlaDimensionElement> elements, boolean showGrandTotals, String measure, SsasMetadata metadata)
	{
		List__1<String> sets = new List__1<String>(new TypeInfo(String.class));
		IEnumerator__1<XmlaDimensionElement> en = elements.getEnumerator();
		while (en.moveNext())
		{
			XmlaDimensionElement element = en.getCurrent();
			String hierarchyName = XmlaHelper.getHierarchyUniqueNameForField(element);
			XmlaHierarchy hierarchy = metadata.getHierarchies().getItem(hierarchyName);
			String drilledMember = null;
			if (element.getDrillDownElements() != null)
			{
				IEnumerator__1<String> drillDown = element.getDrillDownElements().getEnumerator();
				while (drillDown.moveNext())
				{
					if (!drillDown.getCurrent().startsWith("Ancestor"))
					{
						drilledMember = drillDown.getCurrent();
					}
				}
			}

			String set;
			if (drilledMember != null)
			{
				set = StringHelper.format("{0}.CHILDREN", drilledMember);
			}
			else if (element instanceof XmlaHierarchyLevel)
			{
				set = StringHelper.format("{0}.MEMBERS", element.getUniqueName());
			}
			else if (element instanceof XmlaSet)
			{
				set = element.getUniqueName();
			}
			else
			{
				set = MdxQueryBuilder.getTopMembers(hierarchyName, hierarchy);
			}

			if (element.getFullyExpandedLevels() > 0)
			{
				set = StringHelper.format("DESCENDANTS({0}, {1}, SELF_AND_BEFORE)", set, element.getFullyExpandedLevels());
			}

			if (element.getExpandedItems() != null && EnumerableLinq.any(new TypeInfo(String.class), element.getExpandedItems()))
			{
				set = StringHelper.format("DRILLDOWNMEMBER({0}, {1}, RECURSIVE)", set, MdxQueryBuilder.set(element.getExpandedItems()));
			}

			if (showGrandTotals && drilledMember == null && hierarchy != null && !StringHelper.isNullOrEmpty(hierarchy.getAllMember()))
			{
				set = "{" + hierarchy.getAllMember() + ", " + set + "}";
			}

			set = "HIERARCHIZE(" + set + ")";
			SortingType sorting = element.getFilter() == null ? SortingType.NONE : element.getFilter().getSortRule();
			if (sorting != null && sorting != SortingType.NONE)
			{
				String key = element.getFilter().getFieldSortingByLabel() || measure == null ? StringHelper.format("{0}.CURRENTMEMBER.MEMBER_CAPTION", hierarchyName) : measure;
				set = StringHelper.format("ORDER({0}, {1}, {2})", set, key, sorting == SortingType.DESC ? "DESC" : "ASC");
			}

			sets.add(set);
		}

		return sets;
	}

	/**
	 * The sets that narrow the cube: one for each element of the rows, columns and filters whose
	 * filter selects members, and one for each global filter bound to the widget with a selection.
	 */
	private List__1<String> getRestrictions(XmlaSpec spec, PagesBindingDefinition widgetBinding, IEnumerable__1<PagesParameterBinding> pageBindings, String measure, SsasMetadata metadata)
	{
		List__1<String> restrictions = new List__1<String>(new TypeInfo(String.class));
		IEnumerator__1<XmlaDimensionElement> en = EnumerableLinq.concat(new TypeInfo(XmlaDimensionElement.class), EnumerableLinq.concat(new TypeInfo(XmlaDimensionElement.class), spec.getRows(), spec.getColumns()), spec.getFilters()).getEnumerator();
		while (en.moveNext())
		{
			XmlaDimensionElement element = en.getCurrent();
			String restriction = element.getFilter() == null ? null : this.getRestriction(element, element.getFilter().getRule(), measure, metadata);
			if (restriction != null)
			{
				restrictions.add(restriction);
			}
		}

		if (widgetBinding != null && widgetBinding.getJoinBindings() != null)
		{
			IEnumerator__1<PagesJoinBinding> bindings = widgetBinding.getJoinBindings().getEnumerator();
			while (bindings.moveNext())
			{
				String restriction = this.getRestriction(bindings.getCurrent(), pageBindings, metadata);
				if (restriction != null)
				{
					restrictions.add(restriction);
				}
			}
		}

		return restrictions;
	}

	/**
	 * Selected values give the selected members. A text rule keeps the members whose caption
	 * meets it, a number rule the top or bottom members or those above or below a value or the
	 * average, and a date rule the members of the dimension's key date hierarchy in its range. A
	 * rule that selects everything gives null.
	 */
	private String getRestriction(XmlaDimensionElement element, FilterRule rule, String measure, SsasMetadata metadata)
	{
		String hierarchyName = XmlaHelper.getHierarchyUniqueNameForField(element);
		String members = element instanceof XmlaHierarchyLevel ? StringHelper.format("{0}.MEMBERS", element.getUniqueName()) : MdxQueryBuilder.getTopMembers(hierarchyName, metadata.getHierarchies().getItem(hierarchyName));
		if (rule instanceof FilterStringRule)
		{
			FilterStringRule stringRule = (FilterStringRule)rule;
			if (stringRule.getRuleType() != StringRuleType.NONE)
			{
				return StringHelper.format("FILTER({0}, {1})", members, MdxQueryBuilder.getCaptionCondition(hierarchyName, stringRule.getRuleType(), stringRule.getValue()));
			}

			if (stringRule.getAllValuesSelected() || stringRule.getValues() == null || !EnumerableLinq.any(new TypeInfo(String.class), stringRule.getValues().getValues()))
			{
				return null;
			}

			return MdxQueryBuilder.set(stringRule.getValues().getValues());
		}

		if (rule instanceof XmlaFilterNumberRule && measure != null)
		{
			XmlaFilterNumberRule numberRule = (XmlaFilterNumberRule)rule;
			String value = numberRule.getUseAverage() ? StringHelper.format("AVG({0}, {1})", members, measure) : String.valueOf(numberRule.getValue());
			switch (numberRule.getRuleType())
			{
				case TOP:
					return StringHelper.format(numberRule.getUsePercent() ? "TOPPERCENT({0}, {1}, {2})" : "TOPCOUNT({0}, {1}, {2})", members, numberRule.getValue(), measure);
				case BOTTOM:
					return StringHelper.format(numberRule.getUsePercent() ? "BOTTOMPERCENT({0}, {1}, {2})" : "BOTTOMCOUNT({0}, {1}, {2})", members, numberRule.getValue(), measure);
				case ABOVE:
					return StringHelper.format("FILTER({0}, {1} > {2})", members, measure, value);
				case ABOVE_OR_EQUAL:
					return StringHelper.format("FILTER({0}, {1} >= {2})", members, measure, value);
				case BELOW:
					return StringHelper.format("FILTER({0}, {1} < {2})", members, measure, value);
				case BELOW_OR_EQUAL:
					return StringHelper.format("FILTER({0}, {1} <= {2})", members, measure, value);
				default:
					return null;
			}
		}

		if (rule instanceof IFilterDateRule)
		{
			IFilterDateRule dateRule = (IFilterDateRule)rule;
			return this.getDateRestriction(XmlaHelper.getDimensionUniqueNameForField(element), hierarchyName, dateRule.getRuleType(), dateRule.getFrom(), dateRule.getTo(), metadata);
		}

		return null;
	}

	/**
	 * A global filter on dates narrows the bound dimension to its date range. Any other global
	 * filter narrows the bound element to the members of its selection: a member unique name is
	 * used as it is, and any other value names a member of the bound element.
	 */
	private String getRestriction(final PagesJoinBinding binding, IEnumerable__1<PagesParameterBinding> pageBindings, SsasMetadata metadata)
	{
		PagesParameterBinding parameter = EnumerableLinq.firstOrDefault(new TypeInfo(PagesParameterBinding.class), pageBindings, new Func__2<PagesParameterBinding, Boolean>()
		{
			public Boolean invoke(PagesParameterBinding p)
			{
				return StringHelper.areEqual(p.getDimensionName(), binding.getDimensionName());
			}
		});
		if (parameter == null || binding.getFieldName() == null)
		{
			return null;
		}

		if (binding.getPagesDefinition() != null && binding.getPagesDefinition().getIsDateDimension())
		{
			IDictionary__2<String, String> range = EnumerableLinq.firstOrDefault(new TypeInfo(IDictionary__2.class, new TypeInfo[0]), parameter.getTuples());
			Calendar from = range != null && range.containsKey("from") ? DateHelpers.parseDate(StringHelper.substring(range.getItem("from"), 0, 10), "yyyy-MM-dd", CultureInfo.getInvariantCulture()) : null;
			Calendar to = range != null && range.containsKey("to") ? DateHelpers.parseDate(StringHelper.substring(range.getItem("to"), 0, 10), "yyyy-MM-dd", CultureInfo.getInvariantCulture()) : null;
			XmlaHierarchy hierarchy = metadata.getHierarchies().getItem(binding.getFieldName());
			return this.getDateRestriction(hierarchy != null ? hierarchy.getDimensionUniqueName() : binding.getFieldName(), binding.getFieldName(), parameter.getPagerDateRule(), from, to, metadata);
		}

		List__1<String> members = new List__1<String>(new TypeInfo(String.class));
		IEnumerator__1<IDictionary__2<String, String>> tuples = parameter.getTuples().getEnumerator();
		while (tuples.moveNext())
		{
			String value = tuples.getCurrent().getItem(binding.getPagesFieldName());
			if (value != null)
			{
				members.add(value.startsWith("[") ? value : StringHelper.format("{0}.[{1}]", binding.getFieldName(), value.replace("]", "]]")));
			}
		}

		return members.getCount() == 0 ? null : MdxQueryBuilder.set(members);
	}

	/**
	 * Keeps the members of the dimension's key date hierarchy, or else of the given hierarchy,
	 * whose value falls in the rule's range. Relative rules count back from today as FilterParser
	 * does. ALL_TIME and NONE give null.
	 */
	private String getDateRestriction(String dimensionName, String hierarchyName, DateRuleType ruleType, Calendar from, Calendar to, SsasMetadata metadata)
	{
		Calendar today = this.getDateTimeService().getToday();
		switch (ruleType)
		{
			case LAST_YEAR:
				from = DateHelpers.addDays(today, -365);
				to = today;
				break;
			case LAST_MONTH:
				from = DateHelpers.addDays(today, -30);
				to = today;
				break;
			case LAST_WEEK:
				from = DateHelpers.addDays(today, -7);
				to = today;
				break;
			case YESTERDAY:
				from = DateHelpers.addDays(today, -1);
				to = from;
				break;
			case TODAY:
				from = today;
				to = today;
				break;
			case YEAR_TO_DATE:
				from = DateHelpers.getDate(DateHelpers.getYear(today), 1, 1);
				to = today;
				break;
			case QUARTER_TO_DATE:
				from = DateHelpers.getDate(DateHelpers.getYear(today), ((DateHelpers.getMonth(today) - 1) / 3) * 3 + 1, 1);
				to = today;
				break;
			case MONTH_TO_DATE:
				from = DateHelpers.getDate(DateHelpers.getYear(today), DateHelpers.getMonth(today), 1);
				to = today;
				break;
			case CUSTOM_RANGE:
				break;
			default:
				return null;
		}

		XmlaHierarchy keyHierarchy = dimensionName == null ? null : metadata.getKeyDateHierarchies().getItem(dimensionName);
		String keyHierarchyName = keyHierarchy != null ? keyHierarchy.getUniqueName() : hierarchyName;
		List__1<String> conditions = new List__1<String>(new TypeInfo(String.class));
		if (from != null)
		{
			conditions.add(StringHelper.format("{0}.CURRENTMEMBER.MEMBER_VALUE >= CDATE('{1}')", keyHierarchyName, TypeHelperDate.toString(from)));
		}

		if (to != null)
		{
			conditions.add(StringHelper.format("{0}.CURRENTMEMBER.MEMBER_VALUE <= CDATE('{1}')", keyHierarchyName, TypeHelperDate.toString(to)));
		}

		return conditions.getCount() == 0 ? null : StringHelper.format("FILTER({0}, {1})", MdxQueryBuilder.getTopMembers(keyHierarchyName, keyHierarchy != null ? keyHierarchy : metadata.getHierarchies().getItem(hierarchyName)), TypeHelperString.join(new TypeInfo(String.class), " AND ", conditions));
	}

	/**
	 * Writes the members or sets as one set, such as {[Measures].[Sales], [Measures].[Cost]}.
	 */
	private static String set(IEnumerable__1<String> items)
	{
		return "{" + TypeHelperString.join(new TypeInfo(String.class), ", ", items) + "}";
	}

	/**
	 * The members below the All member, or the first level of a hierarchy that has none.
	 */
	private static String getTopMembers(String hierarchyName, XmlaHierarchy hierarchy)
	{
		return hierarchy != null && !StringHelper.isNullOrEmpty(hierarchy.getAllMember()) ? StringHelper.format("{0}.CHILDREN", hierarchy.getAllMember()) : StringHelper.format("{0}.LEVELS(0).MEMBERS", hierarchyName);
	}

	/**
	 * Reads the condition of a filter parameter, in any case. The app sets only "contains", with
	 * a search term; anything else is NONE, no condition.
	 */
	private static StringRuleType getRuleType(String condition)
	{
		return "contains".equalsIgnoreCase(condition) ? StringRuleType.CONTAINS : StringRuleType.NONE;
	}

	/**
	 * Compares the current member's caption with the value, ignoring case. For example, CONTAINS
	 * "an" on [Customer].[City] gives INSTR(LCASE([Customer].[City].CURRENTMEMBER.MEMBER_CAPTION),
	 * LCASE('an')) > 0.
	 */
	private static String getCaptionCondition(String hierarchyName, StringRuleType ruleType, String value)
	{
		String caption = StringHelper.format("LCASE({0}.CURRENTMEMBER.MEMBER_CAPTION)", hierarchyName);
		String literal = StringHelper.format("LCASE('{0}')", value == null ? "" : value.replace("'", "''"));
		int length = value == null ? 0 : value.length();
		switch (ruleType)
		{
			case EQUALS:
				return StringHelper.format("{0} = {1}", caption, literal);
			case CONTAINS:
				return StringHelper.format("INSTR({0}, {1}) > 0", caption, literal);
			case STARTS:
				return StringHelper.format("LEFT({0}, {1}) = {2}", caption, length, literal);
			case ENDS:
				return StringHelper.format("RIGHT({0}, {1}) = {2}", caption, length, literal);
			case NOT_EQUALS:
				return StringHelper.format("NOT ({0})", MdxQueryBuilder.getCaptionCondition(hierarchyName, StringRuleType.EQUALS, value));
			case NOT_CONTAINS:
				return StringHelper.format("NOT ({0})", MdxQueryBuilder.getCaptionCondition(hierarchyName, StringRuleType.CONTAINS, value));
			case NOT_STARTS:
				return StringHelper.format("NOT ({0})", MdxQueryBuilder.getCaptionCondition(hierarchyName, StringRuleType.STARTS, value));
			default:
				// NOT_ENDS, the last rule type that has a condition.
				return StringHelper.format("NOT ({0})", MdxQueryBuilder.getCaptionCondition(hierarchyName, StringRuleType.ENDS, value));
		}
	}
}
