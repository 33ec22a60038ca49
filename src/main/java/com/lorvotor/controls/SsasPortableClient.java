/*
 * Answers schema questions about one SSAS data source item: its catalogs, its cubes, dimension,
 * hierarchy and level metadata for a cube, and member ancestor paths. Each query calls the
 * client's getSchemaDataSet with a schema rowset name and a restriction set built from the
 * arguments. Static factory methods then map the returned rows into Xmla objects. Metadata lookups
 * go through getXmlaResource, which hands the fetch to the cache under a string key starting with
 * the data source signature, so repeated calls with the same key can be answered by the cache. The
 * constructor reads the item's signature at once, so the item must not be null.
 */
package com.lorvotor.controls;

public class SsasPortableClient
{
	/**
	 * Prefix of every cache key built here, set from the data source item's signature in the
	 * constructor.
	 */
	private String _baseKey;

	private ISsasCache _cache;

	public SsasPortableClient(SSASDataSourceItem dataSourceItem, ISsasClient client, ISsasCache cache)
	{
		this.setDataSourceItem(dataSourceItem);
		this.setClient(client);
		this.setCache(cache);
		// Runs last because it dereferences dataSourceItem; a null item fails here with a
		// NullPointerException after the other fields are already set.
		this.setBaseKey(dataSourceItem.getSignature());
	}

	private ISsasClient _client;
	private ISsasClient setClient(ISsasClient value)
	{
		this._client = value;
		return value;
	}
	private ISsasClient getClient()
	{
		return this._client;
	}

	private ISsasCache setCache(ISsasCache value)
	{
		this._cache = value;
		return value;
	}
	private ISsasCache getCache()
	{
		return this._cache;
	}

	private SSASDataSourceItem _dataSourceItem;
	private SSASDataSourceItem setDataSourceItem(SSASDataSourceItem value)
	{
		this._dataSourceItem = value;
		return value;
	}
	private SSASDataSourceItem getDataSourceItem()
	{
		return this._dataSourceItem;
	}

	private String setBaseKey(String value)
	{
		this._baseKey = value;
		return value;
	}
	private String getBaseKey()
	{
		return this._baseKey;
	}

	/**
	 * Parsing is left entirely to the client, with the metadata passed through unchanged.
	 */
	public ITabularData parseResult(Object result, SsasMetadata metadata)
	{
		return this.getClient().parse(result, metadata);
	}

	public IEnumerable__1<String> getAvailableCatalogs()
	{
		// Null restrictions ask for the catalog rowset unfiltered; each row is then reduced to its
		// CATALOG_NAME column.
		IEnumerable__1<SsasDataRow> schema = this.getClient().getSchemaDataSet((SSASDataSource)this.getDataSourceItem().getDataSource(), "DBSCHEMA_CATALOGS", null);
		return EnumerableLinq.select(new TypeInfo(SsasDataRow.class), new TypeInfo(String.class), schema, new Func__2<SsasDataRow, String>(null, "DataProviders.SsasPortableClient.GetCatalog")
		{
			public String invoke(SsasDataRow catalogInfo)
			{
				return SsasPortableClient.getCatalog(catalogInfo);
			}
		});
	}

	public IEnumerable__1<String> getAvailableCubes()
	{
		// The catalog comes from the data source item, not from a parameter, so only cubes of the
		// configured catalog are listed.
		SsasRestrictions filter = new Object()
		{
			public SsasRestrictions invoke()
			{
				SsasRestrictions ret;
				ret = new SsasRestrictions();
				ret.add("CATALOG_NAME", SsasPortableClient.this.getDataSourceItem().getCatalogName());
				return ret;
			}
		}.invoke();

		IEnumerable__1<SsasDataRow> schema = this.getClient().getSchemaDataSet((SSASDataSource)this.getDataSourceItem().getDataSource(), "MDSCHEMA_CUBES", filter);
		return EnumerableLinq.select(new TypeInfo(SsasDataRow.class), new TypeInfo(String.class), schema, new Func__2<SsasDataRow, String>(null, "DataProviders.SsasPortableClient.GetCube")
		{
			public String invoke(SsasDataRow cubeInfo)
			{
				return SsasPortableClient.getCube(cubeInfo);
			}
		});
	}

	/**
	 * Builds metadata for the given elements, filling hierarchies, levels, dimensions and, for
	 * date dimensions, key date hierarchies. Each hierarchy, its levels and each date key
	 * hierarchy are fetched through the cache under separate keys.
	 */
	public SsasMetadata getMetadata(String catalog, String cube, IList__1<XmlaDimensionElement> elements)
	{
		// Anonymous classes can only capture effectively final locals, so the loop's changing
		// values live in this holder and are read by the callbacks when they run.
		MetadataState state = new MetadataState();
		state.catalog = catalog;
		state.cube = cube;
		SsasMetadata result = new Object()
		{
			public SsasMetadata invoke()
			{
				SsasMetadata ret;
				ret = new SsasMetadata();
				ret.setCubeName(state.cube);
				ret.setDimensions(new Dictionary__2<String, XmlaDimension>(new TypeInfo(String.class), new TypeInfo(XmlaDimension.class)));
				ret.setHierarchies(new Dictionary__2<String, XmlaHierarchy>(new TypeInfo(String.class), new TypeInfo(XmlaHierarchy.class)));
				ret.setHierarchyLevels(new Dictionary__2<>(new TypeInfo(String.class), new TypeInfo(List__1.class, new TypeInfo[0])));
				return ret;
			}
		}.invoke();
		IEnumerator__1<XmlaDimensionElement> en = elements.getEnumerator();
		while (en.moveNext()) {
			XmlaDimensionElement currentElement = en.getCurrent();
			state.dimension = XmlaHelper.getDimensionUniqueNameForField(currentElement);
			state.hierarchy = XmlaHelper.getHierarchyUniqueNameForField(currentElement);
			// Elements whose hierarchy unique name is null are skipped entirely, so they add no
			// hierarchy, levels or dimension to the result.
			if ( ! StringHelper.areEqual(state.hierarchy, null))
			{
				// No '#' comes before the suffix: with base key "S", catalog "C", cube "Q",
				// dimension "[D]" and hierarchy "[D].[H]", hKey is "S#C#Q#[D]#[D].[H]HIERARCHY"
				// and lKey ends in "[D].[H]LEVELS".
				String hKey = StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(this.getBaseKey(), "#"), state.catalog), "#"), state.cube), "#"), state.dimension), "#"), state.hierarchy), "HIERARCHY");
				String lKey = StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(this.getBaseKey(), "#"), state.catalog), "#"), state.cube), "#"), state.dimension), "#"), state.hierarchy), "LEVELS");
				// Unlike hKey and lKey this key leaves out the hierarchy
				// ("S#C#Q#[D]#KEYHIERARCHY"), so every hierarchy of the same dimension shares one
				// key date hierarchy entry.
				String kKey = StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(this.getBaseKey(), "#"), state.catalog), "#"), state.cube), "#"), state.dimension), "#KEYHIERARCHY");
				// Only the first hierarchy row is used. If the rowset is empty, the callback logs
				// an error and throws, which ends the whole getMetadata call.
				XmlaHierarchy h = (XmlaHierarchy)Caster.dynamicCast(this.getXmlaResource(hKey, new Func__1<Object>()
				{
					public Object invoke()
					{
						RPLogger.info(StringHelper.format("[SSAS Provider] Retrieving Metadata Hierarchies - Cube: {0}, Catalog: {1}, Dimension: {2}, Hierarchy: {3}", state.cube, state.catalog, state.dimension, state.hierarchy));
						state.ds1 = SsasPortableClient.this.getClient().getSchemaDataSet((SSASDataSource)SsasPortableClient.this.getDataSourceItem().getDataSource(), "MDSCHEMA_HIERARCHIES", new Object()
						{
							public SsasRestrictions invoke()
							{
								SsasRestrictions ret;
								ret = new SsasRestrictions();
								ret.add("CATALOG_NAME", state.catalog);
								ret.add("CUBE_NAME", state.cube);
								ret.add("DIMENSION_UNIQUE_NAME", state.dimension);
								ret.add("HIERARCHY_UNIQUE_NAME", state.hierarchy);
								return ret;
							}
						}.invoke());
						SsasDataRow hierarchyRow = EnumerableLinq.firstOrDefault(new TypeInfo(SsasDataRow.class), state.ds1);
						state.metadata = hierarchyRow == null ? null : SsasPortableClient.createHierarchy(hierarchyRow);
						if (state.metadata == null)
						{
							RPLogger.error(StringHelper.format("[SSAS Provider] ERROR retrieving Metadata Hierarchies - Cube: {0}, Catalog: {1}, Dimension: {2}, Hierarchy: {3}", state.cube, state.catalog, state.dimension, state.hierarchy));
							throw new RuntimeException("Unable to retrieve metadata");
						}

						return state.metadata;
					}
				}), XmlaHierarchy.class);
				if (h != null)
				{
					// A null drill-down list becomes an empty list; otherwise elements starting
					// with "Ancestor" are dropped for the hierarchy.
					h.setDrillDownElements(currentElement.getDrillDownElements() == null ? new List__1<String>(new TypeInfo(String.class)) : EnumerableLinq.where(new TypeInfo(String.class), currentElement.getDrillDownElements(), new Func__2<String, Boolean>()
					{
						public Boolean invoke(String e)
						{
							return ! e.startsWith("Ancestor");
						}
					}));
					h.setExpandedItems(currentElement.getExpandedItems());
				}

				// Keyed by hierarchy unique name, so a later element with the same hierarchy
				// replaces the earlier entry.
				result.getHierarchies().setItem(state.hierarchy, h);
				// Only date-typed dimensions trigger the extra lookup of a key date hierarchy.
				if (currentElement.getDimensionType() == XmlaDimensionType.DATE)
				{
					XmlaHierarchy keyH = (XmlaHierarchy)Caster.dynamicCast(this.getXmlaResource(kKey, new Func__1<Object>()
					{
						public Object invoke()
						{
							RPLogger.info(StringHelper.format("[SSAS Provider] Retrieving Key Date Hierarchy - Cube: {0}, Catalog: {1}, Dimension: {2}", state.cube, state.catalog, state.dimension));
							state.ds1 = SsasPortableClient.this.getClient().getSchemaDataSet((SSASDataSource)SsasPortableClient.this.getDataSourceItem().getDataSource(), "MDSCHEMA_HIERARCHIES", new Object()
							{
								public SsasRestrictions invoke()
								{
									SsasRestrictions ret;
									ret = new SsasRestrictions();
									ret.add("CATALOG_NAME", state.catalog);
									ret.add("CUBE_NAME", state.cube);
									ret.add("DIMENSION_UNIQUE_NAME", state.dimension);
									ret.add("HIERARCHY_ORIGIN", "4");
									ret.add("HIERARCHY_VISIBILITY", "3");
									return ret;
								}
							}.invoke());
							// From the restricted rows, the first one whose HIERARCHY_ORIGIN
							// column equals "6" is used; no match leaves keyHierarchy null.
							state.keyHierarchyRow = EnumerableLinq.firstOrDefault(new TypeInfo(SsasDataRow.class), state.ds1, new Func__2<SsasDataRow, Boolean>()
							{
								public Boolean invoke(SsasDataRow row)
								{
									return StringHelper.areEqual(row.getItem("HIERARCHY_ORIGIN"), "6");
								}
							});
							state.keyHierarchy = state.keyHierarchyRow == null ? null : SsasPortableClient.createHierarchy(state.keyHierarchyRow);
							return state.keyHierarchy;
						}
					}), XmlaHierarchy.class);
					// A missing key hierarchy is only logged as a warning, whereas a missing main
					// hierarchy throws.
					if (keyH == null)
					{
						RPLogger.warning(StringHelper.format("[SSAS Provider] Unable to retrieve key date hierarchy - Cube: {0}, Catalog: {1}, Dimension: {2}", state.cube, state.catalog, state.dimension));
					}
					else
					{
						result.getKeyDateHierarchies().setItem(state.dimension, keyH);
					}

				}

				// Levels are cached per hierarchy as a list, with one XmlaHierarchyLevel per
				// MDSCHEMA_LEVELS row in rowset order.
				Object ls = this.getXmlaResource(lKey, new Func__1<Object>()
				{
					public Object invoke()
					{
						RPLogger.info(StringHelper.format("[SSAS Provider] Retrieving Metadata Levels - Cube: {0}, Catalog: {1}, Dimension: {2}, Hierarchy: {3}", state.cube, state.catalog, state.dimension, state.hierarchy));
						state.ds2 = SsasPortableClient.this.getClient().getSchemaDataSet((SSASDataSource)SsasPortableClient.this.getDataSourceItem().getDataSource(), "MDSCHEMA_LEVELS", new Object()
						{
							public SsasRestrictions invoke()
							{
								SsasRestrictions ret;
								ret = new SsasRestrictions();
								ret.add("CATALOG_NAME", state.catalog);
								ret.add("SCHEMA_NAME", "");
								ret.add("CUBE_NAME", state.cube);
								ret.add("DIMENSION_UNIQUE_NAME", state.dimension);
								ret.add("HIERARCHY_UNIQUE_NAME", state.hierarchy);
								return ret;
							}
						}.invoke());
						return EnumerableLinq.toList(new TypeInfo(XmlaHierarchyLevel.class), EnumerableLinq.select(new TypeInfo(SsasDataRow.class), new TypeInfo(XmlaHierarchyLevel.class), state.ds2, new Func__2<SsasDataRow, XmlaHierarchyLevel>(null, "DataProviders.SsasPortableClient.CreateHierarchyLevel")
						{
							public XmlaHierarchyLevel invoke(SsasDataRow row)
							{
								return SsasPortableClient.createHierarchyLevel(row);
							}
						}));
					}
				});
				result.getHierarchyLevels().setItem(state.hierarchy, Caster.genericDynamicCast(ls, new TypeInfo(List__1.class, new TypeInfo[] { new TypeInfo(XmlaHierarchyLevel.class) })));
				// The element itself is stored as the dimension when it is an XmlaDimension. Its
				// drill-down list is copied unfiltered, unlike the hierarchy's.
				XmlaDimension d = (XmlaDimension)Caster.dynamicCast(currentElement, XmlaDimension.class);
				if (d != null)
				{
					d.setDrillDownElements(currentElement.getDrillDownElements());
					d.setExpandedItems(currentElement.getExpandedItems());
					result.getDimensions().setItem(state.dimension, d);
				}

			}
		}

		return result;
	}

	/**
	 * Mutable holder shared by getMetadata's callbacks. ds1 is reused by both the hierarchy lookup
	 * and the key hierarchy lookup.
	 */
	class MetadataState
	{
		public String catalog;
		public String cube;
		public String dimension;
		public IEnumerable__1<SsasDataRow> ds1;
		public IEnumerable__1<SsasDataRow> ds2;
		public String hierarchy;
		public XmlaHierarchy keyHierarchy;
		public SsasDataRow keyHierarchyRow;
		public XmlaHierarchy metadata;
	}
	/**
	 * Returns metadata with only dimensions filled and empty hierarchy and level maps. The
	 * dimension list is cached under "baseKey#catalog#cube".
	 */
	public SsasMetadata getDimensions(String catalog, String cube)
	{
		DimensionsState state = new DimensionsState();
		state.catalog = catalog;
		state.cube = cube;
		state.dimensions = this.getXmlaResource(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(this.getBaseKey(), "#"), state.catalog), "#"), state.cube), new Func__1<Object>()
		{
			public Object invoke()
			{
				RPLogger.info(StringHelper.format("[SSAS Provider] Retrieving Metadata Hierarchies - Cube: {0}, Catalog: {1}", state.cube, state.catalog));
				return EnumerableLinq.select(new TypeInfo(SsasDataRow.class), new TypeInfo(XmlaDimension.class), SsasPortableClient.this.getClient().getSchemaDataSet((SSASDataSource)SsasPortableClient.this.getDataSourceItem().getDataSource(), "MDSCHEMA_DIMENSIONS", new Object()
				{
					public SsasRestrictions invoke()
					{
						SsasRestrictions ret;
						ret = new SsasRestrictions();
						ret.add("CATALOG_NAME", state.catalog);
						ret.add("CUBE_NAME", state.cube);
						return ret;
					}
				}.invoke()), new Func__2<SsasDataRow, XmlaDimension>(null, "DataProviders.SsasPortableClient.CreateDimension")
				{
					public XmlaDimension invoke(SsasDataRow row)
					{
						return SsasPortableClient.createDimension(row);
					}
				});
			}
		});
		return new Object()
		{
			public SsasMetadata invoke()
			{
				SsasMetadata ret;
				ret = new SsasMetadata();
				ret.setCubeName(state.cube);
				// The map is keyed by each dimension's unique name. The key selector also leaves
				// the last visited dimension in state.dimension.
				ret.setDimensions(EnumerableLinq.toDictionary(new TypeInfo(XmlaDimension.class), new TypeInfo(String.class), (IEnumerable__1)state.dimensions, new Func__2<XmlaDimension, String>()
				{
					public String invoke(XmlaDimension dimension)
					{
						state.dimension = dimension;
						return state.dimension.getUniqueName();
					}
				}));
				ret.setHierarchies(new Dictionary__2<String, XmlaHierarchy>(new TypeInfo(String.class), new TypeInfo(XmlaHierarchy.class)));
				ret.setHierarchyLevels(new Dictionary__2<>(new TypeInfo(String.class), new TypeInfo(List__1.class, new TypeInfo[0])));
				return ret;
			}
		}.invoke();
	}

	class DimensionsState
	{
		public XmlaDimension dimension;
		public String catalog;
		public String cube;
		public Object dimensions;
	}
	/**
	 * Runs the MDX text through the client against this data source item and returns the client's
	 * raw result, which parseResult can turn into tabular data.
	 */
	public Object execute(String mdx)
	{
		return this.getClient().execute(this.getDataSourceItem(), mdx);
	}

	/**
	 * Builds one path per selected value, in input order, from the ancestor-or-self members of its
	 * key; an empty list is added when no member qualifies. A null array throws a
	 * NullPointerException.
	 */
	public IEnumerable__1<IEnumerable__1<FilterValue>> getAncestorsForSelectedValues(String catalog, String cube, String hierarchy, FilterValue[] selectedValues)
	{
		SelectedValuesState state = new SelectedValuesState();
		List__1<IEnumerable__1<FilterValue>> resultsPath = new List__1<>(new TypeInfo(IEnumerable__1.class, new TypeInfo[0]));
		for (int i = 0;i < selectedValues.length;i++)
		{
			FilterValue fv = selectedValues[i];
			String uniqueName = fv.getKey();
			IEnumerable__1<XmlaMember> ssasMembers = this.getAncestorsForCube(cube, catalog, hierarchy, uniqueName);
			List__1<FilterValue> path = new List__1<FilterValue>(new TypeInfo(FilterValue.class));
			// Members whose type is 2 are left out of the path.
			IEnumerator__1<XmlaMember> en = EnumerableLinq.where(new TypeInfo(XmlaMember.class), ssasMembers, new Func__2<XmlaMember, Boolean>()
			{
				public Boolean invoke(XmlaMember m)
				{
					return m.getMemberType() != 2;
				}
			}).getEnumerator();
			while (en.moveNext()) {
				state.member = en.getCurrent();
				// Inserting at index 0 reverses the rowset order: members A, B, C become the path
				// C, B, A.
				path.insert(0, new Object()
				{
					public FilterValue invoke()
					{
						FilterValue ret;
						ret = new FilterValue();
						ret.setKey(state.member.getMemberUniqueName());
						ret.setValue(state.member.getMemberCaption());
						return ret;
					}
				}.invoke());
			}

			// The first entry is then moved to the end, so C, B, A becomes B, A, C; an empty path
			// is left as is.
			if (path.getCount() > 0)
			{
				FilterValue first = path.inner[0];
				path.removeAt(0);
				path.add(first);
			}

			resultsPath.add(path);
		}

		return resultsPath;
	}

	/**
	 * Holder so the anonymous FilterValue builder can read the member of the current iteration.
	 */
	class SelectedValuesState
	{
		public XmlaMember member;
	}
	/**
	 * Queries MDSCHEMA_MEMBERS for the member and its ancestors in one hierarchy of the cube and
	 * maps each row with createMember. This lookup does not use the cache.
	 */
	public IEnumerable__1<XmlaMember> getAncestorsForCube(String cube, String catalog, String hierarchyUniqueName, String memberUniqueName)
	{
		CubeAncestorsState state = new CubeAncestorsState();
		state.cube = cube;
		state.catalog = catalog;
		state.hierarchyUniqueName = hierarchyUniqueName;
		state.memberUniqueName = memberUniqueName;
		SsasRestrictions filter = new Object()
		{
			public SsasRestrictions invoke()
			{
				SsasRestrictions ret;
				ret = new SsasRestrictions();
				ret.add("CATALOG_NAME", state.catalog);
				ret.add("CUBE_NAME", state.cube);
				ret.add("HIERARCHY_UNIQUE_NAME", state.hierarchyUniqueName);
				ret.add("MEMBER_UNIQUE_NAME", state.memberUniqueName);
				// ancestors (32) combined with self (8)
				ret.add("TREE_OP", Integer.valueOf(40));
				return ret;
			}
		}.invoke();

		return EnumerableLinq.select(new TypeInfo(SsasDataRow.class), new TypeInfo(XmlaMember.class), this.getClient().getSchemaDataSet((SSASDataSource)this.getDataSourceItem().getDataSource(), "MDSCHEMA_MEMBERS", filter), new Func__2<SsasDataRow, XmlaMember>(null, "DataProviders.SsasPortableClient.CreateMember")
		{
			public XmlaMember invoke(SsasDataRow row)
			{
				return SsasPortableClient.createMember(row);
			}
		});
	}

	/**
	 * Holds the query arguments so the anonymous restriction builder can read them.
	 */
	class CubeAncestorsState
	{
		public String catalog;
		public String cube;
		public String hierarchyUniqueName;
		public String memberUniqueName;
	}
	/**
	 * Mapper used by getAvailableCatalogs; returns the row's CATALOG_NAME value.
	 */
	private static String getCatalog(SsasDataRow catalogInfo)
	{
		return catalogInfo.getItem("CATALOG_NAME");
	}

	/**
	 * Mapper used by getAvailableCubes; returns the row's CUBE_NAME value.
	 */
	private static String getCube(SsasDataRow cubeInfo)
	{
		return cubeInfo.getItem("CUBE_NAME");
	}

	/**
	 * Both UniqueName and DimensionUniqueName are filled from the same DIMENSION_UNIQUE_NAME
	 * column.
	 */
	private static XmlaDimension createDimension(SsasDataRow row)
	{
		DimensionRowState state = new DimensionRowState();
		state.row = row;
		return new Object()
		{
			public XmlaDimension invoke()
			{
				XmlaDimension ret;
				ret = new XmlaDimension();
				ret.setUniqueName(state.row.getItem("DIMENSION_UNIQUE_NAME"));
				ret.setCaption(state.row.getItem("DIMENSION_CAPTION"));
				ret.setDefaultHierarchy(state.row.getItem("DEFAULT_HIERARCHY"));
				ret.setDimensionUniqueName(state.row.getItem("DIMENSION_UNIQUE_NAME"));
				return ret;
			}
		}.invoke();
	}

	/**
	 * Holder so the anonymous builder in createDimension can read the row.
	 */
	static class DimensionRowState
	{
		public SsasDataRow row;
	}
	private static XmlaHierarchy createHierarchy(SsasDataRow row)
	{
		HierarchyRowState state = new HierarchyRowState();
		state.row = row;
		return new Object()
		{
			public XmlaHierarchy invoke()
			{
				XmlaHierarchy ret;
				ret = new XmlaHierarchy();
				ret.setUniqueName(state.row.getItem("HIERARCHY_UNIQUE_NAME"));
				ret.setCaption(state.row.getItem("HIERARCHY_CAPTION"));
				ret.setDescription(state.row.getItem("DESCRIPTION"));
				ret.setDefaultMember(state.row.getItem("DEFAULT_MEMBER"));
				ret.setAllMember(state.row.getItem("ALL_MEMBER"));
				ret.setDimensionUniqueName(state.row.getItem("DIMENSION_UNIQUE_NAME"));
				// Integer.parseInt throws NumberFormatException when the cardinality column is
				// missing or not an integer, so one bad row fails the whole lookup.
				ret.setCardinality(Integer.parseInt(state.row.getItem("HIERARCHY_CARDINALITY")));
				ret.setDisplayFolder(state.row.getItem("HIERARCHY_DISPLAY_FOLDER"));
				return ret;
			}
		}.invoke();
	}

	/**
	 * Holder so the anonymous builder in createHierarchy can read the row.
	 */
	static class HierarchyRowState
	{
		public SsasDataRow row;
	}
	private static XmlaHierarchyLevel createHierarchyLevel(SsasDataRow row)
	{
		HierarchyLevelRowState state = new HierarchyLevelRowState();
		state.row = row;
		return new Object()
		{
			public XmlaHierarchyLevel invoke()
			{
				XmlaHierarchyLevel ret;
				ret = new XmlaHierarchyLevel();
				ret.setUniqueName(state.row.getItem("LEVEL_UNIQUE_NAME"));
				ret.setCaption(state.row.getItem("LEVEL_CAPTION"));
				ret.setDimensionUniqueName(state.row.getItem("DIMENSION_UNIQUE_NAME"));
				ret.setHierarchyUniqueName(state.row.getItem("HIERARCHY_UNIQUE_NAME"));
				// The level number and cardinality are parsed as integers, so a non-numeric or
				// missing value throws NumberFormatException.
				ret.setLevelNumber(Integer.parseInt(state.row.getItem("LEVEL_NUMBER")));
				ret.setCardinality(Integer.parseInt(state.row.getItem("LEVEL_CARDINALITY")));
				return ret;
			}
		}.invoke();
	}

	/**
	 * Holder so the anonymous builder in createHierarchyLevel can read the row.
	 */
	static class HierarchyLevelRowState
	{
		public SsasDataRow row;
	}
	private static XmlaMember createMember(SsasDataRow row)
	{
		MemberRowState state = new MemberRowState();
		state.row = row;
		return new Object()
		{
			public XmlaMember invoke()
			{
				XmlaMember ret;
				ret = new XmlaMember();
				ret.setMemberUniqueName(state.row.getItem("MEMBER_UNIQUE_NAME"));
				ret.setMemberCaption(state.row.getItem("MEMBER_CAPTION"));
				ret.setMemberName(state.row.getItem("MEMBER_NAME"));
				// The member type is parsed to the int that getAncestorsForSelectedValues filters
				// on; a non-numeric value throws NumberFormatException.
				ret.setMemberType(Integer.parseInt(state.row.getItem("MEMBER_TYPE")));
				return ret;
			}
		}.invoke();
	}

	/**
	 * Holder so the anonymous builder in createMember can read the row.
	 */
	static class MemberRowState
	{
		public SsasDataRow row;
	}
	/**
	 * Maps each tree operation to a distinct power of two, so flags can be combined with OR:
	 * ANCESTORS | SELF is 32 | 8 = 40, the TREE_OP value used in getAncestorsForCube. Any other
	 * constant throws.
	 */
	private static int translateTreeOperation(TreeOperation treeOp)
	{
		switch (treeOp)
		{
			case SSAS_MDTREEOP_ANCESTORS:
				return 32;
			case SSAS_MDTREEOP_CHILDREN:
				return 1;
			case SSAS_MDTREEOP_SIBLINGS:
				return 2;
			case SSAS_MDTREEOP_PARENT:
				return 4;
			case SSAS_MDTREEOP_SELF:
				return 8;
			case SSAS_MDTREEOP_DESCENDANTS:
				return 16;
			default:
				throw new RuntimeException("treeOp");
		}
	}

	/**
	 * Wraps getResult in the cache's element factory and returns whatever ensureElement returns
	 * for the key. The caller casts the untyped result to the type it expects.
	 */
	private Object getXmlaResource(String key, Func__1<Object> getResult)
	{
		XmlaResourceState state = new XmlaResourceState();
		state.getResult = getResult;
		Object ret = this.getCache().ensureElement(key, new SsasCacheCreateElementFunction()
		{
			public Object invoke()
			{
				return state.getResult.invoke();
			}
		});
		return ret;
	}

	/**
	 * Holder so the anonymous cache factory can call the supplied getResult.
	 */
	class XmlaResourceState
	{
		public Func__1<Object> getResult;
	}
}
